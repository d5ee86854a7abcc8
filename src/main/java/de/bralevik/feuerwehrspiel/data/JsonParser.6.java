package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import de.bralevik.feuerwehrspiel.datacontainer.badgesoverview.RankData;
import de.bralevik.feuerwehrspiel.datacontainer.braverydialog.BraveryDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DailyLoginPopupData;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DayData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightRoundData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FighterData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.TeamFighterData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.datacontainer.premiumshopscreen.PremiumShopData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.AchievementData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.BadgeData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.ProfileData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseGroupData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.SchoolOverViewData;
import de.bralevik.feuerwehrspiel.datacontainer.staminadialog.StaminaDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicleTabData;
import de.bralevik.feuerwehrspiel.ui.dialog.DailyLoginDialog;
import de.bralevik.feuerwehrspiel.util.AjaxController;

/**
 * Static helpers that turn server JSON responses into data containers.
 */
public class JsonParser {
    /**
     * When "daily" is missing, nothing happens: there is no refresh and no dialog.
     */
    public static void parseDailyLogin(JsonValue jsonValue) {
        if (jsonValue.has("daily")) {
            JsonValue dailyValue = jsonValue.get("daily");
            // A daily bonus of 0 skips the popup entirely: a refresh is requested and no
            // DailyLoginPopupData is built. Without any "dailyBonus" key, the dialog is still
            // shown.
            if (dailyValue.has("dailyBonus") && dailyValue.getInt("dailyBonus") == 0) {
                AjaxController.getInstance().refresh();
                return;
            }
            DailyLoginPopupData data = new DailyLoginPopupData();
            if (dailyValue.has("dailyBonus")) {
                data.setDailyBonus(dailyValue.getInt("dailyBonus"));
            }
            if (dailyValue.has("lastLogin")) {
                data.setLastLogin(dailyValue.getString("lastLogin"));
            }
            if (dailyValue.has("dailyBonusPrice")) {
                data.setDailyBonusPrice(dailyValue.getInt("dailyBonusPrice"));
            }
            // "days" is read from the top-level object, next to "daily", not from inside it.
            // Without it, setDays is never called.
            if (jsonValue.has("days")) {
                JsonValue daysValue = jsonValue.get("days");
                Array<DayData> dayDatas = new Array<>();
                for (JsonValue valueDay : daysValue) {
                    DayData dayData = new DayData();
                    if (valueDay.has("day")) {
                        dayData.setDay(valueDay.getInt("day"));
                    }
                    if (valueDay.has("today")) {
                        dayData.setToday(valueDay.getBoolean("today"));
                    }
                    if (valueDay.has("type")) {
                        dayData.setType(valueDay.getString("type"));
                    }
                    if (valueDay.has("title")) {
                        dayData.setTitle(valueDay.getString("title"));
                    }
                    if (valueDay.has("reward")) {
                        dayData.setReward(valueDay.getString("reward"));
                    }
                    dayDatas.add(dayData);
                }
                data.setDays(dayDatas);
            }
            // Constructing the dialog is the only output of this method. Nothing is returned, so
            // the caller sees only this side effect.
            new DailyLoginDialog(data);
        }
    }

    //VehicleScreen

