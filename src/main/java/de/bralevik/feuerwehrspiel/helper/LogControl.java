/*
 * Debug logging through libGDX's error channel, gated by Constants.Debug.showLog and an optional
 * tag whitelist. The overloads join several values with newlines, and all of them end in the
 * single-object log. That method splits long text into 4000-character pieces.
 */
package de.bralevik.feuerwehrspiel.helper;

import com.badlogic.gdx.Gdx;

import de.bralevik.feuerwehrspiel.constants.Constants;

public class LogControl {

    /**
     * Text of the last value passed to logDifferent, shared across all tags.
     */
    private static Object last;

    public static void logDifferent(final String tag, final Object s) {
        // The first call always logs because last starts null; a null s throws here. last is
        // updated even when showLog is off.
        if (last == null || !last.toString().equals(s.toString())) {
            last = s.toString();
            log(tag, s.toString());
        }
    }

    public static void log(final String tag, final Object[] s) {
        if (!Constants.Debug.showLog) return;
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
        for (Object l : s) {
            builder.append(l).append("\n");
        }
        log(tag, builder.toString());
    }

    public static void log(final String tag, final Object one, final Object... more) {
        if (!Constants.Debug.showLog) return;
        // one is converted with toString, so it must be non-null; each further value follows on
        // its own line.
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(one.toString()).append("\n");
        for (Object o : more) {
            builder.append(o).append("\n");
        }
        log(tag, builder.toString());
    }

    public static void log(final String tag, final Object s) {
        if (!Constants.Debug.showLog) {
            return;
        }
        // An empty only list lets every tag through; otherwise only the listed tags are printed.
        if (Constants.Debug.only.size > 0 && !Constants.Debug.only.contains(tag)) return;
        int maxLogSize = 4000;
        String toLog = String.valueOf(s);
        if (toLog.length() > maxLogSize) {
            // Example with 9000 characters: i=0 prints 0–4000, i=1 prints 4000–8000, i=2 prints
            // 8000–9000, and at i=3, 12000 is no longer below 9000, so the loop ends.
            for (int i = 0; i * maxLogSize < toLog.length(); i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                if (end < toLog.length()) {
                    Gdx.app.error(tag, toLog.substring(start, end));
                } else {
                    Gdx.app.error(tag, toLog.substring(start, toLog.length()));
                }
            }
        } else {
            Gdx.app.error(tag, String.valueOf(s));
        }
    }
}
