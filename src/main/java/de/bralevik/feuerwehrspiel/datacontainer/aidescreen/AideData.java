package de.bralevik.feuerwehrspiel.datacontainer.aidescreen;

import java.util.ArrayList;
import java.util.List;

/**
 * One aide that can be requested on the aide screen. The info list starts empty and is filled by
 * the parser with the aide's info lines; the duration is in seconds.
 */
public class AideData {
    private int id;
    private int duration;
    private String name;
    private String image;
    private int creditPrice;
    private int premiumPrice;
    private List<String> info = new ArrayList<String>();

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

    public int getCreditPrice() {
        return creditPrice;
    }

    public void setCreditPrice(int creditPrice) {
        this.creditPrice = creditPrice;
    }

    public int getPremiumPrice() {
        return premiumPrice;
    }

    public void setPremiumPrice(int premiumPrice) {
        this.premiumPrice = premiumPrice;
    }

    public List<String> getInfo() {
        return info;
    }
}
