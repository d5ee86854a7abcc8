/*
 * Wraps one recruited friend by parsing the whole JSON object directly as a UserEntryData rather
 * than a nested child.
 */
package de.bralevik.feuerwehrspiel.datacontainer.friendscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;

public class FriendRecruitedData {
    public final UserEntryData userData;

    public FriendRecruitedData(JsonValue data) {
        userData = new UserEntryData();
        userData.parse(data);
    }
}