    public static OwnVehicleTabData parseOwnVehicleData(JsonValue jsonValue) {
        // Every field is optional, so a missing key leaves its setter uncalled and
        // OwnVehicleTabData keeps its own default. The other parsers in this class follow the same
        // pattern.
        OwnVehicleTabData data = new OwnVehicleTabData();
        if (jsonValue.has("userLevel")) {
            data.setUserLevel(jsonValue.getInt("userLevel"));
        }
        if (jsonValue.has("neededUser")) {
            data.setNeededSlotsUser(jsonValue.getInt("neededUser"));
        }
        if (jsonValue.has("neededTeam")) {
            data.setNeededSlotsTeam(jsonValue.getInt("neededTeam"));
        }
        if (jsonValue.has("maxAvailablePremiumSlots")) {
            data.setMaxAvailablePremiumSlots(jsonValue.getInt("maxAvailablePremiumSlots"));
        }
        if (jsonValue.has("boughtPremiumSlots")) {
            data.setBoughtPremiumSlots(jsonValue.getInt("boughtPremiumSlots"));
        }
        if (jsonValue.has("userSlots")) {
            data.setUserSlots(jsonValue.getInt("userSlots"));
        }
        if (jsonValue.has("userSlotsTeam")) {
            data.setUserSlotsTeam(jsonValue.getInt("userSlotsTeam"));
        }
        if (jsonValue.has("slotPremiumPrice")) {
            data.setSlotPremiumPrice(jsonValue.getInt("slotPremiumPrice"));
        }

        if (jsonValue.has("slotStages")) {
            // The stage arrays and their tooltip arrays come from separate keys and are stored
            // exactly as sent.
            data.setSlotStages(jsonValue.get("slotStages").asIntArray());
        }
        if (jsonValue.has("slotStagesTooltips")) {
            data.setSlotStagesToolTips(jsonValue.get("slotStagesTooltips").asStringArray());
        }
        if (jsonValue.has("slotStagesTeamTooltips")) {
            data.setSlotStagesTeamToolTips(jsonValue.get("slotStagesTeamTooltips").asStringArray());
        }

        if (jsonValue.has("slotStagesPremium")) {
            data.setSlotStagesPremium(jsonValue.get("slotStagesPremium").asIntArray());
        }
        if (jsonValue.has("slotStagesPremiumTooltips")) {
            data.setSlotStagesPremiumToolTips(jsonValue.get("slotStagesPremiumTooltips").asStringArray());
        }

        // The vehicle keys start with capitals ("UserVehicles", "TeamVehicles"), unlike the other
        // keys. Each array element is handed whole to the OwnVehicle constructor, which reads its
        // own fields.
        if (jsonValue.has("UserVehicles")) {
            JsonValue userValue = jsonValue.get("UserVehicles");
            Array<OwnVehicle> ownVehicles = new Array<>();
            for (JsonValue value : userValue) {
                ownVehicles.add(new OwnVehicle(value));
            }
            data.setUserVehicles(ownVehicles);
        }
        if (jsonValue.has("TeamVehicles")) {
            JsonValue teamValue = jsonValue.get("TeamVehicles");
            Array<OwnVehicle> ownVehicles = new Array<>();
            for (JsonValue value : teamValue) {
                ownVehicles.add(new OwnVehicle(value));
            }
            data.setTeamVehicles(ownVehicles);
        }
        return data;
    }

    public static boolean parseVehicleSellAnswer(JsonValue jsonValue) {
        // Only a JSON boolean true counts as success. A missing key, a string "true" or the number
        // 1 all yield false, because isBoolean() rejects them before getBoolean is reached.
        return jsonValue.has("success") && jsonValue.get("success").isBoolean() && jsonValue.getBoolean("success");
    }

    public static boolean parsePremiumSlotBuyAnswer(JsonValue jsonValue) {
        // This follows the same rule as parseVehicleSellAnswer: only a JSON boolean true is a
        // success.
        return jsonValue.has("success") && jsonValue.get("success").isBoolean() && jsonValue.getBoolean("success");
    }

    //PremiumShopScreen

    public static PremiumShopData parsePremiumOffer(JsonValue jsonValue) {
        // Unlike the other parsers, this one has no has() check. JsonValue.get returns null for a
        // missing child, so PremiumShopData receives null when "offer" is absent.
        return new PremiumShopData(jsonValue.get("offer"));
    }

    //SchoolScreen

