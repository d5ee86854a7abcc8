/*
 * Extends a team member's data with the member's piste sum, water sum and position in a Christmas
 * history entry, parsed from the same JSON object the base class reads.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class XmasHistoryEntry extends TeamMemberData {


    private int pisteSum, waterSum, position;

    /**
     * Passes the whole object to the base constructor first, then reads the three extra keys; any
     * that are missing stay 0.
     */
    public XmasHistoryEntry(JsonValue dat) {
        super(dat);
        if (dat.has("pisteSum"))
            this.setPisteSum(dat.getInt("pisteSum"));
        if (dat.has("waterSum"))
            this.setWaterSum(dat.getInt("waterSum"));
        if (dat.has("position"))
            this.setPosition(dat.getInt("position"));
    }

    public int getPisteSum() {
        return pisteSum;
    }

    public void setPisteSum(int pisteSum) {
        this.pisteSum = pisteSum;
    }

    public int getWaterSum() {
        return waterSum;
    }

    public void setWaterSum(int waterSum) {
        this.waterSum = waterSum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
