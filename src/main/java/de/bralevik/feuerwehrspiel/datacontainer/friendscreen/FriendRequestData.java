/*
 * Represents a friend request: the other user's profile from "user", the request id, and the
 * sender and receiver ids.
 */
package de.bralevik.feuerwehrspiel.datacontainer.friendscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;

public class FriendRequestData {
    public final UserEntryData userData;
    public final String id;

    public final int senderID;
    public final int receiverID;

    public FriendRequestData(JsonValue data) {
        userData = new UserEntryData();
        userData.parse(data.get("user"));

        // The id is nested as the "$oid" string inside an "id" object.
        id = data.get("id").getString("$oid");

        senderID = data.getInt("sender");
        receiverID = data.getInt("receiver");
    }

    /**
     * True only when the user id held by the OverlayDataHandler singleton equals receiverID.
     */
    public boolean isUserReceiver() {
        int userId = OverlayDataHandler.getInstance().getUser_id();
        return userId == receiverID;
    }
}
