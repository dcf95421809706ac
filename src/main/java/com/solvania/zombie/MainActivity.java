/*
 * Unity-facing activity that links the game to carrier billing, device queries and Weixin sharing.
 * onCreate fills lookup tables that turn game product IDs into carrier payment codes and back.
 * InitIAP and BuyProduct read the SIM's IMSI on each call to choose the Ydmm or Lt billing path.
 * Those helpers report back through FinishOrderMM or FinishOrderLt, which send a pipe-separated
 * result to the Unity ProductManager object. Results reach Unity only through UnitySendMessage,
 * never as return values. InitIAP must run before BuyProduct, because the buy helpers use m_mm or
 * m_lt without checking for null.
 */
package com.solvania.zombie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends UnityPlayerActivity { 
	
	/**
	 * Must stay the exact inverse of mRemapProduct: a paycode missing here makes FinishOrderMM
	 * send the text "null" as the product name.
	 */
	private HashMap<String, String> mRemapPaycode; // 与iAP同步实现反解析，付款后对应购买产品不能为NONE
	private HashMap<String, String> mRemapProduct; // 与iAP同步实现反解析，购买时号码
	/**
	 * Unlike the Ydmm pair, this map is not the inverse of mRemapProductLT. Orders go out with the
	 * short codes held there, while FinishOrderLt looks up the returned paycode here, so a new
	 * product must be added to both maps.
	 */
	private HashMap<String, String> mRemapPaycodeLT; // 与iAP同步实现反解析，付款后对应购买产品不能为NONE
	private HashMap<String, String> mRemapProductLT; // 与iAP同步实现反解析，购买时号码
	private HashMap<String, String> mRemapChannelName; // 与iAP同步实现反解析，渠道号码
	private Ydmm m_mm;
	private Lt m_lt;
	private static final String CHANNEL_FILE = "mmiap.xml";
  	/**
  	 * Static cache shared by all instances: once it is non-null, LoadChannelID returns it without
  	 * reading the file again.
  	 */
  	public static String ChannelID = null;
  	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        //移动
        mRemapPaycode = new HashMap<String, String>();
        mRemapPaycode.put("30000838536202", "ZM_CP_1");
        mRemapPaycode.put("30000838536203", "ZM_CP_2");
        mRemapPaycode.put("30000838536201", "ZM_CP_3");
        mRemapPaycode.put("30000838536204", "ZM_CP_4");
        
        mRemapProduct = new HashMap<String, String>();
        mRemapProduct.put("ZM_CP_1", "30000838536202");
        mRemapProduct.put("ZM_CP_2", "30000838536203");
        mRemapProduct.put("ZM_CP_3", "30000838536201");
        mRemapProduct.put("ZM_CP_4", "30000838536204");
        
        //联通
        mRemapPaycodeLT = new HashMap<String, String>();
        mRemapPaycodeLT.put("9020100489920140917115341172400001", "ZM_CP_1");
        mRemapPaycodeLT.put("9020100489920140917115341172400002", "ZM_CP_2");
        mRemapPaycodeLT.put("9020100489920140917115341172400003", "ZM_CP_3");
        mRemapPaycodeLT.put("9020100489920140917115341172400004", "ZM_CP_4");
        
        mRemapProductLT = new HashMap<String, String>();
        mRemapProductLT.put("ZM_CP_1", "001");
        mRemapProductLT.put("ZM_CP_2", "002");
        mRemapProductLT.put("ZM_CP_3", "003");
        mRemapProductLT.put("ZM_CP_4", "004");
        
        //渠道类型
        mRemapChannelName = new HashMap<String, String>();
        mRemapChannelName.put("2200003386" , "360");             //360
        mRemapChannelName.put("2200131164" , "91");              //91
        mRemapChannelName.put("2200126245" , "BaiduDuoku");       //百度多酷
        mRemapChannelName.put("2200131784" , "BaiduZhuShou");        //百度助手
        mRemapChannelName.put("2200016447" , "JiFeng");           //机锋
        mRemapChannelName.put("2200000165" , "YingYongHui");          //应用汇
        mRemapChannelName.put("2200125875" , "LianXiang");           //联想
        mRemapChannelName.put("2200139630" , "PPS");                 //PPS
        mRemapChannelName.put("2200125254" , "YouYi");            //优益
        mRemapChannelName.put("2200145619" , "OPPO");             //OPPO
        mRemapChannelName.put("220018292" , "UC");               //UC
        mRemapChannelName.put("2200112286" , "DangLe");             //当乐
        mRemapChannelName.put("2200123366" , "VIVO");             //VIVO
        mRemapChannelName.put("2200126429" , "JinLi");               //金立
        mRemapChannelName.put("2200145410" , "MeiZu");               //魅族
        mRemapChannelName.put("2200139668" , "NDuo");              //N多
        mRemapChannelName.put("2200109612" , "HuaWei");           //华为
        mRemapChannelName.put("2200000060" , "WanDouJia");            //豌豆荚
        mRemapChannelName.put("2200111210" , "AnZhi");               //安智
        mRemapChannelName.put("2200123436" , "SouGou");          //搜狗
        mRemapChannelName.put("2200054047" , "PaoJiao");          //泡椒
        mRemapChannelName.put("3003941130" , "YinYueTai");           //音悦台
        mRemapChannelName.put("3003949162" , "QiXiaZi");          //奇侠子
        mRemapChannelName.put("3003813278" , "YingYongBao");          //应用宝
        mRemapChannelName.put("3003949161" , "YouXiGou");             //游戏狗
        mRemapChannelName.put("3003963287" , "KuWoYinYue");          //酷我音乐
        mRemapChannelName.put("3003122064" , "PiPaWang");             //琵琶网
        mRemapChannelName.put("3001587477" , "KuGou");                 //酷狗
        mRemapChannelName.put("2200139725" , "LvDouKeJi");             //绿豆
        mRemapChannelName.put("3003837100" , "JiYouWang");             //急游网
        mRemapChannelName.put("3003957887" , "TianYiWifi");             //天翼wifi
        mRemapChannelName.put("3003957883" , "DingKaiYouXi");             //顶开游戏
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    /**
     * Replies to the Unity "Common" object instead of returning a value; a null device ID is sent
     * as an empty string, so the callback fires in both cases.
     */
    public void GetDeviceID()
    {
    	TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 
        
        String deviceId = tm.getDeviceId();
        if(deviceId == null)
        {
        	UnityPlayer.UnitySendMessage("Common", "CallbackSetDeviceID", "");
        }
        else
        {
        	UnityPlayer.UnitySendMessage("Common", "CallbackSetDeviceID", deviceId);
        }
        
    }
    
    public void GetSimType()
    {
    	// Sends the code as decimal text, for example 2 becomes "2".
    	String strSimType = String.valueOf(GetSimCode());
    	UnityPlayer.UnitySendMessage("Common", "CallbackGetSimType", strSimType);
		Log.d("Unity", "SimType: " + strSimType);
    }
    
    /**
     * Classifies the SIM by IMSI prefix: 46000 or 46002 gives 1, 46001 gives 2, 46003 gives 3, and
     * no IMSI gives 0. An IMSI with any other prefix keeps the starting value 1 and is routed like
     * the first group. It reads telephony through UnityPlayer.currentActivity rather than this
     * instance.
     */
    int GetSimCode()
    {
    	int simCode = 1;
    	TelephonyManager telManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				 simCode = 1;
			} else if (imsi.startsWith("46001")) {
				 simCode = 2;
			} else if (imsi.startsWith("46003")) {
				 simCode = 3;
			}
		} else {
			 simCode = 0; // 无法获取IMSI号
		}
		
		return simCode;
    }
    
    ///////////////////////////////////////////////////
    //
    //	IAP
    //
    ///////////////////////////////////////////////////
    
    public void InitIAP()
    {
    	Log.d("Unity", "InitIAP Start...");
    	
    	// Code 1 starts Ydmm, whose setup sends the CallbackInitIAP reply. Codes 2 and 3 send no
    	// CallbackInitIAP here, and code 2 also creates the Lt helper. Only code 0 reports "sim
    	// code none".
    	switch(GetSimCode())
    	{
    		case 1:
    			InitIAPYdmm();
    			break;
    		case 2:
    			InitIAPLt();
    		case 3:
    			break;
    		default:
    			UnityPlayer.UnitySendMessage("Common", "CallbackInitIAP", "sim code none");
    			break;
    	}
    	
    	Log.d("Unity", "InitIAP Finish");
    }

    public void BuyProduct (final String productId) {
    	
    	Log.d("Unity", "IAP Buy start...");
    	
    	// The SIM code is read again on every purchase, so the path chosen here must match the one
    	// InitIAP set up. Code 3 sends nothing, and code 0 sends a failure result with the product
    	// "none".
    	switch(GetSimCode())
    	{
    		case 1:
    			BuyProductMM(productId);
    			break;
    		case 2:
    			BuyProductLt(productId);
    		case 3:
    			break;
    		default:
    			UnityPlayer.UnitySendMessage("ProductManager", "CallbackBuyResult", "none|1|sim code is none|null");
    			break;
    	}
    	
    	Log.d("Unity", "IAP Buy Finish");
    }
    
    ///////////////////////////////////////////////////
    //
    //	YiDongMingMa IAP
    //
    ///////////////////////////////////////////////////
    
    public void InitIAPYdmm()
    {
    	// The helper is created only once, so "sim code 1" is sent only on the first call; later
    	// InitIAP calls on this path get no reply.
    	if(m_mm == null)
    	{
    		m_mm = new Ydmm();
    		m_mm.init(this);
			UnityPlayer.UnitySendMessage("Common", "CallbackInitIAP", "sim code 1");
    	}
    }

    
    /**
     * Unknown product IDs are only logged, and Unity receives no CallbackBuyResult for them. For
     * example, "ZM_CP_1" becomes "30000838536202" and is ordered with count 1, which selects
     * Ydmm's single-item order overload. An exception while queuing the order is printed and
     * swallowed, also with no result sent.
     */
    public void BuyProductMM (final String productId) {
		
    	if(!mRemapProduct.containsKey(productId))
    	{
    		Log.d("Unity", "Unknow Product ID");
    		return;
    	}
    	
    	final String iapId = mRemapProduct.get(productId);
		try {
			m_mm.order(iapId, "", 1);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
    /**
     * Sends "product|status|message|null", where status is 1 for no purchase and 0 for success.
     * For example, paycode "30000838536202" gives "ZM_CP_1|0|no error|null", and the "" paycode
     * from the listener with message m gives "none|1|m|null".
     */
    public void FinishOrderMM(String paycode, String msg) {
		if(paycode == "")
		{
			//没订货
			UnityPlayer.UnitySendMessage("ProductManager", "CallbackBuyResult", "none|1|" + msg + "|null");
		}
		else
		{
			//订货成功
			UnityPlayer.UnitySendMessage("ProductManager", "CallbackBuyResult", mRemapPaycode.get(paycode) + "|0" + "|no error|null");
		}
	}
    
    ///////////////////////////////////////////////////
    //
    //	Lt IAP
    //
    ///////////////////////////////////////////////////
    public void InitIAPLt()
    {
    	// Created only once and sends no CallbackInitIAP reply; the SDK itself starts
    	// asynchronously on the UI thread.
    	if(m_lt == null)
    	{
    		m_lt = new Lt();
    		m_lt.Init(this);
    	}
    }
    
    /**
     * Follows the same flow as BuyProductMM but uses the short codes, for example "ZM_CP_3"
     * becomes "003". Unknown IDs and exceptions while queuing produce no result for Unity.
     */
    public void BuyProductLt (final String productId) {
		
    	if(!mRemapProductLT.containsKey(productId))
    	{
    		Log.d("Unity", "Unknow Product ID");
    		return;
    	}
    	
    	final String iapId = mRemapProductLT.get(productId);
		try {

			m_lt.Order(iapId);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
    /**
     * Same result format as FinishOrderMM, but the product name is looked up in mRemapPaycodeLT,
     * so success relies on the returned paycode being one of that map's keys.
     */
    public void FinishOrderLt(String paycode, String msg) {
		if(paycode == "")
		{
			//没订货
			UnityPlayer.UnitySendMessage("ProductManager", "CallbackBuyResult", "none|1|" + msg + "|null");
		}
		else
		{
			//订货成功
			UnityPlayer.UnitySendMessage("ProductManager", "CallbackBuyResult", mRemapPaycodeLT.get(paycode) + "|0" + "|no error|null");
		}
	}

    
    /**
     * Reads through the class loader of the context's class, so the file must be a resource that
     * loader can find. Lines are joined without separators, for example "a" and "b" become "ab".
     * Returns null when the resource is absent or a read throws.
     */
    public static String getResFileContent(String filename, Context context) {//filename是文件的名字
        // 含后缀  返回的是文件中的内容
        InputStream is = context.getClass().getClassLoader().getResourceAsStream(filename);  
        String content = null;
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String aline = null;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while (br.ready()) {
                    aline = br.readLine();
                    sb.append(aline);
                }
                br.close();
            }
            catch (IOException e) {
                return null;
            }
            content = sb.toString();
        }

        return content;
    }
    
    /**
     * Returns the text of the last <channel> element in the file, or null if there is none. A
     * successful non-null result is cached in ChannelID for later calls.
     */
    public static String LoadChannelID(Context context) {
        int eventType = 0;
        if (ChannelID != null) {
            return ChannelID;
        } else {
            // Every failure path leaves this labelled block through break and reaches the reset
            // below; a completed parse returns from inside it.
            loadFailed: {
                String channelStr = getResFileContent(CHANNEL_FILE, context);
                // 文件不存在时按读取失败处理
                if (channelStr == null) {
                    break loadFailed;
                }
                XmlPullParser xmlPullParser = null;

                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    xmlPullParser = factory.newPullParser();
                    xmlPullParser.setInput(new ByteArrayInputStream(channelStr.getBytes()), "utf-8");
                } catch (XmlPullParserException e) {
                    break loadFailed;
                }

                try {
                    for(eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                        
                        switch(eventType) {
                            case XmlPullParser.START_DOCUMENT:
                            default:
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = xmlPullParser.getName();
                                if ("channel".equals(tag)) {
                                    // nextText reads the element's text content; a later channel
                                    // tag overwrites an earlier one.
                                    ChannelID = xmlPullParser.nextText();
                                }
                        }               
                    }

                    return ChannelID;
                    
                } catch (XmlPullParserException e) {
                    
                } catch (IOException e) {
                    
                }
            }

            // Reached when the file is missing, the parser cannot be set up, or parsing throws.
            // Resetting clears any ID set before the error, so a partial parse is never cached.
            ChannelID = null;
            return ChannelID;
        }
    }
    
    /**
     * Reports to the Unity "ShareManager" object: "1" when no API object is created or sendReq
     * returns false, and "0" when the app is not installed. When sendReq succeeds, nothing is sent
     * from this method.
     */
    public void ShareWeixin(String content_str, String pic_path) {
    	String APP_ID_WX = "YOUR_WX_APP_ID";
        IWXAPI m_api_wx = WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
        
        if (m_api_wx == null) {
        	UnityPlayer.UnitySendMessage("ShareManager", "CallbackShareComplete", "1");
        	return;
        }
        
        boolean isInstall = m_api_wx.isWXAppInstalled();
        if (!isInstall) {
        	UnityPlayer.UnitySendMessage("ShareManager", "CallbackShareComplete", "0");
        	return;
        }
        // The app is registered only after the install check passes, and before any request is
        // sent.
        m_api_wx.registerApp(APP_ID_WX);
        
        WXImageObject image = new WXImageObject();
        // The full image goes by file path, while the bitmap below serves only as its thumbnail.
        image.imagePath = pic_path;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = image;
        msg.description = content_str;
        msg.title = "Ghost";
        
        try {
            // 加载图片
            Bitmap bmp = BitmapFactory.decodeFile(pic_path);
            
            // 创建压缩并添加缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 120, true);
            // The full bitmap is released once its 80x120 copy exists. If decodeFile returns null,
            // the scaling throws into the catch, and the share goes out without a thumbnail.
            bmp.recycle();
            msg.setThumbImage(thumbBmp);
        } catch (Exception e) {
        	//创建bitmap发生错误，请重试
            e.printStackTrace();
            Log.d("Unity", "Bitmap Error");
        }
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = 0; //发送到会话
        boolean is_sended = m_api_wx.sendReq(req);
        
        if (is_sended == false) {
        	//请检查分享参数是否正确
        	UnityPlayer.UnitySendMessage("ShareManager", "CallbackShareComplete", "1");
        	Log.d("Unity", "sendReq Failed");
        }
    }
}
