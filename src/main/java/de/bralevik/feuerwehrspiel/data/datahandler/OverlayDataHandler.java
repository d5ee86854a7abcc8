/*
 * Holds the player's overlay values as one shared instance and tells the UI through Events when a
 * value changes. The constructor registers the object with DeltaDistributor, and update() adds up
 * frame time. Once per whole second it counts alarmTime down, ticks every Tasks constant and,
 * while the tutorial is active, the offline tutorial timer. Most setters compare the old and new
 * value and fire their event only on a change, while a few just store the value. clear()
 * unregisters and drops the instance and resets all Tasks, so the next getInstance() builds a
 * fresh handler.
 */
package de.bralevik.feuerwehrspiel.data.datahandler;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.listener.DeltaListener;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class OverlayDataHandler implements DeltaListener{
	/**
	 * The most recently built handler; each constructor call replaces it, so getInstance() always
	 * returns the latest one.
	 */
	private static OverlayDataHandler instance;

	/**
	 * Seconds gathered since the last one-second tick. A single update call fires at most one tick
	 * and subtracts only 1, so a long frame's remainder carries over to later frames.
	 */
	private float stateTime = 0f;

	/**
	 * All of these strings start as "" except credits, which starts null; setCredits is the only
	 * setter here that compares with null in mind.
	 */
	private String username, accountDataPrefKey, federalStateRankShort, federalStateRankLong, credits, avatarString, currentXP, xpToNextRank, xpToNextTraining;
	private int user_id, job, gifts, reputation, positionRanking, federalStateRankNum, missionPoints, state, gender, emblemRank, assistancePoints,
			currentStamina, maxStamina, staminaRecoveryCount, bravery, bfBeefProgress, premium, tutorialStepDone;

	private float xp;

	/**
	 * Seconds left on the alarm, counted down once per tick and never below 0.
	 */
	private int alarmTime;

	private boolean disableSnow, inTeam;

	/**
	 * Final, so references handed out by getIgnoreUserIDs stay current; setIgoreUserIDs refills it
	 * rather than replacing it.
	 */
	private final IntArray ignoreUserIDs;

	/**
	 * Replaced as a whole by setOperations; the getter returns the live array, not a copy.
	 */
	private Array<MainMenuOperation> operations;

	public OverlayDataHandler(){
		
		this.username = "";
		this.accountDataPrefKey = "";
		this.federalStateRankShort = "";
		this.federalStateRankLong = "";
		this.avatarString = "";
		this.currentXP = "";
		this.xpToNextRank = "";
		this.xpToNextTraining = "";
		this.user_id = 0;
		this.job = 0;
		this.positionRanking = 0;
		this.federalStateRankNum = 0;
		this.state = 0;
		this.emblemRank = 0;
		this.assistancePoints = 0;
		this.currentStamina = 0;
		this.maxStamina = 0;
		this.staminaRecoveryCount = 0;
		this.bravery = 0;
		this.bfBeefProgress = 0;
		this.xp = 0;
		this.disableSnow = false;
		this.tutorialStepDone = 0;
		this.gender = 0;
		this.alarmTime = 0;
		this.inTeam = true;
		this.ignoreUserIDs = new IntArray();

		this.operations = new Array<>();
		// Unregisters the previous handler first, so only one instance keeps receiving ticks from
		// DeltaDistributor.
		if(instance != null) DeltaDistributor.remove(instance);
		instance = this;
		DeltaDistributor.register(this);
	}

	public static OverlayDataHandler getInstance(){
		// The constructor itself assigns instance, so the new object does not need to be stored
		// here.
		if(instance == null) new OverlayDataHandler();
		return instance;
	}
	
	public static void clear(){
		// Only unregisters and forgets the handler; the next getInstance() call constructs and
		// registers a new one with default values.
		if(instance != null) DeltaDistributor.remove(instance);
		instance = null;
		// Task timers, amounts, flags and texts live on the Tasks constants rather than on the
		// handler, so they are reset here explicitly.
		for(Tasks task:Tasks.values()){
			task.setTimerLeft(0);
			task.setAmount(0);
			task.setValue(false);
			task.setText("");
		}
	}
	
	@Override
	public boolean update(float delta) {
		stateTime += delta;
		if(stateTime >= 1f){
			stateTime -= 1f;
			updateTimerValues();
		}
		return false;
	}
	
	// called once per elapsed second
	private void updateTimerValues(){

		// Written directly, without OVERLAY_ALARMTIME, unlike setAlarmTime; a value of 0 stays 0
		// after the clamp.
		alarmTime--;
		if(alarmTime < 0) alarmTime = 0;
		
		for(Tasks task:Tasks.values()){
			task.secondPassed();
		}

		if(Main.getGameInstance().tutorialActive()){
			Main.getGameInstance().getOfflineTutorialController().updateTimer();
		}
	}

	/**
	 * Stores both values and fires one stamina-bar event even when both changed, and none when
	 * neither changed.
	 */
	public void updateStamina(int currentStamina, int maxStamina) {
		boolean update = false;
		if(this.currentStamina != currentStamina){
			this.currentStamina = currentStamina;
			update = true;
		}
		if(this.maxStamina != maxStamina){
			this.maxStamina = maxStamina;
			update = true;
		}
		if(update) Events.OVERLAY_STAMINA_BAR.call(this.currentStamina, this.maxStamina, true);
	}
	
	public int getCurrentStamina() {
		return currentStamina;
	}

	public int getMaxStamina() {
		return maxStamina;
	}
	
	public int getStaminaRecoveryCount() {
		return staminaRecoveryCount;
	}
	
	public void setStaminaRecoveryCount(int staminaRecoveryCount) {
		this.staminaRecoveryCount = staminaRecoveryCount;
	}
	
	public int getBravery() {
		return bravery;
	}
	
	public void setBravery(int bravery) {
		if(this.bravery != bravery){
			this.bravery = bravery;
			// The bravery bar is always sent with a fixed maximum of 100.
			Events.OVERLAY_BRAVERY_BAR.call(this.bravery, 100, false);
		}
	}
	
	public int getGifts() {
		return gifts;
	}
	
	public void setGifts(int gifts) {
		if(this.gifts != gifts){
			this.gifts = gifts;
			Events.OVERLAY_GIFTS.call(this.gifts);
		}
	}

	public String getUsername(){
		return this.username;
	}
	
	public void setUsername(String username){
		if(!this.username.equals(username)){
			this.username = username;
			Events.OVERLAY_NAME.call(this.username);
		}
	}

	public int getUser_id() {
		return user_id;
	}
	
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getJob(){
		return this.job;
	}

	public void setJob(int newJob){
		this.job = newJob;
	}

	public String getFederalStateRankShort() {
		return this.federalStateRankShort;
	}
	
	public void setFederalStateRankShort(String federalStateRankShort) {
		this.federalStateRankShort = federalStateRankShort;
	}

	public String getFederalStateRankLong() {
		return this.federalStateRankLong;
	}
	
	public void setFederalStateRankLong(String federalStateRankLong) {
		// Calls equals on the argument, so the argument must not be null.
		if(!federalStateRankLong.equals(this.federalStateRankLong)){
			this.federalStateRankLong = federalStateRankLong;
			Events.OVERLAY_RANK_LONG.call(this.federalStateRankLong);
		}
	}
	
	public int getFederalStateRankNum() {
		return this.federalStateRankNum;
	}
	
	public void setFederalStateRankNum(int federalStateRankNum) {
		if(this.federalStateRankNum != federalStateRankNum){
			this.federalStateRankNum = federalStateRankNum;
			Events.OVERLAY_RANKNUM.call(this.federalStateRankNum);
		}
	}
	
	public int getPositionRanking() {
		return this.positionRanking;
	}
	
	public void setPositionRanking(int positionRanking) {
		if(this.positionRanking != positionRanking){
			this.positionRanking = positionRanking;
			Events.OVERLAY_POSITION_RANKING.call(this.positionRanking);
		}
	}
	
	public int getReputation() {
		return this.reputation;
	}
	
	public void setReputation(int reputation) {
		if(this.reputation != reputation){
			this.reputation = reputation;
			Events.OVERLAY_REPUTATION.call(this.reputation);
		}
	}
	
	public String getCredits() {
		return this.credits;
	}
	
	public void setCredits(String credits) {
		// Null-aware comparison: null to null fires nothing, while null to "x" or "x" to null
		// fires OVERLAY_CREDITS.
		if(credits == null ? this.credits != null : !credits.equals(this.credits)){
			this.credits = credits;
			Events.OVERLAY_CREDITS.call(this.credits);
		}
	}
	
	public int getMissionPoints() {
		return this.missionPoints;
	}
	
	public void setMissionPoints(int missionPoints) {
		if(this.missionPoints != missionPoints){
			this.missionPoints = missionPoints;
			Events.OVERLAY_MISSIONPOINTS.call(this.missionPoints);
		}
	}
	
	public int getPremium() {
		return this.premium;
	}
	
	public void setPremium(int premium) {
		if(this.premium != premium){
			this.premium = premium;
			Events.OVERLAY_PREMIUM.call(this.premium);
		}
	}
	
	public int getAlarmTime() {
		return this.alarmTime;
	}
	
	public void setAlarmTime(int alarmTime){
		// Fires OVERLAY_ALARMTIME only from here; the per-second countdown changes the field
		// silently.
		if(this.alarmTime != alarmTime){
			this.alarmTime = alarmTime;
			Events.OVERLAY_ALARMTIME.call(this.alarmTime);
		}
	}
	
	public int getBfBeefProgress() {
		return this.bfBeefProgress;
	}
	
	public void setBfBeefProgress(int bfBeefProgress) {
		if(this.bfBeefProgress != bfBeefProgress){
			this.bfBeefProgress = bfBeefProgress;
			Events.OVERLAY_BEEF.call(this.bfBeefProgress);
		}
	}

	public float getXp() {
		return xp;
	}
	
	public void setXp(float xp) {
		if(this.xp != xp) {
			this.xp = xp;
			// The event gets xp divided by 100, for example 45 becomes 0.45.
			Events.OVERLAY_XP_BAR.call(this.xp/100, true);
		}
	}
	
	public String getAvatarString() {
		return avatarString;
	}
	
	public void setAvatarString(String avatarString) {
		// Once the value has changed, the first character must be a digit. An empty string or a
		// non-digit makes substring or parseInt throw after the field and event have already been
		// updated.
		if(!this.avatarString.equals(avatarString)){
			this.avatarString = avatarString;
			Events.OVERLAY_AVATAR.call(this.avatarString);
			// first character of the avatar string encodes the gender
			setGender(Integer.parseInt(avatarString.substring(0, 1)));
		}
	}

	public int getGender() {
		return gender;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		if(this.state != state){
			this.state = state;
			Events.OVERLAY_STATE.call(this.state);
		}
	}
	
	public int getEmblemRank() {
		return emblemRank;
	}
	
	public void setEmblemRank(int emblemRank) {
		if(this.emblemRank != emblemRank){
			this.emblemRank = emblemRank;
			Events.OVERLAY_EMBLEMRANK.call(this.emblemRank);
		}
	}
	
	public boolean isInTeam(){
		return inTeam;
	}
	
	public void setInTeam(boolean inTeam){
		if(this.inTeam != inTeam){
			this.inTeam = inTeam;
			Events.OVERLAY_CHAT_INTEAM.call(this.inTeam);
		}
	}
	
	public IntArray getIgnoreUserIDs(){
		return this.ignoreUserIDs;
	}
	
	/**
	 * Copies the entries; the passed array is not kept, and later changes to it do not affect this
	 * handler.
	 */
	public void setIgoreUserIDs(IntArray ignoreUserIDs){
		this.ignoreUserIDs.clear();
		this.ignoreUserIDs.addAll(ignoreUserIDs);
	}
	
	public int getAssistancePoints() {
		return assistancePoints;
	}

	public void setAssistancePoints(int assistancePoints) {
		if(this.assistancePoints != assistancePoints){
			this.assistancePoints = assistancePoints;
			Events.OVERLAY_ASSISTANCEPOINTS.call(this.assistancePoints);
		}
	}
	
	public String getCurrentXP() {
		return currentXP;
	}

	public void setCurrentXP(String currentXP) {
		if(!this.currentXP.equals(currentXP)){
			this.currentXP = currentXP;
			// All three XP setters send the full current triple, so the tooltip listener always
			// receives all three values, not only the one that changed.
			Events.OVERLAY_XP_TOOLTIP.call(currentXP, xpToNextRank, xpToNextTraining);
		}
	}

	public String getXpToNextRank() {
		return xpToNextRank;
	}

	public void setXpToNextRank(String xpToNextRank) {
		if(!this.xpToNextRank.equals(xpToNextRank)){
			this.xpToNextRank = xpToNextRank;
			Events.OVERLAY_XP_TOOLTIP.call(currentXP, xpToNextRank, xpToNextTraining);
		}
	}

	public String getXpToNextTraining() {
		return xpToNextTraining;
	}

	public void setXpToNextTraining(String xpToNextTraining) {
		if(!this.xpToNextTraining.equals(xpToNextTraining)){
			this.xpToNextTraining = xpToNextTraining;
			Events.OVERLAY_XP_TOOLTIP.call(currentXP, xpToNextRank, xpToNextTraining);
		}
	}

	@Override
	public boolean tempReceiver() {
		return false;
	}
	
	public boolean isDisableSnow() {
		return disableSnow;
	}
	
	public void setDisableSnow(boolean disableSnow) {
		this.disableSnow = disableSnow;
	}
	
	public int getTutorialStepDone() {
		return tutorialStepDone;
	}
	
	public void setTutorialStepDone(int tutorialStepDone) {
		this.tutorialStepDone = tutorialStepDone;
	}

	public Array<MainMenuOperation> getOperations() {
		return operations;
	}

	public void setOperations(Array<MainMenuOperation> operations) {
		this.operations = operations;
	}

	public String getAccountDataPrefKey() {
		return accountDataPrefKey;
	}

	public String getServerName(){
		// Returns the third underscore-separated part of the key; for example, "ac_x_y" gives "y".
		// An empty key gives "unknown". A non-empty key with fewer than three parts makes the
		// index throw.
		return !getAccountDataPrefKey().isEmpty() ? getAccountDataPrefKey().split("_")[2] : "unknown";
	}
	
	public void setAccountDataPrefKey(String accountDataPrefKey) {
		this.accountDataPrefKey = accountDataPrefKey;
	}
}
