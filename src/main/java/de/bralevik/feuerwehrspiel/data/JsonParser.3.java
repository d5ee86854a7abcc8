package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.Course;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionData;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OpenOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.RunningOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.TypeSlotsData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirement;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirementSlot;
import de.bralevik.feuerwehrspiel.datacontainer.statisticsscreen.Statistics;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.DisturberPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.FightPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.NewMapBuildingDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.TeamOperationEndPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.WorldOperationPopup;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.util.PopUpHandler;
import de.bralevik.feuerwehrspiel.util.WebViewController;

/**
 * Static helpers that turn server JsonValue trees into screen data containers. Most keys are
 * checked with has() first, so partial payloads parse and absent fields keep their defaults.
 */
public class JsonParser {

    /**
     * Builds the mission screen data from either the running course or the list of available
     * missions.
     */
    public static MissionScreenData parseMissions(JsonValue result) {
        MissionScreenData missionScreenData = new MissionScreenData();
        if (result.has("can_watch_mission"))
            missionScreenData.setCanWatchAdMission(result.getBoolean("can_watch_mission"));
        if (result.has("can_watch_course"))
            missionScreenData.setCanWatchAdCourse(result.getBoolean("can_watch_course"));
        // A course and a mission list are mutually exclusive. If a non-null course is present, no
        // missions are parsed, and a JSON null course falls through to the mission list.
        if (result.has("course") && !result.get("course").isNull()) {
            Course course = new Course();
            // From here on, result points at the course object, so every key below is looked up
            // inside "course".
            result = result.get("course");
            if (result.has("name")) {
                course.setName(result.getString("name"));
            }
            if (result.has("description")) {
                course.setDescription(result.getString("description"));
            }
            if (result.has("image")) {
                course.setImage(result.getString("image"));
            }
            if (result.has("time")) {
                course.setTime(result.getString("time"));
            }
            if (result.has("stamina")) {
                course.setStamina(result.getString("stamina"));
            }
            if (result.has("running")) {
                course.setRunning(result.getBoolean("running"));
            }
            if (result.has("duration")) {
                course.setDuration(result.getInt("duration"));
            }
            if (result.has("endtime")) {
                course.setEndtime(result.getInt("endtime"));
            }
            if (result.has("premium")) {
                course.setPremium(result.getInt("premium"));
            }
            if (result.has("change_minutes")) {
                course.setChange_minutes((result.getFloat("change_minutes")));
            }
            if (result.has("factor")) {
                course.setFactor(result.getFloat("factor"));
            }
            if (result.has("ad_watched")) {
                course.setAdWatched(result.getInt("ad_watched"));
            }

            missionScreenData.setCourse(course);
        } else {
            // When there is no course, missions are always set, even if that is an empty Array
            // when "mission" is absent. That way the list is never left null in this branch.
            Array<MissionData> missions = new Array<MissionData>();
            if (result.has("mission")) {
                for (JsonValue missionJsonObject : result.get("mission")) {
                    MissionData missionData = new MissionData();
                    if (missionJsonObject.has("id"))
                        missionData.setId(missionJsonObject.getString("id"));
                    if (missionJsonObject.has("season"))
                        missionData.setSeason(missionJsonObject.getInt("season"));
                    if (missionJsonObject.has("user_id"))
                        missionData.setId(missionJsonObject.getString("user_id"));
                    if (missionJsonObject.has("stamina"))
                        missionData.setStamina(missionJsonObject.getInt("stamina"));
                    if (missionJsonObject.has("staminaDetails")) {
                        missionData.setStaminaDetails(new ValueDetailData(missionJsonObject.get("staminaDetails")));
                    }
                    if (missionJsonObject.has("duration"))
                        missionData.setDuration(missionJsonObject.getInt("duration"));
                    if (missionJsonObject.has("endtime"))
                        missionData.setEndtime(missionJsonObject.getInt("endtime"));
                    if (missionJsonObject.has("premium"))
                        missionData.setPremium(missionJsonObject.getInt("premium"));
                    if (missionJsonObject.has("finishPrice"))
                        missionData.setFinishPrice(missionJsonObject.getInt("finishPrice"));
                    if (missionJsonObject.has("PREMIUM_MISSION_CHANGE_MINUTES"))
                        missionData.setPREMIUM_MISSION_CHANGE_MINUTES(missionJsonObject.getFloat("PREMIUM_MISSION_CHANGE_MINUTES"));
                    if (missionJsonObject.has("PREMIUM_MISSION_FACTOR"))
                        missionData.setPREMIUM_MISSION_FACTOR(missionJsonObject.getFloat("PREMIUM_MISSION_FACTOR"));
                    if (missionJsonObject.has("item"))
                        missionData.setItem(missionJsonObject.getBoolean("item"));
                    if (missionJsonObject.has("adWatched"))
                        missionData.setAdWatched(missionJsonObject.getInt("adWatched"));
                    if (missionJsonObject.has("mission")) {
                        JsonValue missionValues = missionJsonObject.get("mission");
                        if (missionValues.has("name"))
                            missionData.setName(missionValues.getString("name"));
                        if (missionValues.has("description"))
                            missionData.setDescription(missionValues.getString("description"));
                    }
                    // "credits" and "xp" are objects holding the total under "full" plus a
                    // separate details object.
                    if (missionJsonObject.has("credits")) {

                        JsonValue creditValues = missionJsonObject.get("credits");
                        if (creditValues.has("full"))
                            missionData.setCredits(creditValues.getInt("full"));
                        if (creditValues.has("creditsDetails"))
                            missionData.setCreditsDetails(new ValueDetailData(creditValues.get("creditsDetails")));
                    }

                    if (missionJsonObject.has("xp")) {
                        JsonValue creditValues = missionJsonObject.get("xp");

                        if (creditValues.has("full"))
                            missionData.setXp(creditValues.getInt("full"));
                        if (creditValues.has("xpDetails"))
                            missionData.setXpDetails(new ValueDetailData(creditValues.get("xpDetails")));
                    }

                    missions.add(missionData);

                }
            }
            missionScreenData.setMissions(missions);
        }
        return missionScreenData;
    }


