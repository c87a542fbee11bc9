package com.qualatec.twgame.tools;

import android.content.Context;

/** Looks resources up by name in the app's package, so that the SDK needs no R class. */
public class Resource {

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	/** The colour's value. */
	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getIdentifier(context, name, "color"));
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
