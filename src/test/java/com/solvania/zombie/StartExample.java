package com.solvania.zombie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.solvania.zombie.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The start example: plays the Unity engine's part on a Robolectric phone that has WeChat. It starts
 * MainActivity and makes the calls the game's scripts make, then gives WeChat's reply to
 * WXEntryActivity. Every log line, each Unity message among them, is printed. Inputs (-D): imsi,
 * deviceId, product, text, picture, reply (WeChat's error code). Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSubscriberId(System.getProperty("imsi"));
		phone.setDeviceId(System.getProperty("deviceId"));

		activity.GetDeviceID();
		activity.GetSimType();
		System.out.println("LoadChannelID: " + MainActivity.LoadChannelID(activity));
		activity.InitIAP();
		activity.BuyProduct(System.getProperty("product", "ZM_CP_1"));
		activity.ShareWeixin(System.getProperty("text", ""), System.getProperty("picture", ""));
		if (shadowOf(activity).getNextStartedActivity() != null) {
			Intent reply = new Intent().putExtra("errCode", Integer.getInteger("reply", 0));
			Robolectric.buildActivity(WXEntryActivity.class, reply).create();
		}
	}
}
