package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.DoneAchievement;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.DoneAchievementsTabData;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.OpenAchievement;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideData;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillData;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.dutyscreen.DutyScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightUserEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRecruitedData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRequestData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRewardData;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalResourceData;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.DoneOperation;
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.OperationHistoryData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.HaixLotteryPopupData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RankPopupData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.BeefRankEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.BunnyHuntingEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.EmGameEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.FederalStateDepartmentEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.FederalStateEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.FriendEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamFightHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamFireEventEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonHighscoreData;
import de.bralevik.feuerwehrspiel.misc.Pair;

import java.util.Iterator;

/**
 * Static helpers that turn libgdx JsonValue trees from the server into screen data containers.
 * Almost every key is optional: when a key is absent its setter is not called and the container
 * keeps its own default, so a partial response still parses.
 */
public class JsonParser {
    /**
     * Builds the lottery popup data. sum, last and items are each applied only when present.
     */
    private static HaixLotteryPopupData parseHaixLotteryPopup(JsonValue json)
    {
        HaixLotteryPopupData data = new HaixLotteryPopupData();

        if (json.has("sum"))
        {
            data.setSum(json.getInt("sum"));
        }

        if (json.has("last"))
        {
            data.setLast(json.getInt("last"));
        }

        // Every child of "items" becomes one ItemData, in response order. Without the key no item
        // array is set at all, not even an empty one.
        if (json.has("items"))
        {
            JsonValue jsonItems = json.get("items");
            Array<ItemData> items = new Array<ItemData>();
            for (JsonValue jsonItem : jsonItems)
            {
                items.add(ItemData.createItem(jsonItem));
            }
            data.setItems(items);
        }

        return data;
    }

    /**
     * Returns the popup text, or an empty string rather than null when "text" is missing.
     */
    private static String parseLevelPopup(JsonValue json)
    {
        String text = "";
        if (json.has("text"))
        {
            text = json.getString("text");
        }
        return  text;
    }

    /**
     * Each key is copied independently. Note the short wire names: "dex", "int" and "str" go to
     * dexterity, intelligence and strength, and "rankEmblem" goes to the emblem rank.
     */
    private static RankPopupData parseRankPopup(JsonValue json)
    {
        RankPopupData data = new RankPopupData();

        if (json.has("title"))
        {
            data.setTitle(json.getString("title"));
        }

        if (json.has("job"))
        {
            data.setJob(json.getInt("job"));
        }

        if (json.has("state"))
        {
            data.setState(json.getInt("state"));
        }

        if (json.has("rankEmblem"))
        {
            data.setEmblemRank(json.getInt("rankEmblem"));
        }

        if (json.has("dex"))
        {
            data.setDexterity(json.getInt("dex"));
        }

        if (json.has("int"))
        {
            data.setIntelligence(json.getInt("int"));
        }

        if (json.has("str"))
        {
            data.setStrength(json.getInt("str"));
        }

        if (json.has("slot"))
        {
            data.setSlot(json.getBoolean("slot"));
        }

        if (json.has("rankNumber"))
        {
            data.setRankNumber(json.getInt("rankNumber"));
        }

        return data;
    }

    /**
     * Parses the drill list and derives whether any drill is running. The drill array is always
     * set, and is empty when "drill" is missing.
     */
    public static DrillScreenData parseDrillData(JsonValue json)
    {
        DrillScreenData data = new DrillScreenData();

        Array<DrillData> drills = new Array<DrillData>();

        // The wire key "can_watch_drill" feeds the ad flag.
        if (json.has("can_watch_drill"))
        {
            data.setCanWatchAd(json.getBoolean("can_watch_drill"));
        }

        if (json.has("drill"))
        {
            JsonValue jsonDrillArray = json.get("drill");
            Iterator<JsonValue> iter = jsonDrillArray.iterator();
            while (iter.hasNext())
            {
                JsonValue value = iter.next();
                DrillData drill = new DrillData();
                if (value.has("name"))
                {
                    drill.setName(value.getString("name"));
                }

                if (value.has("type"))
                {
                    drill.setType(value.getInt("type"));
                }

                if (value.has("time"))
                {
                    drill.setTime(value.getInt("time"));
                }

                if (value.has("countmax"))
                {
                    drill.setCountmax(value.getInt("countmax"));
                }

                if (value.has("count"))
                {
                    drill.setCount(value.getInt("count"));
                }

                // Prices are read as doubles, while "finish" is read as an int price.
                if (value.has("price1"))
                {
                    drill.setPrice1(value.getDouble("price1"));
                }

                if (value.has("price2"))
                {
                    drill.setPrice2(value.getDouble("price2"));
                }

                if (value.has("price3"))
                {
                    drill.setPrice3(value.getDouble("price3"));
                }

                if (value.has("counttemp"))
                {
                    drill.setCounttemp(value.getInt("counttemp"));
                }

                if (value.has("finish"))
                {
                    drill.setFinishPrice(value.getInt("finish"));
                }

                if (value.has("adWatched"))
                {
                    drill.setAdWatched(value.getInt("adWatched"));
                }

                if (value.has("stage"))
                {
                    drill.setStage(value.getString("stage"));
                }

                // Drill running is only ever switched on, never back off. With endtimes 0, 1700
                // and 0, one positive value makes it true for the whole screen.
                if (value.has("endtime"))
                {
                    drill.setEndtime(value.getLong("endtime"));
                    if (value.getLong("endtime") > 0)
                    {
                        data.setDrillRunning(true);
                    }
                }

                drills.add(drill);
            }
        }
        // This is set outside the "drill" check so callers never see a missing list.
        data.setData(drills);

        return data;
    }