    public static SchoolOverViewData parseSchoolOverViewData(JsonValue jsonValue) {
        // Without "overview", every field keeps the SchoolOverViewData default.
        SchoolOverViewData data = new SchoolOverViewData();
        if (jsonValue.has("overview")) {
            JsonValue overView = jsonValue.get("overview");
            if (overView.has("runningCourse")) {
                // "runningCourse" may be present but JSON null. The isNull() check keeps getInt
                // away from that value and leaves the setter uncalled.
                if (!overView.get("runningCourse").isNull()) {
                    data.setRunningCourse(overView.getInt("runningCourse"));
                }
            }
            if (overView.has("job")) {
                data.setJob(overView.getInt("job"));
            }
            if (overView.has("rankFull")) {
                data.setRankFull(overView.getString("rankFull"));
            }
            if (overView.has("rankEmblem")) {
                data.setEmblemRank(overView.getInt("rankEmblem"));
            }
            if (overView.has("description")) {
                data.setDescription(overView.getString("description"));
            }
            if (overView.has("courseNeeded")) {
                data.setNeededCourseName(overView.getString("courseNeeded"));
            }
            if (overView.has("courseGroups")) {
                // "courseGroups" is stored as a count here, not as a list of groups.
                data.setAmountOfCourseGroups(overView.getInt("courseGroups"));
            }
        }
        return data;
    }

    public static CourseGroupData parseCourseGroupData(JsonValue jsonValue) {
        CourseGroupData data = new CourseGroupData();
        if (jsonValue.has("group")) {
            JsonValue groupValue = jsonValue.get("group");
            if (groupValue.has("name")) {
                data.setName(groupValue.getString("name"));
            }
            if (groupValue.has("done")) {
                data.setDone(groupValue.getInt("done"));
            }
            if (groupValue.has("needed")) {
                data.setNeeded(groupValue.getInt("needed"));
            }
        }

        // The course list is always set, and it is empty when "courses" is missing, so callers get
        // an array even then. The group fields, in contrast, stay at their defaults when "group"
        // is absent.
        Array<CourseData> courseData = new Array<>();
        if (jsonValue.has("courses")) {
            JsonValue cValue = jsonValue.get("courses");
            for (JsonValue dataValue : cValue) {
                CourseData courseD = new CourseData();
                if (dataValue.has("id")) {
                    courseD.setId(dataValue.getInt("id"));
                }
                if (dataValue.has("name")) {
                    courseD.setName(dataValue.getString("name"));
                }
                if (dataValue.has("icon")) {
                    courseD.setIconName(dataValue.getString("icon"));
                }
                if (dataValue.has("maxStage")) {
                    courseD.setMaxStage(dataValue.getInt("maxStage"));
                }
                if (dataValue.has("stage")) {
                    courseD.setStage(dataValue.getInt("stage"));
                }
                if (dataValue.has("done")) {
                    courseD.setDone(dataValue.getBoolean("done"));
                }
                if (dataValue.has("dark")) {
                    courseD.setDark(dataValue.getBoolean("dark"));
                }
                if (dataValue.has("XPPercent")) {
                    courseD.setXPPercent(dataValue.getInt("XPPercent"));
                }
                if (dataValue.has("XPToolTip")) {
                    courseD.setXPToolTip(dataValue.getString("XPToolTip"));
                }
                courseData.add(courseD);
            }
        }
        data.setCourses(courseData);
        return data;
    }

    //RankScreen
    public static Array<RankData> parseRanks(JsonValue jsonValue, boolean job) {
        Array<RankData> data = new Array<>();
        // The job flag chooses between the "job" and "free" arrays and is copied onto every
        // RankData. A missing array yields an empty result, never null.
        if (jsonValue.has(job ? "job" : "free")) {
            for (JsonValue rankValue : jsonValue.get(job ? "job" : "free")) {
                RankData rankData = new RankData();
                rankData.setJob(job);
                if (rankValue.has("number")) {
                    rankData.setNumber(rankValue.getInt("number"));
                }
                if (rankValue.has("title")) {
                    rankData.setName(rankValue.getString("title"));
                }
                if (rankValue.has("emblemRank")) {
                    rankData.setEmblemRank(rankValue.getInt("emblemRank"));
                }
                if (rankValue.has("state")) {
                    rankData.setState(rankValue.getInt("state"));
                }
                if (rankValue.has("showMode")) {
                    rankData.setShowMode(rankValue.getInt("showMode"));
                }
                if (rankValue.has("dexterity")) {
                    rankData.setDexterity(rankValue.getInt("dexterity"));
                }
                if (rankValue.has("intelligence")) {
                    rankData.setIntelligence(rankValue.getInt("intelligence"));
                }
                if (rankValue.has("strength")) {
                    rankData.setStrength(rankValue.getInt("strength"));
                }
                data.add(rankData);
            }
        }
        return data;
    }

