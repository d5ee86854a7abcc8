package de.bralevik.feuerwehrspiel.data;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.BossData;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.DisturberFightData;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.LogData;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.UserFightData;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberscreen.OperationDisturberData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.AccountOptionData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.ChangeAvatarData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.ChangeDepartmentData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.ChangeNameData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.GameOptionData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.GeneralOption;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.HolidayData;
import de.bralevik.feuerwehrspiel.datacontainer.searchteamscreen.SearchTeamScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.ActiveTeamFightData;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.HistoryTeamFightData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.SlotInfoData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.SlotUserData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailSlotData;
import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecializationData;
import de.bralevik.feuerwehrspiel.misc.Pair;

import java.util.Iterator;

/**
 * Static helpers that turn server JSON responses into screen data containers. Every field is
 * optional and guarded by has(), so an absent key leaves the container's default value in place. A
 * missing top-level key yields an empty Array or a freshly built container, never null.
 */
public class JsonParser {

	/**
	 * Returns one GameOptionData per group under options.general, in JSON order. Each option
	 * inside a group keeps only the fields it actually sends.
	 */
	public static Array<GameOptionData> parseGameOptionData(JsonValue root) {
		Array<GameOptionData> data = new Array<>();
		if(root.has("options")) {
			JsonValue options = root.get("options");
			
			if(options.has("general")) {
				JsonValue general = options.get("general");
				for(JsonValue option : options.get("general")) {
					GameOptionData item = new GameOptionData();
					
					if(option.has("title"))
						item.setTitle(option.getString("title"));
					
					// A group without an "options" list is skipped entirely, so the result can
					// hold fewer items than the "general" array.
					if(option.has("options")) {
						JsonValue optionsJson = option.get("options");
						Array<GeneralOption> optionsData = new Array<>();
						for(JsonValue optionJson : optionsJson) {
							GeneralOption optionData = new GeneralOption();
							
							if(optionJson.has("checked"))
								optionData.setChecked(optionJson.getBoolean("checked"));
							
							if(optionJson.has("name"))
								optionData.setName(optionJson.getString("name"));
							
							if(optionJson.has("key"))
								optionData.setKey(optionJson.getString("key"));
							
							if(optionJson.has("lines"))
								optionData.setLines(optionJson.getInt("lines"));
							
							optionsData.add(optionData);
						}
						
						item.setOptions(optionsData);
						data.add(item);
					}
				}
			}
		}
		return data;
	}
	