    /**
     * All duty fields sit under the nested "duty" object. Without it the container is returned
     * untouched.
     */
    public static DutyScreenData parseDutyData(JsonValue json)
    {
        DutyScreenData data = new DutyScreenData();

        if (json.has("duty"))
        {
            JsonValue jsonDutyValue = json.get("duty");

            if (jsonDutyValue.has("active"))
            {
                data.setActive(jsonDutyValue.getBoolean("active"));
            }

            if (jsonDutyValue.has("seasonActive"))
            {
                data.setSeasonActive(jsonDutyValue.getBoolean("seasonActive"));
            }

            if (jsonDutyValue.has("endtime"))
            {
                data.setEndtime(jsonDutyValue.getLong("endtime"));
            }

            if (jsonDutyValue.has("duration"))
            {
                data.setDuration(jsonDutyValue.getInt("duration"));
            }

            if (jsonDutyValue.has("creditsFull"))
            {
                data.setCreditsFull(jsonDutyValue.getInt("creditsFull"));
            }

            if (jsonDutyValue.has("season"))
            {
                data.setSeason(jsonDutyValue.getInt("season"));
            }

            if (jsonDutyValue.has("creditsDetails"))
            {
                // The credit breakdown object is handed whole to ValueDetailData.
                data.setCreditsDetails(new ValueDetailData(jsonDutyValue.get("creditsDetails")));
            }

            // "credits" and "seasons" are plain arrays of numbers, converted one by one with asInt
            // and kept in response order.
            if (jsonDutyValue.has("credits"))
            {
                JsonValue jsonCreditsArray = jsonDutyValue.get("credits");
                Array<Integer> steps = new Array<Integer>();
                for (JsonValue step : jsonCreditsArray)
                {
                    steps.add(step.asInt());
                }
                data.setCreditsSteps(steps);
            }

            if (jsonDutyValue.has("seasons"))
            {
                JsonValue jsonSeasonArray = jsonDutyValue.get("seasons");
                Array<Integer> steps = new Array<Integer>();
                for (JsonValue step : jsonSeasonArray)
                {
                    steps.add(step.asInt());
                }
                data.setSeasonsSteps(steps);
            }
        }

        return data;
    }

    /**
     * Unlike the other parsers, this one checks no key. aideUser, aides and every per-aide field
     * must be present, because libgdx getInt, getString and getBoolean throw
     * IllegalArgumentException for a missing name.
     */
    public static AideScreenData parseAideData(JsonValue json)
    {
        AideScreenData data = new AideScreenData();

        JsonValue jsonAideUser = json.get("aideUser");
        data.getAideUserData().setAide_id(jsonAideUser.getInt("aide_id"));
        // Start and end times are read as int here.
        data.getAideUserData().setStarttime(jsonAideUser.getInt("starttime"));
        data.getAideUserData().setEndtime(jsonAideUser.getInt("endtime"));
        data.getAideUserData().setCanRenew(jsonAideUser.getBoolean("canRenew"));

        JsonValue jsonAides = json.get("aides");
        Iterator<JsonValue> iter = jsonAides.iterator();

        while (iter.hasNext())
        {
            JsonValue current = iter.next();
            AideData aide = new AideData();
            aide.setId(current.getInt("id"));
            aide.setDuration(current.getInt("duration"));
            aide.setName(current.getString("name"));
            aide.setImage(current.getString("image"));
            aide.setCreditPrice(current.getInt("creditPrice"));
            aide.setPremiumPrice(current.getInt("premiumPrice"));

            // "info" must hold at least three strings. Only indexes 0 to 2 are copied, and any
            // further entries are ignored.
            JsonValue jsonInfos = current.get("info");
            aide.getInfo().add(jsonInfos.getString(0));
            aide.getInfo().add(jsonInfos.getString(1));
            aide.getInfo().add(jsonInfos.getString(2));

            data.getAideData().add(aide);
        }

        return data;
    }

