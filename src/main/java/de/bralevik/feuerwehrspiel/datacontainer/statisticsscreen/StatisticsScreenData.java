/*
 * Gathers two separate lists of string pairs, personal and overview, each appended to in call
 * order and returned as the live array. log writes every pair through LogControl, key first and
 * value second.
 */
package de.bralevik.feuerwehrspiel.datacontainer.statisticsscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.misc.Pair;

public class StatisticsScreenData {

    private Array<Pair<String, String>> personal, overview;

    public StatisticsScreenData() {
        personal = new Array<>();
        overview = new Array<>();
    }

    public void addPersonal(Pair<String, String> personal) {
        this.personal.add(personal);
    }

    public void addOverview(Pair<String, String> overview) {
        this.overview.add(overview);
    }

    public Array<Pair<String, String>> getPersonal() {
        return personal;
    }

    public Array<Pair<String, String>> getOverview() {
        return overview;
    }

    /**
     * Overview entries are logged before personal ones, whatever order the two lists were filled
     * in.
     */
    public void log() {
        for (Pair<String, String> stat : overview) {
            LogControl.log(stat.first, stat.second);
        }
        for (Pair<String, String> stat : personal) {
            LogControl.log(stat.first, stat.second);
        }
    }
}
