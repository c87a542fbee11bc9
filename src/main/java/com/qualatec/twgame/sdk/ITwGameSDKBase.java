/*
 * Abstract contract an ad channel implements: beside init and the activity events, it offers
 * interstitial, rewarded video and native ad calls. Each show call takes the game's callback, the
 * only way outcomes return, and the overloads with an int also pass a position for the
 * implementation to interpret.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

/** What a game calls on an ad channel. */
public abstract class ITwGameSDKBase {

	public abstract void init(Activity mActivity);

	public abstract void showScreenView(ScreenCallback callback);

	public abstract void showScreenView(ScreenCallback callback, int screenViewPosition);

	public abstract void showMedia(MediaCallback callback);

	public abstract void showMedia(MediaCallback callback, int vedioPosition);

	public abstract void showNativeAD(NativeCallback nativeCallback);

	public abstract void onClickNativeAD();

	public abstract void flashNativeAD();

	public abstract void onResume(Activity mActivity);

	public abstract void onPause(Activity mActivity);

	public abstract void onDestory(Activity mActivity);

	public abstract void onBackPressed();
}