	/**
	 * Each section (changeName, changeDepartment, changeAvatar) is set only when present, so
	 * callers must expect a section to stay unset.
	 */
	public static AccountOptionData parseAccountOptionData(JsonValue root) {
		AccountOptionData data = new AccountOptionData();
		if(root.has("options")) {
			JsonValue options = root.get("options");
			
			if(options.has("changeName")) {
				JsonValue changeNameJson = options.get("changeName");
				ChangeNameData changeName = new ChangeNameData();
				
				if(changeNameJson.has("title"))
					changeName.setTitle(changeNameJson.getString("title"));
				if(changeNameJson.has("description"))
					changeName.setDescription(changeNameJson.getString("description"));
				if(changeNameJson.has("premium"))
					changeName.setPremium(changeNameJson.getInt("premium"));
				if(changeNameJson.has("available"))
					changeName.setAvailable(changeNameJson.getString("available"));
				
				data.setChangeNameData(changeName);
			}
			
			if(options.has("changeDepartment")) {
				JsonValue changeDepartmentJson = options.get("changeDepartment");
				ChangeDepartmentData changeDepartment = new ChangeDepartmentData();
				
				if(changeDepartmentJson.has("title"))
					changeDepartment.setTitle(changeDepartmentJson.getString("title"));
				if(changeDepartmentJson.has("description"))
					changeDepartment.setDescription(changeDepartmentJson.getString("description"));
				if(changeDepartmentJson.has("job"))
					changeDepartment.setJob(changeDepartmentJson.getString("job"));
				// Only valid pairs are kept. An empty "states" array still sets an empty list,
				// which differs from leaving the list unset.
				if(changeDepartmentJson.has("states")) {
					JsonValue statesJson = changeDepartmentJson.get("states");
					Array<Pair> states = new Array<>();
					for(JsonValue stateJson : statesJson) {
						if(stateJson.has("id") && stateJson.has("name")) {
							// Pair takes the name first and the id second. Entries lacking either
							// id or name are dropped silently rather than added half-filled.
							Pair state = new Pair(stateJson.getString("name"), stateJson.getString("id"));
							states.add(state);
						}
					}
					changeDepartment.setStates(states);
				}
				if(changeDepartmentJson.has("state"))
					changeDepartment.setState(changeDepartmentJson.getString("state"));
				if(changeDepartmentJson.has("departments")) {
					JsonValue departmentsJson = changeDepartmentJson.get("departments");
					Array<Pair> departments = new Array<>(); 
					// A blank Pair goes first, so the department list is always one entry longer
					// than the valid server entries. Each department therefore sits one index
					// later than in the JSON array. States get no such leading entry.
					departments.add(new Pair("",""));
					for(JsonValue departmentJson : departmentsJson) {
						if(departmentJson.has("id") && departmentJson.has("name")) {
							Pair department = new Pair(departmentJson.getString("name"), departmentJson.getString("id"));
							departments.add(department);
						}
					}
					changeDepartment.setDepartments(departments);
				}
				if(changeDepartmentJson.has("department"))
					changeDepartment.setDepartment(changeDepartmentJson.getString("department"));
				if(changeDepartmentJson.has("available"))
					changeDepartment.setAvailable(changeDepartmentJson.getString("available"));
				
				data.setChangeDepartmentData(changeDepartment);
			}
			
			if(options.has("changeAvatar")) {
				JsonValue changeAvatarJson = options.get("changeAvatar");
				ChangeAvatarData changeAvatar = new ChangeAvatarData();
				
				if(changeAvatarJson.has("title"))
					changeAvatar.setTitle(changeAvatarJson.getString("title"));
				if(changeAvatarJson.has("description"))
					changeAvatar.setDescription(changeAvatarJson.getString("description"));
				
				data.setChangeAvatarData(changeAvatar);
			}
		}
		return data;
	}
	
	/**
	 * Reads the "holiday" object. Without it the returned HolidayData keeps all its defaults.
	 */
	public static HolidayData parseHoliday(JsonValue root) {
		HolidayData data = new HolidayData();
		if(root.has("holiday")) {
			JsonValue holiday = root.get("holiday");
			if(holiday.has("title"))
				data.setTitle(holiday.getString("title"));
			if(holiday.has("description"))
				data.setDescription(holiday.getString("description"));
			if(holiday.has("leftText"))
				data.setLeftText(holiday.getString("leftText"));
			if(holiday.has("active"))
				data.setActive(holiday.getBoolean("active"));
			if(holiday.has("left"))
				data.setLeft(holiday.getInt("left"));
			if(holiday.has("premium"))
				data.setPremium(holiday.getInt("premium"));
		}
		return data;
	}
	
