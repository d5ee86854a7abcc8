package de.bralevik.feuerwehrspiel.helper;

public class TimeHelper {


    /**
     * Converts the given time parts to seconds. The given array is modified.
     *
     * @param times the array with the times to convert to seconds [seconds, minutes, hours, days, weeks]
     * @return the overall time in seconds
     */
    public static long toSeconds(final long... times) {
        // Folds each unit into the next smaller one, overwriting the caller's array. {30, 2, 1}
        // gives 62 minutes, then 3750 seconds. An empty array throws.
        if (times.length >= 5) {
            times[3] = times[3] + times[4] * 7L;
        }
        if (times.length >= 4) {
            times[2] = times[2] + times[3] * 24L;
        }
        if (times.length >= 3) {
            times[1] = times[1] + times[2] * 60L;
        }
        if (times.length >= 2) {
            times[0] = times[0] + times[1] * 60L;
        }
        return times[0];
    }

    /**
     * @param times the array with the times to convert to milliseconds [seconds, minutes, hours, days, weeks]
     * @return the overall time in milliseconds
     */
    public static long toMilliseconds(final long... times) {
        // Inherits toSeconds' changes to the passed array.
        return toSeconds(times) * 1000L;
    }


}
