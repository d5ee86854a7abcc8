package de.bralevik.feuerwehrspiel.datacontainer.achievementscreen;

import com.badlogic.gdx.utils.Array;

/**
 * The done achievements tab: progress earned out of total, how many achievements are selected and
 * the earned achievements themselves.
 */
public class DoneAchievementsTabData {
    private int progress, total, selected;
    // Stays empty when the answer has no "Achievements"; the tab iterates it without a null check.
    private Array<DoneAchievement> achievements = new Array<DoneAchievement>();

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Array<DoneAchievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(Array<DoneAchievement> achievements) {
        this.achievements = achievements;
    }
}