	/**
	 * Reads the top-level watch flag and the fields of the "boss" object. Stats such as credits,
	 * xp and costs are kept as strings, while progress, cooldown and premium are ints.
	 */
	public static OperationDisturberData parseOperationDisturberData(JsonValue root) {
		OperationDisturberData data = new OperationDisturberData();
		
		// The server key "can_watch_boss" feeds the can-watch-ad flag of the container.
		if(root.has("can_watch_boss"))
			data.setCanWatchAd(root.getBoolean("can_watch_boss"));
		
		if(root.has("boss")) {
			JsonValue boss = root.get("boss");
			
			if(boss.has("done"))
				data.setDone(boss.getBoolean("done"));
			if(boss.has("title"))
				data.setTitle(boss.getString("title"));
			if(boss.has("undertitle"))
				data.setUndertitle(boss.getString("undertitle"));
			if(boss.has("description"))
				data.setDescription(boss.getString("description"));
			if(boss.has("adWatched"))
				data.setAdWatched(boss.getInt("adWatched"));
			if(boss.has("credits"))
				data.setCredits(boss.getString("credits"));
			if(boss.has("xp"))
				data.setXp(boss.getString("xp"));
			if(boss.has("progressDescription"))
				data.setProgressDescription(boss.getString("progressDescription"));
			if(boss.has("buttonName"))
				data.setButtonName(boss.getString("buttonName"));
			if(boss.has("costs"))
				data.setCostsString(boss.getString("costs"));
			if(boss.has("gift"))
				data.setGift(boss.getBoolean("gift"));
			if(boss.has("currentProgress"))
				data.setCurrentProgress(boss.getInt("currentProgress"));
			if(boss.has("requiredProgress"))
				data.setRequiredProgress(boss.getInt("requiredProgress"));
			if(boss.has("cooldown"))
				data.setCooldown(boss.getInt("cooldown"));
			if(boss.has("premium"))
				data.setPremium(boss.getInt("premium"));
			// The timestamp is read as a long. Using getInt here would not cover values beyond the
			// int range.
			if(boss.has("lastAttack"))
				data.setLastAttack(boss.getLong("lastAttack"));
			if(boss.has("stage"))
				data.setStage(boss.getInt("stage"));
			if(boss.has("eventreward"))
				data.setEventreward(boss.getString("eventreward")); 
		}
		
		return data;
	}
	
	/**
	 * Builds the fight dialog data from "fightData". User, boss and log are each set only when
	 * their object is present.
	 */
	public static DisturberFightData parseDisturberFight(JsonValue root) {
		DisturberFightData data = new DisturberFightData();
		if(root.has("fightData")) {
			JsonValue fightDataJson = root.get("fightData");
			if(fightDataJson.has("stage"))
				data.setStage(fightDataJson.getInt("stage"));
			
			if(fightDataJson.has("user")) {
				JsonValue userJson = fightDataJson.get("user");
				UserFightData user = new UserFightData();
				// The stage is copied from data, so it must be parsed before user, boss and log.
				// If "stage" is absent, all three get whatever default the container holds.
				user.setStage(data.getStage());
				
				if(userJson.has("job"))
					user.setJob(userJson.getInt("job"));
				if(userJson.has("name"))
					user.setName(userJson.getString("name"));
				if(userJson.has("rankFull"))
					user.setRankFull(userJson.getString("rankFull"));
				if(userJson.has("avatarString"))
					user.setAvatarString(userJson.getString("avatarString"));
				
				// The attribute values are read as strings. getString also returns numeric JSON
				// values in text form.
				if(userJson.has("dexterity"))
					user.setDexterity(userJson.getString("dexterity"));
				if(userJson.has("intelligence"))
					user.setIntelligence(userJson.getString("intelligence"));
				if(userJson.has("strength"))
					user.setStrength(userJson.getString("strength"));
				if(userJson.has("charisma"))
					user.setCharisma(userJson.getString("charisma"));
				
				data.setUser(user);
			}
			
			if(fightDataJson.has("boss")) {
				JsonValue bossJson = fightDataJson.get("boss");
				BossData boss = new BossData();
				boss.setStage(data.getStage());
				
				if(bossJson.has("name"))
					boss.setName(bossJson.getString("name"));
				if(bossJson.has("title"))
					boss.setTitle(bossJson.getString("title"));
				
				if(bossJson.has("dexterity"))
					boss.setDexterity(bossJson.getString("dexterity"));
				if(bossJson.has("intelligence"))
					boss.setIntelligence(bossJson.getString("intelligence"));
				if(bossJson.has("strength"))
					boss.setStrength(bossJson.getString("strength"));
				if(bossJson.has("charisma"))
					boss.setCharisma(bossJson.getString("charisma"));
				
				data.setBoss(boss);
			}
			
			if(fightDataJson.has("log")) {
				JsonValue logJson = fightDataJson.get("log");
				LogData log = new LogData();
				log.setStage(data.getStage());
				
				if(logJson.has("progressDescription"))
					log.setProgressDescription(logJson.getString("progressDescription"));
				if(logJson.has("progressCurrent"))
					log.setProgressCurrent(logJson.getInt("progressCurrent"));
				if(logJson.has("progressRequired"))
					log.setProgressRequired(logJson.getInt("progressRequired"));
				if(logJson.has("damage"))
					log.setDamage(logJson.getInt("damage"));
				if(logJson.has("unit"))
					log.setUnit(logJson.getString("unit"));
				
				data.setLog(log);
			}
		}
		
		return data;
	}
	