    public static ProfileData parseProfile(JsonValue jsonValue) {
        // Everything is read from under "userdata", so without it the returned ProfileData holds
        // only its defaults. The sub-objects "general", "options" and "stats" are each optional on
        // their own.
        ProfileData data = new ProfileData();

        if (jsonValue.has("userdata")) {
            JsonValue userValue = jsonValue.get("userdata");
            if (userValue.has("self")) {
                data.setSelf(userValue.getBoolean("self"));
            }
            if (userValue.has("currentSlot")) {
                data.setCurrentSlot(userValue.getInt("currentSlot"));
            }
            if (userValue.has("unlockedSlots")) {
                data.setUnlockedSlots(userValue.getInt("unlockedSlots"));
            }
            if (userValue.has("maxSlots")) {
                data.setMaxSlots(userValue.getInt("maxSlots"));
            }
            if (userValue.has("slotsPremium")) {
                // "slotsPremium" is read as an int array, unlike the single-int slot counts above
                // it.
                data.setSlotPremium(userValue.get("slotsPremium").asIntArray());
            }
            if (userValue.has("general")) {
                JsonValue generalValue = userValue.get("general");
                if (generalValue.has("id")) {
                    data.setId(generalValue.getInt("id"));
                }
                if (generalValue.has("name")) {
                    data.setName(generalValue.getString("name"));
                }
                if (generalValue.has("job")) {
                    data.setJob(generalValue.getInt("job"));
                }
                if (generalValue.has("rankName")) {
                    data.setRankName(generalValue.getString("rankName"));
                }
                if (generalValue.has("federalStateRankNumber")) {
                    // The profile rank number comes from "federalStateRankNumber".
                    data.setRankNumber(generalValue.getInt("federalStateRankNumber"));
                }
                if (generalValue.has("avatarString")) {
                    data.setAvatarString(generalValue.getString("avatarString"));
                }
                if (generalValue.has("state")) {
                    data.setState(generalValue.getInt("state"));
                }
                if (generalValue.has("stateName")) {
                    data.setStateName(generalValue.getString("stateName"));
                }
                if (generalValue.has("rankEmblem")) {
                    data.setEmblemRank(generalValue.getInt("rankEmblem"));
                }
                if (generalValue.has("team")) {
                    data.setTeamName(generalValue.getString("team"));
                }
                if (generalValue.has("department")) {
                    data.setDepartment(generalValue.getString("department"));
                }
                if (generalValue.has("registered")) {
                    data.setRegistered(generalValue.getString("registered"));
                }
                if (generalValue.has("operations")) {
                    data.setOperations(generalValue.getString("operations"));
                }
                if (generalValue.has("honor")) {
                    data.setHonor(generalValue.getString("honor"));
                }
                if (generalValue.has("medals")) {
                    data.setMedals(generalValue.getString("medals"));
                }
            }
            if (userValue.has("options")) {
                JsonValue optionsValue = userValue.get("options");
                if (optionsValue.has("fight")) {
                    data.setFight(optionsValue.getBoolean("fight"));
                }
                if (optionsValue.has("friend")) {
                    data.setFriend(optionsValue.getBoolean("friend"));
                }
                if (optionsValue.has("friendAdd")) {
                    data.setFriendAdd(optionsValue.getBoolean("friendAdd"));
                }
                if (optionsValue.has("ignored")) {
                    data.setIgnored(optionsValue.getBoolean("ignored"));
                }
            }
            if (userValue.has("stats")) {
                JsonValue statsValue = userValue.get("stats");
                if (statsValue.has("dexterity")) {
                    data.setDexterity(statsValue.getInt("dexterity"));
                }
                if (statsValue.has("intelligence")) {
                    data.setIntelligence(statsValue.getInt("intelligence"));
                }
                if (statsValue.has("strength")) {
                    data.setStrength(statsValue.getInt("strength"));
                }
                if (statsValue.has("charisma")) {
                    data.setCharisma(statsValue.getInt("charisma"));
                }
            }
            if (userValue.has("public_medals")) {
                JsonValue mValue = userValue.get("public_medals");
                Array<AchievementData> achievements = new Array<>();
                // Public medals are kept in the order the server sends them, and fields missing
                // from an entry stay at AchievementData defaults.
                for (JsonValue a_value : mValue) {
                    AchievementData a_data = new AchievementData();
                    if (a_value.has("id")) {
                        a_data.setId(a_value.getInt("id"));
                    }
                    if (a_value.has("stage")) {
                        a_data.setStage(a_value.getInt("stage"));
                    }
                    if (a_value.has("name")) {
                        a_data.setName(a_value.getString("name"));
                    }
                    if (a_value.has("description")) {
                        a_data.setDescription(a_value.getString("description"));
                    }
                    if (a_value.has("date")) {
                        a_data.setDate(a_value.getString("date"));
                    }
                    achievements.add(a_data);
                }
                data.setPublicMedals(achievements);
            }
            if (userValue.has("badges")) {
                JsonValue bValue = userValue.get("badges");
                Array<BadgeData> badges = new Array<>();
                for (JsonValue b_value : bValue) {
                    BadgeData b_data = new BadgeData();
                    if (b_value.has("name")) {
                        b_data.setName(b_value.getString("name"));
                    }
                    if (b_value.has("info")) {
                        b_data.setInfo(b_value.getString("info"));
                    }
                    if (b_value.has("img")) {
                        b_data.setImg(b_value.getString("img"));
                    }
                    if (b_value.has("rankText")) {
                        b_data.setRankText(b_value.getString("rankText"));
                    }
                    if (b_value.has("start")) {
                        b_data.setStart(b_value.getString("start"));
                    }
                    if (b_value.has("end")) {
                        b_data.setEnd(b_value.getString("end"));
                    }
                    badges.add(b_data);
                }
                data.setBadges(badges);
            }
            if (userValue.has("items")) {
                JsonValue iValue = userValue.get("items");
                Array<ItemData> equipment = new Array<>();
                Array<ItemData> booster = new Array<>();
                // Anything that ItemData.createItem returns as a Booster goes to the booster list,
                // and every other item goes to equipment. Server order is kept within each list.
                for (JsonValue itemValue : iValue) {
                    ItemData itemData = ItemData.createItem(itemValue);
                    if (itemData instanceof Booster) {
                        booster.add(itemData);
                        continue;
                    }
                    equipment.add(itemData);
                }
                // Both lists are set together, even if one of them is empty. Without "items",
                // neither setter runs.
                data.setEquipment(equipment);
                data.setBooster(booster);
            }
        }
        return data;
    }

