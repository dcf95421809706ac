/*
 * Stand-in for China Mobile's MM billing SDK (a billing service, not rebuilt here):
 * the callbacks that Purchase answers through.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);

	void onQueryFinish(int code, HashMap info);

	void onUnsubscribeFinish(int code);
}
