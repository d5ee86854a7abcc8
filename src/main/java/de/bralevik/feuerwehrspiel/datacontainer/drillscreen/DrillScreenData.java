/*
 * Holds drill screen state: which drill type and count are active, whether a drill runs, whether
 * an ad may be watched, and a list of DrillData indexed by type.
 */
package de.bralevik.feuerwehrspiel.datacontainer.drillscreen;

import com.badlogic.gdx.utils.Array;

public class DrillScreenData {

    private int activeType, activeCount;
    /**
     * Starts false, so a fresh instance reports no running drill until setDrillRunning is called.
     */
    private boolean drillRunning = false;
    private boolean canWatchAd;

    private Array<DrillData> data = new Array<>();


    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public Array<DrillData> getData() {
        return data;
    }

    public void setData(Array<DrillData> data) {
        this.data = data;
    }

    /**
     * Uses type as a position in data. With three entries, type 3 or higher yields null instead of
     * an index error.
     */
    public DrillData getData(int type) {
        if (type < data.size)
            return data.get(type);
        return null;
    }

    public boolean isDrillRunning() {
        return drillRunning;
    }

    public void setDrillRunning(boolean drillRunning) {
        this.drillRunning = drillRunning;
    }

    public boolean isCanWatchAd() {
        return canWatchAd;
    }

    public void setCanWatchAd(boolean canWatchAd) {
        this.canWatchAd = canWatchAd;
    }
}
