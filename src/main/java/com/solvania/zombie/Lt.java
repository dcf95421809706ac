/*
 * Connects MainActivity to the Utils payment SDK for the Lt billing path. Init stores the activity
 * and starts the SDK on the UI thread. Order then sends a payment request on that thread with a
 * new PayListener, which passes the result flag back to FinishOrderLt. Order must come after Init,
 * since it posts through the stored activity.
 */
package com.solvania.zombie;

import android.util.Log;

import com.unicom.dcLoader.Utils;

public class Lt {
	
	private MainActivity m_context = null;
	private static final String TAG_STRING = "Unity";
	
	/**
	 * Returns true only when LoadChannelID gives a non-null ID, whether from its static cache or
	 * from the bundled channel file.
	 */
	public boolean CheckConsumeFile ()
	{	
		// 判断能否读取渠道号
		String cidString = MainActivity.LoadChannelID (m_context);
		if (null == cidString)
		{
			return false;
		}
		
		return true;
	}

	public void Init (MainActivity ctt) {
		
		m_context = ctt;
		m_context.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				//SDK初始化
				Utils.getInstances().initSDK(m_context, 1);	
				
			}
		});
	}
	
	/**
	 * pid is the short SDK code already mapped by BuyProductLt, for example "001" for ZM_CP_1; the
	 * outcome arrives later through PayListener, not as a return value.
	 */
	public void Order(final String pid)
	{	
		m_context.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				
				Log.v(TAG_STRING, "order_n payCode :" + pid);
						
				//调用SDK支付，传入参数
				Utils.getInstances().pay(m_context, pid, new PayListener(m_context));

			}
		});			
	}
	
	public class PayListener implements Utils.UnipayPayResultListener{
		
		MainActivity m_context = null;
		
		public PayListener(MainActivity ctt)
		{
			m_context = ctt;
		}
		
		@Override
		public void PayResult(String paycode, int flag, String desc) {	     
			
			// Flags other than 9, 15, 2 and 3 are only logged, so Unity gets no buy result for
			// them.
			Log.v(TAG_STRING,"PayResult : "+ paycode +" flag "+ String.valueOf(flag) +" desc "+desc);
			// 9、15 时带支付码回调，2、3 时以空支付码回调
			if(flag == 9){
				m_context.FinishOrderLt(paycode, desc);
			}
			if(flag == 15){
				m_context.FinishOrderLt(paycode, desc);
			}
			else if(flag == 2){
				m_context.FinishOrderLt("", desc);	
			}
			else if(flag == 3){
				m_context.FinishOrderLt("", desc);		
			}
		}
	
	}

}
