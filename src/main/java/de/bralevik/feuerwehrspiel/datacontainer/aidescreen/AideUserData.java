package de.bralevik.feuerwehrspiel.datacontainer.aidescreen;

/**
 * The user's current aide. aide_id stays 0 while the user has no aide; start and end times are
 * stored as the server sends them.
 */
public class AideUserData {
    private int aide_id;
    private int starttime;
    private int endtime;
    private boolean canRenew;

    public int getAide_id() {
        return aide_id;
    }

    public void setAide_id(int aide_id) {
        this.aide_id = aide_id;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public boolean isCanRenew() {
        return canRenew;
    }

    public void setCanRenew(boolean canRenew) {
        this.canRenew = canRenew;
    }
}
