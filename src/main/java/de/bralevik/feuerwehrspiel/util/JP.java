/*
 * Reads typed values from a libGDX JsonValue by key and returns a fallback when the key is absent.
 * Each two-argument overload passes 0, an empty string, false or 0L to its three-argument
 * overload.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonValue;

public class JP {

	public static int getInt(String key, JsonValue jvalue) {
		return getInt(key, jvalue, 0);
	}

	public static int getInt(String key, JsonValue jvalue, int defaultvalue) {
		// Only the key's presence is checked, so the default covers a missing key and not a value
		// that fails to convert.
		if(jvalue.has(key))
			return jvalue.getInt(key);
		else
			return defaultvalue;
	}

	public static String getString(String key, JsonValue jvalue) {
		return getString(key, jvalue, "");
	}

	public static String getString(String key, JsonValue jvalue, String defaultvalue) {
		if(jvalue.has(key))
			return jvalue.getString(key);
		else
			return defaultvalue;
	}

	public static boolean getBoolean(String key, JsonValue jvalue) {
		return getBoolean(key, jvalue, false);
	}

	public static boolean getBoolean(String key, JsonValue jvalue, boolean defaultvalue) {
		if(jvalue.has(key))
			return jvalue.getBoolean(key);
		else
			return defaultvalue;
	}

	public static long getLong(String key, JsonValue jvalue) {
		return getLong(key, jvalue, 0L);
	}

	public static long getLong(String key, JsonValue jvalue, long defaultvalue) {
		if(jvalue.has(key))
			return jvalue.getLong(key);
		else
			return defaultvalue;
	}
}
