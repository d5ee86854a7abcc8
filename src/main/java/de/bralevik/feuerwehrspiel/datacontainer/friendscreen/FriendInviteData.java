/*
 * Holds the texts and link for the friend-invite dialog, copied as strings from five required JSON
 * keys; a missing key makes construction throw.
 */
package de.bralevik.feuerwehrspiel.datacontainer.friendscreen;

import com.badlogic.gdx.utils.JsonValue;

public class FriendInviteData {
    public final String headline, buttonDescription, linkDescription, link, allowed;

    public FriendInviteData(JsonValue data) {
        headline = data.getString("headline");
        buttonDescription = data.getString("button_description");
        linkDescription = data.getString("link_description");
        link = data.getString("link");
        allowed = data.getString("allowed");
    }
}
