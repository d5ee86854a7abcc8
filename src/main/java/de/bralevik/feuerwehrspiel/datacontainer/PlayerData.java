package de.bralevik.feuerwehrspiel.datacontainer;

import de.bralevik.feuerwehrspiel.ui.AvatarView;

/**
 * A player as shown by PlayerView: name, full rank, team name, job (1 = volunteer, shown with the
 * red head) and avatar.
 */
public class PlayerData {
    private String name;
    private String rankFull;
    private String team;
    private int job;
    private String avatarString;

    public String getName() {
        return name;
    }

    public String getRankFull() {
        return rankFull;
    }

    public String getTeam() {
        return team;
    }

    public int getJob() {
        return job;
    }

    /**
     * Returns a new view for the avatar string on every call.
     */
    public AvatarView getAvatarView() {
        return new AvatarView(avatarString);
    }
}
