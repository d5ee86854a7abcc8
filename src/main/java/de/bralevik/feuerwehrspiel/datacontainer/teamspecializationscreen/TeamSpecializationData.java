/*
 * Parses the specialization screen's JSON into flags, texts, premium prices and a list of
 * TeamSpecialization objects, and lets callers find the one currently marked active.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class TeamSpecializationData {
    private Array<TeamSpecialization>specializations = new Array<>();
    private boolean choosen;
    private boolean canWatchAd;
    private String description;
    private String title;
    private int changePremium;
    private int[] startPremium;

    public TeamSpecializationData(JsonValue data) {
        // A JSON null leaves every field at its default, with specializations still an empty list
        // and startPremium null.
        if(data.isNull()) return;
        if (data.has("choosen")) this.choosen = data.getBoolean("choosen");
        if (data.has("can_watch_specialization")) this.canWatchAd = data.getBoolean("can_watch_specialization");
        if (data.has("description")) this.description = data.getString("description");
        if (data.has("title")) this.title = data.getString("title");

        // Each array element is parsed by TeamSpecialization and added in array order, which is
        // the order getActiveSpecialization walks.
        if (data.has("specializations")) {
            for(JsonValue specialization:data.get("specializations")){
                this.specializations.add(new TeamSpecialization(specialization));
            }
        }
        if (data.has("changePremium")) this.changePremium = data.getInt("changePremium");
        // Stays null when the key is absent, so callers of getStartPremium must handle a missing
        // array.
        if (data.has("startPremium")) this.startPremium = data.get("startPremium").asIntArray();
    }

    public boolean isChoosen() {
        return choosen;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public Array<TeamSpecialization> getSpecializations() {
        return specializations;
    }

    /**
     * Returns the first entry whose isActive is true, or null when none is, so several active
     * entries resolve to the earliest one.
     */
    public TeamSpecialization getActiveSpecialization() {
        for(TeamSpecialization specialization : specializations){
            if(specialization.isActive()){
                return specialization;
            }
        }
        return null;
    }

    public int getChangePremium() {
        return changePremium;
    }

    public int[] getStartPremium() {
        return startPremium;
    }

    public boolean isCanWatchAd() {
        return canWatchAd;
    }

    public void setCanWatchAd(boolean canWatchAd) {
        this.canWatchAd = canWatchAd;
    }
}