    /**
     * Parses finished operations. The done list is set only when "history" exists.
     */
    public static OperationHistoryData parseOperationHistoryData(JsonValue json)
    {
        OperationHistoryData data = new OperationHistoryData();

        if (json.has("history"))
        {
            JsonValue jsonHistory = json.get("history");

            Array<DoneOperation> ops = new Array<DoneOperation>();

            Iterator<JsonValue> iter = jsonHistory.iterator();
            while (iter.hasNext())
            {
                JsonValue current = iter.next();
                DoneOperation op = new DoneOperation();

                if (current.has("name"))
                {
                    op.setName(current.getString("name"));
                }

                if (current.has("key"))
                {
                    op.setKey(current.getString("key"));
                }

                if (current.has("start"))
                {
                    op.setStartTime(current.getLong("start"));
                }

                if (current.has("durationString"))
                {
                    op.setDurationString(current.getString("durationString"));
                }

                if (current.has("creditsFull"))
                {
                    op.setCreditsFull(current.getInt("creditsFull"));
                }

                // The key is upper case "XPFull".
                if (current.has("XPFull"))
                {
                    op.setXPFull(current.getInt("XPFull"));
                }

                // Gift entries become ItemData, so the reward items keep the server order.
                if (current.has("gifts"))
                {
                    JsonValue jsonGifts = current.get("gifts");
                    Array<ItemData> items = new Array<ItemData>();
                    for (JsonValue gift : jsonGifts)
                    {
                        items.add(ItemData.createItem(gift));
                    }
                    op.setItems(items);
                }

                ops.add(op);
            }

            data.setDone(ops);
        }

        return data;
    }

    /**
     * Parses achievements not yet earned. The result is empty when "Achievements" is missing.
     */
    public static Array<OpenAchievement> parseOpenAchievementData(JsonValue json)
    {
        Array<OpenAchievement> achievements = new Array<OpenAchievement>();

        if (json.has("Achievements"))
        {
            JsonValue jsonAchievements = json.get("Achievements");

            Iterator<JsonValue> iter = jsonAchievements.iterator();
            while (iter.hasNext())
            {
                JsonValue value = iter.next();
                OpenAchievement achievement = new OpenAchievement();

                if (value.has("id"))
                {
                    achievement.setId(value.getString("id"));
                }

                if (value.has("icon_ground"))
                {
                    achievement.setIconGround(value.getString("icon_ground"));
                }

                if (value.has("name"))
                {
                    achievement.setName(value.getString("name"));
                }

                if (value.has("description"))
                {
                    achievement.setDescription(value.getString("description"));
                }

                if (value.has("value"))
                {
                    achievement.setValue(value.getInt("value"));
                }

                if (value.has("condition"))
                {
                    achievement.setCondition(value.getInt("condition"));
                }

                if (value.has("premium"))
                {
                    achievement.setPremium(value.getInt("premium"));
                }

                if (value.has("xp"))
                {
                    achievement.setXp(value.getInt("xp"));
                }

                if (value.has("credits"))
                {
                    achievement.setCredits(value.getInt("credits"));
                }

                if (value.has("done"))
                {
                    achievement.setDone(value.getBoolean("done"));
                }

                // The item list is always set on the achievement, even when it is empty.
                Array<ItemData> items = new Array<ItemData>();
                if (value.has("items"))
                {
                    JsonValue jsonItems = value.get("items");
                    Iterator<JsonValue> iter2 = jsonItems.iterator();
                    while (iter2.hasNext())
                    {
                        items.add(ItemData.createItem(iter2.next()));
                    }
                }

                // When "random" is true, a placeholder ItemData(true) goes after the listed items,
                // so it is always the last entry.
                if (value.has("random"))
                {
                    if (value.getBoolean("random"))
                    {
                        items.add(new ItemData(true));
                    }
                }

                if (value.has("vehicleID"))
                {
                    achievement.setVehicleID(value.getInt("vehicleID"));
                }

                achievement.setItems(items);
                achievements.add(achievement);
            }
        }

        return achievements;
    }

