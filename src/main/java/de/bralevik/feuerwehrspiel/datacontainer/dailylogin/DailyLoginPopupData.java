/*
 * Holds the daily login popup state in plain fields. There is no parsing constructor, so every
 * value arrives through its setter.
 */
package de.bralevik.feuerwehrspiel.datacontainer.dailylogin;

import com.badlogic.gdx.utils.Array;

@SuppressWarnings("WeakerAccess")
public class DailyLoginPopupData {

    private int dailyBonus, dailyBonusPrice;
    /**
     * Null until setDays is called, because nothing here creates an empty default.
     */
    private Array<DayData> days;

    /**
     * Kept as the String it is given; this class does no date parsing.
     */
    private String lastLogin;

    public int getDailyBonus() {
        return dailyBonus;
    }

    public void setDailyBonus(int dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    public int getDailyBonusPrice() {
        return dailyBonusPrice;
    }

    public void setDailyBonusPrice(int dailyBonusPrice) {
        this.dailyBonusPrice = dailyBonusPrice;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Array<DayData> getDays() {
        return days;
    }

    public void setDays(Array<DayData> days) {
        this.days = days;
    }
}
