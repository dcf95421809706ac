/*
 * Checks the WeChat share path. MainActivity.ShareWeixin builds a request that the WeChat stub
 * turns into an ACTION_SEND intent, and WXEntryActivity turns WeChat's replies, given as intent
 * extras, into ShareManager CallbackShareComplete messages. WeChat counts as installed only after
 * installWeixin registers its package with the shadow package manager, so tests that skip that
 * call see the not-installed path.
 */
package com.solvania.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvania.zombie.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void installWeixin() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void handsThePictureToWeixin() throws Exception {
		installWeixin();
		File picture = folder.newFile("score.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 200 by 300 picture, whose thumbnail size is checked below.
		Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity.ShareWeixin("I survived", picture.getPath());

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		// The title is fixed by MainActivity, while the text argument becomes the description.
		assertEquals("Ghost", sent.getStringExtra("title"));
		assertEquals("I survived", sent.getStringExtra("description"));
		assertEquals(picture.getPath(), sent.getStringExtra("imagePath"));
		// The default of -1 makes an absent scene fail instead of reading as 0.
		assertEquals(0, sent.getIntExtra("scene", -1));
		byte[] thumbData = sent.getByteArrayExtra("thumbData");
		Bitmap thumb = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
		// Both sides shrink by the same factor: 200 × 0.4 = 80 and 300 × 0.4 = 120, so the shape
		// is kept.
		assertEquals(80, thumb.getWidth());
		assertEquals(120, thumb.getHeight());
		// A successful send reports nothing to Unity; the result comes later through
		// WXEntryActivity.
		assertTrue(UnityMessages.get().isEmpty());
	}

	@Test
	public void reportsWhenWeixinCannotShare() {
		String missing = new File(folder.getRoot(), "missing.png").getPath();
		// Without WeChat installed the expected result is "0". Once WeChat is installed, the
		// stub's sendReq refuses the unreadable path, giving "1".
		activity.ShareWeixin("I survived", missing);
		installWeixin();
		activity.ShareWeixin("I survived", missing);
		assertEquals(Arrays.asList("ShareManager CallbackShareComplete \"0\"",
				"ShareManager CallbackShareComplete \"1\""), UnityMessages.get());
	}

	@Test
	public void relaysEachWeixinReplyAndCloses() {
		// Expected mapping: ERR_OK 0 gives "0", ERR_USER_CANCEL -2 gives "2", ERR_AUTH_DENIED -4
		// gives "3", and the unlisted -5 gives "1".
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -5 };
		for (int code : codes) {
			Intent reply = new Intent().putExtra("errCode", code);
			// Each reply is a fresh activity created with only an errCode extra, which the stub
			// hands to onResp. The activity must finish right after.
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).create().get().isFinishing());
		}
		assertEquals(Arrays.asList("ShareManager CallbackShareComplete \"0\"", "ShareManager CallbackShareComplete \"2\"",
				"ShareManager CallbackShareComplete \"3\"", "ShareManager CallbackShareComplete \"1\""),
				UnityMessages.get());
	}

	@Test
	public void logsWeixinRequestsAndRelaysALaterReply() {
		ActivityController<WXEntryActivity> controller =
				Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("reqType", 4)).create();
		assertFalse(controller.get().isFinishing());
		// The request is only logged under "Unity" as "Req_" plus its type, with no Unity message,
		// and the activity stays open to wait for the reply.
		assertEquals("Req_4", UnityMessages.logs("Unity").get(0));
		assertTrue(UnityMessages.get().isEmpty());

		// The reply arrives through newIntent on the same activity, so WXEntryActivity must also
		// handle intents delivered after create.
		controller.newIntent(new Intent().putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL));
		assertTrue(controller.get().isFinishing());
		assertEquals(Arrays.asList("ShareManager CallbackShareComplete \"2\""), UnityMessages.get());
	}
}
