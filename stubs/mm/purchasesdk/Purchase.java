/*
 * Stand-in for China Mobile's MM billing SDK (a billing service, not rebuilt here). It answers
 * unpaid: an order fails with NOT_PAID. Only a test's own call to setPaid(true) makes orders
 * succeed; they then answer ORDER_OK with the ordered paycode under "Paycode" and are kept, so
 * query and unsubscribe find them.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int QUERY_OK = 103;
	public static final int UNSUBSCRIBE_OK = 105;
	public static final int NOT_PAID = 401;
	public static final int NO_ORDER = 402;
	public static final int NO_APP_INFO = 403;

	private static final Purchase sInstance = new Purchase();
	private static boolean sPaid = false;

	private final Set<String> mOrdered = new HashSet<String>();
	private String mAppId;
	private String mAppKey;

	public static Purchase getInstance() {
		return sInstance;
	}

	/** For tests only: whether the phone's owner pays. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
		sInstance.mOrdered.clear();
	}

	public static String getReason(int code) {
		switch (code) {
			case INIT_OK: return "Init ok";
			case ORDER_OK: return "Order ok";
			case QUERY_OK: return "Query ok, ordered";
			case UNSUBSCRIBE_OK: return "Unsubscribe ok";
			case NOT_PAID: return "Order failed, not paid";
			case NO_ORDER: return "No such order";
			case NO_APP_INFO: return "App id or key missing";
			default: return "Unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(mAppId == null || mAppKey == null ? NO_APP_INFO : INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		order(context, payCode, 1, null, false, listener);
	}

	public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
		order(context, payCode, count, null, false, listener);
	}

	public void order(Context context, String payCode, int count, boolean nextCycle, OnPurchaseListener listener) {
		order(context, payCode, count, null, nextCycle, listener);
	}

	public void order(Context context, String payCode, int count, String data, boolean nextCycle,
			OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		if (!sPaid) {
			listener.onBillingFinish(NOT_PAID, info);
			return;
		}
		mOrdered.add(payCode);
		info.put("Paycode", payCode);
		listener.onBillingFinish(ORDER_OK, info);
	}

	public void query(Context context, String payCode, OnPurchaseListener listener) {
		query(context, payCode, null, listener);
	}

	public void query(Context context, String payCode, String tradeId, OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		if (!mOrdered.contains(payCode)) {
			listener.onQueryFinish(NO_ORDER, info);
			return;
		}
		info.put("Paycode", payCode);
		listener.onQueryFinish(QUERY_OK, info);
	}

	public void unsubscribe(Context context, String payCode, OnPurchaseListener listener) {
		listener.onUnsubscribeFinish(mOrdered.remove(payCode) ? UNSUBSCRIBE_OK : NO_ORDER);
	}
}
