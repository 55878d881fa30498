package com.eldelia.teacher.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的设置
 */
public class SPM {

	private static final String NAME = "SPM";

	public static final String Key_Voice = "Key_Voice";
	public static final String Key_Vibration = "Key_Vibration";
	public static final String Key_Night = "Key_Night";
	public static final String Key_OnService = "Key_OnService";
	public static final String Key_Password = "Key_Password";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(Context context, String key) {
		return getSP(context).getInt(key, 0);
	}

	public static void setIntValue(Context context, String key, int value) {
		getSP(context).edit().putInt(key, value).commit();
	}

	public static String getStringValue(Context context, String key) {
		return getSP(context).getString(key, "");
	}

	public static void setStringValue(Context context, String key, String value) {
		getSP(context).edit().putString(key, value).commit();
	}
}
