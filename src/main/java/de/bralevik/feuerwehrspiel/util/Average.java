/*
 * Returns the mean of the floats; no arguments gives NaN (0f/0).
 */
package de.bralevik.feuerwehrspiel.util;

public class Average {
	public static float calc(Float... floats) {
		float avg = 0.f;
		for (Float aFloat : floats) {
			avg += aFloat;
		}
		return avg / floats.length;
	}
}