    /**
     * Collects the "personal" entries under "statistics" as description and formatted value pairs.
     * With no such entries, an empty Statistics is returned.
     */
    public static Statistics parsePersonalStatistics(JsonValue result) {
        Statistics statistics = new Statistics();
        if (result.has("statistics")) {
            JsonValue stats = result.get("statistics");
            if (stats.has("personal")) {
                // Unlike the other parsers, this does not check with has(), so every item is
                // expected to carry both "desc" and "value".
                for (JsonValue item : stats.get("personal")) {
                    // The numeric value is turned into a display string by Numberformater.shortIt
                    // before storing.
                    statistics.addStatistics(new Pair<String, String>(item.getString("desc"), Numberformater.shortIt(item.getDouble("value"))));
                }
            }
        }
        return statistics;
    }

    /**
     * Same as the personal variant, but reads the "overview" entries.
     */
    public static Statistics parseOverallStatistics(JsonValue result) {
        Statistics statistics = new Statistics();
        if (result.has("statistics")) {
            JsonValue stats = result.get("statistics");
            if (stats.has("overview")) {
                for (JsonValue item : stats.get("overview")) {
                    statistics.addStatistics(new Pair<String, String>(item.getString("desc"), Numberformater.shortIt(item.getDouble("value"))));
                }
            }
        }
        return statistics;
    }

    /**
     * Builds the department choices as pairs of display label and id.
     */
    public static Array<Pair<String, String>> parseDepartments(JsonValue result) {
        Array<Pair<String, String>> answer = new Array<Pair<String, String>>();
        // The list always starts with an empty pair, so it is never empty and index 0 never maps
        // to a department.
        answer.add(new Pair<>("", ""));
        // The input is two levels deep: outer groups, each holding department objects. A
        // department lacking code, id or name is dropped.
        for (JsonValue value_regierungspräsidium : result) {
            for (JsonValue department : value_regierungspräsidium) {
                // The first element is the label "code name" and the second is the id. For
                // example, code "A1" and name "Nord" give "A1 Nord".
                if (department.has("code") && department.has("id") && department.has("name"))
                    answer.add(new Pair<>(department.getString("code") + " " + department.getString("name"), department.getString("id")));
            }

        }

        return answer;
    }

