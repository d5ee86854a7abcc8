/*
 * String helpers: stripping a file extension, building tokens that place given values inside
 * random characters, a Base64-then-Crypt round trip, and Base64 decoding repeated until it throws.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;

import de.bralevik.feuerwehrspiel.data.Crypt;
import de.bralevik.feuerwehrspiel.helper.LogControl;

import java.util.regex.Pattern;

public class StringHelper {
	/**
	 * Removes the last dot and the text after it, e.g. "icon.png" gives "icon" and "a.b.c" gives
	 * "a.b".
	 */
	public static String cutOfFileType(String filename) {
		if(!filename.contains("."))
			return filename;
		String[] parts = filename.split(Pattern.quote("."));
		return filename.substring(0, filename.length() - (parts[parts.length - 1].length() + 1));
	}
	
	public static String hashPlease(String params, int length) {
		String res = "";
		// Builds 32 random characters and inserts params followed by length once, before the
		// character at an index drawn anew each loop from 0, 10, 20, 30, 40 or 50; if no draw
		// matches, the block is appended at the end.
		boolean toInsert = params != null;
		for(int i = 0; i < 32; i++) {
			if(toInsert && i == Math.ceil(MathUtils.random(0, 5) * 10)) {
				res += params;
				res += length;
				toInsert = false;
			}
			// Math.random() * 68 floors to 0..67, which is always a valid index into the
			// 68-character string.
			res += "23456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz23456789".charAt((int)Math.floor(Math.random() * 68));
		}
		if(toInsert) {
			res += params;
			res += length;
		}
		return res;
	}
	
	public static String hashBunnyPlease(int parts, int petrol, int bullets, int ammo) {
		// The marker is never null, so toInsert starts true and the block goes in exactly once.
		String marker = "1";
		String res = "";
		boolean toInsert = marker != null;
		for(int i = 0; i < 32; i++) {
			if(toInsert && i == Math.ceil(MathUtils.random(0, 5) * 10)) {
				res += marker;
				// two pads only values below 10, so a value of 100 or more adds three characters;
				// e.g. parts 3, petrol 12, bullets 5, ammo 40 give "103120540".
				res += two(parts);
				res += two(petrol);
				res += two(bullets);
				res += two(ammo);
				toInsert = false;
			}
			res += "23456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz23456789".charAt((int)Math.floor(Math.random() * 68));
		}
		if(toInsert) {
			res += marker;
			res += two(parts);
			res += two(petrol);
			res += two(bullets);
			res += two(ammo);
		}
		return res;
	}
	
	public static String hashFirePlease(int petrol, int bullets, int ammo) {
		String marker = "1";
		String res = "";
		boolean toInsert = marker != null;
		for(int i = 0; i < 32; i++) {
			if(toInsert && i == Math.ceil(MathUtils.random(0, 5) * 10)) {
				// The order here is bullets, ammo, petrol, which differs from the parameter order.
				res += marker;
				res += two(bullets);
				res += two(ammo);
				res += two(petrol);
				toInsert = false;
			}
			res += "23456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz23456789".charAt((int)Math.floor(Math.random() * 68));
		}
		if(toInsert) {
			res += marker;
			res += two(bullets);
			res += two(ammo);
			res += two(petrol);
		}
		return res;
	}
	
	private static String two(int val) {
		return (val < 10 ? "0" : "") + val;
	}
	
	public static String encrypt(String text) {
		// Base64 comes first and Crypt second; decrypt undoes them in the reverse order.
		text = Base64Coder.encodeString(text);
		text = Crypt.encryptToString(text);
		return text;
	}
	
	public static String decrypt(String text) {
		text = Crypt.decrypt(text);
		text = Base64Coder.decodeString(text);
		return text;
	}
	
	/**
	 * E.g. if X decodes to Y and Y to Z but Z fails, Y is returned; if the first decode fails, the
	 * input comes back unchanged.
	 */
	public static String decryptUntilCrash(String text) {
		int runs = 0;
		String last = text;
		while(true) {
			String decoded;
			try {
				decoded = Base64Coder.decodeString(text);
				runs++;
			} catch(Exception ex) {
				// falls back to the value before the last successful decoding
				text = last;
				break;
			}
			try {
				// If logging throws, the loop ends with text holding the latest decoded value
				// instead of falling back to last.
				LogControl.log("End of decryption bug fix loop", "runs: " + runs);
			} catch(Exception ex2) {
				break;
			}
			last = text;
			text = decoded;
		}
		LogControl.log("End of decryption bug fix loop", "result: " + text);
		return text;
	}
}