    public static FightData parseFight(JsonValue jsonValue) {
        FightData data = new FightData();
        // "singleplayer" must be read before "attacker" and "defender", because isSingleplayer()
        // picks the fighter type below. If the key is absent, the default of a fresh FightData
        // decides.
        if (jsonValue.has("singleplayer")) {
            data.setSingleplayer(jsonValue.getBoolean("singleplayer"));
        }
        if (jsonValue.has("draw")) {
            data.setDraw(jsonValue.getBoolean("draw"));
        }

        if (jsonValue.has("attacker")) {
            JsonValue attackerValue = jsonValue.get("attacker");
            // Each side fills only one of the single and team fields, so callers must read the
            // pair that matches isSingleplayer().
            if (data.isSingleplayer()) {
                data.setAttacker(new FighterData(attackerValue));
            } else
                data.setTeamAttacker(new TeamFighterData(attackerValue));
        }
        if (jsonValue.has("defender")) {
            JsonValue defenderValue = jsonValue.get("defender");
            if (data.isSingleplayer()) {
                data.setDefender(new FighterData(defenderValue));
            } else
                data.setTeamDefender(new TeamFighterData(defenderValue));
        }

        if (jsonValue.has("log")) {
            JsonValue logValue = jsonValue.get("log");
            Array<FightRoundData> rounds = new Array<>();
            for (JsonValue roundValue : logValue) {
                FightRoundData roundData = new FightRoundData();
                // Both "win_a" and "win_b" write the same attacker_wins flag, so the later check
                // decides whenever both keys exist. For example, win_a = 1 with win_b = 1 leaves
                // attacker_wins false, and win_a = 0 with win_b = 0 leaves it true.
                if (roundValue.has("win_a")) {
                    roundData.setAttacker_wins(roundValue.getInt("win_a") == 1);
                }
                // Any win_b value other than 1, not only 0, counts as an attacker win. With
                // neither key present, the flag keeps its FightRoundData default.
                if (roundValue.has("win_b")) {
                    roundData.setAttacker_wins(!(roundValue.getInt("win_b") == 1));
                }
                if (roundValue.has("value_a")) {
                    // The round values are read as floats, while the char_calc values are read as
                    // ints.
                    roundData.setAttacker_value(roundValue.getFloat("value_a"));
                }
                if (roundValue.has("value_d")) {
                    roundData.setDefender_value(roundValue.getFloat("value_d"));
                }
                if (roundValue.has("char_calc_a")) {
                    roundData.setAttacker_calc(roundValue.getInt("char_calc_a"));
                }
                if (roundValue.has("char_calc_d")) {
                    roundData.setDefender_calc(roundValue.getInt("char_calc_d"));
                }
                if (roundValue.has("discipline")) {
                    roundData.setDiscipline(roundValue.getString("discipline"));
                }
                rounds.add(roundData);
            }
            data.setRounds(rounds);
        }
        return data;
    }