    /**
     * Builds the data for an open operation. It returns null when there is no "operation" key.
     * Keys that are missing or JSON null leave the field at whatever OpenOperationData starts
     * with.
     */
    public static OpenOperationData parseOperationIndex(JsonValue result) {
        if (result.has("operation")) {
            OpenOperationData answer = new OpenOperationData();
            JsonValue operation = result.get("operation");
            if (operation.has("solo")) {
                answer.setSolo(operation.getBoolean("solo"));
            }

            if (operation.has("id")) {
                answer.setId(operation.getString("id"));
            }

            if (operation.has("key")) {
                answer.setKey(operation.getString("key"));
            }

            if (operation.has("name")) {
                answer.setName(operation.getString("name"));
            }

            if (operation.has("giftChance")) {
                answer.setGiftChance(operation.getFloat("giftChance"));
            }

            if (operation.has("text")) {
                answer.setText(operation.getString("text"));
            }

            if (operation.has("event")) {
                answer.setEvent(operation.getInt("event"));
            }

            if (operation.has("duration")) {
                answer.setDuration(operation.getInt("duration"));
            }

            if (operation.has("credits")) {

                answer.setNettoCredits(operation.getInt("credits"));
            }
            if (operation.has("creditsDetails")) {

                answer.setCreditDetails(new ValueDetailData(operation.get("creditsDetails")));
            }


            if (operation.has("water")) {
                answer.setNettoWater(operation.getInt("water"));

            }

            if (operation.has("minVehiclesForEmploymentBonus")) {
                answer.setMinVehiclesForEmploymentBonus(operation.getInt("minVehiclesForEmploymentBonus"));

            }

            if (operation.has("employmentBonus")) {
                answer.setEmploymentBonus(operation.getFloat("employmentBonus"));

            }

            if (operation.has("waterDetails")) {
                answer.setWaterDetails(new ValueDetailData(operation.get("waterDetails")));

            }
            if (operation.has("waterFaktor")) {
                answer.setWaterFaktor(operation.getInt("waterFaktor"));

            }

            if (operation.has("xp")) {
                answer.setNettoXP(operation.getInt("xp"));

            }
            if (operation.has("xpDetails")) {
                answer.setXpDetails(new ValueDetailData(operation.get("xpDetails")));

            }
            if (operation.has("stamina")) {
                answer.setStamina(operation.getInt("stamina"));
            }
            if (operation.has("season")) {
                answer.setSeason(operation.getInt("season"));
            }

            // A JSON null here leaves the stamina details unset instead of wrapping a null node.
            if (operation.has("staminaDetails") && !operation.get("staminaDetails").isNull()) {
                answer.setStaminaDetails(new ValueDetailData(operation.get("staminaDetails")));

            }

            if (operation.has("itemchance")) {
                answer.setNettoItemChance(operation.getFloat("itemchance"));

            }
            if (operation.has("itemchanceDetails") && !operation.get("itemchanceDetails").isNull()) {
                answer.setItemchanceDetails(new ValueDetailData(operation.get("itemchanceDetails")));
            }
            if (operation.has("deny")) {
                answer.setDeny(operation.getInt("deny"));
            }

            if (operation.has("denyprice")) {
                answer.setDenyPrice(operation.getInt("denyprice"));
            }
            if (operation.has("creatorID")) {
                answer.setCreatorID(operation.getInt("creatorID"));
            }
            if (operation.has("maxAssistance")) {
                answer.setMaxAssistance(operation.getInt("maxAssistance"));
            }
            if (operation.has("buildingID")) {
                answer.setBuildingID(operation.getInt("buildingID"));
            }

            if (operation.has("vehicle")) {
                JsonValue vehicles = operation.get("vehicle");
                Array<VehicleRequirement> requirementCollection = new Array<VehicleRequirement>();
                for (JsonValue vehiclRequirement : vehicles) {
                    VehicleRequirement vehicleRequirement = new VehicleRequirement();
                    // A requirement joins the collection as soon as need > 0. Its slots are filled
                    // in afterwards on the same object, which the collection already holds. An
                    // entry with need of zero or less is skipped by continue and gets no slots.
                    if (vehiclRequirement.has("need")) {
                        vehicleRequirement.setNeeded(vehiclRequirement.getInt("need"));
                        if (vehiclRequirement.getInt("need") > 0)
                            requirementCollection.add(vehicleRequirement);
                        else {
                            continue;
                        }
                    }
                    // The type must be set before the slot loops below, because every slot copies
                    // vehicleRequirement.getType() when it is built.
                    if (vehiclRequirement.has("type"))
                        vehicleRequirement.setType(vehiclRequirement.getInt("type"));
                    // When explicit vehicle lists exist, the slot count follows the number of
                    // lists and not "need". For example, need 2 with three lists gives slots 0, 1
                    // and 2.
                    if (vehiclRequirement.has("vehicles") && vehiclRequirement.get("vehicles").size > 0) {
                        // one slot per entry, each listing the vehicle ids allowed in it
                        Array<VehicleRequirementSlot> slots = new Array<>();
                        for (int i = 0; i < vehiclRequirement.get("vehicles").size; i++) {
                            VehicleRequirementSlot slot = new VehicleRequirementSlot();
                            slot.setSlotID(i);
                            slot.setType(vehicleRequirement.getType());
                            Array<Integer> vehilces = new Array<Integer>();
                            // Each entry of "vehicles" is itself an array of vehicle ids allowed
                            // in that slot, read with asIntArray.
                            for (int val : vehiclRequirement.get("vehicles").get(i).asIntArray())
                                vehilces.add(val);
                            slot.setVehicleIds(vehilces);
                            slots.add(slot);
                        }
                        vehicleRequirement.setSlots(slots);
                    } else {
                        // otherwise one empty slot per needed vehicle
                        Array<VehicleRequirementSlot> slots = new Array<>();
                        // Without vehicle lists, each needed vehicle gets one slot with no vehicle
                        // ids. For example, need 3 gives slot ids 0, 1 and 2.
                        for (int i = 0; i < vehicleRequirement.getNeeded(); i++) {
                            VehicleRequirementSlot slot = new VehicleRequirementSlot();
                            slot.setSlotID(i);
                            slot.setType(vehicleRequirement.getType());
                            slots.add(slot);
                        }
                        vehicleRequirement.setSlots(slots);
                    }
                }
                answer.setRequirements(requirementCollection);
            }
            // The three vehicle lists are read from the top-level result, not from "operation".
            if (result.has("userVehicles")) {
                JsonValue list = result.get("userVehicles");
                Array<Vehicle> vehiclesCollection = new Array<>();
                for (JsonValue vehicle : list) {
                    vehiclesCollection.add(new Vehicle(vehicle));
                }
                answer.setUserVehicles(vehiclesCollection);
            }

            if (result.has("Vehicles")) {
                JsonValue list = result.get("Vehicles");
                Array<Vehicle> vehiclesCollection = new Array<>();
                for (JsonValue vehicles : list) {
                    Vehicle vehicle = new Vehicle(vehicles);
                    vehiclesCollection.add(new Vehicle(vehicles));
                }
                answer.setExistingVehicles(vehiclesCollection);
            }

            if (result.has("assistanceVehicles")) {
                JsonValue list = result.get("assistanceVehicles");
                Array<Vehicle> vehiclesCollection = new Array<>();
                for (JsonValue vehicle : list) {
                    vehiclesCollection.add(new Vehicle(vehicle));
                }
                answer.setAssistanceVehicles(vehiclesCollection);
            }
            return answer;
        }

        return null;
    }