    /**
     * Parses the earned achievements tab along with the done/total progress counters.
     */
    public static DoneAchievementsTabData parseDoneAchievementData(JsonValue json)
    {
        DoneAchievementsTabData data = new DoneAchievementsTabData();

        if (json.has("progress"))
        {
            JsonValue jsonProgress = json.get("progress");

            // The "done" count inside "progress" is stored as the progress value.
            if (jsonProgress.has("done"))
            {
                data.setProgress(jsonProgress.getInt("done"));
            }

            if (jsonProgress.has("total"))
            {
                data.setTotal(jsonProgress.getInt("total"));
            }
        }

        Array<DoneAchievement> achievements = new Array<DoneAchievement>();

        if (json.has("Achievements"))
        {
            JsonValue jsonAchievements = json.get("Achievements");
            // This counts the entries whose "selected" is true. An entry without the key counts as
            // not selected.
            int selectedCount = 0;
            Iterator<JsonValue> iter = jsonAchievements.iterator();
            while (iter.hasNext())
            {
                JsonValue value = iter.next();
                DoneAchievement achievement = new DoneAchievement();

                if (value.has("id"))
                {
                    achievement.setId(value.getString("id"));
                }

                if (value.has("icon_ground"))
                {
                    achievement.setIconGround(value.getString("icon_ground"));
                }

                if (value.has("name"))
                {
                    achievement.setName(value.getString("name"));
                }

                if (value.has("description"))
                {
                    achievement.setDescription(value.getString("description"));
                }

                if (value.has("condition"))
                {
                    achievement.setCondition(value.getInt("condition"));
                }

                if (value.has("selected"))
                {
                    achievement.setSelected(value.getBoolean("selected"));
                    if (achievement.isSelected())
                    {
                        selectedCount++;
                    }
                }

                if (value.has("received"))
                {
                    achievement.setReceived(value.getLong("received"));
                }

                achievements.add(achievement);
            }
            // The selected count and the list are set only when "Achievements" exists. Otherwise
            // both keep their defaults.
            data.setSelected(selectedCount);
            data.setAchievements(achievements);
        }

        return data;
    }

    /**
     * Parses the hospital screen from the nested "hospital" object. Without it the container is
     * returned with its defaults.
     */
    public static HospitalScreenData parseHospital(JsonValue json)
    {
        HospitalScreenData data = new HospitalScreenData();

        if (json.has("hospital"))
        {
            JsonValue jsonHospital = json.get("hospital");

            if (jsonHospital.has("header"))
            {
                data.setHeader(jsonHospital.getString("header"));
            }

            if (jsonHospital.has("text"))
            {
                data.setText(jsonHospital.getString("text"));
            }

            if (jsonHospital.has("setname"))
            {
                data.setSetname(jsonHospital.getString("setname"));
            }

            if (jsonHospital.has("endtime"))
            {
                data.setEndtime(jsonHospital.getInt("endtime"));
            }

            if (jsonHospital.has("possibleSets"))
            {
                JsonValue possibleSets = jsonHospital.get("possibleSets");
                Array<Pair> sets = new Array<Pair>();
                Iterator<JsonValue> iter = possibleSets.iterator();
                while (iter.hasNext())
                {
                    JsonValue jsonSet = iter.next();
                    // An entry is skipped unless it has both id and name.
                    if (jsonSet.has("id") && jsonSet.has("name"))
                    {
                        // The pair order is name first, then id.
                        sets.add(new Pair(jsonSet.getString("name"), jsonSet.getString("id")));
                    }
                }

                data.setPossibleSets(sets);
            }

            // The items of the "set" array are appended one by one to the container's current set.
            if (jsonHospital.has("set"))
            {
                JsonValue jsonSetArray = jsonHospital.get("set");
                Iterator<JsonValue> iter = jsonSetArray.iterator();
                while (iter.hasNext())
                {
                    data.addItemToSet(ItemData.createItem(iter.next()));
                }
            }

            if (jsonHospital.has("items"))
            {
                JsonValue jsonItemArray = jsonHospital.get("items");
                Iterator<JsonValue> iter = jsonItemArray.iterator();
                while (iter.hasNext())
                {
                    JsonValue current = iter.next();
                    // Each resource entry is parsed by the HospitalResourceData constructor.
                    data.addResource(new HospitalResourceData(current));
                }
            }

            // "chosen" is stored as the selected set, read as an int.
            if (jsonHospital.has("chosen"))
            {
                data.setSet(jsonHospital.getInt("chosen"));
            }
        }

        return data;
    }

    /**
     * Each ranking parser passes the whole response along with the name of the child array that
     * holds its entries, plus the entry class to build. RankingTabData does the rest.
     */
    public static RankingTabData<UserEntryData> parseUserRanking(JsonValue json)
    {
        return new RankingTabData<UserEntryData>(json, "users", UserEntryData.class);
    }

