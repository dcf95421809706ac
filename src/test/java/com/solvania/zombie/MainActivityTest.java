/*
 * Checks MainActivity's device queries: the options menu, the device id and SIM type sent to Unity
 * as Common callbacks, and the channel id read from mmiap.xml, whose presence Lt.CheckConsumeFile
 * is also expected to track. setUp clears the static ChannelID before each test so that a value
 * loaded by an earlier test does not carry over.
 */
package com.solvania.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		MainActivity.ChannelID = null;
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void startsAndInflatesTheMenu() {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// onCreateOptionsMenu is expected to return true while adding no items.
		assertEquals(0, menu.size());
	}

	@Test
	public void sendsTheDeviceIdOrNothing() {
		phone().setDeviceId("861234567890123");
		activity.GetDeviceID();
		phone().setDeviceId(null);
		// A null device id is expected to be sent as an empty string rather than skipped.
		activity.GetDeviceID();
		assertEquals(Arrays.asList("Common CallbackSetDeviceID \"861234567890123\"", "Common CallbackSetDeviceID \"\""),
				UnityMessages.get());
	}

	@Test
	public void tellsTheSimTypeFromTheImsi() {
		// Expected codes in order: the first two ids give 1, the third 2, the fourth 3, the one
		// starting 310260 gives 1 again, and null gives 0.
		String[] imsis = { "460001234567890", "460021234567890", "460011234567890", "460031234567890",
				"310260000000000", null };
		for (String imsi : imsis) {
			phone().setSubscriberId(imsi);
			activity.GetSimType();
		}
		assertEquals(Arrays.asList("Common CallbackGetSimType \"1\"", "Common CallbackGetSimType \"1\"",
				"Common CallbackGetSimType \"2\"", "Common CallbackGetSimType \"3\"",
				"Common CallbackGetSimType \"1\"", "Common CallbackGetSimType \"0\""), UnityMessages.get());
	}

	@Test
	public void readsTheChannelIdOrNoneWithoutItsFile() {
		// Read from target/classes/mmiap.xml. The second half moves that file away to show the
		// result then becomes null.
		assertEquals("0000000000", MainActivity.LoadChannelID(activity));
		Lt lt = new Lt();
		lt.Init(activity);
		assertTrue(lt.CheckConsumeFile());

		// Cleared again so that the second read cannot return the value loaded above.
		MainActivity.ChannelID = null;
		File file = new File("target/classes/mmiap.xml");
		File away = new File("target/mmiap.xml.away");
		assertTrue(file.renameTo(away));
		try {
			assertNull(MainActivity.LoadChannelID(activity));
			assertFalse(lt.CheckConsumeFile());
		} finally {
			// Moves the file back even when an assertion fails, because the other tests need it.
			away.renameTo(file);
		}
	}
}
