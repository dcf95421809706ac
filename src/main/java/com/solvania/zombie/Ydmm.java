/*
 * Wraps the Purchase singleton from mm.purchasesdk for MainActivity. init sets the app ID and key
 * and starts billing once. order, query and unsubscribe post their SDK calls to the UI thread,
 * each with a new IAPOnPurchaseListener. That listener forwards only order outcomes to
 * MainActivity.FinishOrderMM; query and unsubscribe results are only logged. init must run first,
 * because the other methods post through the activity it stores.
 */
package com.solvania.zombie;

import android.app.AlertDialog;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class Ydmm {
	
	private MainActivity m_context = null;
	
	private static final String TAG_STRING = "Unity";
	
	private String mmIdString = "YOUR_MM_APP_ID";
	private String mmKeyString = "YOUR_MM_APP_KEY";
	
	/**
	 * Set before the posted SDK setup runs, so a second init call is ignored even while the first
	 * setup is still pending or has failed.
	 */
	private boolean mIsIAPInit = false;
	
	

	public void init (MainActivity con) {
		if(!mIsIAPInit)
		{
			mIsIAPInit = true;
			m_context = con;
			
			// 初始化计费，Application 中只需要init一次
			m_context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Purchase p = Purchase.getInstance();
					p.setAppInfo(mmIdString, mmKeyString);
					p.init(m_context, new IAPOnPurchaseListener(m_context));
				}
			});
		}
	}
	
	/**
	 * A count of 1 uses the SDK overload without a count, and any other count is passed through.
	 * BuyProductMM always passes 1.
	 */
	public void order (final String payCode , final String callBack , final int count) {
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "order_n payCode :" + payCode + " ; count :" + String.valueOf(count));
				 Purchase p = Purchase.getInstance();
				 if (count==1) {
					 p.order(m_context, payCode,new IAPOnPurchaseListener(m_context));
				 } else {
					 p.order(m_context, payCode, count,new IAPOnPurchaseListener(m_context));
				 }
			}
		});
	}
	
	/**
	 * Without data, the overload that takes no data argument is used; otherwise data is passed
	 * before nextCycle.
	 */
	public void order (final String Month_payCode , final String callBack , 
			final int count, final boolean nextCycle, final String data) {
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "order_time payCode :" + Month_payCode + " ; count :" + String.valueOf(count));
				Purchase p = Purchase.getInstance();
				if (data == null || data == "") {
					p.order(m_context, Month_payCode, count, nextCycle, new IAPOnPurchaseListener(m_context));
				} else {
					p.order(m_context, Month_payCode, count, data, nextCycle, new IAPOnPurchaseListener(m_context));
				}		
			}
		});
	}
	
	/**
	 * The tradeId decides which query overload is called; the outcome is only logged in
	 * onQueryFinish.
	 */
	public void query (final String payCode , final String callBack , final String tradeId) {
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "query  payCode : " + payCode);
				Purchase p = Purchase.getInstance();
				if (tradeId == null || tradeId == "") {
					p.query(m_context, payCode, new IAPOnPurchaseListener(m_context));
				} else {
					p.query(m_context, payCode, tradeId, new IAPOnPurchaseListener(m_context));
				}		
			}
		});
	}
	
	///////////////////////////////////////////////////
	//
	//	IAP Delegate
	//
	///////////////////////////////////////////////////		
	private class IAPOnPurchaseListener implements OnPurchaseListener {

		MainActivity m_context = null;

        public IAPOnPurchaseListener(MainActivity ctt)
        {
        	m_context = ctt;
        }
        
		/**
		 * These four hooks are intentionally empty; billing reports only what onBillingFinish
		 * passes on.
		 */
		public void onAfterApply() {
		}

		public void onAfterDownload() {
		}

		public void onBeforeApply() {
		}	

		public void onBeforeDownload() {
		}

		/**
		 * For code 102 with Paycode "P", the message becomes the reason text plus ",Paycode:P",
		 * and both go to FinishOrderMM. Any other code except 104 sends "" with the reason, which
		 * Unity receives as "none|1|reason|null".
		 */
		public void onBillingFinish(int code, final HashMap info) {
			final String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);
			
			if (104 != code) { // 104 时不回调结果
				if (102 == code) { // 102 时带 Paycode 回调
					final String paycode = (String) info.get("Paycode");
					String result = resultString;
					if (paycode != null && paycode.trim().length() != 0) { // 获得支付的Paycode
						result += ",Paycode:" + paycode;
					}
					
					m_context.FinishOrderMM(paycode, result);
				}
				else
				{
					m_context.FinishOrderMM("", resultString);
				}
			}
		}

		/**
		 * Only a code other than 100 shows an alert with the reason text, posted to the UI thread
		 * where Android requires views to be shown. Unity has already been told "sim code 1" by
		 * InitIAPYdmm, whatever this result is.
		 */
		public void onInitFinish(int code) {
			final String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);
            if(100 != code) { //计费初始化失败	
                m_context.runOnUiThread(new Runnable() {
    					public void run() {
			    			new AlertDialog.Builder(m_context).setTitle("Init Result").setMessage(resultString).setNegativeButton("OK", null).show();
                	}
                });
            }
		}

		public void onQueryFinish(int code, HashMap info) {
			final String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);
		}

        public void onUnsubscribeFinish(int code) {
            final String resultString = Purchase.getReason(code);
            Log.v(TAG_STRING, resultString);
        }
    }
	
	/**
	 * The result reaches only onUnsubscribeFinish, which logs it, so Unity gets no reply.
	 */
	public void unsubscribe (final String payCode , final String callBack) {
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "unsubscribe  payCode : " + payCode);
				Purchase p = Purchase.getInstance();
				p.unsubscribe(m_context, payCode, new IAPOnPurchaseListener(m_context));
			}
		});
	}
}
