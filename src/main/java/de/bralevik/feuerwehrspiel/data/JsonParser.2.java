package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.datacontainer.dressmakerscreen.DressMakerData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TeamOperationOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.WorldOperationOverviewScreen;
import de.bralevik.feuerwehrspiel.ui.dialog.DailyLoginDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.FeedbackDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.InitialEventDialog;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.PopUpHandler;
import de.bralevik.feuerwehrspiel.util.WebViewController;

/**
 * Static helpers that turn server JSON into client state and data objects.
 */
public class JsonParser {

    /**
     * Applies a server refresh to client state. Every key is optional: only present keys overwrite
     * stored values, and absent ones leave earlier values untouched. type is only used to keep
     * popup responses from requesting more popups.
     */
    public static void parseRefresh(JsonValue json, NetworkConstants.RequestType type) {
        OverlayDataHandler helper = OverlayDataHandler.getInstance();

        // Only a literal JSON boolean true opens the dialog. A string or number under this key is
        // ignored.
        if(json.has("app_rating") && json.get("app_rating").isBoolean() && json.getBoolean("app_rating"))
        {
            // erster Feedback-Dialog
            //--------------------------------
            new FeedbackDialog();
        }

        if (json.has("time"))
        {
            DeltaDistributor.setServerTime(json.getLong("time"));
        }

        //wenn es keine popups sind dann popup anfragen
        if((type != NetworkConstants.RequestType.POPUP) && json.has("popupCount") && json.getInt("popupCount") > 0)
        {
        	PopUpHandler.getInstance().askForPopUps(json.getInt("popupCount"));
        }

        //---------------------------------------------------------------------------------------
        //Save data

        if (json.has("federalStateRank")) {
            // federalStateRank must be an array with the short form at index 0 and the long form
            // at index 1. With fewer than two entries, getString throws.
            JsonValue ranks = json.get("federalStateRank");
            helper.setFederalStateRankShort(ranks.getString(0));
            helper.setFederalStateRankLong(ranks.getString(1));
        }

        if (json.has("federalStateRankNum")) {
            helper.setFederalStateRankNum(json.getInt("federalStateRankNum"));
        }

        if (json.has("rank")) {
            helper.setPositionRanking(json.getInt("rank"));
        }

        if (json.has("job")) {
            helper.setJob(json.getInt("job"));
        }
        if (json.has("state")) {
            helper.setState(json.getInt("state"));
        }

        if (json.has("rankEmblem"))
        {
            helper.setEmblemRank(json.getInt("rankEmblem"));
        }
        
        if (json.has("avatarString"))
        {
            helper.setAvatarString(json.getString("avatarString"));
        }
        
        if (json.has("operationTime")) {
            helper.setAlarmTime(json.getInt("operationTime"));
        }
        if (json.has("operationDailyJob")) {
            helper.setBfBeefProgress(json.getInt("operationDailyJob"));
        }

        if (json.has("credits")) {
            // Kept as a string, like the XP values below. getString also returns numeric JSON
            // values as text.
            helper.setCredits(json.getString("credits"));
        }
        if (json.has("premium")) {
            helper.setPremium(json.getInt("premium"));
        }
        if (json.has("gifts")) {
            helper.setGifts(json.getInt("gifts"));
        }
        if (json.has("assistance")) {
            helper.setAssistancePoints(json.getInt("assistance"));
        }

        if (json.has("stamina")) {
            // A bare stamina value assumes a bar maximum of 100. staminaDetails is handled after
            // this, so when both keys are present the detailed value and its own bar size win.
            helper.updateStamina(json.getInt("stamina"), 100);
        }

        if(json.has("staminaDetails"))
        {
            JsonValue staminaDetails = json.get("staminaDetails");
            helper.updateStamina(staminaDetails.getInt("stamina"), staminaDetails.getInt("stamina_bar"));
        }

        if(json.has("staminaRecoveryCount"))
        {
            helper.setStaminaRecoveryCount(json.getInt("staminaRecoveryCount"));
        }

        if (json.has("team")) {
            helper.setInTeam(json.getBoolean("team"));
        }

        if (json.has("bravery")) {
            helper.setBravery(json.getInt("bravery"));
        }
        if (json.has("honor")) {
            helper.setReputation(json.getInt("honor"));
        }
        if (json.has("operationPoints"))
        {
            helper.setMissionPoints(json.getInt("operationPoints"));
        }

        if (json.has("xp")) {
            JsonValue xpJson = json.get("xp");

            if(xpJson.has("percent"))
            {
                helper.setXp(xpJson.getInt("percent"));
            }
            if(xpJson.has("current"))
            {
                helper.setCurrentXP(xpJson.getString("current"));
            }
            if(xpJson.has("toNextRank"))
            {
                helper.setXpToNextRank(xpJson.getString("toNextRank"));
            }
            if(xpJson.has("toNextTraining"))
            {
                helper.setXpToNextTraining(xpJson.getString("toNextTraining"));
            }

        }

        //ignored user liste
        if(json.has("ignore_user"))
        {
            JsonValue ignoreUser = json.get("ignore_user");

            // Presized to the number of ids. The new list replaces the old one, so an empty array
            // clears all ignored users.
            IntArray ausgebloendete = new IntArray(ignoreUser.size);

            for(JsonValue id:ignoreUser)
            {
                ausgebloendete.add(id.asInt());
            }

            // The list is stored as a whole after it is built, never filled in place.
            helper.setIgoreUserIDs(ausgebloendete);
        }

        if(json.has("missionTime"))
        {
            Tasks.MISSION_ACTIVE.setTimerLeft(json.getInt("missionTime"));
        }

        if(json.has("specialBuildingTimer"))
        {
            Tasks.SPECIALBUILDING.setTimerLeft(json.getInt("specialBuildingTimer"));
        }

        if(json.has("int_drillTime"))
        {
            Tasks.INT_DRILL_ACTIVE.setTimerLeft(json.getInt("int_drillTime"));
        }
        if(json.has("str_drillTime"))
        {
            Tasks.STR_DRILL_ACTIVE.setTimerLeft(json.getInt("str_drillTime"));
        }
        if(json.has("dex_drillTime"))
        {
            Tasks.DEX_DRILL_ACTIVE.setTimerLeft(json.getInt("dex_drillTime"));
        }


        //daily login
        if (json.has("dailyLogin") && json.getBoolean("dailyLogin") && !DailyLoginDialog.open) {

        	HTTP.logResponseOnce();

            //anfordern
            HTTP.doHTTP(null, NetworkConstants.RequestType.DAILY_LOGIN, new NetworkListenerAdapter()
            {
                @Override
                public void response(JsonValue response, NetworkConstants.RequestType request, Object caller) {

                    // Only DAILY_LOGIN responses are parsed here. Any other request type passed to
                    // this listener is ignored.
                    if(request == NetworkConstants.RequestType.DAILY_LOGIN)
                    {
                        parseDailyLogin(response);
                    }
                }
            }, true, false, true, null, new Pair[0]);
        }

        // Einmaliges Event
        if (json.has("eventMagazine_initial") && json.getBoolean("eventMagazine_initial")) {
            WebViewController.showHTML("FEUERWEHR", NetworkConstants.RequestType.MAGAZINE);
        }
        // A present but empty URL opens no dialog.
        if(json.has("initial_event_dialog_url") && !json.getString("initial_event_dialog_url").isEmpty())
		{
			new InitialEventDialog(json.getString("initial_event_dialog_url"));
		}

        // The overview screen is only created when it is not already the current screen, so
        // repeated refreshes do not stack new instances.
        if (json.has("teamOperationInitial") && json.getBoolean("teamOperationInitial") && !(Main.getGameInstance().getCurrentScreen() instanceof TeamOperationOverviewScreen)) {
			new TeamOperationOverviewScreen(0);
		}
        if (json.has("worldOperationInitial") && json.getBoolean("worldOperationInitial") && !(Main.getGameInstance().getCurrentScreen() instanceof WorldOperationOverviewScreen)) {
			new WorldOperationOverviewScreen(1);
		}

        if (json.has("eventMagazine")) {
            Tasks.MAGAZINE.setTimerLeft(json.getInt("eventMagazine"));
        }

		if(json.has("dailyCompetition"))
		{
			//bf BEEF wert
			Tasks.BEEF_BONUS.setText(json.getString("dailyCompetition"));
			if(!json.getString("dailyCompetition").isEmpty() && json.has("dailyCompetitionData"))
			{
				Array<Pair> beefData;

				beefData = new Array<Pair>();
				for(JsonValue bonus : json.get("dailyCompetitionData"))
				{
					// Entries without both a title and a value are dropped without error.
					if(bonus.has("title") && bonus.has("value"))
					{
						beefData.add(new Pair(bonus.getString("title"), bonus.getString("value")));
					}
				}

				Tasks.BEEF_BONUS.setBeefBoni(beefData);
			}
		}

        if (json.has("seasonCountdownActive")) {
            Tasks.SEASON.setValue(json.getBoolean("seasonCountdownActive"));
        }

        if (json.has("aideTime")) {
            int aideTime = json.getInt("aideTime");
            // The aide is inactive when the time is zero or negative, but the timer still gets the
            // same value. For example, 0 gives inactive with timer 0, and 90 gives active with
            // timer 90.
            Tasks.AIDEINACTIVE.setValue(aideTime <= 0);
            Tasks.AIDE.setTimerLeft(aideTime);
        }

        // Offene Freundschaftsanfragen
        if (json.has("acceptInvite")) {
            Tasks.FRIEND_REQUEST.setAmount(json.getInt("acceptInvite"));
        }
        // Ungelesene Nachrichten
        if (json.has("message")) {
            Tasks.NEW_MESSAGES.setAmount(json.getInt("message"));
        }
        // Unbetrachtete Leistungspunkte
        if (json.has("achievement")) {
            Tasks.ACHIEVEMENT.setAmount(json.getInt("achievement"));
        }
        // Belohungen für das erreichen der Freundschaftsstufen
        if (json.has("friendReward")) {
            Tasks.FRIEND_REWARD.setValue(json.getBoolean("friendReward"));
        }
        // Anzahl der Fights
        if (json.has("fight")) {
            Tasks.FIGHTS.setAmount(json.getInt("fight"));
        }

        // Dienst Dauer
        if (json.has("dutyTime")) {
            Tasks.DUTY_ACTIVE.setTimerLeft(json.getInt("dutyTime"));
        }
        //aktuelles Training
        if(json.has("trainingTime"))
        {
        	Tasks.TRAINING_ACTIVE.setTimerLeft(json.getInt("trainingTime"));
        }

        // vehicle order folgt
        if (json.has("vehicleTempTime") )
        {
            Tasks.VEHICLE_ORDER.setTimerLeft(json.getInt("vehicleTempTime"));

            // A negative order timer means the vehicle is ready. For example, -5 gives a ready
            // count of 1, while 0 or 120 give 0. Zero counts as not ready.
            Tasks.VEHICLE_READY.setAmount((json.getInt("vehicleTempTime") < 0)?1:0);
        }

        // aktuelle mission
        if (json.has("operationTimeActive")) {
            Tasks.OPERATION_ACTIVE.setTimerLeft(json.getInt("operationTimeActive"));
        }

        //offene Teamanfrage
        if(json.has("openTeamRequest"))
        {
            Tasks.TEAMREQUEST.setAmount(json.getInt("openTeamRequest"));
        }

        //team operation
        if(json.has("teamOperationEndTime"))
        {
            Tasks.TEAM_OPERATION_TIMER.setTimerLeft(json.getInt("teamOperationEndTime"));
        }
        if(json.has("teamOperationRegisterTime"))
        {
            Tasks.TEAM_OPERATION_REGISTER_TIMER.setTimerLeft(json.getInt("teamOperationRegisterTime"));
        }
        if(json.has("teamOperationText"))
        {
            Tasks.TEAM_OPERATION_TEXT.setText(json.getString("teamOperationText"));
        }
        if(json.has("specializationTime"))
        {
            Tasks.TEAMSPECIALIZATION.setTimerLeft(json.getInt("specializationTime"));
        }
        if(json.has("teamBuildingTime"))
        {
            Tasks.TEAMBUILDING.setTimerLeft(json.getInt("teamBuildingTime"));
        }
        if(json.has("teamFightTime"))
        {
            Tasks.TEAMFIGHT.setTimerLeft(json.getInt("teamFightTime"));
        }

        if(json.has("vehicleSpecialTime"))
        {
            Tasks.VEHICLE_SPECIAL.setTimerLeft(json.getInt("vehicleSpecialTime"));

            // The vehicle data is only read when its timer key is also present; the vehicle key
            // alone is ignored. The copy is marked as neither assistable nor giveable before the
            // task dialog gets it. The same rule holds for the seasonal vehicles below.
            if(json.has("specialVehicle"))
            {
                JsonValue vehicle = json.get("specialVehicle");
                OwnVehicle ownVehicle = new OwnVehicle(vehicle);
                ownVehicle.setAllowedToAssist(false);
                ownVehicle.setPossibleToGiveAway(false);

                Tasks.VEHICLE_SPECIAL.setVehicleDialogData(ownVehicle);
            }
        }
        if(json.has("vehicleHalloweenTime"))
        {
            Tasks.VEHICLE_HALLOWEEN.setTimerLeft(json.getInt("vehicleHalloweenTime"));

            if(json.has("HalloweenVehicle"))
            {
                JsonValue vehicle = json.get("HalloweenVehicle");
                OwnVehicle ownVehicle = new OwnVehicle(vehicle);
                ownVehicle.setAllowedToAssist(false);
                ownVehicle.setPossibleToGiveAway(false);

                Tasks.VEHICLE_HALLOWEEN.setVehicleDialogData(ownVehicle);
            }
        }
        if(json.has("vehicleTeamOperationSpecialTime"))
        {
            Tasks.VEHICLE_TEAM_OPERATION.setTimerLeft(json.getInt("vehicleTeamOperationSpecialTime"));
            if(json.has("teamOperationVehicle"))
            {
                JsonValue vehicle = json.get("teamOperationVehicle");
                OwnVehicle ownVehicle = new OwnVehicle(vehicle);
                ownVehicle.setAllowedToAssist(false);
                ownVehicle.setPossibleToGiveAway(false);

                Tasks.VEHICLE_TEAM_OPERATION.setVehicleDialogData(ownVehicle);
            }
        }
        if(json.has("vehicleXmasTime"))
        {
            Tasks.VEHICLE_XMAS.setTimerLeft(json.getInt("vehicleXmasTime"));

            if(json.has("XmasVehicle"))
            {
                JsonValue vehicle = json.get("XmasVehicle");
                OwnVehicle ownVehicle = new OwnVehicle(vehicle);
                ownVehicle.setAllowedToAssist(false);
                ownVehicle.setPossibleToGiveAway(false);

                Tasks.VEHICLE_XMAS.setVehicleDialogData(ownVehicle);
            }
        }
        if(json.has("vehicleEasterTime"))
        {
            Tasks.VEHICLE_EASTER.setTimerLeft(json.getInt("vehicleEasterTime"));

            if(json.has("EasterVehicle"))
            {
                JsonValue vehicle = json.get("EasterVehicle");
                OwnVehicle ownVehicle = new OwnVehicle(vehicle);
                ownVehicle.setAllowedToAssist(false);
                ownVehicle.setPossibleToGiveAway(false);

                Tasks.VEHICLE_EASTER.setVehicleDialogData(ownVehicle);
            }
        }

        //teambonus für Drill
        if(json.has("teamBonusDrill") && json.has("teamBonusDrillItem"))
        {
            Tasks.TEAMBONUS_DRILL.setTimerLeft(json.getInt("teamBonusDrill"));
            Tasks.TEAMBONUS_DRILL.setItemData(ItemData.createItem(json.get("teamBonusDrillItem")));
        }

        //teambonus für Stamina
        if(json.has("teamBonusStamina") && json.has("teamBonusStaminaItem"))
        {
            Tasks.TEAMBONUS_STAMINA.setTimerLeft(json.getInt("teamBonusStamina"));
            Tasks.TEAMBONUS_STAMINA.setItemData(ItemData.createItem(json.get("teamBonusStaminaItem")));
        }

        // All three keys must be present, otherwise none of the promotion duty fields change.
        if(json.has("promotionDuty") && json.has("promotionDuty_name") && json.has("promotionDuty_description"))
        {
            Tasks.PROMOTIONDUTY.setValue(json.getBoolean("promotionDuty"));
            Tasks.PROMOTIONDUTY.setName(json.getString("promotionDuty_name"));
            Tasks.PROMOTIONDUTY.setDescription(json.getString("promotionDuty_description"));
        }
        if (json.has("emailConfirmationTime")) {
            Tasks.EMAIL_CONFIRMATION.setTimerLeft(json.getInt("emailConfirmationTime"));
        }
        if(json.has("teamTrophyChangeEndtime"))
        {
        	Tasks.TROPHYCHANGE.setTimerLeft(json.getInt("teamTrophyChangeEndtime"));
        }
        if(json.has("teamSpecializationChangeEndtime"))
        {
        	Tasks.SPECIALIZATIONCHANGE.setTimerLeft(json.getInt("teamSpecializationChangeEndtime"));
        }
        
        if(json.has("xmasDutyTime"))
        {
        	Tasks.XMAS_DUTY.setTimerLeft(json.getInt("xmasDutyTime"));
        }

		if(json.has("emDutyTime"))
		{
			Tasks.EM_DUTY.setTimerLeft(json.getInt("emDutyTime"));
		}

		if(json.has("eventXmasCalendar"))
		{
			Tasks.XMAS_CALENDAR.setValue(json.getBoolean("eventXmasCalendar"));
		}

        if(json.has("disable_xmas_snow")) {
            OverlayDataHandler.getInstance().setDisableSnow(json.getBoolean("disable_xmas_snow"));
        }

		//tutorial
		if(json.has("tutorialStepDone"))
		{
			OverlayDataHandler.getInstance().setTutorialStepDone(json.getInt("tutorialStepDone"));
		}

        // ---------------- offene Einsätze ---------------------//

        if (json.has("operationUser") && json.has("activeOperations") && json.has("activeTeamOperations")) {

            Array<MainMenuOperation> missions = new Array<>();

            for (JsonValue mission : json.get("operationUser")) {
                missions.add(new MainMenuOperation(mission));
            }
            for (JsonValue mission : json.get("activeOperations")) {
                missions.add(new MainMenuOperation(mission));
            }
            for (JsonValue mission : json.get("activeTeamOperations")) {
                missions.add(new MainMenuOperation(mission));
            }

            OverlayDataHandler.getInstance().setOperations(missions);
        }

        // Fired on every call, even when no key matched, so listeners can rely on one notification
        // per parsed response.
        Events.AJAX_PARSED.call();
    }

