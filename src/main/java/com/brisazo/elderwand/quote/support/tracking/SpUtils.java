/*
 * Thin helpers over private-mode SharedPreferences files named by the caller: read strings with an
 * empty or a given default, write with a synchronous commit, or hand out an editor.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

	public static SharedPreferences getPrefs(Context cxt, String spName) {
		return cxt.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as the empty string.
	 */
	public static String getString2(Context cxt, String spName, String key) {
		return getPrefs(cxt, spName).getString(key, "");
	}

	public static String getStringOrDefault(Context cxt, String spName,
			String key, String def) {
		return getPrefs(cxt, spName).getString(key, def);
	}

	public static void putString2(Context cxt, String spName, String key,
			String value) {
		edit2(cxt, spName).putString(key, value).commit();
	}

	/**
	 * The caller must commit or apply the returned editor for its changes to persist.
	 */
	public static SharedPreferences.Editor edit2(Context cxt,
			String prefName) {
		return getPrefs(cxt, prefName).edit();
	}

}
