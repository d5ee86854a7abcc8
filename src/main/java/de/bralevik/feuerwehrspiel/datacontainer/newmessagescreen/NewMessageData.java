/*
 * Reads up to three optional keys from a JSON value into boxed fields at construction.
 */
package de.bralevik.feuerwehrspiel.datacontainer.newmessagescreen;

import com.badlogic.gdx.utils.JsonValue;

public class NewMessageData {
    private String id;

    /**
     * Boxed Integer and Boolean let a missing key stay null instead of 0 or false; {"id":"a"}
     * leaves maxParticipants and initial null.
     */
    private Integer maxParticipants;

    private Boolean initial;

    /**
     * Each key is checked with has before it is read, so absent keys are skipped; value itself
     * must not be null.
     */
    public NewMessageData(JsonValue value){
        if(value.has("id")){
            setId(value.getString("id"));
        }

        if(value.has("max_participants")){
            setMaxParticipants(value.getInt("max_participants"));
        }

        if(value.has("initial")){
            setInitial(value.getBoolean("initial"));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMaxParticipants() {
        return maxParticipants;
    }

    public void setMaxParticipants(Integer maxParticipants) {
        this.maxParticipants = maxParticipants;
    }

    public Boolean getInitial() {
        return initial;
    }

    public void setInitial(Boolean initial) {
        this.initial = initial;
    }
}
