/*
 * Parses an entry from a federal state ranking that lists either departments or users, choosing
 * the parser from the name of the JSON array that contains the entry.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class FederalStateDepartmentEntryData extends RankingEntryData {
    public DepartmentEntryData departmenData;
    public UserEntryData userData;

    @Override
    public void parse(JsonValue entry) {
        // One of the two fields is set per parse: departmenData when the parent array is named
        // departments, userData for any other parent name, leaving the other field null.
        if (entry.parent.name.equals("departments")) {
            departmenData = new DepartmentEntryData();
            departmenData.parse(entry);
        } else {
            userData = new UserEntryData();
            userData.parse(entry);
        }
    }
}
