/*
 * Stand-in for China Unicom's billing SDK (a billing service, not rebuilt here). It answers unpaid:
 * a payment fails with flag 2. Only a test's own call to setPaid(paycode) makes payments succeed;
 * they then answer flag 9 with that full paycode, as the carrier reports it.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	private static final Utils sInstance = new Utils();
	private static String sPaidPaycode = null;

	private Context mInitApp = null;

	public static Utils getInstances() {
		return sInstance;
	}

	/** For tests only: the full paycode the carrier reports for a paid order, or null for unpaid. */
	public static void setPaid(String paycode) {
		sPaidPaycode = paycode;
	}

	public void initSDK(Context context, int mode) {
		mInitApp = context.getApplicationContext();
	}

	public void pay(Context context, String vacCode, UnipayPayResultListener listener) {
		if (context.getApplicationContext() != mInitApp) {
			listener.PayResult("", 3, "SDK not initialised");
		} else if (sPaidPaycode == null || !sPaidPaycode.endsWith(vacCode)) {
			listener.PayResult("", 2, "Pay failed, not paid");
		} else {
			listener.PayResult(sPaidPaycode, 9, "Pay ok");
		}
	}
}
