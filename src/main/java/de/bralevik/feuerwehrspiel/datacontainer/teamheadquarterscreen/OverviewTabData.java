/*
 * Plain holder for the overview tab, set through its setters only; team stays null and maxPremium
 * stays 0 until they are set.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;

public class OverviewTabData {

    private TeamData team;
    private int maxPremium;

    public TeamData getTeam() {
        return team;
    }

    public void setTeam(TeamData team) {
        this.team = team;
    }

    public int getMaxPremium() {
        return maxPremium;
    }

    public void setMaxPremium(int maxPremium) {
        this.maxPremium = maxPremium;
    }

}
