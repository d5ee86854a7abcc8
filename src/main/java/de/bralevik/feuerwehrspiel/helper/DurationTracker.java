package de.bralevik.feuerwehrspiel.helper;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Measures how long a piece of code takes and logs it. There is one shared start time: stop logs
 * the time since the latest start, so a start inside a running measurement restarts it.
 */
public class DurationTracker {

    private static long startTime = TimeUtils.millis();

    public static void start() {
        startTime = TimeUtils.millis();
    }

    /**
     * Logs the milliseconds since the latest start under the given name.
     */
    public static void stop(String name) {
        LogControl.log("DurationTracker", name + ": " + TimeUtils.timeSinceMillis(startTime) + " ms");
    }
}
