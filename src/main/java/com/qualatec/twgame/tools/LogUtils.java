package com.qualatec.twgame.tools;

/** The SDK's one log, shared with the payment part. */
public class LogUtils extends com.qualatec.twOfflineSdk.tools.LogUtils {
}
