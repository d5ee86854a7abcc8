/*
 * Holds a search result: a headline and one UserEntryData per element of the "user" array, in
 * array order.
 */
package de.bralevik.feuerwehrspiel.datacontainer.friendscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;

public class FriendSearchData {
    public final String headline;
    public final UserEntryData[] userEntries;

    public FriendSearchData(JsonValue data) {
        headline = data.getString("headline");

        JsonValue users = data.get("user");
        // The array length matches the JSON array, so an empty "user" array yields no entries.
        userEntries = new UserEntryData[users.size];
        int i = 0;

        for(JsonValue userData : users) {
            UserEntryData userEntry = new UserEntryData();
            userEntry.parse(userData);

            userEntries[i] = userEntry;
            i++;
        }
    }
}
