package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * a class to present the specific content for a rank tab
 * every rankingtab needs an own implementation of this class
 *
 * @see RankingTabData
 */
public abstract class RankingEntryData {


    /**
     * takes the spezific content from JsonValue
     */
    public abstract void parse(JsonValue entry);

}
