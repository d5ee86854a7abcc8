/*
 * Holds the member tab state: two permission flags, a flag for pending requests, two strings and a
 * list of TeamMemberData. Nothing here parses JSON; callers fill it through the setters after
 * construction.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class MemberTabData {

    private boolean rightToSendRoundMail;
    private boolean rightToSeeRequests;
    private boolean thereAreRequests;
    private String member;
    private String requests;
    private Array<TeamMemberData> memberList;

    public MemberTabData(){
        super();
        // The list starts empty, so getMemberList returns an Array until setMemberList replaces
        // it. setMemberList stores the given reference, so later changes to that Array show up
        // here.
        memberList = new Array<TeamMemberData>();
    }

    public boolean hasRightToSendRoundMail() {
        return rightToSendRoundMail;
    }

    public void setRightToSendRoundMail(boolean rightToSendRoundMail) {
        this.rightToSendRoundMail = rightToSendRoundMail;
    }

    public boolean hasRightToSeeRequests() {
        return rightToSeeRequests;
    }

    public void setRightToSeeRequests(boolean rightToSeeRequests) {
        this.rightToSeeRequests = rightToSeeRequests;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRequests() {
        return requests;
    }

    public void setRequests(String requests) {
        this.requests = requests;
    }

    public Array<TeamMemberData> getMemberList() {
        return memberList;
    }

    public void setMemberList(Array<TeamMemberData> memberList) {
        this.memberList = memberList;
    }

    /**
     * Unlike the other accessors, this one has no get, is or has prefix, and it returns false
     * until setThereAreRequests is called.
     */
    public boolean thereAreRequests() {
        return thereAreRequests;
    }

    public void setThereAreRequests(boolean thereAreRequests) {
        this.thereAreRequests = thereAreRequests;
    }
}
