/*
 * Groups data for the vehicle tab: user and team vehicle lists, slot stage arrays with their
 * tooltip texts, and slot counts and premium slot figures. It holds no logic; every value is
 * stored by a setter and handed back by the matching getter as the same reference.
 */
package de.bralevik.feuerwehrspiel.datacontainer.techlabscreen;

import com.badlogic.gdx.utils.Array;

public class OwnVehicleTabData {
    /**
     * Unlike the other containers here, these lists have no initial value, so getUserVehicles and
     * getTeamVehicles return null until their setters run.
     */
    private Array<OwnVehicle> UserVehicles, TeamVehicles;
    /**
     * The int and String arrays are likewise null until set, and the class does not check that
     * stages and tooltips have matching lengths.
     */
    private int[] slotStages, slotStagesPremium;
    private String[] slotStagesToolTips, slotStagesPremiumToolTips, slotStagesTeamToolTips;

    /**
     * All counters default to 0, and nothing here checks one against another, for example bought
     * premium slots against the maximum available.
     */
    private int neededSlotsUser, neededSlotsTeam, maxAvailablePremiumSlots, boughtPremiumSlots;
    private int slotPremiumPrice, userSlots, userLevel, userSlotsTeam;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getNeededSlotsUser() {
        return neededSlotsUser;
    }

    public void setNeededSlotsUser(int neededSlotsUser) {
        this.neededSlotsUser = neededSlotsUser;
    }

    public int getNeededSlotsTeam() {
        return neededSlotsTeam;
    }

    public void setNeededSlotsTeam(int neededSlotsTeam) {
        this.neededSlotsTeam = neededSlotsTeam;
    }

    public int getMaxAvailablePremiumSlots() {
        return maxAvailablePremiumSlots;
    }

    public void setMaxAvailablePremiumSlots(int maxAvailablePremiumSlots) {
        this.maxAvailablePremiumSlots = maxAvailablePremiumSlots;
    }

    public int getBoughtPremiumSlots() {
        return boughtPremiumSlots;
    }

    public void setBoughtPremiumSlots(int boughtPremiumSlots) {
        this.boughtPremiumSlots = boughtPremiumSlots;
    }

    public int getUserSlots() {
        return userSlots;
    }

    public void setUserSlots(int userSlots) {
        this.userSlots = userSlots;
    }

    public int getSlotPremiumPrice() {
        return slotPremiumPrice;
    }

    public void setSlotPremiumPrice(int slotPremiumPrice) {
        this.slotPremiumPrice = slotPremiumPrice;
    }

    public int[] getSlotStages() {
        return slotStages;
    }

    /**
     * The array itself is kept, so edits made through the returned reference change the stored
     * stages.
     */
    public void setSlotStages(int[] slotStages) {
        this.slotStages = slotStages;
    }

    public int[] getSlotStagesPremium() {
        return slotStagesPremium;
    }

    public void setSlotStagesPremium(int[] slotStagesPremium) {
        this.slotStagesPremium = slotStagesPremium;
    }

    public Array<OwnVehicle> getUserVehicles() {
        return UserVehicles;
    }

    /**
     * The capitalised fields are assigned without this., which works because the parameter names
     * start lower case and do not shadow them.
     */
    public void setUserVehicles(Array<OwnVehicle> userVehicles) {
        UserVehicles = userVehicles;
    }

    public Array<OwnVehicle> getTeamVehicles() {
        return TeamVehicles;
    }

    public void setTeamVehicles(Array<OwnVehicle> teamVehicles) {
        TeamVehicles = teamVehicles;
    }

    public String[] getSlotStagesToolTips() {
        return slotStagesToolTips;
    }

    public void setSlotStagesToolTips(String[] slotStagesToolTips) {
        this.slotStagesToolTips = slotStagesToolTips;
    }

    public String[] getSlotStagesPremiumToolTips() {
        return slotStagesPremiumToolTips;
    }

    public void setSlotStagesPremiumToolTips(String[] slotStagesPremiumToolTips) {
        this.slotStagesPremiumToolTips = slotStagesPremiumToolTips;
    }

    public int getUserSlotsTeam() {
        return userSlotsTeam;
    }

    public void setUserSlotsTeam(int userSlotsTeam) {
        this.userSlotsTeam = userSlotsTeam;
    }

    public String[] getSlotStagesTeamToolTips() {
        return slotStagesTeamToolTips;
    }

    public void setSlotStagesTeamToolTips(String[] slotStagesTeamToolTips) {
        this.slotStagesTeamToolTips = slotStagesTeamToolTips;
    }
}
