package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/**
 * generic data container for any RankingTabPage
 * every server response needs an own implementation of {@link RankingEntryData}
 * and has to be given as the generic parameter
 */
public class RankingTabData<T extends RankingEntryData> {
    private Array<T> rankingEntries = new Array<>(8);
    private RankingPageData data;

    /**
     * @param source the container of the response
     * @param type   type of the server response content
     * @param clazz  class to parse the contetn into
     */
    public RankingTabData(JsonValue source, String type, Class<T> clazz) {
        // The "page" object and the array under the given type must both exist in the response.
        this.data = new RankingPageData(source.get("page"));
        for (JsonValue e : source.get(type)) {
            // Each entry gets a fresh instance from the no-arg constructor. An entry that fails to
            // build or parse is skipped after its stack trace is printed, so the list can be
            // shorter than the response.
            try {
                T entry = clazz.newInstance();
                entry.parse(e);
                rankingEntries.add(entry);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public RankingPageData getPageData() {
        return data;
    }

    public Array<T> getRankingEntries() {
        return rankingEntries;
    }

}
