package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

/**
 * One bank offered on the bank tab. The duration is in seconds; percent is the share that goes to
 * the savings account while this bank is active.
 */
public class BankData {
    private int id;
    private int duration;
    private String name;
    private String image;
    private int premiumPrice;
    private int percent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPremiumPrice() {
        return premiumPrice;
    }

    public void setPremiumPrice(int premiumPrice) {
        this.premiumPrice = premiumPrice;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
