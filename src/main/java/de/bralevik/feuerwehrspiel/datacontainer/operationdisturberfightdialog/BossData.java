package de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog;

/**
 * The boss side of a disturber fight. The attribute values are kept as the text the server sends;
 * the stage is copied from the fight data and picks the boss image and the attribute shown.
 */
public class BossData {
    private int stage;
    private String name;
    private String title;

    private String dexterity;
    private String intelligence;
    private String strength;
    private String charisma;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDexterity() {
        return dexterity;
    }

    public void setDexterity(String dexterity) {
        this.dexterity = dexterity;
    }

    public String getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(String intelligence) {
        this.intelligence = intelligence;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getCharisma() {
        return charisma;
    }

    public void setCharisma(String charisma) {
        this.charisma = charisma;
    }
}
