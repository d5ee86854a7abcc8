package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

/**
 * The "changeName" section of the account options. premium is the price of a name change; 0 means
 * the change is free.
 */
public class ChangeNameData {
    private String title;
    private String description;
    private int premium;
    private String available;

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

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
