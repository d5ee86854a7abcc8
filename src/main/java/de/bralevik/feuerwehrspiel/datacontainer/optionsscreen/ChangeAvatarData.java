package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

/**
 * Texts of the "changeAvatar" section of the account options. Both stay null when their key is
 * missing.
 */
public class ChangeAvatarData {
    private String title;
    private String description;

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
}
