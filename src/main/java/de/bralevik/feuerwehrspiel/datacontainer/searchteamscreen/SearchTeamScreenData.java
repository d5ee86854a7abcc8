/*
 * Holds one page of team search results: the page number, the search text, the teams on that page
 * and the highest page number. All values are set through setters that do no checks.
 */
package de.bralevik.feuerwehrspiel.datacontainer.searchteamscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;

public class SearchTeamScreenData {
    private int page;
    private String searched;
    /**
     * Stays null until setTeams is called. The setter keeps the reference it is given, so later
     * changes to that Array show here.
     */
    private Array<TeamData> teams;
    /**
     * Nothing here checks page against maxPage.
     */
    private int maxPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSearched() {
        return searched;
    }

    public void setSearched(String searched) {
        this.searched = searched;
    }

    public Array<TeamData> getTeams() {
        return teams;
    }

    public void setTeams(Array<TeamData> teams) {
        this.teams = teams;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
}
