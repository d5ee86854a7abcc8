/*
 * Bundles user, boss and log data with a stage number for one disturber fight; all fields start
 * null or 0.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog;

public class DisturberFightData {
    private UserFightData user;
    private BossData boss;
    private LogData log;

    /**
     * Kept apart from LogData's own stage; nothing here keeps the two equal.
     */
    private int stage;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public UserFightData getUser() {
        return user;
    }

    public void setUser(UserFightData user) {
        this.user = user;
    }

    public BossData getBoss() {
        return boss;
    }

    public void setBoss(BossData boss) {
        this.boss = boss;
    }

    public LogData getLog() {
        return log;
    }

    public void setLog(LogData log) {
        this.log = log;
    }
}
