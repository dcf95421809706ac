/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app): the calls an app makes to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