    /**
     * Builds the data for a running operation, including its vehicle slot groups.
     */
    public static RunningOperationData parseRunningOperation(JsonValue result) {
        // Both "operation" and "vehicles" must be present, otherwise null is returned and callers
        // have to handle that.
        if (result.has("operation") && result.has("vehicles")) {
            RunningOperationData answer = new RunningOperationData();
            JsonValue operation = result.get("operation");
            // can_watch_operation is read from the top-level object, while ad_watched and
            // everything else come from the nested "operation".
            if (result.has("can_watch_operation")) {
                answer.setCanWatchAd(result.getBoolean("can_watch_operation"));
            }
            if (operation.has("ad_watched")) {
                answer.setAdWatched(operation.getInt("ad_watched"));
            }


            if (operation.has("id")) {
                answer.setId(operation.getString("id"));
            }


            if (operation.has("solo")) {
                answer.setSolo(operation.getBoolean("solo"));
            }

            if (operation.has("key")) {
                answer.setKey(operation.getString("key"));
            }

            if (operation.has("name")) {
                answer.setName(operation.getString("name"));
            }

            if (operation.has("text")) {
                answer.setText(operation.getString("text"));
            }

            if (operation.has("event")) {
                answer.setEvent(operation.getInt("event"));
            }

            if (operation.has("duration")) {
                answer.setDuration(operation.getInt("duration"));
            }

            if (operation.has("credits")) {
                answer.setNettoCredits(operation.getInt("credits"));
            }
            if (operation.has("creditsDetails")) {
                answer.setCreditDetails(new ValueDetailData(operation.get("creditsDetails")));
            }


            if (operation.has("water")) {
                answer.setNettoWater(operation.getInt("water"));
            }

            if (operation.has("waterDetails")) {
                answer.setWaterDetails(new ValueDetailData(operation.get("waterDetails")));
            }
            if (operation.has("waterFaktor")) {
                answer.setWaterFaktor(operation.getInt("waterFaktor"));
            }

            if (operation.has("xp")) {
                answer.setNettoXP(operation.getInt("xp"));
            }
            if (operation.has("xpDetails")) {
                answer.setXpDetails(new ValueDetailData(operation.get("xpDetails")));
            }
            if (operation.has("stamina")) {
                answer.setStamina(operation.getInt("stamina"));
            }
            if (operation.has("season")) {
                answer.setSeason(operation.getInt("season"));
            }
            if (operation.has("staminaDetails") && !operation.get("staminaDetails").isNull()) {
                answer.setStaminaDetails(new ValueDetailData(operation.get("staminaDetails")));
            }

            if (operation.has("itemchance")) {
                answer.setNettoItemChance(operation.getFloat("itemchance"));
            }
            if (operation.has("itemchanceDetails") && !operation.get("itemchanceDetails").isNull()) {
                answer.setItemchanceDetails(new ValueDetailData(operation.get("itemchanceDetails")));
            }
            if (operation.has("deny")) {
                answer.setDeny(operation.getInt("deny"));
            }

            if (operation.has("denyprice")) {
                answer.setDenyPrice(operation.getInt("denyprice"));
            }
            if (operation.has("creatorID")) {
                answer.setCreatorID(operation.getInt("creatorID"));
            }
            if (operation.has("maxAssistance")) {
                answer.setMaxAssistance(operation.getInt("maxAssistance"));
            }


            if (operation.has("end")) {
                answer.setEnd(operation.getInt("end"));
            }

            if (operation.has("PREMIUM_OPERATION_FACTOR")) {
                answer.setPREMIUM_OP_FACTOR(operation.getFloat("PREMIUM_OPERATION_FACTOR"));
            }
            if (operation.has("PREMIUM_OPERATION_CHANGE_MINUTES")) {
                answer.setPREMIUM_OP_CHANGE_MINUTES(operation.getFloat("PREMIUM_OPERATION_CHANGE_MINUTES"));
            }

            // Both the gift chance and the brutto item value are taken from the same "giftChance"
            // key.
            if (operation.has("giftChance")) {
                answer.setGiftChance(operation.getFloat("giftChance"));
                answer.setBruttoItemChange(operation.getFloat("giftChance"));

            }

            if (result.has("vehicles")) {
                JsonValue vehicles = result.get("vehicles");
                Array<TypeSlotsData> slots = new Array<TypeSlotsData>();
                for (JsonValue typeSlot : vehicles) {
                    // TypeSlotsData receives the solo flag, so "solo" has to be parsed into answer
                    // before this loop runs.
                    slots.add(new TypeSlotsData(typeSlot, answer.isSolo()));
                }
                answer.setSlotsData(slots);
            }
            return answer;
        }
        return null;
    }

