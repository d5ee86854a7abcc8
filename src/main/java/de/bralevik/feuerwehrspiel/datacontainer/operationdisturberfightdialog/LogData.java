/*
 * Flat record of one log entry: stage, progress counts, damage, and the texts for the progress
 * description and its unit, all set through setters.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog;

public class LogData {
    private int stage;
    /**
     * Current and required progress are stored separately, with no check that current stays at or
     * below required, and no fraction is computed here.
     */
    private int progressCurrent;
    private int progressRequired;
    private int damage;
    private String progressDescription;
    /**
     * Kept as free text beside the int counts; nothing here formats them together.
     */
    private String unit;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getProgressCurrent() {
        return progressCurrent;
    }

    public void setProgressCurrent(int progressCurrent) {
        this.progressCurrent = progressCurrent;
    }

    public int getProgressRequired() {
        return progressRequired;
    }

    public void setProgressRequired(int progressRequired) {
        this.progressRequired = progressRequired;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public String getProgressDescription() {
        return progressDescription;
    }

    public void setProgressDescription(String progressDescription) {
        this.progressDescription = progressDescription;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
