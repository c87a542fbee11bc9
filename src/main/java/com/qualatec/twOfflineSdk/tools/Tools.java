package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
	private static final String PREFS_NAME = "twOfflinePay";

	/**
	 * Reads the text of the element named paramName in the XML asset fileName; throws when the
	 * file is missing or the value is missing or empty.
	 */
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) throws Exception {
		InputStream in = context.getAssets().open(fileName);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && paramName.equals(parser.getName())) {
					String value = parser.nextText().trim();
					if (value.length() > 0) {
						return value;
					}
				}
			}
		} finally {
			in.close();
		}
		throw new Exception(paramName + " is missing in " + fileName);
	}

	/** As getValueFromAssetsByParamName, but empty instead of throwing. */
	public static String getChannelFromAssets(Context context, String fileName, String paramName) {
		try {
			return getValueFromAssetsByParamName(context, fileName, paramName);
		} catch (Exception e) {
			LogUtils.w("getChannelFromAssets: " + e.getMessage());
			return "";
		}
	}

	/** A string that the game keeps in its SharedPreferences, empty when there is none. */
	public static String getData(String key, Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
