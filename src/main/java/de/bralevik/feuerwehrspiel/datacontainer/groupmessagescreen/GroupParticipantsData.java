/*
 * Holds one participant entry of a group: a user id, a confirmed value and a confirmation_until
 * value, all read as integers from snake_case keys. Each absent key leaves its Integer field null
 * rather than 0.
 */
package de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen;

import com.badlogic.gdx.utils.JsonValue;

public class GroupParticipantsData {

    private Integer userId;
    private Integer confirmed;
    private Integer confirmationUntil;

    public GroupParticipantsData(JsonValue json) {
        if (json.has("user_id"))
            this.setUserId(json.getInt("user_id"));
        if (json.has("confirmation_until"))
            this.setConfirmationUntil(json.getInt("confirmation_until"));
        if (json.has("confirmed"))
            this.setConfirmed(json.getInt("confirmed"));
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getConfirmed() {
        return this.confirmed;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    public Integer getConfirmationUntil() {
        return this.confirmationUntil;
    }

    public void setConfirmationUntil(Integer confirmationUntil) {
        this.confirmationUntil = confirmationUntil;
    }

}
