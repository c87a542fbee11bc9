/*
 * Exercises UCProxy and UCManager under Robolectric, against SDK stubs that draw each ad as a view
 * tagged with its position id in the activity's decor view. Events records every callback the game
 * receives, so each test checks ad lifecycles as one ordered list. setUp clears UCManager's static
 * ad state, builds a fresh activity and calls init on a new proxy with an empty AppId. Tests then
 * find ads by tag and close them through their child tagged "close".
 */
package com.qualatec.twgame.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.R;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UCProxyTest {
	/**
	 * Holds the events of one test; JUnit builds a new test instance per test, so the list starts
	 * empty each time.
	 */
	private final Events callback = new Events();
	private Activity activity;
	private ViewGroup decor;
	private UCProxy proxy;

	/** What the game is told, in order. */
	static class Events implements ScreenCallback, MediaCallback {
		/**
		 * Screen and media events record the same words, so a single list shows their order across
		 * both kinds.
		 */
		final List<String> got = new ArrayList<String>();

		public void onScreenExposure() { got.add("exposure"); }
		public void onScreenClicked() { got.add("clicked"); }
		public void onScreenClosed() { got.add("closed"); }
		public void onScreenPreparedFailed(String msg) { got.add("failed"); }
		public void onMediaExposure() { got.add("exposure"); }
		public void onMediaClicked() { got.add("clicked"); }
		public void onMediaIncentived() { got.add("incentived"); }
		public void onMediaClosed() { got.add("closed"); }
		public void onMediaPreparedFailed(String msg) { got.add("failed"); }
	}

	@Before
	public void setUp() throws Exception {
		// ads that an earlier test left open or cached
		for (String name : new String[] { "mController", "mNgaVideoController", "mMediaCallback" }) {
			// These fields are static and so outlive each test instance; an open controller or
			// cached video left by an earlier test would change later results.
			Field field = UCManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		decor = (ViewGroup) activity.getWindow().getDecorView();
		GameConstant.AppId = "";
		proxy = new UCProxy();
		proxy.init(activity);
	}

	/**
	 * Matches exact messages logged under the Qualatec tag; callers clear ShadowLog first so older
	 * entries can't match.
	 */
	private static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Qualatec")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private void close(String posId) {
		// Throws NullPointerException if no ad with that tag is on screen, so a missing ad fails
		// the test at once.
		decor.findViewWithTag(posId).findViewWithTag("close").performClick();
	}

	@Test
	public void initAsksEveryMissingPermissionAndPreloadsTheFourVideosForApp210() {
		// Index 6 exists only if at least seven permissions were asked in the last request.
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[6]);
		GameConstant.AppId = "210";
		proxy.init(activity);
		ShadowLog.clear();
		proxy.showMedia(callback, 23);
		assertTrue(logged("进行展示广告!"));
	}

	@Test
	public void screenViewFailsForAnUnknownPositionAndWithoutNetwork() {
		// Position 7 fails, then the null active network makes the default call and position 2
		// fail as well, giving three failures.
		proxy.showScreenView(callback, 7);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		proxy.showScreenView(callback);
		proxy.showScreenView(callback, 2);
		assertEquals("[failed, failed, failed]", callback.got.toString());
	}

	@Test
	public void screenViewShowsTheInterstitialOfEachPosition() {
		// The call without a position shows the insertPosId ad; closing it yields exposure,
		// closed, and each loop round adds exposure, clicked, closed, for 2 + 3 × 3 = 11 entries.
		proxy.showScreenView(callback);
		close(UCProxy.insertPosId);
		int[] positions = { 2, 1, 22 };
		String[] posIds = { UCProxy.insertPosId, UCProxy.insertPasuePosId, UCProxy.insertResultLevelPosId };
		for (int i = 0; i < positions.length; i++) {
			proxy.showScreenView(callback, positions[i]);
			decor.findViewWithTag(posIds[i]).performClick();
			close(posIds[i]);
			assertNull(decor.findViewWithTag(posIds[i]));
		}
		assertEquals("[exposure, closed, exposure, clicked, closed, exposure, clicked, closed, exposure, clicked, closed]",
				callback.got.toString());
	}

	@Test
	public void mediaShowsTheVideoOfEachPositionWhichRewardsClosesAndLoadsAgain() {
		// Each video gets its own Events, and earlier ads stay on screen; only the position-49
		// video is closed.
		int[] positions = { 23, 24, 25, 49 };
		String[] posIds = { UCProxy.vedioStartGunSight6B, UCProxy.vedioFreeReward6B, UCProxy.vedioFreeShock6B,
				UCProxy.vedioDoublePoints6B };
		Events last = null;
		for (int i = 0; i < positions.length; i++) {
			last = new Events();
			proxy.showMedia(last, positions[i]);
			assertNotNull(decor.findViewWithTag(posIds[i]));
		}
		close(UCProxy.vedioDoublePoints6B);
		// The stub video reports completion right after showing, so incentived comes before
		// closed.
		assertEquals("[exposure, incentived, closed]", last.got.toString());
		ShadowLog.clear();
		proxy.showMedia(callback, 23);
		assertTrue(logged("进行展示广告!"));
		proxy.showMedia(callback, 7);
		// Position 23 shows again (exposure, incentived) without being closed; position 7 then
		// fails.
		assertEquals("[exposure, incentived, failed]", callback.got.toString());
	}

	@Test
	public void videoErrorFallsBackToTheWelcomeAdOfItsPosition() {
		// The empty position id makes the stub load fail, which records failed before the
		// fallback.
		UCManager.showMedioAD("", 23, callback);
		UCManager.videoErroShowFlash();
		assertNotNull(decor.findViewWithTag(UCProxy.nativeStartGunSight6B));
		// Five seconds lets the welcome ad's 5000 ms countdown close it, so the reward and close
		// arrive through the fallback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("[failed, exposure, incentived, closed]", callback.got.toString());
		Events noWelcome = new Events();
		UCManager.showMedioAD("", 49, noWelcome);
		UCManager.videoErroShowFlash();
		assertEquals("[failed, failed]", noWelcome.got.toString());
	}

	@Test
	public void flashAdKeepsItsContainerWhileShownAndAnEmptyOneGoesAfterThreeSeconds() {
		int children = decor.getChildCount();
		// At 3.1 s the container still holds the shown ad; after 2 more seconds the welcome
		// countdown has ended and the decor is back to its old child count.
		UCManager.showFlashAd("3000001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertNotNull(decor.findViewWithTag("3000001"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(children, decor.getChildCount());
		// With an empty id the container stays at 2.9 s and is gone by 3.1 s.
		UCManager.showFlashAd("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(children + 1, decor.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(children, decor.getChildCount());
	}

	@Test
	public void nativeFlashShowsTheAdInADialogAndCountsDown() throws Exception {
		UCManager.showNativeFlash("4000001");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("广告 4000001", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		TextView skip = (TextView) dialog.findViewById(R.id.tv_close);
		assertEquals("跳过5s", skip.getText().toString());
		// Waits up to 100 × 50 ms of real time for the countdown label to change, idling the main
		// looper each round so the tick can post.
		for (int i = 0; i < 100 && skip.getText().toString().equals("跳过5s"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("跳过4s", skip.getText().toString());
		skip.performClick();
		assertFalse(dialog.isShowing());

		// Repeats the flow in landscape to check the dialog still shows there.
		RuntimeEnvironment.setQualifiers("+land");
		UCManager.showNativeFlash("4000001");
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_close).performClick();
	}

	@Test
	public void destroyClosesTheOpenAd() {
		proxy.showScreenView(callback, 2);
		// Destroying the proxy takes the interstitial off the screen and still reports closed.
		proxy.onDestory(activity);
		assertNull(decor.findViewWithTag(UCProxy.insertPosId));
		assertEquals("[exposure, closed]", callback.got.toString());
	}

	@Test
	public void theHooksWrittenEmptyTellTheGameNothing() {
		proxy.showMedia(callback);
		proxy.flashNativeAD();
		proxy.showNativeAD(null);
		proxy.onClickNativeAD();
		proxy.onResume(activity);
		proxy.onPause(activity);
		proxy.onBackPressed();
		assertTrue(callback.got.isEmpty());
	}
}
