/*
 * Drives MainActivity's in-app purchase calls against the MM and Unicom billing stubs, choosing
 * the carrier through the shadow phone's subscriber id. It checks the messages sent to Unity
 * objects and the "Unity" log. Both billing stubs answer unpaid until a test calls their setPaid,
 * and they keep that in static fields, which tearDown puts back. Each test compares the whole
 * message list, so the expected lists also prove which calls send nothing.
 */
package com.solvania.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		// Also empties the MM stub's kept orders, since setPaid clears them.
		Purchase.setPaid(false);
		Utils.setPaid(null);
	}

	private void setImsi(String imsi) {
		// Null stands for a phone without a SIM.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	@Test
	public void buysThroughMmOnChinaMobile() {
		setImsi("460001234567890");
		activity.InitIAP();
		// The stub's init answers INIT_OK only when both an app id and a key were set, so this
		// reason text shows that InitIAP gave it both.
		assertTrue(UnityMessages.logs("Unity").contains(Purchase.getReason(Purchase.INIT_OK)));
		// Bought before setPaid, so the stub answers NOT_PAID and the result carries product
		// "none" and code 1.
		activity.BuyProduct("ZM_CP_1");
		Purchase.setPaid(true);
		activity.BuyProduct("ZM_CP_3");
		// ZM_CP_9 is expected to add no message at all.
		activity.BuyProduct("ZM_CP_9");
		assertEquals(Arrays.asList("Common CallbackInitIAP \"sim code 1\"",
				"ProductManager CallbackBuyResult \"none|1|" + Purchase.getReason(Purchase.NOT_PAID) + "|null\"",
				"ProductManager CallbackBuyResult \"ZM_CP_3|0|no error|null\""), UnityMessages.get());
	}

	@Test
	public void buysThroughUnicomOnChinaUnicom() {
		setImsi("460011234567890");
		// Unlike the MM case, no CallbackInitIAP message is expected on this carrier.
		activity.InitIAP();
		activity.BuyProduct("ZM_CP_2");
		// The Unicom stub pays only a vac code that this string ends with, and answers flag 9 with
		// the whole string. The first ZM_CP_2 got flag 2 and its text "Pay failed, not paid".
		Utils.setPaid("9020100489920140917115341172400002");
		activity.BuyProduct("ZM_CP_2");
		activity.BuyProduct("ZM_CP_9");
		assertEquals(Arrays.asList("ProductManager CallbackBuyResult \"none|1|Pay failed, not paid|null\"",
				"ProductManager CallbackBuyResult \"ZM_CP_2|0|no error|null\""), UnityMessages.get());
	}

	@Test
	public void billsNothingWithoutSim() {
		setImsi(null);
		activity.InitIAP();
		activity.BuyProduct("ZM_CP_1");
		assertEquals(Arrays.asList("Common CallbackInitIAP \"sim code none\"",
				"ProductManager CallbackBuyResult \"none|1|sim code is none|null\""), UnityMessages.get());
	}

	@Test
	public void mmSubscriptionsReachTheBilling() {
		Ydmm mm = new Ydmm();
		mm.init(activity);
		Purchase.setPaid(true);
		// Each paid order is expected to report as a product id: ZM_CP_3 for the first paycode and
		// ZM_CP_4 for the second.
		mm.order("30000838536201", "", 2);
		mm.order("30000838536204", "", 1, true, "");
		// The query finds the paycode that the order just kept, giving QUERY_OK. The unsubscribe
		// then removes it, so the second query gives NO_ORDER. Queries and unsubscribes add no
		// Unity message.
		mm.query("30000838536204", "", null);
		mm.unsubscribe("30000838536204", "");
		mm.query("30000838536204", "", "trade");
		assertEquals(Arrays.asList("ProductManager CallbackBuyResult \"ZM_CP_3|0|no error|null\"",
				"ProductManager CallbackBuyResult \"ZM_CP_4|0|no error|null\""), UnityMessages.get());
		assertTrue(UnityMessages.logs("Unity").containsAll(Arrays.asList(Purchase.getReason(Purchase.QUERY_OK),
				Purchase.getReason(Purchase.UNSUBSCRIBE_OK), Purchase.getReason(Purchase.NO_ORDER))));
	}
}
