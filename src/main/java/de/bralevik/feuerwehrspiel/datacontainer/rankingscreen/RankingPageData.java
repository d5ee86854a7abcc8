package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * a class to save some page-specific values
 */
public class RankingPageData {
    public final int index;
    public final int startIndex;
    public final int endIndex;
    public final int pageCount;
    public final int entryLimit;

    /**
     * creates a new instance
     *
     * @param source content of the page
     */
    public RankingPageData(JsonValue source) {
        // Missing page values default to 1. entryLimit has no default and must be present in the
        // source, or the constructor throws.
        this.index = source.getInt("index", 1);
        this.startIndex = source.getInt("start", 1);
        this.endIndex = source.getInt("end", 1);
        this.pageCount = source.getInt("count", 1);
        this.entryLimit = source.getInt("entryLimit");
    }
}