	/**
	 * One ActiveTeamFightData per entry of "fights", in JSON order. Entries are added even when
	 * every field is missing.
	 */
	public static Array<ActiveTeamFightData> parseActiveTeamFights(JsonValue root){
		Array<ActiveTeamFightData> data = new Array<>();
		if(root.has("fights")) {
			JsonValue fightsJson = root.get("fights");
			for(JsonValue fightJson : fightsJson) {
				ActiveTeamFightData fight = new ActiveTeamFightData();
				
				if(fightJson.has("id"))
					fight.setId(fightJson.getString("id"));
				if(fightJson.has("attack"))
					fight.setAttack(fightJson.getBoolean("attack"));
				// Duration and countdown are read as longs, like the other time values in this
				// class.
				if(fightJson.has("duration"))
					fight.setDuration(fightJson.getLong("duration"));
				if(fightJson.has("countdown"))
					fight.setCountdown(fightJson.getLong("countdown"));
				if(fightJson.has("full"))
					fight.setFull(fightJson.getBoolean("full"));
				if(fightJson.has("participant"))
					fight.setParticipant(fightJson.getString("participant"));
				if(fightJson.has("part"))
					fight.setPart(fightJson.getBoolean("part"));
				if(fightJson.has("starttimeString"))
					fight.setStartTime(fightJson.getString("starttimeString"));
				if(fightJson.has("formation"))
					fight.setFormation(fightJson.getString("formation"));
				
				if(fightJson.has("enemy")) {
					JsonValue enemyJson = fightJson.get("enemy");
					fight.setEnemy(new TeamData(enemyJson));
				}

				data.add(fight);
			}
		}
		return data;
	}

