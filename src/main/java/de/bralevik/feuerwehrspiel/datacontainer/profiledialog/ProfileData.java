/*
 * Mutable holder for everything a profile view needs: identity and rank, team and department
 * texts, counters kept as strings, relation flags, four attribute values, the equipment slot
 * settings and four item lists. Values are set and read through accessor methods, and the class
 * computes and checks nothing. The list fields start as empty arrays, while every other reference
 * field starts as null and every number at 0. Before the parser has run, the lists are therefore
 * the only reference values that are non-null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.profiledialog;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

/**
 * A player's profile as ProfileDialog shows it, filled by JsonParser.parseProfile. self marks the
 * current user's own profile, whose equipment slots can be switched and bought.
 */
public class ProfileData {
    /**
     * False by default, so a profile counts as someone else's until setSelf(true) is called.
     */
    private boolean self;
    /**
     * All three slot counters start at 0. Nothing here checks currentSlot against unlockedSlots or
     * maxSlots, or checks either of them against the length of slotPremium.
     */
    private int currentSlot, unlockedSlots, maxSlots;
    /** Premium price of each equipment slot, indexed by slot. */
    private int[] slotPremium;

    /**
     * Numbers start at 0 and strings at null until the parser sets them.
     */
    private int id, job, rankNumber, state, emblemRank;
    private String name, rankName, avatarString, stateName, teamName, department, registered;
    // Shown as they come from the server, so they stay strings.
    private String operations, honor, medals;

    /**
     * Each flag starts false and keeps that value when its setter is never called.
     */
    private boolean fight, friend, friendAdd, ignored;

    /**
     * Unlike the string attributes of UserFightData, these are ints, and they start at 0.
     */
    private int dexterity, intelligence, strength, charisma;

    // ProfileDialog reads these lists without null checks, and parseProfile leaves a list unset
    // when its key is missing, so each starts out empty.
    private Array<AchievementData> publicMedals = new Array<>();
    private Array<BadgeData> badges = new Array<>();
    private Array<ItemData> equipment = new Array<>();
    private Array<ItemData> booster = new Array<>();

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getCurrentSlot() {
        return currentSlot;
    }

    public void setCurrentSlot(int currentSlot) {
        this.currentSlot = currentSlot;
    }

    public int getUnlockedSlots() {
        return unlockedSlots;
    }

    public void setUnlockedSlots(int unlockedSlots) {
        this.unlockedSlots = unlockedSlots;
    }

    public int getMaxSlots() {
        return maxSlots;
    }

    public void setMaxSlots(int maxSlots) {
        this.maxSlots = maxSlots;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes into it changes this
     * profile's prices. It is null until setSlotPremium runs.
     */
    public int[] getSlotPremium() {
        return slotPremium;
    }

    /**
     * Stores the reference as given, so later changes to the caller's array show up here.
     */
    public void setSlotPremium(int[] slotPremium) {
        this.slotPremium = slotPremium;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }

    public String getAvatarString() {
        return avatarString;
    }

    public void setAvatarString(String avatarString) {
        this.avatarString = avatarString;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getEmblemRank() {
        return emblemRank;
    }

    public void setEmblemRank(int emblemRank) {
        this.emblemRank = emblemRank;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getOperations() {
        return operations;
    }

    public void setOperations(String operations) {
        this.operations = operations;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getMedals() {
        return medals;
    }

    public void setMedals(String medals) {
        this.medals = medals;
    }

    public boolean isFight() {
        return fight;
    }

    public void setFight(boolean fight) {
        this.fight = fight;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isFriendAdd() {
        return friendAdd;
    }

    public void setFriendAdd(boolean friendAdd) {
        this.friendAdd = friendAdd;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public int getDexterity() {
        return dexterity;
    }

    public void setDexterity(int dexterity) {
        this.dexterity = dexterity;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getCharisma() {
        return charisma;
    }

    public void setCharisma(int charisma) {
        this.charisma = charisma;
    }

    /**
     * Returns the live array, so adding to it changes this profile's list.
     */
    public Array<AchievementData> getPublicMedals() {
        return publicMedals;
    }

    /**
     * Passing null replaces the empty default with null, which brings back the missing-list case
     * that the empty initialisers avoid.
     */
    public void setPublicMedals(Array<AchievementData> publicMedals) {
        this.publicMedals = publicMedals;
    }

    public Array<BadgeData> getBadges() {
        return badges;
    }

    /**
     * As with setPublicMedals, null replaces the empty default.
     */
    public void setBadges(Array<BadgeData> badges) {
        this.badges = badges;
    }

    public Array<ItemData> getEquipment() {
        return equipment;
    }

    /**
     * The given array is kept by reference, and null replaces the empty default.
     */
    public void setEquipment(Array<ItemData> equipment) {
        this.equipment = equipment;
    }

    public Array<ItemData> getBooster() {
        return booster;
    }

    /**
     * The given array is kept by reference, and null replaces the empty default.
     */
    public void setBooster(Array<ItemData> booster) {
        this.booster = booster;
    }
}
