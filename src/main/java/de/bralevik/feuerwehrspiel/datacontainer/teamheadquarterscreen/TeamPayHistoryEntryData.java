package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

/**
 * One payment of a team member into the team account. Premium and date are kept as the text the
 * server sends.
 */
public class TeamPayHistoryEntryData {

    private TeamMemberData member;
    private String premium, date;

    public TeamMemberData getMember() {
        return member;
    }

    public void setMember(TeamMemberData member) {
        this.member = member;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
