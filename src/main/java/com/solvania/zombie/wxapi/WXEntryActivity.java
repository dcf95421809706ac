/*
 * Receives callbacks from the WeChat SDK and passes the outcome on to Unity. onCreate builds and
 * registers the API object, then hands it the intent that launched the activity. onNewIntent does
 * the same for intents that reach an instance that is already running. The SDK then calls onReq or
 * onResp on this instance. onResp turns the error code into a small integer, sends it to the Unity
 * object ShareManager, and closes the activity.
 */
package com.solvania.zombie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	/**
	 * The same id is used to create the API object and to register it.
	 */
	public static final String APP_ID_WX = "YOUR_WX_APP_ID";
	ArrayList<String> m_urls = new ArrayList<String>();
	/**
	 * Set in InitWeixin and used by onNewIntent, so InitWeixin must run first; onCreate makes sure
	 * of that.
	 */
	private IWXAPI m_api_wx;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.InitWeixin();
	}
	
	public void InitWeixin()
	{
		m_api_wx = WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
		m_api_wx.registerApp(APP_ID_WX);
		// Handing the launching intent to the SDK, with this class as the handler, is what leads
		// to onReq or onResp being called here.
		m_api_wx.handleIntent(getIntent(), this);
		
		m_urls.add("http://t2.qpic.cn/mblogpic/6b4673ac30828bcf9866/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/1607a8851ff3ba3b2d02/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/1458ba4b304e483bfd70/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/0c65390bf63332e61b40/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/0941a14e5d5f2d651cfe/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/8553a0e78018be936fd6/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/9bbf1a68a362794b1762/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/4162a513db8600b9f312/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/875354d84d36f104a08a/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/48fed8543260304111d6/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/5a60643ac7c7d5ff7158/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/75148273a8a602240562/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/a13be8db30c05b7f7ec4/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/ebe03f8e1fe22acf5080/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/2196b8be69c42a7433d4/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/6e17f24d88962ca6523e/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/5449d166b7d2f2552036/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/4406671d1956eb6536a2/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/f7328d6396e7add6417c/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/377cda36696839151908/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/ab0b33425dbd66000b38/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/4b8505bb7510e64ec410/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/7bfd4bdfba77ca268956/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/f9f41d5d32c24903648a/2000");
		m_urls.add("http://t2.qpic.cn/mblogpic/86151a5796c3558f35fc/2000");

	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
	    super.onNewIntent(intent);
	    // setIntent makes later getIntent() calls return this newest intent instead of the one
	    // that first started the activity.
	    setIntent(intent);
	    m_api_wx.handleIntent(intent, this);
	    Log.d("Unity", "NewIntent");
	}

	@Override
	public void onReq(BaseReq req)
	{
		Log.d("Unity", "Req_" + String.valueOf(req.getType()));
        switch (req.getType())
        {
        	default:
        		break;
        }
	}

	@Override
	public void onResp(BaseResp resp)
	{
		Log.d("Unity", "Resp_" + String.valueOf(resp.errCode));

		// Map the WeChat error code to the result code expected by the Unity side
		int result;
        // Success maps to 0, a user cancel to 2 and a denied authorisation to 3. Any other code
        // falls to 1.
        switch (resp.errCode)
        {
        case BaseResp.ErrCode.ERR_OK:
            result = 0;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = 2;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	result = 3;
        	break;
        default:
            result = 1;
            break;
        }
        
        Log.d("Unity", "UnityPlayer.UnitySendMessage pre");
        // The result is sent as its decimal string, so a cancel arrives in Unity as "2".
        UnityPlayer.UnitySendMessage("ShareManager", "CallbackShareComplete",
        		String.valueOf(result));
        Log.d("Unity", "UnityPlayer.UnitySendMessage post");
        
        // Closes the activity once the result has been sent, so each response ends its stay here.
        this.finish();

	}

}
