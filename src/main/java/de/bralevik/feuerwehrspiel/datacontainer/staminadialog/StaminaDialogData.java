/*
 * Holds the values for a stamina dialog as a mutable bean: five display strings, three flags and
 * one count. Each setter only assigns its argument and each getter only returns it, so nothing is
 * checked or derived.
 */
package de.bralevik.feuerwehrspiel.datacontainer.staminadialog;

public class StaminaDialogData {

    private String text;
    private String credits;
    private String premium;
    private String videoStamina;
    private String videoTooltip;
    /**
     * These flags start false and remaining starts at 0 until their setters run; the string fields
     * stay null until set.
     */
    private boolean blocked, can_watch, limitReached;
    private int remaining;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getCredits() {
        return credits;
    }

    public String getVideoStamina() {
        return videoStamina;
    }

    public void setVideoStamina(String videoStamina) {
        this.videoStamina = videoStamina;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public boolean isCan_watch() {
        return can_watch;
    }

    public void setCan_watch(boolean can_watch) {
        this.can_watch = can_watch;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    public String getVideoTooltip() {
        return videoTooltip;
    }

    public void setVideoTooltip(String videoTooltip) {
        this.videoTooltip = videoTooltip;
    }
}
