/*
 * Plays the game's side under Robolectric with one activity that is both the pay callback and
 * every ad callback. GameActivity starts the pay proxy in the order launch, onCreate, init, then
 * initialises ads, and forwards lifecycle events to both parts. The play test drives payments, a
 * pay record, the ad calls and UCManager's flash calls, and waits on background threads and the
 * main looper. It then ends the activity through exit and destroy. Nothing is asserted; every
 * outcome is printed.
 */
package com.qualatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.PayCallback;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.R;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.uc.UCManager;
import com.qualatec.twgame.uc.UCProxy;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example game: it plays the game's part under Robolectric, calls each entry point of both
 * parts once and prints what they answer. Start the pay-record server stand-in first; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	public static class GameActivity extends Activity implements PayCallback, ScreenCallback, MediaCallback, NativeCallback {
		final QualatecProxy pay = new QualatecProxy();
		final UCProxy ads = new UCProxy();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set before ads.init so the ad part reads it while initialising.
			GameConstant.AppId = "210";
			// Registered before any pay call, so every pay answer in this run reaches
			// onPayCallBack below rather than only the log.
			CallbackManager.setPayCallback(this);
			// launch comes first because it stores the context and loads the config that later pay
			// calls depend on.
			pay.launch(getApplication());
			pay.onCreate(this);
			pay.init(this, "example");
			ads.init(this);
		}

		@Override
		protected void onStart() {
			super.onStart();
			pay.onStart(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			pay.onResume(this);
			ads.onResume(this);
		}

		@Override
		protected void onPause() {
			// Leaving events forward before the super call and returning events after it, so the
			// SDKs always act while the activity is still started or resumed.
			pay.onPause(this);
			ads.onPause(this);
			super.onPause();
		}

		@Override
		protected void onStop() {
			pay.onStop(this);
			super.onStop();
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			pay.onRestart(this);
		}

		@Override
		protected void onDestroy() {
			pay.onDestroy(this);
			ads.onDestory(this);
			super.onDestroy();
		}

		public void onPayCallBack(int code, String msg, String orderNumber, String channelOrderNumber, String price) {
			System.out.println("pay: " + code + " " + msg + ", order " + orderNumber + ", price " + price);
		}

		public void onScreenExposure() { System.out.println("interstitial: shown"); }
		public void onScreenClicked() { System.out.println("interstitial: clicked"); }
		public void onScreenClosed() { System.out.println("interstitial: closed"); }
		public void onScreenPreparedFailed(String msg) { System.out.println("interstitial: failed, " + msg); }
		public void onMediaExposure() { System.out.println("video: shown"); }
		public void onMediaClicked() { System.out.println("video: clicked"); }
		public void onMediaIncentived() { System.out.println("video: reward"); }
		public void onMediaClosed() { System.out.println("video: closed"); }
		public void onMediaPreparedFailed(String msg) { System.out.println("video: failed, " + msg); }
	}

	/**
	 * The sleep lets upload threads reply; idleFor then runs the paused main looper through three
	 * seconds of posted and delayed work, where their callbacks land.
	 */
	private static void waitAndIdle() throws InterruptedException {
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void play() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		game.pay.onNewIntent(new Intent());
		game.pay.onActivityResult(0, 0, null);

		Goods coins = new Goods("1", "金币", "12.99");
		game.pay.setCurPayGood(coins);
		// QualatecProxyTest expects a price above ten to come back cut, here 12.99 answered as 12.
		game.pay.carrierPay(new PayWay("1", "12.99", "fee-1", "CNY"), "order-1", game);
		game.pay.channelPay(new PayWay("2", "abc", "fee-2", "CNY"), "order-2", game);
		// RecordManagerTest expects at most one pay record per order number, and order-1 is also
		// the carrierPay order above.
		new RecordManager(game).addPayRecord("1000", new PayWay("1", "12.99", "fee-1", "CNY"), coins, "order-1", "12");

		game.ads.showScreenView(game);
		game.ads.showScreenView(game, 22);
		game.ads.showMedia(game);
		game.ads.showMedia(game, 23);
		game.ads.showMedia(game, 7);
		game.ads.showNativeAD(game);
		game.ads.onClickNativeAD();
		game.ads.flashNativeAD();
		game.ads.onBackPressed();
		UCManager.videoErroShowFlash();
		UCManager.showFlashAd("3000001");
		UCManager.showNativeFlash("4000001");
		// Reads the title from the latest dialog shown, expected to be the one showNativeFlash
		// opened.
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
		System.out.println("native flash: dialog shows " + title.getText());
		waitAndIdle();
		// A second round lets work posted during the first round also finish.
		waitAndIdle();
		// getAllRecords returns the records not yet synced, so this counts what the uploads have
		// not cleared.
		System.out.println("pay records not yet synced: " + new RecordManager(game).getAllRecords().size());

		controller.pause().stop().restart();
		game.pay.exit(game);
		// isFinishing turns true only after finish is called, which QualatecProxyTest expects exit
		// to cause.
		System.out.println("exit: activity finishing " + game.isFinishing());
		controller.destroy();
	}
}