    public static StaminaDialogData parseStaminaDialogData(JsonValue jsonValue) {
        StaminaDialogData data = new StaminaDialogData();
        if (jsonValue.has("stamina")) {
            JsonValue staminaValue = jsonValue.get("stamina");
            if (staminaValue.has("text")) {
                data.setText(staminaValue.getString("text"));
            }
            if (staminaValue.has("premium")) {
                // "premium" and "credits" arrive as strings and are stored as text, not as
                // numbers.
                data.setPremium(staminaValue.getString("premium"));
            }
            if (staminaValue.has("credits")) {
                data.setCredits(staminaValue.getString("credits"));
            }
            if (staminaValue.has("videoStamina")) {
                data.setVideoStamina(staminaValue.getString("videoStamina"));
            }
            if (staminaValue.has("videoTooltip")) {
                data.setVideoTooltip(staminaValue.getString("videoTooltip"));
            }
            if (staminaValue.has("can_watch")) {
                data.setCan_watch(staminaValue.getBoolean("can_watch"));
            }
            if (staminaValue.has("limitReached")) {
                data.setLimitReached(staminaValue.getBoolean("limitReached"));
            }
            if (staminaValue.has("blocked")) {
                data.setBlocked(staminaValue.getBoolean("blocked"));
            }
            if (staminaValue.has("remaining")) {
                data.setRemaining(staminaValue.getInt("remaining"));
            }
        }
        return data;
    }

    public static BraveryDialogData parseBraveryDialogData(JsonValue jsonValue) {
        BraveryDialogData data = new BraveryDialogData();
        if (jsonValue.has("bravery")) {
            JsonValue braveryValue = jsonValue.get("bravery");
            if (braveryValue.has("text")) {
                data.setText(braveryValue.getString("text"));
            }
            if (braveryValue.has("premium")) {
                data.setPremium(braveryValue.getString("premium"));
            }
            if (braveryValue.has("can_watch_bravery")) {
                // The server key "can_watch_bravery" feeds setCanWatchAd.
                data.setCanWatchAd(braveryValue.getBoolean("can_watch_bravery"));
            }
        }
        return data;
    }
}
