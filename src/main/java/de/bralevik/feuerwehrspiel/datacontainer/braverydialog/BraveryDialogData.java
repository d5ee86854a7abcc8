package de.bralevik.feuerwehrspiel.datacontainer.braverydialog;

/**
 * Plain holder for the bravery recovery dialog. Every field keeps its Java default (null strings,
 * false flag) until its setter runs.
 */
public class BraveryDialogData {

    private String text;
    private String premium;
    private boolean canWatchAd;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public boolean isCanWatchAd() {
        return canWatchAd;
    }

    public void setCanWatchAd(boolean canWatchAd) {
        this.canWatchAd = canWatchAd;
    }
}