    /**
     * Builds a new DressMakerData from the response. Missing top-level keys keep the defaults of a
     * fresh object, and a missing parts or set key leaves that array unset.
     */
    public static DressMakerData parseDressMaker(JsonValue response) {

        DressMakerData result = new DressMakerData();

        if (response.has("available")) {
            result.available = response.getBoolean("available");
        }
        if (response.has("description")) {
            result.description = response.getString("description");
        }
        if (response.has("setName")) {
            result.setName = response.getString("setName");
        }
        if (response.has("where")) {
            result.where = response.getString("where");
        }
        if (response.has("change")) {
            result.change = response.getString("change");
        }

        if (response.has("parts")) {
            // The array is sized to the child count and filled in iteration order, so every slot
            // gets a Part. Keys missing on a part leave that field at its default.
            result.parts = new DressMakerData.Part[response.get("parts").size];

            int count = 0;
            for (JsonValue val : response.get("parts")) {
                DressMakerData.Part part = new DressMakerData.Part();

                if (val.has("id")) {
                    part.id = val.getInt("id");
                }
                if (val.has("has")) {
                    part.has = val.getInt("has");
                }
                if (val.has("needed")) {
                    part.needed = val.getInt("needed");
                }
                if (val.has("name")) {
                    part.name = val.getString("name");
                }
                if (val.has("image")) {
                    part.image = val.getString("image");
                }
                if (val.has("possibleToTrade")) {
                    part.possibleToTrade = val.getBoolean("possibleToTrade");
                }
                if (val.has("possibleToBuy")) {
                    part.possibleToBuy = val.getBoolean("possibleToBuy");
                }
                if (val.has("premiumToBuy")) {
                    part.premiumToBuy = val.getInt("premiumToBuy");
                }


                result.parts[count] = part;
                count++;
            }
        }

        if (response.has("set")) {

            result.set = new DressMakerData.DressMakerItemData[response.get("set").size];

            int count = 0;
            for (JsonValue val : response.get("set")) {
                DressMakerData.DressMakerItemData itemData = new DressMakerData.DressMakerItemData();

                // possibleToTradeForSet and neededParts are read after parseSetItem, so they win
                // over anything it set for those fields.
                itemData.parseSetItem(val);

                if (val.has("possibleToTradeForSet")) {
                    itemData.possibleToTradeForSet = val.getBoolean("possibleToTradeForSet");
                }
                if (val.has("neededParts")) {
                    // neededParts must be an array of numbers.
                    itemData.neededParts = val.get("neededParts").asIntArray();
                }

                result.set[count] = itemData;
                count++;
            }
        }

        return result;
    }
}
