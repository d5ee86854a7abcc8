package de.bralevik.feuerwehrspiel.datacontainer.profiledialog;

/**
 * One earned medal (achievement id and stage) as shown in a MedalView, with the texts of its info
 * dialog. date is kept as the raw string the server sends.
 */
public class AchievementData {
    private int id, stage;
    private String name, description, date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
