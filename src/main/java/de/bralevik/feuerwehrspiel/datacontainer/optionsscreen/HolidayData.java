package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

/**
 * The vacation option: its texts, whether a vacation is active, the days left to book and the
 * premium price of one extra day. Defaults are null, false and 0.
 */
public class HolidayData {
    private String title;
    private String description;
    private String leftText;
    private boolean active;
    private int left;
    private int premium;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }
}
