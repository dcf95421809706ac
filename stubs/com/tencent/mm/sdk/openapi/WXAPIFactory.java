/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app). WeChat counts as installed when package com.tencent.mm is.
 * sendReq hands an image message to WeChat as an ACTION_SEND intent for that package, with the
 * extras appId, transaction, scene, title, description, imagePath and thumbData (PNG bytes).
 * WeChat answers by starting the app's wxapi.WXEntryActivity: extra "errCode" (int) is a reply,
 * extra "reqType" (int) a request of its own.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.File;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context mContext;
		private String mAppId;

		Api(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		public boolean registerApp(String appId) {
			mAppId = appId;
			return isWXAppInstalled();
		}

		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			WXMediaMessage msg = send.message;
			if (msg == null || !(msg.mediaObject instanceof WXImageObject)) {
				return false;
			}
			String path = ((WXImageObject) msg.mediaObject).imagePath;
			if (path == null || !new File(path).canRead()) {
				return false;
			}
			mContext.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("appId", mAppId).putExtra("transaction", req.transaction)
					.putExtra("scene", send.scene).putExtra("title", msg.title)
					.putExtra("description", msg.description).putExtra("imagePath", path)
					.putExtra("thumbData", msg.thumbData));
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null) {
				return false;
			}
			if (intent.hasExtra("errCode")) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}
			if (intent.hasExtra("reqType")) {
				final int type = intent.getIntExtra("reqType", 0);
				handler.onReq(new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				});
				return true;
			}
			return false;
		}
	}
}
