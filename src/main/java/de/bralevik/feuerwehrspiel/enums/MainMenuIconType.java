package de.bralevik.feuerwehrspiel.enums;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

/**
 * The icons of the main menu. Each holds its picture and the tasks whose timers and counts the
 * icon shows; the screen an icon opens is chosen in MainMenuIcon. SINGLE and TEAM switch between
 * the two icon sets and show the tasks of the other set.
 */
public enum MainMenuIconType {
    SINGLE(AtlasTexture.ICON_PLAYER,
            Tasks.MISSION_ACTIVE, Tasks.OPERATION_ACTIVE, Tasks.FIGHTS, Tasks.TRAINING_ACTIVE, Tasks.DUTY_ACTIVE,
            Tasks.INT_DRILL_ACTIVE, Tasks.STR_DRILL_ACTIVE, Tasks.DEX_DRILL_ACTIVE, Tasks.VEHICLE_READY,
            Tasks.VEHICLE_ORDER, Tasks.SPECIALBUILDING, Tasks.NEW_MESSAGES, Tasks.ACHIEVEMENT, Tasks.FRIEND_REWARD,
            Tasks.FRIEND_REQUEST, Tasks.AIDE, Tasks.AIDEINACTIVE),
    TEAM(AtlasTexture.ICON_TEAM,
            Tasks.TEAMFIGHT, Tasks.TEAMREQUEST, Tasks.TEAMBUILDING, Tasks.TEAMSPECIALIZATION,
            Tasks.SPECIALIZATIONCHANGE, Tasks.TROPHYCHANGE),
    DEPARTMENT(AtlasTexture.ICON_DEPARTMENT, Tasks.MISSION_ACTIVE, Tasks.OPERATION_ACTIVE),
    DUEL(AtlasTexture.ICON_DUEL, Tasks.FIGHTS),
    SCHOOL(AtlasTexture.ICON_SCHOOL, Tasks.TRAINING_ACTIVE),
    DUTY(AtlasTexture.ICON_OFFICE, Tasks.DUTY_ACTIVE),
    DRILL(AtlasTexture.ICON_TRAINING, Tasks.INT_DRILL_ACTIVE, Tasks.STR_DRILL_ACTIVE, Tasks.DEX_DRILL_ACTIVE),
    LAB(AtlasTexture.ICON_LAB, Tasks.VEHICLE_READY, Tasks.VEHICLE_ORDER),
    HOSPITAL(AtlasTexture.ICON_HOSPITAL),
    PREMIUMSHOP(AtlasTexture.ICON_PREMIUMSHOP),
    SPECIAL_BUILDINGS(AtlasTexture.ICON_SPECIAL_BUILDING1, Tasks.SPECIALBUILDING),
    INVENTORY(AtlasTexture.ICON_INVENTORY),
    MAIL(AtlasTexture.ICON_MAIL, Tasks.NEW_MESSAGES),
    RANKING(AtlasTexture.ICON_RANK),
    ACHIEVEMENTS(AtlasTexture.ICON_ACHIEVEMENT, Tasks.ACHIEVEMENT),
    STATISTICS(AtlasTexture.ICON_STATISTIC),
    FRIENDS(AtlasTexture.ICON_FRIENDS, Tasks.FRIEND_REWARD, Tasks.FRIEND_REQUEST),
    AIDE(AtlasTexture.ICON_AIDE, Tasks.AIDE, Tasks.AIDEINACTIVE),
    TEAM_FIGHT(AtlasTexture.ICON_CHALLENGE, Tasks.TEAMFIGHT),
    TEAM_CENTER(AtlasTexture.ICON_TEAMCENTER, Tasks.TEAMREQUEST),
    TEAM_BUILDING(AtlasTexture.ICON_TEAMCARE, Tasks.TEAMBUILDING),
    TEAM_TRAINING(AtlasTexture.ICON_TRAINING, Tasks.TEAMSPECIALIZATION, Tasks.SPECIALIZATIONCHANGE),
    TEAM_CHANGE(AtlasTexture.ICON_TEAMCHANGE, Tasks.TROPHYCHANGE),
    TEAM_XMAS_WATER(AtlasTexture.ICON_WATER, Tasks.XMAS_DUTY),
    ;

    private AtlasTexture iconAsset;
    private Tasks[] tasks;

    MainMenuIconType(AtlasTexture iconAsset, Tasks... tasks) {
        this.iconAsset = iconAsset;
        this.tasks = tasks;
    }

    public AtlasTexture getIconAsset() {
        return iconAsset;
    }

    /**
     * Seconds of the shortest running timer among this icon's tasks, 0 if none runs.
     */
    public int getShortestRunningTimer() {
        return Tasks.getShortestRunningTimer(tasks);
    }

    /**
     * Number shown on the icon's badge for its tasks.
     */
    public int getTaskAmount() {
        return Tasks.getTaskAmount(tasks);
    }
}
