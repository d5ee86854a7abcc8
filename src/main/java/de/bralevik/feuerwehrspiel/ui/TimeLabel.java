/*
 * Label that shows a signed duration in seconds in one of five formats with German unit names,
 * optionally embedded in a frame text. The seconds are split into days, hours, minutes and
 * seconds; hidden days fold into hours and hidden hours into minutes. The largest non-zero unit
 * decides which parts are shown, and a sign is prefixed according to two flags. setTimerText picks
 * the formatter, applies the frame string and, when asked, calls fitBest with the stored font
 * scale. setSize, setTime, setSeconds and the sign setters trigger it, while the other setters
 * only take effect at the next of these calls.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.assets.FontAsset;

public class TimeLabel extends FitLabel {

    public enum Format {
        DETAILED,SIMPLE,ROUGH, SIMPLE_ROUGH,SHORT
    }

    /**
     * Held as a double, so fractions are kept, but every formatter truncates them to whole units.
     */
    protected double seconds;
    protected Format format;
    protected boolean hours = true;
    protected boolean days = true;
    /**
     * Whether setTime and setSeconds refit the text with fitBest; setSize and the sign setters
     * refit regardless.
     */
    protected boolean recalcFontScale = true;
    protected boolean showNegativeSign = true;
    protected boolean showPositiveSign = false;

    /**
     * Passed to fitBest whenever the text is refit.
     */
    private float fontScale = 1.5f;
    /**
     * Empty means the time text is shown alone; see formatString.
     */
    private String frameString = "";

    public TimeLabel(int seconds){
        this(seconds, FontAsset.OPENSANS_32_REGULAR.getStyle(),Format.SIMPLE);
    }

    public TimeLabel(int seconds,Label.LabelStyle style){
        this(seconds,style,Format.SIMPLE);
    }


    public TimeLabel(int seconds,Format format) {
        this(seconds,FontAsset.OPENSANS_32_REGULAR.getStyle(),format);
    }

    public TimeLabel(int seconds,Label.LabelStyle style,Format format) {
        // Starts with empty text; the time only appears once setSize, setTime or setSeconds
        // renders it.
        super("",style);
        this.seconds = seconds;
        this.format = format;
    }

    public void setFrameString(String frame){
        this.frameString = frame;
    }

    public void setFontScaleFaktor(float faktor){
        this.fontScale = faktor;
    }

    /**
     * Neither hide method re-renders; the change shows at the next render.
     */
    public void hideHours() {
        hours = false;
    }

    public void hideDays() {
        days = false;
    }

    /**
     * The argument decides whether fitBest runs after the text is set.
     */
    protected void setTimerText(boolean setFontScale){
        switch (format){
            case SIMPLE:
                setText(formatString(getTimeSimple()));
                break;
            case DETAILED:
                setText(formatString(getTimeDetailed()));
                break;
            case ROUGH:
                setText(formatString(getTimeRough()));
                break;
            case SIMPLE_ROUGH:
                setText(formatString(getTimeSimpleRough()));
                break;
            case SHORT:
                setText(formatString(getTimeShort()));
                break;
            default:
                break;
        }
        if(setFontScale)
            fitBest(fontScale);
    }

    // the placeholder "-t-" in the frame string is replaced by the time text
    private String formatString(String time){
        // String.replace swaps every occurrence, e.g. frame "Rest: -t-" with time 05:00 gives
        // "Rest: 05:00"; a frame without the placeholder is ignored.
        if(!frameString.isEmpty() && frameString.contains("-t-"))
            return frameString.replace("-t-",time);
        else
            return time;
    }

    @Override
    public void setSize(float width, float height) {
        // Every resize re-renders and refits, whatever recalcFontScale says.
        super.setSize(width, height);
        setTimerText(true);
    }

    private String getTimeDetailed() {
        boolean minus = false;
        if (seconds < 0)
            minus =  true;

        // For 93784 s this gives 1 day, 2 h (26 % 24) and 3 min (1563 % 60). Days are divided
        // after the int cast and the others before it; either way the result truncates toward
        // zero. Abs is applied after the modulo, so a negative time yields the same parts, e.g.
        // -3725 gives 1 h, 2 min and 5 s.
        int iDays = Math.abs((int) seconds / 86400);
        int iHours = Math.abs((int) (seconds / (3600)) % 24);
        int iMinutes = Math.abs((int) (seconds / (60)) % 60);
        // Days fold first, so when both are hidden the hours can then carry them into minutes:
        // 93784 s becomes 26 h, then 1563 min.
        if (!days) {
            iHours += iDays * 24;
            iDays = 0;
        }
        if (!hours) {
            iMinutes += iHours * 60;
            iHours = 0;
        }
        // The cast comes before % 60, so fractions are dropped and 59.9 s counts as 59.
        int iSeconds = Math.abs((int) seconds % 60);
        String sSecond;
        String sMinute;
        String sHour;
        String sDay;

        // Pads values below 10 with one zero; larger values, such as 26 hours after folding, stay
        // as they are.
        if (iDays < 10)
            sDay = "0" + iDays;
        else
            sDay = "" + iDays;

        if (iHours < 10)
            sHour = "0" + iHours;
        else
            sHour = "" + iHours;

        if (iMinutes < 10)
            sMinute = "0" + iMinutes;
        else
            sMinute = "" + iMinutes;

        if (iSeconds < 10)
            sSecond = "0" + iSeconds;
        else
            sSecond = "" + iSeconds;

        // The largest non-zero unit picks the layout, e.g. 93784 s gives 01 Tag(e) 02 Std 03 Min
        // 04 Sek and 125 s gives 02 Min 05 Sek. The sign is "-" only for negative times when
        // showNegativeSign is set, and "+" only for zero or positive times when showPositiveSign
        // is set; otherwise there is none.
        if (iDays != 0) {
            return ((minus) ? (showNegativeSign ? "-" : "") : (showPositiveSign ? "+" : ""))+ sDay + " Tag(e) " + sHour + " Std " + sMinute + " Min " + sSecond + " Sek";
        } else if (iHours != 0)
            return ((minus) ? (showNegativeSign ? "-" : "") : (showPositiveSign ? "+" : ""))+ sHour + " Std " + sMinute + " Min " + sSecond + " Sek";
        else {
            return ((minus) ? (showNegativeSign ? "-" : "") : (showPositiveSign ? "+" : ""))+ sMinute + " Min " + sSecond + " Sek";
        }
    }

    private String getTimeRough() {
        boolean minus = false;
        if (seconds < 0)
            minus =  true;

        int iDays = Math.abs((int) seconds / 86400);
        int iHours = Math.abs((int) (seconds / (3600)) % 24);
        int iMinutes = Math.abs((int) (seconds / (60)) % 60);
        if (!days) {
            iHours += iDays * 24;
            iDays = 0;
        }
        if (!hours) {
            iMinutes += iHours * 60;
            iHours = 0;
        }
        int iSeconds = Math.abs((int) seconds % 60);
        String sSecond;
        String sMinute;
        String sHour;
        String sDay;

        if (iDays < 10)
            sDay = "0" + iDays;
        else
            sDay = "" + iDays;

        if (iHours < 10)
            sHour = "0" + iHours;
        else
            sHour = "" + iHours;

        if (iMinutes < 10)
            sMinute = "0" + iMinutes;
        else
            sMinute = "" + iMinutes;

        if (iSeconds < 10)
            sSecond = "0" + iSeconds;
        else
            sSecond = "" + iSeconds;

        if (iDays != 0) {
            // Shows only the two largest units: 93784 s gives 01 Tag(e) 02 Std, 3725 s gives 01
            // Std 02 Min, and under an hour it shows minutes and seconds.
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sDay + " Tag(e) " + sHour + " Std";
        } else if (iHours != 0)
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sHour + " Std " + sMinute + " Min";
        else {
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sMinute + " Min " + sSecond + " Sek";
        }
    }

    private String getTimeShort() {
        boolean minus = false;
        if (seconds < 0)
            minus =  true;

        int iDays = Math.abs((int) seconds / 86400);
        int iHours = Math.abs((int) (seconds / (3600)) % 24);
        int iMinutes = Math.abs((int) (seconds / (60)) % 60);
        if (!days) {
            iHours += iDays * 24;
            iDays = 0;
        }
        if (!hours) {
            iMinutes += iHours * 60;
            iHours = 0;
        }
        int iSeconds = Math.abs((int) seconds % 60);
        String sSecond;
        String sMinute;
        String sHour;
        String sDay;

        if (iDays < 10)
            sDay = "0" + iDays;
        else
            sDay = "" + iDays;

        if (iHours < 10)
            sHour = "0" + iHours;
        else
            sHour = "" + iHours;

        if (iMinutes < 10)
            sMinute = "0" + iMinutes;
        else
            sMinute = "" + iMinutes;

        if (iSeconds < 10)
            sSecond = "0" + iSeconds;
        else
            sSecond = "" + iSeconds;

        if (iDays != 0) {
            // Two colon-joined units followed by the larger unit's name: 93784 s gives 01:02
            // Tag(e), 3725 s gives 01:02 Std and 125 s gives 02:05 Min.
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sDay + ":" + sHour + " Tag(e)";
        } else if (iHours != 0)
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sHour + ":" + sMinute + " Std";
        else {
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sMinute + ":" + sSecond + " Min";
        }
    }

    private String getTimeSimpleRough() {
        boolean minus = false;
        if (seconds < 0)
            minus =  true;

        int iDays = Math.abs((int) seconds / 86400);
        int iHours = Math.abs((int) (seconds / (3600)) % 24);
        int iMinutes = Math.abs((int) (seconds / (60)) % 60);
        if (!days) {
            iHours += iDays * 24;
            iDays = 0;
        }
        if (!hours) {
            iMinutes += iHours * 60;
            iHours = 0;
        }
        int iSeconds = Math.abs((int) seconds % 60);
        String sSecond;
        String sMinute;
        String sHour;
        String sDay;

        if (iDays < 10)
            sDay = "0" + iDays;
        else
            sDay = "" + iDays;

        if (iHours < 10)
            sHour = "0" + iHours;
        else
            sHour = "" + iHours;

        if (iMinutes < 10)
            sMinute = "0" + iMinutes;
        else
            sMinute = "" + iMinutes;

        if (iSeconds < 10)
            sSecond = "0" + iSeconds;
        else
            sSecond = "" + iSeconds;

        if (iDays != 0) {
            // Same two units as SHORT without a unit name, e.g. 93784 s gives 01:02 and 125 s
            // gives 02:05.
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sDay + ":" + sHour;
        } else if (iHours != 0)
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sHour + ":" + sMinute;
        else {
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sMinute + ":" + sSecond;
        }
    }

    private String getTimeSimple() {
        boolean minus = false;
        if (seconds < 0)
            minus =  true;

        int iDays = Math.abs((int) seconds / 86400);
        int iHours = Math.abs((int) (seconds / (3600)) % 24);
        int iMinutes = Math.abs((int) (seconds / (60)) % 60);
        if (!days) {
            iHours += iDays * 24;
            iDays = 0;
        }
        if (!hours) {
            iMinutes += iHours * 60;
            iHours = 0;
        }
        int iSeconds = Math.abs((int) seconds % 60);
        String sSecond;
        String sMinute;
        String sHour;
        String sDay;

        if (iDays < 10)
            sDay = "0" + iDays;
        else
            sDay = "" + iDays;

        if (iHours < 10)
            sHour = "0" + iHours;
        else
            sHour = "" + iHours;

        if (iMinutes < 10)
            sMinute = "0" + iMinutes;
        else
            sMinute = "" + iMinutes;

        if (iSeconds < 10)
            sSecond = "0" + iSeconds;
        else
            sSecond = "" + iSeconds;

        if (iDays != 0) {
            // All units from the largest non-zero one down: 93784 s gives 01:02:03:04 and 3725 s
            // gives 01:02:05; with hours hidden, 3725 s gives 62:05.
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sDay + ":" + sHour + ":" + sMinute + ":" + sSecond;
        } else if (iHours != 0)
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sHour + ":" + sMinute + ":" + sSecond;
        else {
            return ((minus) ? ((showNegativeSign)?"-":"") : (showPositiveSign ? "+" : ""))+ sMinute + ":" + sSecond;
        }
    }



    public void setTime() {
        // Re-renders from the current seconds, which applies any frame string or hide setting
        // changed since the last render.
        setTimerText(recalcFontScale);
    }

    public long getSeconds(){
        // The cast truncates toward zero, so 59.9 gives 59 and -0.5 gives 0.
        return (long) seconds;
    }

    public void setSeconds(double seconds){
        this.seconds = seconds;
        setTimerText(recalcFontScale);
    }

    public void setShowNegativeSign(boolean showNegativeSign) {
        // Both sign setters re-render and refit at once.
        this.showNegativeSign = showNegativeSign;
        setTimerText(true);
    }

    public void setShowPositiveSign(boolean showPositiveSign) {
        this.showPositiveSign = showPositiveSign;
        setTimerText(true);
    }
}
