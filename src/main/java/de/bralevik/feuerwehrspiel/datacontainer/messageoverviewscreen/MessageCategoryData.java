package de.bralevik.feuerwehrspiel.datacontainer.messageoverviewscreen;

/**
 * One row of the message overview. type tells the category (1 = system, 2 = team, 3 = inventory,
 * 4 = user, 5 = support, 6 = assistance, 7 = group); which of the other fields are filled depends
 * on it. Unset fields stay null, 0 or false.
 */
public class MessageCategoryData {
    private int type;
    private int unread;
    private String header;
    private String date;
    private String id;
    /**
     * Team category only: the team emblem as a logo JSON string.
     */
    private String logo;
    private boolean allowedToSendTeamMessage;
    /**
     * User category only: the other player's avatar string, job, full rank and team name.
     */
    private String avatar;
    private int job;
    private String rankFull;
    private String team;
    /**
     * Group category only: whether the player has already joined the group.
     */
    private boolean confirmed;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isAllowedToSendTeamMessage() {
        return allowedToSendTeamMessage;
    }

    public void setAllowedToSendTeamMessage(boolean allowedToSendTeamMessage) {
        this.allowedToSendTeamMessage = allowedToSendTeamMessage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getRankFull() {
        return rankFull;
    }

    public void setRankFull(String rankFull) {
        this.rankFull = rankFull;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
