/*
 * Turns numbers into short display strings. shortIt abbreviates by powers of 1000 with a letter
 * suffix, formatSeconds builds a zero-padded timer, and the thousands-separator overloads hand the
 * value to the game instance's compatibilityBridge.
 */
package de.bralevik.feuerwehrspiel.util;

import de.bralevik.feuerwehrspiel.Main;

public class Numberformater {

	public static String shortIt(double val) {
		String preFix = "";
		if(val < 0)
			preFix = "-";
		val = Math.abs(val);
		if(val < 1000)
			return preFix + (int)val;
		// degree counts the divisions by 1000 and indexes shorts; e.g. 1534000 ends as 1.534 with
		// degree 2, giving "1.5M".
		int degree = 0;
		while(val >= 1000) {
			degree++;
			val /= 1000;
		}
		// Whole values keep a trailing ".0", e.g. 1000 gives "1.0k"; a degree past the last entry
		// of shorts gets no suffix.
		return preFix + (((float)Math.round(val * 10)) / 10) + (degree < shorts.length ? shorts[degree] : "");
	}

	public static String addThousandsSeparator(float f) {
		return Main.getGameInstance().compatibilityBridge.addThousandsSeparator(f);
	}

	public static String addThousandsSeparator(double f) {
		return Main.getGameInstance().compatibilityBridge.addThousandsSeparator(f);
	}

	private static String[] shorts = {"", "k", "M", "B", "T", "q", "Q"};

	/**
	 * Formats a seconds int into a timer string (MM:SS) or (HH:MM:SS) if required
	 * @param seconds the seconds to format
	 * @return the timer string
	 */
	public static String formatSeconds(final int seconds){
		// Zero and negative input both give "00:00".
		if(seconds <= 0){
			return "00:00";
		}

		// Hours are not wrapped at 24; e.g. 3725 seconds gives 1, 2 and 5 and the string
		// "01:02:05".
		final int hours = (seconds/3600);
		final int min   = (seconds/60)%60;
		final int sec   = (seconds%60);

		if(hours > 0){
			return (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
		}
		return (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
	}
}
