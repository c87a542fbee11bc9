package com.qualatec.twgame.callback;

/** Callback of native ads; showNativeAD takes it, and nothing calls it yet. */
public interface NativeCallback {
}