    public static RankingTabData<FederalStateEntryData> parseFederalStateRanking(JsonValue json)
    {
        return new RankingTabData<FederalStateEntryData>(json, "federalStates", FederalStateEntryData.class);
    }

    public static RankingTabData<FederalStateDepartmentEntryData> parseFederalStateDepartmentRanking(JsonValue json)
    {
        return new RankingTabData<FederalStateDepartmentEntryData>(json, "departments", FederalStateDepartmentEntryData.class);
    }

    public static RankingTabData<FederalStateDepartmentEntryData> parseFederalStateDepartmentUserRanking(JsonValue json)
    {
        return new RankingTabData<FederalStateDepartmentEntryData>(json, "users", FederalStateDepartmentEntryData.class);
    }

    public static RankingTabData<FriendEntryData> parseFriendRanking(JsonValue json)
    {
        return new RankingTabData<FriendEntryData>(json, "friends", FriendEntryData.class);
    }

    public static RankingTabData<TeamEntryData> parseTeamRanking(JsonValue json)
    {
        return new RankingTabData<TeamEntryData>(json, "teams", TeamEntryData.class);
    }

    public static RankingTabData<TeamFireEventEntryData> parseTeamFireEventRanking(JsonValue json)
    {
        return new RankingTabData<TeamFireEventEntryData>(json, "fireEventTeams", TeamFireEventEntryData.class);
    }

    public static RankingTabData<TeamFightHistoryEntryData> parseTeamFightHistory(JsonValue json)
    {
        return new RankingTabData<TeamFightHistoryEntryData>(json, "history", TeamFightHistoryEntryData.class);
    }

    public static RankingTabData<BunnyHuntingEntryData> parseBunnyHuntingRanking(JsonValue json)
    {
        return new RankingTabData<BunnyHuntingEntryData>(json, "huntingEventTeams", BunnyHuntingEntryData.class);
    }

    public static RankingTabData<EmGameEntryData> parseEmGameRanking(JsonValue json)
    {
        return new RankingTabData<EmGameEntryData>(json, "entries", EmGameEntryData.class);
    }

    public static RankingTabData<SeasonHighscoreData> parseSeasonRanking(JsonValue json)
    {
        return new RankingTabData<SeasonHighscoreData>(json, "users", SeasonHighscoreData.class);
    }

    public static RankingTabData<BeefRankEntryData> parseBeefRanking(JsonValue json)
    {
        return new RankingTabData<BeefRankEntryData>(json, "beefs", BeefRankEntryData.class);
    }

    public static RankingTabData<FightUserEntryData> parseFightUsers(JsonValue json)
    {
        return new RankingTabData<FightUserEntryData>(json, "users", FightUserEntryData.class);
    }

    public static RankingTabData<FightHistoryEntryData> parseFightHistory(JsonValue json)
    {
        return new RankingTabData<FightHistoryEntryData>(json, "fights", FightHistoryEntryData.class);
    }

    /**
     * Here json is itself the array of friends, not an object that wraps one.
     */
    public static Array<UserEntryData> parseFriendList(JsonValue json)
    {
        // The capacity is preset to the child count. The result holds one entry per child, in
        // order.
        Array<UserEntryData> friends = new Array<UserEntryData>(json.size);

        for (JsonValue current : json)
        {
            UserEntryData friend = new UserEntryData();
            friend.parse(current);
            friends.add(friend);
        }

        return friends;
    }

    /**
     * The request array is also passed directly, and each child goes to the FriendRequestData
     * constructor.
     */
    public static Array<FriendRequestData> parseRequestList(JsonValue json)
    {
        Array<FriendRequestData> requests = new Array<FriendRequestData>(json.size);

        for (JsonValue current : json)
        {
            requests.add(new FriendRequestData(current));
        }

        return requests;
    }

    /**
     * The recruited array is passed directly, and each child goes to the FriendRecruitedData
     * constructor.
     */
    public static Array<FriendRecruitedData> parseRecruitedList(JsonValue json)
    {
        Array<FriendRecruitedData> recruits = new Array<FriendRecruitedData>(json.size);

        for (JsonValue current : json)
        {
            recruits.add(new FriendRecruitedData(current));
        }

        return recruits;
    }

    /**
     * All parsing of the invite reward happens in the FriendRewardData constructor.
     */
    public static FriendRewardData parseInviteReward(JsonValue json)
    {
        return new FriendRewardData(json);
    }

}