	/**
	 * Team attributes come from "team"-prefixed keys but are stored under plain setters. Slots
	 * keep their JSON order, and the slot number and slot id are read separately.
	 */
	public static TeamFightDetailData parseTeamFightDetails(JsonValue root){
		TeamFightDetailData data = new TeamFightDetailData();
		if (root.has("details")) {
			JsonValue detailsJson = root.get("details");

			if(detailsJson.has("id"))
				data.setId(detailsJson.getString("id"));

			if(detailsJson.has("description"))
				data.setDescription(detailsJson.getString("description"));

			if(detailsJson.has("teamDexterity"))
				data.setDexterity(detailsJson.getString("teamDexterity"));

			if(detailsJson.has("teamIntelligence"))
				data.setIntelligence(detailsJson.getString("teamIntelligence"));

			if(detailsJson.has("teamStrength"))
				data.setStrength(detailsJson.getString("teamStrength"));

			if(detailsJson.has("teamCharisma"))
				data.setCharisma(detailsJson.getString("teamCharisma"));

			if(detailsJson.has("slots")){
				JsonValue slotsJsonArray = detailsJson.get("slots");
				Array<TeamFightDetailSlotData> slotsArray = new Array<>();

				for(JsonValue slotJson : slotsJsonArray){
					TeamFightDetailSlotData slot = new TeamFightDetailSlotData();

					if(slotJson.has("image"))
						slot.setImagePath(slotJson.getString("image"));

					if(slotJson.has("slot"))
						slot.setSlot(slotJson.getInt("slot"));

					if(slotJson.has("id"))
						slot.setSlotID(slotJson.getInt("id"));

					// has() is also true for an explicit JSON null, which marks an empty slot.
					// Without the isNull check an empty slot would get a SlotUserData with no
					// fields set instead of no user at all.
					if (slotJson.has("user") && !slotJson.get("user").isNull()) {
						//slot is occupied by a user
						JsonValue user = slotJson.get("user");
						SlotUserData userData = new SlotUserData();

						if (user.has("id"))
							userData.setId(user.getInt("id"));

						if (user.has("name"))
							userData.setName(user.getString("name"));

						if (user.has("avatar"))
							userData.setAvatarString(user.getString("avatar"));

						if (user.has("emblem"))
							userData.setEmblemRank(user.getInt("emblem"));

						if (user.has("state"))
							userData.setState(user.getInt("state"));

						if (user.has("job"))
							userData.setJob(user.getInt("job"));

						if (user.has("rank"))
							userData.setRankName(user.getString("rank"));

						if (user.has("stateString"))
							userData.setStateString(user.getString("stateString"));

						if (user.has("departmentString"))
							userData.setDepartmentString(user.getString("departmentString"));

						if (user.has("since"))
							userData.setSince(user.getString("since"));

						if (user.has("specialization"))
							userData.setSpecialisation(user.getString("specialization"));

						slot.setUser(userData);
					}

					// Slot info is independent of the user, so an empty slot can still carry info.
					if(slotJson.has("infos")) {
						JsonValue info = slotJson.get("infos");
						SlotInfoData infoData = new SlotInfoData();

						if(info.has("name"))
							infoData.setName(info.getString("name"));

						if(info.has("description"))
							infoData.setDescription(info.getString("description"));

						if(info.has("bonus"))
							infoData.setBonus(info.getString("bonus"));

						slot.setInfo(infoData);
					}

					slotsArray.add(slot);
				}
				data.setSlots(slotsArray);
			}
		}
		return data;
	}
	
	/**
	 * Maps each "history" entry to a HistoryTeamFightData, keeping JSON order.
	 */
	public static Array<HistoryTeamFightData> parseTeamFightHistoryOld(JsonValue root){
		Array<HistoryTeamFightData> data = new Array<>();
		
		if (root.has("history")) {
			JsonValue historyJson = root.get("history");
			for(JsonValue fightJson : historyJson) {
				HistoryTeamFightData fight = new HistoryTeamFightData();
				
				if(fightJson.has("attack"))
					fight.setAttack(fightJson.getBoolean("attack"));
				if(fightJson.has("honor"))
					fight.setHonor(fightJson.getInt("honor"));
				if(fightJson.has("date"))
					fight.setDate(fightJson.getString("date"));
				if(fightJson.has("fightID"))
					fight.setFightID(fightJson.getString("fightID")); 
				
				// History entries carry the enemy team fields on the fight object itself, so
				// TeamData reads the whole entry. Active fights read a nested "enemy" object
				// instead.
				fight.setEnemy(new TeamData(fightJson));
				
				data.add(fight);
			}
		}
		return data;
	}


	public static TeamSpecializationData parseTeamSpecializationData(JsonValue root){
		// Unlike the other parsers there is no has() check here. If "specialization" is absent,
		// JsonValue.get returns null and that null is passed to the constructor.
		return new TeamSpecializationData(root.get("specialization"));
	}

	/**
	 * Team entries keep their JSON order. The paging fields are read from the root, not from the
	 * teams array, so they are set even when "teams" is absent.
	 */
	public static SearchTeamScreenData parseSearchTeamScreenData(JsonValue root){
		SearchTeamScreenData data = new SearchTeamScreenData();

		if(root.has("teams")){
			JsonValue teamJson = root.get("teams");
			Array<TeamData> teams = new Array<>();
			for(JsonValue jTeam : teamJson){
				teams.add(new TeamData(jTeam));
			}
			data.setTeams(teams);
		}

		if(root.has("page"))
			data.setPage(root.getInt("page"));
		if(root.has("maxPage"))
			data.setMaxPage(root.getInt("maxPage"));
		if(root.has("searched"))
			data.setSearched(root.getString("searched"));

		return data;
	}
}