    /**
     * Shows the popup described under "PopUp", chosen by popupID. A missing "PopUp", a missing
     * popupID or an unknown id shows nothing.
     */
    public static void parsePopUp(JsonValue result, Object pos) {
        if (result.has("PopUp")) {
            // result is rebound to the inner PopUp object, so every popup below receives that
            // object and not the whole response.
            result = result.get("PopUp");
            // pos arrives as a 1-based Integer and is shifted to the 0-based position the popups
            // take, so pos 3 gives 2. A null pos gives 0. Any non-Integer object fails the cast.
            int position = pos != null ? ((int) pos) - 1 : 0;
            if (result.has("popupID")) {
                switch (result.getInt("popupID")) {
                    case 1:
                    case 4:
                    case 5:
                    case 7:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 29:
                    case 32:
                    case 33:
                    case 35:
                    case 38:
                        new RewardPopUp(result, position);
                        break;
                    case 2: // level
                        PopUpHandler.getInstance().showLevelPopUp(parseLevelPopup(result), position);
                        break;
                    case 6:
                        new FightPopUp(result, position);
                        break;
                    case 9: // rank
                        PopUpHandler.getInstance().showRankPopUp(parseRankPopup(result), position);
                        break;
                    case 12:
                    case 19:
                    case 20:
                    case 36:
                    case 37:
                        // These ids share one handler. The presence of "text" decides between the
                        // info popup and the new map building dialog.
                        if (result.has("text"))
                            PopUpHandler.getInstance().showInfoPopUp(result, position);
                        else
                            new NewMapBuildingDialog(result, position);
                        break;
                    case 16:
                        new DisturberPopUp(result, position);
                        break;
                    case 17: // Haix lottery
                        PopUpHandler.getInstance().showLotteryEventPopUp(parseHaixLotteryPopup(result), position);
                        break;
                    case 28: // patch notes
                        // This case uses neither the payload nor the position and opens the patch
                        // notes page instead.
                        WebViewController.showHTML("Patchnotes", NetworkConstants.RequestType.PATCHNOTES);
                        break;
                    case 30: // team operation end
                        new TeamOperationEndPopUp(result, position);
                        break;
                    case 31: // world operation
                        new WorldOperationPopup(result, position);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
