/*
 * Collects string pairs in the order they are added, in one libGDX Array. getStatistics hands back
 * that same live array, so a caller's changes show up here.
 */
package de.bralevik.feuerwehrspiel.datacontainer.statisticsscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.misc.Pair;

public class Statistics {

    private Array<Pair<String, String>> statistics;

    public Statistics() {
        statistics = new Array<>();
    }

    public void addStatistics(Pair<String, String> statistics) {
        this.statistics.add(statistics);
    }

    public Array<Pair<String, String>> getStatistics() {
        return statistics;
    }
}
