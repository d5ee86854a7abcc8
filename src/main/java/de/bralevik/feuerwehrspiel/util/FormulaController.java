package de.bralevik.feuerwehrspiel.util;

public class FormulaController {

    /**
     * Berechnet den Preis für zeitbasierte Aktionen basierend auf der verbleibenden Zeit
     *
     * @param endTime Endzeitpunkt als Unix-Timestamp (in Sekunden)
     * @param minutesPerUnit Minuten pro Preiseinheit
     * @param pricePerUnit Preis pro Einheit
     * @return Der berechnete Preis, mindestens 1
     */
    public static int calcInstantFinishPrice(long endTime, float minutesPerUnit, float pricePerUnit) {
        // Seconds left, since endTime is documented as a Unix timestamp in seconds. It is negative
        // once endTime has passed, and the max(1, ...) below then yields 1.
        long timeLeft = endTime - DeltaDistributor.getServerTime();

        // Whole units only, rounded down: 25 min left at 10 min per unit and price 3 gives
        // floor(1500/600)=2 units, so 6. A started unit is free.
        int blocks = (int)Math.floor((int)Math.floor(timeLeft / (minutesPerUnit * 60)) * pricePerUnit);
        // mindestens 1, sonst kostet es ggf. 0 premium
        return Math.max(1, blocks);
    }

    public static int calcTeamFirePhaseCDSkipPrice(long endTime, float minutesPerUnit, float pricePerUnit, int slots) {
        long timeLeft = endTime - DeltaDistributor.getServerTime();

        // Rounds up instead: 1500/600=2.5 becomes 3 units, each costing pricePerUnit times slots.
        int blocks = (int)Math.ceil((int)Math.ceil(timeLeft / (minutesPerUnit * 60)) * (pricePerUnit * slots));

        // mindestens 1, sonst kostet es ggf. 0 premium
        return Math.max(1, blocks);
    }

    public static int calcPremiumCostGiftGiftExchangeCooldownFinish(long endTime, float hoursPerUnit, float price) {
        long secondsLeft = endTime - DeltaDistributor.getServerTime();

        // Units are divided by 4 before the price applies. With 5 h left, 1 h per unit and price
        // 2: ceil(5/4*2)=ceil(2.5)=3.
        int blocks = (int)Math.ceil((int)Math.ceil(secondsLeft / (hoursPerUnit * 60 * 60)) / 4.0F * price);

        // at least 1
        return Math.max(1, blocks);
    }

    public static int calcPremiumCostTeamOperationVehicleCooldownFinish(long endTime, float minutesPerUnit, float pricePerUnit) {
        long timeLeft = endTime - DeltaDistributor.getServerTime();

        int blocks = (int)Math.ceil((int)Math.ceil(timeLeft / (minutesPerUnit * 60)) * pricePerUnit);
        // at least 1
        return Math.max(1, blocks);
    }

    /**
     * With no values this is 0/0 in float and returns NaN.
     */
    public static float getAverage(float... values) {
        float summarized = 0;
        for (float current : values)
            summarized += current;
        return summarized / (float)values .length;
    }
}
