/*
 * Simulates the game server for an offline tutorial. fakeRequest takes a request type and
 * key/value pairs, picks one builder method and returns the JSON text a server answer would carry.
 * Each builder reads the current HTTP step from the shared controller. In steps it handles, it may
 * move the guided text on, advance the step, or change stamina, credits, timers or end times, and
 * then emits a fixed body. Most bodies end with fakeRefreshPart, which writes the live counters
 * and closes the outer object; an empty builder result becomes a small exception object. The
 * static controller field is set at the top of fakeRequest and read by every helper, so the
 * helpers only work inside a fakeRequest call.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.HTTPSteps;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;

// Dispatches fake HTTP requests for the offline tutorial and builds the canned JSON responses for them.
public class TutorialHTTPFaker {

    // Controller that holds the local state of the user during the tutorial
    private static OfflineTutorialController controller;


    /**
     * Method to return a fake JSON String that simulates a Server response to a given request
     */
    public static String fakeRequest(NetworkConstants.RequestType requestType, Pair<String, ?>... pairs) {
        // Retrieve the OfflineTutorialController
        controller = Main.getGameInstance().getOfflineTutorialController();

        // Starts empty so the check after the switch catches two cases: request types that have no
        // case here, and builders that have no answer for the current step. Any result that is not
        // empty is passed back unchanged, including the bare word done that the operation-finish
        // and fight-reward builders return instead of JSON.
        String json = "";
        // Switch case separates requests based on their type
        switch (requestType) {
            ///
            // Generic Network Requests
            ///
            case LOGIN:
                // Login is the only builder that never looks at the HTTP step. It therefore
                // answers in every step and leaves all controller state as it was.
                json = fakeLogin();
                break;

            case AJAX:
                // AJAX answers with the refresh object alone. The step decides whether any answer
                // is produced, and no state changes here.
                json = fakeAjax();
                break;

            ///
            // Missions
            ///
            case MISSIONS:
                // Listing the office screen is a read-style request, but in several steps it also
                // moves the guided text through goToStepIfNotDoneYet. The order in which screens
                // are opened therefore affects the guided steps.
                json = fakeMissions();
                break;

            case MISSION_START:
                // The pairs are forwarded because the chosen mission arrives as the mission
                // parameter. Courses are started through the same request type, but their cases
                // read no parameter.
                json = fakeMissionStart(pairs);
                break;

            case MISSION_FINISH:
                // One finish request serves the first mission and both courses. The step, not the
                // request, decides which done method the builder calls.
                json = fakeMissionFinish();
                break;

            case POPUP:
                // Fetching a pop-up always clears the pop-up counter first, and in two steps it
                // also pays out rewards.
                json = fakePopUp();
                break;

            ///
            // TechLab
            ///
            case TECHLAB_VIEW:
                // The pairs carry the filter parameter, which chooses between a short vehicle list
                // and the full catalogue.
                json = fakeTechLabOverView(pairs);
                break;

            case TECHLAB_START:
                // Ordering is accepted only in PRE_VEHICLE and starts a 60 second timer. No item
                // id is read, so no pairs are passed.
                json = fakeTechLabStart();
                break;

            case TECHLAB_OWNVEHICLES:
                // Shows the user's own vehicles. The list has one entry in PRE_OPERATION and is
                // empty in PRE_VEHICLE and VEHICLE_RUNNING.
                json = fakeTechLabOwnVehicles();
                break;

            case TECHLAB_FINISH:
                // Both this case and the next are answered only in VEHICLE_RUNNING. They differ
                // only in the boolean they pass to vehicleDone.
                json = fakeVehicleFinish();
                break;

            case TECHLAB_DONE:
                json = fakeVehicleClaim();
                break;

            ///
            // Operations
            ///
            case OPERATION:
                // The operation detail is available only in PRE_OPERATION. Viewing it moves the
                // guided text to OPERATION_START.
                json = fakeOperationIndex();
                break;

            case OPERATION_START:
                // Starting needs no parameters: the single offered operation is started and
                // charges 2 stamina.
                json = fakeOperationStart();
                break;

            case OPERATION_RUNNING:
                // Viewing the running operation shows its end time from the controller and moves
                // the guided text to OPERATION_FINISH.
                json = fakeOperationRunning();
                break;

            case OPERATION_FINISH:
                // Finishing answers with the word done rather than a JSON body.
                json = fakeOperationFinish();
                break;

            ///
            // Inventory
            ///
            case INVENTORY_CHARACTER:
                // The character screen exists in two steps: one before the first purchase and one
                // before the fight.
                json = fakeCharacter();
                break;

            case INVENTORY_SHOP:
                // The shop listing differs by step, and the bought flags in it are fixed literals
                // rather than controller data.
                json = fakeShopView();
                break;

            case INVENTORY_SHOP_BUY:
                // Buying needs the item and dress parameters, so the pairs are forwarded.
                json = fakeShopBuy(pairs);
                break;

            case INVENTORY_SHOP_REFRESH:
                // A shop refresh is accepted only in PRE_SHOP_REFRESH and advances the step.
                json = fakeShopRefresh();
                break;

            ///
            // Fight
            ///
            case FIGHT_USER:
                // The opponent list is shown before and after the fight. The post-fight list
                // leaves out the opponent that was fought.
                json = fakeFightView();
                break;

            case FIGHT_START:
                // The fight only starts against the opponent whose user parameter is the text -2.
                json = fakeFightStart(pairs);
                break;

            case FIGHT_REWARD:
                // The reward request is what advances the step after the fight. The rewards
                // themselves are added later, when the pop-up is fetched.
                json = fakeFightReward();
                break;
        }

        // If no fake exists for this request, fall back to the not-part-of-tutorial response
        if(json.isEmpty()) {
            // The client always receives a parseable exception object instead of empty text. This
            // holds whether the request type had no case or the builder had nothing for the
            // current step.
            json = notPartOfTutorialException();
        }
        return json;
    }


    /**
     * Method used in many of the fakes that returns the refresh part of each response's JSON message.
     * Once the user is past the second course, the next rank and emblem are returned instead of the current ones.
     */
    private static String fakeRefreshPart() {
        // The ordinal test depends on the declaration order in HTTPSteps. Every step up to and
        // including COURSE_TWO_RUNNING reports currentEmblem, currentRank and rank number 1. Every
        // step declared after it reports nextEmblem, nextRank and rank number 2. Reordering the
        // enum therefore moves the point where every response starts showing the promotion.
        if(controller.getHTTPStep().ordinal() <= HTTPSteps.COURSE_TWO_RUNNING.ordinal()) {
            // The fragment starts at the refresh key with no brace or comma before it. It ends by
            // closing the xp and refresh objects, adding min_version and globalEvents at the outer
            // level and closing the outer object. Callers must open the response and must not
            // close it. Credits and xp values pass through Numberformater.addThousandsSeparator
            // and go in without quotes. Avatar and rank texts go inside quotes without escaping.
            // currentRank is read at indices 0 and 1, so it needs two entries. The percent value
            // is written to both percent and text.
            return "\"refresh\":{\"popupCount\":" + controller.getPopupCount() + ",\"missionTimer\":" + controller.getMissionTimer() + ",\"dex_drillTime\":" + controller.getDexDrillTimer() + ",\"trainingTime\":" + controller.getTrainingTimer() + ",\"job\":0,\"state\":" + OfflineTutorialController.state + ",\"rankEmblem\":" + OfflineTutorialController.currentEmblem + ",\"rank\":666" +
                    ",\"avatarString\":\"" + OfflineTutorialController.avatar + "\",\"federalStateRank\": [\"" + OfflineTutorialController.currentRank[0] + "\", \"" +
                    OfflineTutorialController.currentRank[1] + "\"],\"federalStateRankNum\":" + 1 + ",\"vehicleTempTime\":" + controller.getVehicleTimer() + ",\"operationActive\":" +
                    controller.getActiveOperationTimer() + ",\"operationDailyJob\":51,\"operationDailyFree\":49,\"staminaRecoveryCount\":0,\"team\":false,\"operationUser\":[" +
                    fakeOpenOperations() + "],\"activeOperations\":[" + fakeRunningOperations() + "],\"activeTeamOperations\":[],\"time\":" + controller.getTime() + ",\"assistance\":30,\"credits\":" +
                    Numberformater.addThousandsSeparator(controller.getCredits()) + ",\"premium\":" + controller.getPremium() + ",\"honor\":" + controller.getHonor() + ",\"staminaDetails\":{\"stamina\":" + controller.getStamina() +
                    ",\"stamina_bar\":" + 100 + "},\"bravery\":" + controller.getBravery() + ",\"xp\":{\"current\":" + Numberformater.addThousandsSeparator(controller.getXp()) + ",\"toNextRank\":" +
                    Numberformater.addThousandsSeparator(controller.getXpToNextRank()) + ",\"toNextTraining\":" + Numberformater.addThousandsSeparator(controller.getXpToNextTraining()) + ",\"percent\":" + controller.getXpPercent() +
                    ",\"text\":" + controller.getXpPercent() + "}},\"min_version\":{\"android\":0,\"iOS\":0},\"globalEvents\":[]}";
        } else {
            // This branch matches the one above except for the emblem, the rank pair and
            // federalStateRankNum 2. A field added to one branch must be added to the other, or
            // the two halves of the tutorial will send responses of different shapes. nextRank
            // needs at least two entries, just as currentRank does above.
            return "\"refresh\":{\"popupCount\":" + controller.getPopupCount() + ",\"missionTimer\":" + controller.getMissionTimer() + ",\"dex_drillTime\":" + controller.getDexDrillTimer() + ",\"trainingTime\":" + controller.getTrainingTimer() + ",\"job\":0,\"state\":" + OfflineTutorialController.state + ",\"rankEmblem\":" + OfflineTutorialController.nextEmblem + ",\"rank\":666" +
                    ",\"avatarString\":\"" + OfflineTutorialController.avatar + "\",\"federalStateRank\": [\"" + OfflineTutorialController.nextRank[0] + "\", \"" +
                    OfflineTutorialController.nextRank[1] + "\"],\"federalStateRankNum\":" + 2 + ",\"vehicleTempTime\":" + controller.getVehicleTimer() + ",\"operationActive\":" +
                    controller.getActiveOperationTimer() + ",\"operationDailyJob\":51,\"operationDailyFree\":49,\"staminaRecoveryCount\":0,\"team\":false,\"operationUser\":[" +
                    fakeOpenOperations() + "],\"activeOperations\":[" + fakeRunningOperations() + "],\"activeTeamOperations\":[],\"time\":" + controller.getTime() + ",\"assistance\":30,\"credits\":" +
                    Numberformater.addThousandsSeparator(controller.getCredits()) + ",\"premium\":" + controller.getPremium() + ",\"honor\":" + controller.getHonor() + ",\"staminaDetails\":{\"stamina\":" + controller.getStamina() +
                    ",\"stamina_bar\":" + 100 + "},\"bravery\":" + controller.getBravery() + ",\"xp\":{\"current\":" + Numberformater.addThousandsSeparator(controller.getXp()) + ",\"toNextRank\":" +
                    Numberformater.addThousandsSeparator(controller.getXpToNextRank()) + ",\"toNextTraining\":" + Numberformater.addThousandsSeparator(controller.getXpToNextTraining()) + ",\"percent\":" + controller.getXpPercent() +
                    ",\"text\":" + controller.getXpPercent() + "}},\"min_version\":{\"android\":0,\"iOS\":0},\"globalEvents\":[]}";
        }
    }

    /**
     * Method to return a fake JSON String with an available Operation if in the PRE_OPERATION step
     */
    private static String fakeOpenOperations() {
        // The result is placed inside the operationUser array of the refresh fragment. An empty
        // string therefore yields an empty array, not a missing key, and the JSON stays well
        // formed in every step.
        switch (controller.getHTTPStep()) {
            // Display an available Operation only in the PRE_OPERATION step
            case PRE_OPERATION:
                // accept_end comes from the controller, while operation_start is 0 and duration is
                // 120, the same 120 seconds that fakeOperationStart adds to the start time. The id
                // literal equals the operation id in fakeOperationIndex and fakeOperationRunning.
                // building_id 6 matches buildingID 6 in those detail views, so a change to one
                // must be copied to the others.
                return "{\"id\":\"5c38950952c0ce05492bc338\",\"accept_end\":" + controller.getOpenOperationEndtime() + ",\"operation_start\":0,\"duration\":120,\"worldmap_id\":6,\"building_id\":6}";
        }

        // Else return empty String
        return "";
    }

    /**
     * Method to return a fake JSON String with a running Operation if in the OPERATION_RUNNING Step
     */
    private static String fakeRunningOperations() {
        // The result fills the activeOperations array of the refresh fragment. Outside
        // OPERATION_RUNNING that array is empty.
        switch (controller.getHTTPStep()) {
            // Display a running Operation if it started
            case OPERATION_RUNNING:
                // operation_start is the only value taken from the controller, where
                // fakeOperationStart stored getTime at the moment of starting. accept_end,
                // duration and both ids are literals.
                return "{\"id\":\"5c38998552c0ce19e778a97b\",\"accept_end\":1547214089,\"operation_start\":" + controller.getRunningOperationStartTime() + ",\"duration\":120,\"worldmap_id\":6,\"building_id\":6}";
        }

        // Else return empty String
        return "";
    }


    /**
     * Method that returns a fake JSON String for the AJAX request, which returns the refresh part of the
     * user's game state for the tutorial steps that support it
     */
    private static String fakeAjax() {
        // Depending on the Step the user is at, return the fake AJAX response or an empty String
        switch (controller.getHTTPStep()) {
            // Fifteen steps share one answer: an opening brace plus the refresh fragment, which
            // together form a complete object holding refresh, min_version and globalEvents. A
            // step added to HTTPSteps gets no AJAX answer until a case is added here, and until
            // then fakeRequest replaces the empty result with the exception object.
            case PRE_OPERATION:
                return "{" + fakeRefreshPart();

            case OPERATION_RUNNING:
                return "{" + fakeRefreshPart();

            case PRE_MISSION:
                return "{" + fakeRefreshPart();

            case MISSION_RUNNING:
                return "{" + fakeRefreshPart();

            case PRE_COURSE_ONE:
                return "{" + fakeRefreshPart();

            case COURSE_ONE_RUNNING:
                return "{" + fakeRefreshPart();

            case PRE_VEHICLE:
                return "{" + fakeRefreshPart();

            case VEHICLE_RUNNING:
                return "{" + fakeRefreshPart();

            case PRE_COURSE_TWO:
                return "{" + fakeRefreshPart();

            case COURSE_TWO_RUNNING:
                return "{" + fakeRefreshPart();

            case PRE_SHOP_ITEM_ONE:
                return "{" + fakeRefreshPart();

            case PRE_SHOP_REFRESH:
                return "{" + fakeRefreshPart();

            case PRE_SHOP_ITEM_TWO:
                return "{" + fakeRefreshPart();

            case PRE_FIGHT:
                return "{" + fakeRefreshPart();

            case POST_FIGHT:
                return "{" + fakeRefreshPart();

        }

        // Reached for every step without a case above. fakeRequest then substitutes the exception
        // object.
        return "";
    }


    /**
     * Method to return the fake Login Json that is needed to log in a user
     */
    private static String fakeLogin() {
        // Every variable value comes from static fields of OfflineTutorialController and is
        // spliced in without JSON escaping. username, avatar and the two currentRank texts must
        // not contain quotes or backslashes, and job, state and currentEmblem must already be
        // valid JSON literals. currentRank is read at indices 0 and 1. All other values, including
        // id, session, jwt, the acceptance times and tutorial_step, are fixed, so repeated logins
        // return identical text until those static fields change.
        return "{\"error\":false,\"data\":{\"session\":{\"key\":\"PHPSESSID\",\"value\":\"SESSION_ID_PLACEHOLDER\"},\"id\":65721,\"name\":\"" +
                OfflineTutorialController.username + "\",\"job\":" + OfflineTutorialController.job + ",\"rankName\":[\"" + OfflineTutorialController.currentRank[0] +
                "\", \"" + OfflineTutorialController.currentRank[1] + "\"],\"avatarString\":\"" + OfflineTutorialController.avatar + "\",\"state\":" + OfflineTutorialController.state +
                ",\"rankEmblem\":" + OfflineTutorialController.currentEmblem +
                ",\"jwt\":\"JWT_PLACEHOLDER\"," +
                "\"nodejs\":\"\\/\\/tutorial-node.example\",\"DSGVO_skipable\":false,\"terms_accepted\":1544443881,\"policy_accepted\":1544443881,\"tutorial_step\":-1}}";
    }

    // Builds the fake HTTP response bodies for the mission and course screens of the offline tutorial,
    // depending on the current tutorial step.


    private static String fakeMissions() {
        // Builds the office screen as it looks in the current step: a mission list, a single
        // course, or nothing. PRE_MISSION, PRE_COURSE_ONE, PRE_VEHICLE, PRE_COURSE_TWO and
        // COURSE_TWO_RUNNING also push the guided text forward before building the body.
        // MISSION_RUNNING, COURSE_ONE_RUNNING and PRE_SHOP_ITEM_ONE only read controller state.
        // Every body ends with the mission or course part, a comma and the refresh fragment.
        switch (controller.getHTTPStep()) {
            case PRE_MISSION:
                // Goes through Main's controller getter, the same source fakeRequest used to fill
                // controller, so both reach the same object within one request.
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_MISSION_SELECT);
                // Three missions are offered. Each costs 1 stamina, lasts 60 seconds and pays 84
                // credits and 10 xp. fakeMissionStart charges exactly 1 stamina and sets a 60
                // second timer, so these literals and that code must change together. endtime is 0
                // here, while the running view fills it from the controller. The mission ids must
                // equal the three cases in fakeMissionStart and in MISSION_RUNNING below.
                return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153e\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c0e589952c0ce053d65153f\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c0e589952c0ce053d651540\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":0,\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null,"
                        + fakeRefreshPart();
            // Only the mission recorded by fakeMissionStart is listed, with its endtime from the
            // controller. fakeMissionStart stores String.valueOf of the mission parameter. A start
            // request without that parameter therefore stores the text null, which lands in the
            // default branch here.
            case MISSION_RUNNING:
                //Assumes that a mission is running; for an unknown mission an empty string is returned.
                String mission = controller.getRunningMissionID();
                // A switch on a String calls hashCode and equals, so a null id would throw
                // NullPointerException instead of reaching default. The only setter call shown, in
                // fakeMissionStart, passes a non-null String.
                switch (mission) {
                    case "5c0e589952c0ce053d65153e":
                        // The three branches repeat the full mission object and differ only in id,
                        // name and description. fakeMissionStart emits the same three texts, so an
                        // edit here must be mirrored there and in the PRE_MISSION list.
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153e\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null,"
                                + fakeRefreshPart();
                    case "5c0e589952c0ce053d65153f":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153f\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null,"
                                + fakeRefreshPart();
                    case "5c0e589952c0ce053d651540":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d651540\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null,"
                                + fakeRefreshPart();
                    // An id that matches none of the three branches gives the empty string, which
                    // fakeRequest turns into the exception object.
                    default:
                        return "";
                }
            case PRE_COURSE_ONE:
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_COURSE1_START);
                return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann I\",\"description\":\"Grundausbildung hier lernt man das 1x1 der Feuerwehr. Von Ger\\u00e4ten, \\u00fcber die Taktik, physikalische Grundlagen, bis hin zur Ausr\\u00fcstung ist alles dabei. Es ist f\\u00fcr dich\\u00a0der Start in eine neue und aufregende Welt.\",\"image\":101,\"time\":\"01:00\",\"stamina\":2,\"running\":false,\"duration\":60,\"endtime\":0,\"premium\":1,\"change_minutes\":1,\"factor\":0.3},"
                        + fakeRefreshPart();
            case COURSE_ONE_RUNNING:
                // The same course text with running true and the end time that fakeMissionStart
                // stored through setRunningTrainingEndtime. There is no goToStepIfNotDoneYet call,
                // so reopening this screen leaves the guided text where it is.
                return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann I\",\"description\":\"Grundausbildung hier lernt man das 1x1 der Feuerwehr. Von Ger\\u00e4ten, \\u00fcber die Taktik, physikalische Grundlagen, bis hin zur Ausr\\u00fcstung ist alles dabei. Es ist f\\u00fcr dich\\u00a0der Start in eine neue und aufregende Welt.\",\"image\":101,\"time\":\"01:00\",\"stamina\":2,\"running\":true,\"duration\":60,\"endtime\":" + controller.getRunningTrainingEndtime() + ",\"premium\":1,\"change_minutes\":1,\"factor\":0.3},"
                        + fakeRefreshPart();
            case PRE_VEHICLE:
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LEAVE_DEPARTMENT);
                // After the first course the three missions cost 2 stamina, last 120 seconds and
                // pay 166 credits and 20 xp. fakeMissionStart has no PRE_VEHICLE case, so a start
                // request for one of these gets the exception object. In this step the list can be
                // viewed but not run.
                return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c10cef352c0ce0df867f722\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c10cef352c0ce0df867f723\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c10cef352c0ce0df867f724\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null,"
                        + fakeRefreshPart();
            case PRE_COURSE_TWO:
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.COURSE2_START);
                // Truppmann II costs 3 stamina, matching the subtraction in fakeMissionStart's
                // PRE_COURSE_TWO case. This literal writes umlauts as plain characters or
                // single-backslash Java escapes instead of the doubled form used above. The JSON
                // therefore carries the characters themselves, and a JSON parser yields the same
                // text either way.
                return "{\"help\":\"Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausrüstung. Lehrgänge für deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann II\",\"description\":\"Dieser Lehrgang baut auf dem 1. Teil auf, wenn man beide geschafft hat, dann bist du ein fertiger Feuerwehrmann auf niedrigster Ebene, aber du wirst die meisten Arbeiten ausführen und alle werden ein AUge auf dich haben.\u00a0\",\"image\":102,\"time\":\"01:00\",\"stamina\":3,\"running\":false,\"duration\":60,\"endtime\":0,\"premium\":1,\"change_minutes\":1,\"factor\":0.3},"
                        + fakeRefreshPart();
            case COURSE_TWO_RUNNING:
                // This running view also calls goToStepIfNotDoneYet, with COURSE2_RUNNING, the
                // same target fakeMissionStart passes when this course starts. The view for the
                // first running course has no such call.
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.COURSE2_RUNNING);
                return "{\"help\":\"Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausrüstung. Lehrgänge für deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann II\",\"description\":\"Dieser Lehrgang baut auf dem 1. Teil auf, wenn man beide geschafft hat, dann bist du ein fertiger Feuerwehrmann auf niedrigster Ebene, aber du wirst die meisten Arbeiten ausführen und alle werden ein AUge auf dich haben.\u00a0\",\"image\":102,\"time\":\"01:00\",\"stamina\":3,\"running\":true,\"duration\":60,\"endtime\":" + controller.getRunningTrainingEndtime() + ",\"premium\":1,\"change_minutes\":1,\"factor\":0.3},"
                        + fakeRefreshPart();
            case PRE_SHOP_ITEM_ONE:
                // Three missions with different costs: 15, 8 and 5 stamina for 900, 480 and 300
                // seconds, paying 2155, 1244 and 803 credits and 197, 114 and 73 xp.
                // fakeMissionStart has no case for this step, so these can be viewed but not
                // started. fakeMissionFinish returns this same text after the second course.
                return "{\"help\":\"Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausrüstung. Lehrgänge für deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c3c45ee52c0ce0a7123fa67\",\"stamina\":15,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":15,\"base\":true,\"id\":2}],\"sum\":15},\"duration\":900,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverlässigkeit dieses Spindes kaum zu übertreffen.\"},\"credits\":{\"ground\":2155,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":2155,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":2155,\"base\":true,\"id\":1}],\"sum\":2155}},\"xp\":{\"ground\":197,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":197,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":197,\"base\":true,\"id\":1}],\"sum\":197}},\"finishPrice\":4,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c3c45ee52c0ce0a7123fa68\",\"stamina\":8,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":8,\"base\":true,\"id\":2}],\"sum\":8},\"duration\":480,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelmäßig poliert, glänzt der neue Spind etwas heller als alle anderen in der Reihe. Er fällt dir sofort ins Auge und lässt dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":1244,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":1244,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":1244,\"base\":true,\"id\":1}],\"sum\":1244}},\"xp\":{\"ground\":114,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":114,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":114,\"base\":true,\"id\":1}],\"sum\":114}},\"finishPrice\":2,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c3c45ee52c0ce0a7123fa69\",\"stamina\":5,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":5,\"base\":true,\"id\":2}],\"sum\":5},\"duration\":300,\"endtime\":0,\"mission\":{\"name\":\"Persönlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gefühl aus. Ein paar Fotos deiner Nächsten erinnern dich daran, wofür du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":803,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":803,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":803,\"base\":true,\"id\":1}],\"sum\":803}},\"xp\":{\"ground\":73,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":73,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":73,\"base\":true,\"id\":1}],\"sum\":73}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null,"
                        + fakeRefreshPart();
        }
        // Reached in steps without a case. The empty result becomes the exception object in
        // fakeRequest.
        return "";
    }





    /*
     * Builds the fake HTTP response body for starting a mission or a course in the offline
     * tutorial and advances the tutorial state accordingly.
     */
    private static String fakeMissionStart(Pair<String, ?>... parameter) {
        // Each of the three accepted steps charges stamina, sets a timer and an end time, and
        // calls nextStep before building the body. The appended refresh fragment is therefore
        // built after nextStep and shows the step it moved to, including the rank switch in
        // fakeRefreshPart. A request in any other step changes nothing and returns the empty
        // string.
        switch (controller.getHTTPStep()) {
            case PRE_MISSION: {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.MISSION_RUNNING);

                // String.valueOf turns an absent mission parameter into the text null and any
                // other value into its toString form. The result is stored before the switch below
                // checks it, so an unrecognised id still becomes the running mission id.
                String missionId = String.valueOf(searchParamsForKey("mission", parameter));
                controller.setRunningMissionID(missionId);
                // The timer is set first because the end time below is computed from
                // getMissionTimer. For example, with getTime at 1000 the end time becomes 1000 +
                // 60 = 1060. getTime is cast to int before the addition.
                controller.setMissionTimer(60);
                controller.setRunningMissionEndtime((int) controller.getTime() + controller.getMissionTimer());

                // One stamina is charged whatever id was sent, the value each PRE_MISSION mission
                // shows. The charge and nextStep both happen before the id is checked, so the
                // default branch below returns the empty string after both have already taken
                // effect.
                controller.setStamina(controller.getStamina() - 1);
                controller.nextStep();

                // The body lists only the chosen mission with the end time just stored. It is the
                // same text fakeMissions produces for that id in MISSION_RUNNING.
                switch (missionId) {
                    case "5c0e589952c0ce053d65153e":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153e\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();

                    case "5c0e589952c0ce053d65153f":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153f\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();

                    case "5c0e589952c0ce053d651540":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d651540\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();

                    // Reached for ids that match none of the three offered missions, including the
                    // text null from an absent parameter.
                    default:
                        return "";
                }
            }
            case PRE_COURSE_ONE: {
                // No parameter is read, so any start request in this step starts Truppmann I.
                // Stamina drops by 2, the course's stamina value, and the step advances before the
                // end time is set. For example, with getTime at 2000 the end time becomes 2060,
                // and the training timer is set to the same 60 seconds.
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.COURSE1_RUNNING);

                controller.setStamina(controller.getStamina() - 2);
                controller.nextStep();

                controller.setRunningTrainingEndtime((int) controller.getTime() + 60);
                controller.setTrainingTimer(60);

                // Matches the COURSE_ONE_RUNNING view in fakeMissions, so the start answer and a
                // later reload show the same course state.
                return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann I\",\"description\":\"Grundausbildung hier lernt man das 1x1 der Feuerwehr. Von Ger\\u00e4ten, \\u00fcber die Taktik, physikalische Grundlagen, bis hin zur Ausr\\u00fcstung ist alles dabei. Es ist f\\u00fcr dich\\u00a0der Start in eine neue und aufregende Welt.\",\"image\":101,\"time\":\"01:00\",\"stamina\":2,\"running\":true,\"duration\":60,\"endtime\":" + controller.getRunningTrainingEndtime() + ",\"premium\":1,\"change_minutes\":1,\"factor\":0.3}," + fakeRefreshPart();
            }
            case PRE_COURSE_TWO: {
                // Same pattern as the first course but charges 3 stamina. For example, 20 stamina
                // becomes 17, and with getTime at 4000 the end time becomes 4060.
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.COURSE2_RUNNING);
                controller.setStamina(controller.getStamina() - 3);
                controller.nextStep();

                controller.setRunningTrainingEndtime((int) controller.getTime() + 60);
                controller.setTrainingTimer(60);

                // Unlike the PRE_COURSE_ONE body, this literal uses single-backslash Java escapes,
                // so the umlauts reach the JSON as characters rather than as escape sequences.
                return "{\"help\":\"F\u00fcr den Innendienst wird deine Ausdauer ben\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\u00fcstung. Lehrg\u00e4nge f\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann II\",\"description\":\"Dieser Lehrgang baut auf dem 1. Teil auf, wenn man beide geschafft hat, dann bist du ein fertiger Feuerwehrmann auf niedrigster Ebene, aber du wirst die meisten Arbeiten ausf\u00fchren und alle werden ein AUge auf dich haben.\u00a0\",\"image\":102,\"time\":\"01:00\",\"stamina\":3,\"running\":true,\"duration\":60,\"endtime\":" + controller.getRunningTrainingEndtime() + ",\"premium\":1,\"change_minutes\":1,\"factor\":0.3}," + fakeRefreshPart();
            }
            default:
                // Any other step changes no state and gets the empty string.
                return "";
        }
    }


    /**
     * Builds fake HTTP response strings for the mission finish and pop-up steps of the offline tutorial.
     */


    private static String fakeMissionFinish() {
        // Each branch calls the matching done method first and builds the body afterwards, so the
        // refresh fragment reads whatever state that call leaves. Each body is the office screen
        // of the next stage: the same text fakeMissions returns in PRE_COURSE_ONE, PRE_VEHICLE and
        // PRE_SHOP_ITEM_ONE respectively. In any other step, VEHICLE_RUNNING and OPERATION_RUNNING
        // among them, ret stays empty.
        String ret = "";
        switch (controller.getHTTPStep()) {
            case MISSION_RUNNING:
                controller.missionDone(true);
                // The body offers Truppmann I, not yet running, with no missions.
                ret = "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann I\",\"description\":\"Grundausbildung hier lernt man das 1x1 der Feuerwehr. Von Ger\\u00e4ten, \\u00fcber die Taktik, physikalische Grundlagen, bis hin zur Ausr\\u00fcstung ist alles dabei. Es ist f\\u00fcr dich\\u00a0der Start in eine neue und aufregende Welt.\",\"image\":101,\"time\":\"01:00\",\"stamina\":2,\"running\":false,\"duration\":60,\"endtime\":0,\"premium\":1,\"change_minutes\":1,\"factor\":0.3}," + fakeRefreshPart();
                break;
            case COURSE_ONE_RUNNING:
                controller.courseOneDone(true);
                // The body lists the three missions costing 2 stamina each that follow the first
                // course.
                ret = "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c10cef352c0ce0df867f722\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c10cef352c0ce0df867f723\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c10cef352c0ce0df867f724\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();
                break;
            case COURSE_TWO_RUNNING:
                controller.courseTwoDone(true);
                // The body lists the three higher-cost missions that follow the second course.
                ret = "{\"help\":\"Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausrüstung. Lehrgänge für deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c3c45ee52c0ce0a7123fa67\",\"stamina\":15,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":15,\"base\":true,\"id\":2}],\"sum\":15},\"duration\":900,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverlässigkeit dieses Spindes kaum zu übertreffen.\"},\"credits\":{\"ground\":2155,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":2155,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":2155,\"base\":true,\"id\":1}],\"sum\":2155}},\"xp\":{\"ground\":197,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":197,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":197,\"base\":true,\"id\":1}],\"sum\":197}},\"finishPrice\":4,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c3c45ee52c0ce0a7123fa68\",\"stamina\":8,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":8,\"base\":true,\"id\":2}],\"sum\":8},\"duration\":480,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelmäßig poliert, glänzt der neue Spind etwas heller als alle anderen in der Reihe. Er fällt dir sofort ins Auge und lässt dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":1244,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":1244,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":1244,\"base\":true,\"id\":1}],\"sum\":1244}},\"xp\":{\"ground\":114,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":114,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":114,\"base\":true,\"id\":1}],\"sum\":114}},\"finishPrice\":2,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c3c45ee52c0ce0a7123fa69\",\"stamina\":5,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":5,\"base\":true,\"id\":2}],\"sum\":5},\"duration\":300,\"endtime\":0,\"mission\":{\"name\":\"Persönlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gefühl aus. Ein paar Fotos deiner Nächsten erinnern dich daran, wofür du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":803,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":803,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":803,\"base\":true,\"id\":1}],\"sum\":803}},\"xp\":{\"ground\":73,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":73,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":73,\"base\":true,\"id\":1}],\"sum\":73}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();
                break;
        }
        // Empty only when no case matched, and fakeRequest then substitutes the exception object.
        return ret;
    }

    /**
     * The pop-up counter is reset before the step is examined, so every pop-up request clears it,
     * even in a step with no case and an empty answer. Rewards are applied in two steps only: 84
     * credits in PRE_COURSE_ONE, and in POST_FIGHT 100 credits, minus 20 bravery and plus 5 honor.
     * The other cases only show text. The refresh fragment is built after these changes, so it
     * already shows the new totals and the cleared counter.
     */
    private static String fakePopUp() {
        controller.setPopupCount(0);
        String ret = "";
            switch (controller.getHTTPStep()) {
                case PRE_COURSE_ONE:
                    // The pop-up lists 10 xp and 84 credits, but only the credits are added here;
                    // for example 500 credits become 584. This case stores the body in ret and
                    // breaks instead of returning, which ends at the same return below.
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_COURSE1_START);
                    controller.setCredits(controller.getCredits()+84);
                    ret = "{\"PopUp\":{\"info\":\"Du erh\\u00e4ltst aus der Feuerwache folgende Belohnung:\",\"rewards\":[{\"image\":\"icon-xp\",\"amount\":\"10\",\"tooltip\":\"\",\"style\":1},{\"image\":\"icon-currency-credits\",\"amount\":\"84\",\"tooltip\":\"\",\"style\":1}],\"additional\":[],\"popupID\":1}," + fakeRefreshPart();
                    break;
                case PRE_VEHICLE:
                    // Announces the finished first course with popupID 19. No counter other than
                    // the pop-up count changes.
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LEAVE_DEPARTMENT);
                    return "{\"PopUp\":{\"text\":\"Du hast den Lehrgang Truppmann I erfolgreich abgeschlossen\",\"popupID\":19}," + fakeRefreshPart();
                case PRE_COURSE_TWO:
                    // The listed reward of 22 xp and 183 credits equals the totals in the
                    // running-operation detail from fakeOperationRunning, but no controller value
                    // is changed here.
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_COURSE2, true);
                    return "{\"PopUp\":{\"info\":\"Du erhältst für einen Einsatz folgende Belohnung:\",\"rewards\":[{\"image\":\"icon-xp\",\"amount\":\"22\",\"tooltip\":\"\",\"style\":1},{\"image\":\"icon-currency-credits\",\"amount\":\"183\",\"tooltip\":\"\",\"style\":1}],\"additional\":[],\"popupID\":4}," + fakeRefreshPart();
                case PRE_SHOP_ITEM_ONE:
                    // The job, state and emblem values are spliced in without quotes, so each must
                    // already be a valid JSON literal. nextRank needs at least two entries. This step changes no
                    // controller state.
                    return "{\"PopUp\":{\"title\":\"" + OfflineTutorialController.nextRank[1] + "\",\"job\":" + OfflineTutorialController.job + ",\"state\":" + OfflineTutorialController.state + ",\"rankEmblem\":" + OfflineTutorialController.nextEmblem + ",\"dex\":6,\"int\":4,\"str\":4,\"slot\":true,\"popupID\":9}," + fakeRefreshPart();
                case POST_FIGHT:
                    // Rewards match the pop-up text: 100 credits and 5 honor, shown with the
                    // prestige icon, and 20 bravery is taken. For example, 1000 credits, 50
                    // bravery and 10 honor become 1100, 30 and 15 in the refresh part of this same
                    // answer.
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.DUELL_WON, true);
                    controller.setCredits(controller.getCredits()+100);
                    controller.setBravery(controller.getBravery()-20);
                    controller.setHonor(controller.getHonor()+5);
                    return "{\"PopUp\":{\"info\":\"Du hast für ein Wettkampf folgende Belohnung erhalten:\",\"rewards\":[{\"image\":\"icon-currency-credits\",\"amount\":\"100\",\"tooltip\":\"\",\"style\":1},{\"image\":\"icon-currency-prestige\",\"amount\":\"5\",\"tooltip\":\"\",\"style\":1}],\"additional\":{\"result\":\"Gewonnen!\",\"enemyAvatar\":\"1,0,1,2,12,1,28,28,0\",\"enemyJob\":0,\"enemyName\":\"Torsten\",\"enemyRank\":\"Brandmeisteranwärter\",\"enemyRankNum\":1},\"popupID\":6}," + fakeRefreshPart();
            }
            // Only the PRE_COURSE_ONE case arrives here with a body. All other matched cases
            // return directly, and unmatched steps return the empty string.
            return ret;
    }



    //region Fake Methods
    // Builds the fake tech lab overview response for the current tutorial step.
    private static String fakeTechLabOverView(Pair<String, ?>... pairs) {
        // The filter parameter, read through String.valueOf, splits each handled step into two
        // lists. The text -1 selects the short list, and anything else selects the full catalogue,
        // including an absent filter, which reads as null. Both branches open the object, end the
        // vehicles array with a comma and rely on fakeRefreshPart to close it. Steps other than
        // PRE_VEHICLE and VEHICLE_RUNNING leave json empty.
        String json = "";
        switch (controller.getHTTPStep()) {
            case PRE_VEHICLE: {
                // Moves the guided text in this step whatever the filter, so opening either list
                // in PRE_VEHICLE counts.
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.TECHLAB_PRE_ORDER_START);
                String filterParam = String.valueOf(searchParamsForKey("filter", pairs));
                // In this step -1 gives an empty vehicles array. In VEHICLE_RUNNING the same
                // filter gives the one ordered item with its end time.
                if(filterParam.equals("-1")) {
                    json += "{" +
                            "\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\"," +
                            "\"vehicles\":[],";
                } else {
                    // Only the first entry is marked available; every other entry is listed as
                    // locked, with availableAtStage rising from 1 to 30. Each orderTime is 60
                    // seconds, the same span fakeTechLabStart adds to the vehicle end time,
                    // whichever item is requested.
                    json += "{" +
                            "\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\"," +
                            "\"vehicles\":[" +
                            "{\"id\":102010,\"type\":2,\"available\":true,\"availableAt\":\"Brandmeisteranw\\u00e4rter\",\"availableAtStage\":1,\"stage\":0,\"name\":\"Gro\\u00dfe Suppenkelle\",\"desc\":\"Mit der gro\\u00dfen Suppenkelle bist du in der Lage ein Kleinstfeuer zu l\\u00f6schen. Ab jetzt wird alles nur noch gr\\u00f6\\u00dfer, also \\u00fcbe flei\\u00dfig.\",\"duration\":-20,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":1,\"credit\":4,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102020,\"type\":2,\"available\":false,\"availableAt\":\"Brandmeisteranw\\u00e4rter (Erf.-Stufe 2)\",\"availableAtStage\":2,\"stage\":0,\"name\":\"Ledereimer\",\"desc\":\"Der gute alte Ledereimer versetzt dich in die Lage, kleine Entstehungsbr\\u00e4nde zu l\\u00f6schen. Pflege die Naht und das Leder, sonst hast du nicht lange Freude beim L\\u00f6schen.\",\"duration\":-30,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":2,\"credit\":7,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202040,\"type\":2,\"available\":false,\"availableAt\":\"Brandmeister\",\"availableAtStage\":3,\"stage\":1,\"name\":\"Feuerpatsche\",\"desc\":\"Mit der Feuerpatsche bist du in der Lage brennende Freifl\\u00e4chen auszuklopfen. Manchmal ist es aber auch m\\u00f6glich, sich damit die Gaffer vom Leib zu halten.\",\"duration\":-40,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":2,\"credit\":11,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102030,\"type\":2,\"available\":false,\"availableAt\":\"Brandmeister (Erf.-Stufe 2)\",\"availableAtStage\":4,\"stage\":1,\"name\":\"Metalleimer\",\"desc\":\"Der Ledereimer war dir zu wartungsintensiv, da bist du jetzt besser dran. Schneller wirst du aber nicht und die Feuer sollten auch nicht gr\\u00f6\\u00dfer werden.\",\"duration\":-50,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":3,\"credit\":14,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102040,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister\",\"availableAtStage\":5,\"stage\":2,\"name\":\"Wasserrucksack\",\"desc\":\"Mit dem Wasserrucksack hast du die M\\u00f6glichkeit, dieselbe Menge Wasser wie im Eimer zu transportieren, nur bist du schneller und es ist r\\u00fcckenschonender.\",\"duration\":-60,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":3,\"credit\":18,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202060,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 2)\",\"availableAtStage\":6,\"stage\":2,\"name\":\"L\\u00f6schgranate\",\"desc\":\"Die L\\u00f6schgranate wurde Anfang des 19. Jahrhunderts gerne dazu benutzt um schnell die Verbrennung chemisch zu st\\u00f6ren. \\u00dcber die Giftigkeit der Substanzen hat man sich aber erst sp\\u00e4ter Gedanken gemacht.\",\"duration\":-70,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":4,\"credit\":21,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202061,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 2)\",\"availableAtStage\":6,\"stage\":2,\"name\":\"L\\u00f6schgranate V2\",\"desc\":\"Die L\\u00f6schgranate V2 wurde Anfang des 19. Jahrhunderts gerne dazu benutzt um schnell die Verbrennung chemisch zu st\\u00f6ren. \\u00dcber die Giftigkeit der Substanzen hat man sich aber erst sp\\u00e4ter Gedanken gemacht.\",\"duration\":-70,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":30,\"xp\":7,\"credit\":42,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202070,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 3)\",\"availableAtStage\":7,\"stage\":2,\"name\":\"Feuerl\\u00f6scher\",\"desc\":\"Der gute Feuerl\\u00f6scher ist das Allheilmittel f\\u00fcr kleine Br\\u00e4nde. Je nach F\\u00fcllung kannst du damit verschiedene Brandklassen bearbeiten.\",\"duration\":-80,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":4,\"credit\":25,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202080,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 4)\",\"availableAtStage\":8,\"stage\":2,\"name\":\"L\\u00f6schball\",\"desc\":\"Der L\\u00f6schball kann von dir einfach in kleinere Br\\u00e4nde geworfen werden. Er explodiert mit einem lauten Knall und das Pulver unterbindet, dank heterogener Inhibition, die Verbrennung.\",\"duration\":-90,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":5,\"credit\":28,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102050,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister\",\"availableAtStage\":9,\"stage\":3,\"name\":\"Lastenfahrrad mit Wasserbomben\",\"desc\":\"Nun bist du endlich in der Lage, etwas gr\\u00f6\\u00dfere Mengen Wasser an die Einsatzstelle zu transportieren. Schmei\\u00dfe die Wasserbomben einfach ins Feuer.\",\"duration\":-100,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":5,\"credit\":32,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102051,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister\",\"availableAtStage\":9,\"stage\":3,\"name\":\"Lastenfahrrad mit Wasserbomben V2\",\"desc\":\"Nun bist du endlich in der Lage, etwas gr\\u00f6\\u00dfere Mengen Wasser an die Einsatzstelle zu transportieren. Schmei\\u00dfe die Wasserbomben einfach ins Feuer.\",\"duration\":-100,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":50,\"xp\":10,\"credit\":63,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102060,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister (Erf.-Stufe 2)\",\"availableAtStage\":10,\"stage\":3,\"name\":\"Handwagen mit Wasserk\\u00fcbel\",\"desc\":\"Jetzt kannst du endlich auch Wasser unter Druck setzen und damit eine gr\\u00f6\\u00dfere Wurfweite erzielen.\",\"duration\":-110,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":6,\"credit\":35,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102070,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister mit Zulage\",\"availableAtStage\":11,\"stage\":4,\"name\":\"Handpumpspritze\",\"desc\":\"Mit der Handpumpspritze kannst du gr\\u00f6\\u00dfere Mengen Wasser unter Druck setzen und deine Wurfweiten damit vergr\\u00f6\\u00dfern. Deine L\\u00f6schergebnisse werden immer besser.\",\"duration\":-120,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":6,\"credit\":39,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102080,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"availableAtStage\":12,\"stage\":4,\"name\":\"Schlauchwagen\",\"desc\":\"Der Schlauchwagen ist wichtig, um das Wasser \\u00fcber l\\u00e4ngere Strecken zu bef\\u00f6rdern. Kombiniere ihn mit der Handpumpspritze.\",\"duration\":-130,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":7,\"credit\":42,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102081,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"availableAtStage\":12,\"stage\":4,\"name\":\"Schlauchwagen V2\",\"desc\":\"Der Schlauchwagen V2 ist wichtig, um das Wasser \\u00fcber l\\u00e4ngere Strecken zu bef\\u00f6rdern. Kombiniere ihn mit der Handpumpspritze.\",\"duration\":-130,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":75,\"xp\":13,\"credit\":84,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102090,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberinspektorenanw\\u00e4rter\",\"availableAtStage\":13,\"stage\":5,\"name\":\"Feuerwehrkutsche\",\"desc\":\"Dieses \\\"Fahrzeug\\\" vereint erstmals die Vorteile einer Pumpe mit mehreren Schl\\u00e4uchen. Ausserdem bist du durch den Pferdeantrieb schneller an der Einsatzstelle.\",\"duration\":-140,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":7,\"credit\":46,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102101,\"type\":2,\"available\":false,\"availableAt\":\"Brandinspektor\",\"availableAtStage\":14,\"stage\":6,\"name\":\"Feuerwehrkutsche mit Dampfspritze\",\"desc\":\"Jetzt bist du nicht nur schnell an der Einsatzstelle, sondern du brauchst zum ersten mal keine direkte Muskelkraft um das Wasser unter Druck zu setzen.\",\"duration\":-150,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":8,\"credit\":49,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102102,\"type\":2,\"available\":false,\"availableAt\":\"Brandinspektor\",\"availableAtStage\":14,\"stage\":6,\"name\":\"Feuerwehrkutsche mit Dampfspritze V2\",\"desc\":\"Jetzt bist du nicht nur schnell an der Einsatzstelle, sondern du brauchst zum ersten mal keine direkte Muskelkraft um das Wasser unter Druck zu setzen.\",\"duration\":-150,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":90,\"xp\":15,\"credit\":98,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102110,\"type\":2,\"available\":false,\"availableAt\":\"Brandinspektor (Erf.-Stufe 2)\",\"availableAtStage\":15,\"stage\":6,\"name\":\"LF8 TS8 STA\",\"desc\":\"Herzlich Willkommen im modernen Zeitalter. Du f\\u00e4hrst motorisiert zur Einsatzstelle und deine Pumpe wird mit einem Verbrennungsmotor angetrieben.\",\"duration\":-160,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":8,\"credit\":53,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102130,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberinspektor\",\"availableAtStage\":16,\"stage\":7,\"name\":\"Tragkraftspritzenfahrzeug mit Wasser\",\"desc\":\"Deine Fahrzeuge werden immer moderner. Du hast jetzt L\\u00f6schwasser mit auf dem Auto um die ersten Minuten zu \\u00fcberbr\\u00fccken, bis deine Wasserversorgung steht.\",\"duration\":-170,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":9,\"credit\":56,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102131,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberinspektor\",\"availableAtStage\":16,\"stage\":7,\"name\":\"Tragkraftspritzenfahrzeug mit Wasser V2\",\"desc\":\"Deine Fahrzeuge werden immer moderner. Du hast jetzt L\\u00f6schwasser mit auf dem Auto um die ersten Minuten zu \\u00fcberbr\\u00fccken, bis deine Wasserversorgung steht.\",\"duration\":-170,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":125,\"xp\":17,\"credit\":112,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102160,\"type\":2,\"available\":false,\"availableAt\":\"Brandamtsrat\",\"availableAtStage\":18,\"stage\":9,\"name\":\"L\\u00f6schgruppenfahrzeug 10\",\"desc\":\"Das LF 10 versetzt dich ins moderne Zeitalter des Feuerwehrwesens. Mit deiner L\\u00f6schgruppe kannst du s\\u00e4mtliche Feuer so lange bek\\u00e4mpfen, bis, wenn n\\u00f6tig, gr\\u00f6\\u00dfere Fahrzeuge zur Hilfe eilen.\",\"duration\":-190,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":9,\"credit\":60,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102190,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberamtsrat mit Zulage\",\"availableAtStage\":20,\"stage\":11,\"name\":\"Schlauchwagen 2000 mit Truppbesatzung\",\"desc\":\"Mit dem SW 2000-Tr sind lange Wasserf\\u00f6rderstrecken f\\u00fcr dich kein Problem mehr. Mit dem 2000m B-Schlauch und einer Tragkraftspritze bist du in der Lage, Einheiten die weit entfernt sind mit Wasser zu versorgen.\",\"duration\":-210,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":10,\"credit\":63,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102191,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberamtsrat mit Zulage\",\"availableAtStage\":20,\"stage\":11,\"name\":\"Schlauchwagen 2000 mit Truppbesatzung V2\",\"desc\":\"Mit dem SW 2000-Tr sind lange Wasserf\\u00f6rderstrecken f\\u00fcr dich kein Problem mehr. Mit dem 2000m B-Schlauch und einer Tragkraftspritze bist du in der Lage, Einheiten die weit entfernt sind mit Wasser zu versorgen.\",\"duration\":-210,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":190,\"xp\":20,\"credit\":126,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102210,\"type\":2,\"available\":false,\"availableAt\":\"Brandreferendar\",\"availableAtStage\":22,\"stage\":12,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 10\",\"desc\":\"Das HLF 10 hat den gleichen einsatztaktischen Wert wie das LF 10, nur dass man damit auch Eins\\u00e4tze der technischen Hilfeleistung abarbeiten kann.\",\"duration\":-230,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":11,\"credit\":67,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102211,\"type\":2,\"available\":false,\"availableAt\":\"Brandreferendar\",\"availableAtStage\":22,\"stage\":12,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 10 V2\",\"desc\":\"Das HLF 10 hat den gleichen einsatztaktischen Wert wie das LF 10, nur dass man damit auch Eins\\u00e4tze der technischen Hilfeleistung abarbeiten kann.\",\"duration\":-230,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":250,\"xp\":21,\"credit\":133,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102221,\"type\":2,\"available\":false,\"availableAt\":\"Brandrat\",\"availableAtStage\":24,\"stage\":13,\"name\":\"L\\u00f6schgruppenfahrzeug 20\",\"desc\":\"Das LF 20 ist das R\\u00fcckgrat der Feuerwehren in Deutschland. Ob als taktische Einheit in Z\\u00fcgen oder Verb\\u00e4nden oder zur Abarbeitung von kleineren Schadenslagen; dieses Fahrzeug ist unersetzlich.\",\"duration\":-250,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":11,\"credit\":70,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102222,\"type\":2,\"available\":false,\"availableAt\":\"Brandrat\",\"availableAtStage\":24,\"stage\":13,\"name\":\"L\\u00f6schgruppenfahrzeug 20 V2\",\"desc\":\"Das LF 20 V2 ist das R\\u00fcckgrat der Feuerwehren in Deutschland. Ob als taktische Einheit in Z\\u00fcgen oder Verb\\u00e4nden oder zur Abarbeitung von kleineren Schadenslagen; dieses Fahrzeug ist unersetzlich.\",\"duration\":-250,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":300,\"xp\":22,\"credit\":140,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102250,\"type\":2,\"available\":false,\"availableAt\":\"Branddirektor\",\"availableAtStage\":26,\"stage\":15,\"name\":\"Tankl\\u00f6schfahrzeug 24\\/50\",\"desc\":\"Jetzt besitzt du das gr\\u00f6\\u00dfte genormte Tankl\\u00f6schfahrzeug in Deutschland. Mit den fast 5000 L Wasser kannst du vor allem an Einsatzstellen gl\\u00e4nzen, wo es kaum eine externe Wasserversorgung gibt.\",\"duration\":-270,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":12,\"credit\":74,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102251,\"type\":2,\"available\":false,\"availableAt\":\"Branddirektor\",\"availableAtStage\":26,\"stage\":15,\"name\":\"Tankl\\u00f6schfahrzeug 24\\/50 V2\",\"desc\":\"Jetzt besitzt du das gr\\u00f6\\u00dfte genormte Tankl\\u00f6schfahrzeug in Deutschland. Mit den fast 5000 L Wasser kannst du vor allem an Einsatzstellen gl\\u00e4nzen, wo es kaum eine externe Wasserversorgung gibt.\",\"duration\":-270,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":380,\"xp\":23,\"credit\":147,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102261,\"type\":2,\"available\":false,\"availableAt\":\"Stadtdirektor B2\",\"availableAtStage\":28,\"stage\":17,\"name\":\"Schlauchwagen Katastrophenschutz\",\"desc\":\"Die neue Variante des SW 2000 KatS ist mit einer besseren Pumpe ausgestattet und hat auch sonst einiges an technisch besserem Equipment an Bord.\",\"duration\":-290,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":12,\"credit\":81,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102262,\"type\":2,\"available\":false,\"availableAt\":\"Stadtdirektor B2\",\"availableAtStage\":28,\"stage\":17,\"name\":\"Schlauchwagen Katastrophenschutz V2\",\"desc\":\"Die neue Variante des SW 2000 KatS ist mit einer besseren Pumpe ausgestattet und hat auch sonst einiges an technisch besserem Equipment an Bord.\",\"duration\":-290,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":580,\"xp\":24,\"credit\":162,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102281,\"type\":2,\"available\":false,\"availableAt\":\"Landesbranddirektor\",\"availableAtStage\":30,\"stage\":19,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 20\",\"desc\":\"Mit dem HLF 20 hast du die Spitze der Gruppenfahrzeuge erreicht. Ausgestattet wie ein LF 20 nur mit umfangreicherer Beladung zur Technischen Hilfeleistung, sind dir im Einsatz kaum Grenzen gesetzt.\",\"duration\":-310,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":13,\"credit\":85,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102282,\"type\":2,\"available\":false,\"availableAt\":\"Landesbranddirektor\",\"availableAtStage\":30,\"stage\":19,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 20 V2\",\"desc\":\"Mit dem HLF 20 hast du die Spitze der Gruppenfahrzeuge erreicht. Ausgestattet wie ein LF 20 nur mit umfangreicherer Beladung zur Technischen Hilfeleistung, sind dir im Einsatz kaum Grenzen gesetzt.\",\"duration\":-310,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":620,\"xp\":25,\"credit\":169,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}" +
                            "],";
                }
                // Appended after either branch. The text built so far ends with a comma after the
                // vehicles array, which is the form fakeRefreshPart expects.
                json += fakeRefreshPart();
                return json;
            }
            // There is no goToStepIfNotDoneYet call here, so looking at the lab while the order
            // runs does not move the guided text.
            case VEHICLE_RUNNING: {
                String filterParam = String.valueOf(searchParamsForKey("filter", pairs));
                // -1 returns only the ordered item, with endtime from the controller, maxInGroup 0
                // and solo true.
                if(filterParam.equals("-1")) {
                    json += "{" +
                            "\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\"," +
                            "\"vehicles\":[" +
                            "{\"id\":102010,\"type\":2,\"available\":true,\"availableAt\":\"Brandmeisteranw\\u00e4rter\",\"availableAtStage\":1,\"stage\":0,\"name\":\"Gro\\u00dfe Suppenkelle\",\"desc\":\"Mit der gro\\u00dfen Suppenkelle bist du in der Lage ein Kleinstfeuer zu l\\u00f6schen. Ab jetzt wird alles nur noch gr\\u00f6\\u00dfer, also \\u00fcbe flei\\u00dfig.\",\"duration\":-20,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":" +
                            controller.getRunningVehicleEndtime() +
                            ",\"premiumCost\":0,\"xp\":1,\"credit\":4,\"gift\":0,\"group\":null,\"maxInGroup\":0, \"solo\":true}" +
                            "],";
                } else {
                    // The full catalogue again, but the first entry now carries solo true while
                    // its endtime stays 0. Only the -1 list shows the running end time.
                    json += "{" +
                            "\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\"," +
                            "\"vehicles\":[" +
                            "{\"id\":102010,\"type\":2,\"available\":true,\"availableAt\":\"Brandmeisteranw\\u00e4rter\",\"availableAtStage\":1,\"stage\":0,\"name\":\"Gro\\u00dfe Suppenkelle\",\"desc\":\"Mit der gro\\u00dfen Suppenkelle bist du in der Lage ein Kleinstfeuer zu l\\u00f6schen. Ab jetzt wird alles nur noch gr\\u00f6\\u00dfer, also \\u00fcbe flei\\u00dfig.\",\"duration\":-20,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":1,\"credit\":4,\"gift\":0,\"group\":null,\"maxInGroup\":8, \"solo\":true}," +
                            "{\"id\":102020,\"type\":2,\"available\":false,\"availableAt\":\"Brandmeisteranw\\u00e4rter (Erf.-Stufe 2)\",\"availableAtStage\":2,\"stage\":0,\"name\":\"Ledereimer\",\"desc\":\"Der gute alte Ledereimer versetzt dich in die Lage, kleine Entstehungsbr\\u00e4nde zu l\\u00f6schen. Pflege die Naht und das Leder, sonst hast du nicht lange Freude beim L\\u00f6schen.\",\"duration\":-30,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":2,\"credit\":7,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202040,\"type\":2,\"available\":false,\"availableAt\":\"Brandmeister\",\"availableAtStage\":3,\"stage\":1,\"name\":\"Feuerpatsche\",\"desc\":\"Mit der Feuerpatsche bist du in der Lage brennende Freifl\\u00e4chen auszuklopfen. Manchmal ist es aber auch m\\u00f6glich, sich damit die Gaffer vom Leib zu halten.\",\"duration\":-40,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":2,\"credit\":11,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102030,\"type\":2,\"available\":false,\"availableAt\":\"Brandmeister (Erf.-Stufe 2)\",\"availableAtStage\":4,\"stage\":1,\"name\":\"Metalleimer\",\"desc\":\"Der Ledereimer war dir zu wartungsintensiv, da bist du jetzt besser dran. Schneller wirst du aber nicht und die Feuer sollten auch nicht gr\\u00f6\\u00dfer werden.\",\"duration\":-50,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":3,\"credit\":14,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102040,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister\",\"availableAtStage\":5,\"stage\":2,\"name\":\"Wasserrucksack\",\"desc\":\"Mit dem Wasserrucksack hast du die M\\u00f6glichkeit, dieselbe Menge Wasser wie im Eimer zu transportieren, nur bist du schneller und es ist r\\u00fcckenschonender.\",\"duration\":-60,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":3,\"credit\":18,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202060,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 2)\",\"availableAtStage\":6,\"stage\":2,\"name\":\"L\\u00f6schgranate\",\"desc\":\"Die L\\u00f6schgranate wurde Anfang des 19. Jahrhunderts gerne dazu benutzt um schnell die Verbrennung chemisch zu st\\u00f6ren. \\u00dcber die Giftigkeit der Substanzen hat man sich aber erst sp\\u00e4ter Gedanken gemacht.\",\"duration\":-70,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":4,\"credit\":21,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202061,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 2)\",\"availableAtStage\":6,\"stage\":2,\"name\":\"L\\u00f6schgranate V2\",\"desc\":\"Die L\\u00f6schgranate V2 wurde Anfang des 19. Jahrhunderts gerne dazu benutzt um schnell die Verbrennung chemisch zu st\\u00f6ren. \\u00dcber die Giftigkeit der Substanzen hat man sich aber erst sp\\u00e4ter Gedanken gemacht.\",\"duration\":-70,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":30,\"xp\":7,\"credit\":42,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202070,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 3)\",\"availableAtStage\":7,\"stage\":2,\"name\":\"Feuerl\\u00f6scher\",\"desc\":\"Der gute Feuerl\\u00f6scher ist das Allheilmittel f\\u00fcr kleine Br\\u00e4nde. Je nach F\\u00fcllung kannst du damit verschiedene Brandklassen bearbeiten.\",\"duration\":-80,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":4,\"credit\":25,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":202080,\"type\":2,\"available\":false,\"availableAt\":\"Oberbrandmeister (Erf.-Stufe 4)\",\"availableAtStage\":8,\"stage\":2,\"name\":\"L\\u00f6schball\",\"desc\":\"Der L\\u00f6schball kann von dir einfach in kleinere Br\\u00e4nde geworfen werden. Er explodiert mit einem lauten Knall und das Pulver unterbindet, dank heterogener Inhibition, die Verbrennung.\",\"duration\":-90,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":5,\"credit\":28,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102050,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister\",\"availableAtStage\":9,\"stage\":3,\"name\":\"Lastenfahrrad mit Wasserbomben\",\"desc\":\"Nun bist du endlich in der Lage, etwas gr\\u00f6\\u00dfere Mengen Wasser an die Einsatzstelle zu transportieren. Schmei\\u00dfe die Wasserbomben einfach ins Feuer.\",\"duration\":-100,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":5,\"credit\":32,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102051,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister\",\"availableAtStage\":9,\"stage\":3,\"name\":\"Lastenfahrrad mit Wasserbomben V2\",\"desc\":\"Nun bist du endlich in der Lage, etwas gr\\u00f6\\u00dfere Mengen Wasser an die Einsatzstelle zu transportieren. Schmei\\u00dfe die Wasserbomben einfach ins Feuer.\",\"duration\":-100,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":50,\"xp\":10,\"credit\":63,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102060,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister (Erf.-Stufe 2)\",\"availableAtStage\":10,\"stage\":3,\"name\":\"Handwagen mit Wasserk\\u00fcbel\",\"desc\":\"Jetzt kannst du endlich auch Wasser unter Druck setzen und damit eine gr\\u00f6\\u00dfere Wurfweite erzielen.\",\"duration\":-110,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":6,\"credit\":35,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102070,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister mit Zulage\",\"availableAtStage\":11,\"stage\":4,\"name\":\"Handpumpspritze\",\"desc\":\"Mit der Handpumpspritze kannst du gr\\u00f6\\u00dfere Mengen Wasser unter Druck setzen und deine Wurfweiten damit vergr\\u00f6\\u00dfern. Deine L\\u00f6schergebnisse werden immer besser.\",\"duration\":-120,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":6,\"credit\":39,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102080,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"availableAtStage\":12,\"stage\":4,\"name\":\"Schlauchwagen\",\"desc\":\"Der Schlauchwagen ist wichtig, um das Wasser \\u00fcber l\\u00e4ngere Strecken zu bef\\u00f6rdern. Kombiniere ihn mit der Handpumpspritze.\",\"duration\":-130,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":7,\"credit\":42,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102081,\"type\":2,\"available\":false,\"availableAt\":\"Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"availableAtStage\":12,\"stage\":4,\"name\":\"Schlauchwagen V2\",\"desc\":\"Der Schlauchwagen V2 ist wichtig, um das Wasser \\u00fcber l\\u00e4ngere Strecken zu bef\\u00f6rdern. Kombiniere ihn mit der Handpumpspritze.\",\"duration\":-130,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":75,\"xp\":13,\"credit\":84,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102090,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberinspektorenanw\\u00e4rter\",\"availableAtStage\":13,\"stage\":5,\"name\":\"Feuerwehrkutsche\",\"desc\":\"Dieses \\\"Fahrzeug\\\" vereint erstmals die Vorteile einer Pumpe mit mehreren Schl\\u00e4uchen. Ausserdem bist du durch den Pferdeantrieb schneller an der Einsatzstelle.\",\"duration\":-140,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":7,\"credit\":46,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102101,\"type\":2,\"available\":false,\"availableAt\":\"Brandinspektor\",\"availableAtStage\":14,\"stage\":6,\"name\":\"Feuerwehrkutsche mit Dampfspritze\",\"desc\":\"Jetzt bist du nicht nur schnell an der Einsatzstelle, sondern du brauchst zum ersten mal keine direkte Muskelkraft um das Wasser unter Druck zu setzen.\",\"duration\":-150,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":8,\"credit\":49,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102102,\"type\":2,\"available\":false,\"availableAt\":\"Brandinspektor\",\"availableAtStage\":14,\"stage\":6,\"name\":\"Feuerwehrkutsche mit Dampfspritze V2\",\"desc\":\"Jetzt bist du nicht nur schnell an der Einsatzstelle, sondern du brauchst zum ersten mal keine direkte Muskelkraft um das Wasser unter Druck zu setzen.\",\"duration\":-150,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":90,\"xp\":15,\"credit\":98,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102110,\"type\":2,\"available\":false,\"availableAt\":\"Brandinspektor (Erf.-Stufe 2)\",\"availableAtStage\":15,\"stage\":6,\"name\":\"LF8 TS8 STA\",\"desc\":\"Herzlich Willkommen im modernen Zeitalter. Du f\\u00e4hrst motorisiert zur Einsatzstelle und deine Pumpe wird mit einem Verbrennungsmotor angetrieben.\",\"duration\":-160,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":8,\"credit\":53,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102130,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberinspektor\",\"availableAtStage\":16,\"stage\":7,\"name\":\"Tragkraftspritzenfahrzeug mit Wasser\",\"desc\":\"Deine Fahrzeuge werden immer moderner. Du hast jetzt L\\u00f6schwasser mit auf dem Auto um die ersten Minuten zu \\u00fcberbr\\u00fccken, bis deine Wasserversorgung steht.\",\"duration\":-170,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":9,\"credit\":56,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102131,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberinspektor\",\"availableAtStage\":16,\"stage\":7,\"name\":\"Tragkraftspritzenfahrzeug mit Wasser V2\",\"desc\":\"Deine Fahrzeuge werden immer moderner. Du hast jetzt L\\u00f6schwasser mit auf dem Auto um die ersten Minuten zu \\u00fcberbr\\u00fccken, bis deine Wasserversorgung steht.\",\"duration\":-170,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":125,\"xp\":17,\"credit\":112,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102160,\"type\":2,\"available\":false,\"availableAt\":\"Brandamtsrat\",\"availableAtStage\":18,\"stage\":9,\"name\":\"L\\u00f6schgruppenfahrzeug 10\",\"desc\":\"Das LF 10 versetzt dich ins moderne Zeitalter des Feuerwehrwesens. Mit deiner L\\u00f6schgruppe kannst du s\\u00e4mtliche Feuer so lange bek\\u00e4mpfen, bis, wenn n\\u00f6tig, gr\\u00f6\\u00dfere Fahrzeuge zur Hilfe eilen.\",\"duration\":-190,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":9,\"credit\":60,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102190,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberamtsrat mit Zulage\",\"availableAtStage\":20,\"stage\":11,\"name\":\"Schlauchwagen 2000 mit Truppbesatzung\",\"desc\":\"Mit dem SW 2000-Tr sind lange Wasserf\\u00f6rderstrecken f\\u00fcr dich kein Problem mehr. Mit dem 2000m B-Schlauch und einer Tragkraftspritze bist du in der Lage, Einheiten die weit entfernt sind mit Wasser zu versorgen.\",\"duration\":-210,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":10,\"credit\":63,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102191,\"type\":2,\"available\":false,\"availableAt\":\"Brandoberamtsrat mit Zulage\",\"availableAtStage\":20,\"stage\":11,\"name\":\"Schlauchwagen 2000 mit Truppbesatzung V2\",\"desc\":\"Mit dem SW 2000-Tr sind lange Wasserf\\u00f6rderstrecken f\\u00fcr dich kein Problem mehr. Mit dem 2000m B-Schlauch und einer Tragkraftspritze bist du in der Lage, Einheiten die weit entfernt sind mit Wasser zu versorgen.\",\"duration\":-210,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":190,\"xp\":20,\"credit\":126,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102210,\"type\":2,\"available\":false,\"availableAt\":\"Brandreferendar\",\"availableAtStage\":22,\"stage\":12,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 10\",\"desc\":\"Das HLF 10 hat den gleichen einsatztaktischen Wert wie das LF 10, nur dass man damit auch Eins\\u00e4tze der technischen Hilfeleistung abarbeiten kann.\",\"duration\":-230,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":11,\"credit\":67,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102211,\"type\":2,\"available\":false,\"availableAt\":\"Brandreferendar\",\"availableAtStage\":22,\"stage\":12,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 10 V2\",\"desc\":\"Das HLF 10 hat den gleichen einsatztaktischen Wert wie das LF 10, nur dass man damit auch Eins\\u00e4tze der technischen Hilfeleistung abarbeiten kann.\",\"duration\":-230,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":250,\"xp\":21,\"credit\":133,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102221,\"type\":2,\"available\":false,\"availableAt\":\"Brandrat\",\"availableAtStage\":24,\"stage\":13,\"name\":\"L\\u00f6schgruppenfahrzeug 20\",\"desc\":\"Das LF 20 ist das R\\u00fcckgrat der Feuerwehren in Deutschland. Ob als taktische Einheit in Z\\u00fcgen oder Verb\\u00e4nden oder zur Abarbeitung von kleineren Schadenslagen; dieses Fahrzeug ist unersetzlich.\",\"duration\":-250,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":11,\"credit\":70,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102222,\"type\":2,\"available\":false,\"availableAt\":\"Brandrat\",\"availableAtStage\":24,\"stage\":13,\"name\":\"L\\u00f6schgruppenfahrzeug 20 V2\",\"desc\":\"Das LF 20 V2 ist das R\\u00fcckgrat der Feuerwehren in Deutschland. Ob als taktische Einheit in Z\\u00fcgen oder Verb\\u00e4nden oder zur Abarbeitung von kleineren Schadenslagen; dieses Fahrzeug ist unersetzlich.\",\"duration\":-250,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":300,\"xp\":22,\"credit\":140,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102250,\"type\":2,\"available\":false,\"availableAt\":\"Branddirektor\",\"availableAtStage\":26,\"stage\":15,\"name\":\"Tankl\\u00f6schfahrzeug 24\\/50\",\"desc\":\"Jetzt besitzt du das gr\\u00f6\\u00dfte genormte Tankl\\u00f6schfahrzeug in Deutschland. Mit den fast 5000 L Wasser kannst du vor allem an Einsatzstellen gl\\u00e4nzen, wo es kaum eine externe Wasserversorgung gibt.\",\"duration\":-270,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":12,\"credit\":74,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102251,\"type\":2,\"available\":false,\"availableAt\":\"Branddirektor\",\"availableAtStage\":26,\"stage\":15,\"name\":\"Tankl\\u00f6schfahrzeug 24\\/50 V2\",\"desc\":\"Jetzt besitzt du das gr\\u00f6\\u00dfte genormte Tankl\\u00f6schfahrzeug in Deutschland. Mit den fast 5000 L Wasser kannst du vor allem an Einsatzstellen gl\\u00e4nzen, wo es kaum eine externe Wasserversorgung gibt.\",\"duration\":-270,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":380,\"xp\":23,\"credit\":147,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102261,\"type\":2,\"available\":false,\"availableAt\":\"Stadtdirektor B2\",\"availableAtStage\":28,\"stage\":17,\"name\":\"Schlauchwagen Katastrophenschutz\",\"desc\":\"Die neue Variante des SW 2000 KatS ist mit einer besseren Pumpe ausgestattet und hat auch sonst einiges an technisch besserem Equipment an Bord.\",\"duration\":-290,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":12,\"credit\":81,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102262,\"type\":2,\"available\":false,\"availableAt\":\"Stadtdirektor B2\",\"availableAtStage\":28,\"stage\":17,\"name\":\"Schlauchwagen Katastrophenschutz V2\",\"desc\":\"Die neue Variante des SW 2000 KatS ist mit einer besseren Pumpe ausgestattet und hat auch sonst einiges an technisch besserem Equipment an Bord.\",\"duration\":-290,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":580,\"xp\":24,\"credit\":162,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102281,\"type\":2,\"available\":false,\"availableAt\":\"Landesbranddirektor\",\"availableAtStage\":30,\"stage\":19,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 20\",\"desc\":\"Mit dem HLF 20 hast du die Spitze der Gruppenfahrzeuge erreicht. Ausgestattet wie ein LF 20 nur mit umfangreicherer Beladung zur Technischen Hilfeleistung, sind dir im Einsatz kaum Grenzen gesetzt.\",\"duration\":-310,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":0,\"xp\":13,\"credit\":85,\"gift\":0,\"group\":null,\"maxInGroup\":8}," +
                            "{\"id\":102282,\"type\":2,\"available\":false,\"availableAt\":\"Landesbranddirektor\",\"availableAtStage\":30,\"stage\":19,\"name\":\"Hilfeleistungs-L\\u00f6schgruppenfahrzeug 20 V2\",\"desc\":\"Mit dem HLF 20 hast du die Spitze der Gruppenfahrzeuge erreicht. Ausgestattet wie ein LF 20 nur mit umfangreicherer Beladung zur Technischen Hilfeleistung, sind dir im Einsatz kaum Grenzen gesetzt.\",\"duration\":-310,\"orderTime\":60,\"orderTimeString\":\"00:01:00\",\"endtime\":0,\"premiumCost\":620,\"xp\":25,\"credit\":169,\"gift\":0.1,\"group\":null,\"maxInGroup\":8}" +
                            "],";
                }
                // Same closing rule as in the PRE_VEHICLE branch: the refresh fragment finishes
                // the object.
                json += fakeRefreshPart();
                return json;
            }
        }
        // Reached only for unhandled steps, with json still empty, so fakeRequest sends the
        // exception object.
        return json;
    }

    /*
     * Builds fake HTTP response bodies for the offline tutorial.
     */

	private static String fakeTechLabStart(){

		// No parameter is read, so any order request in PRE_VEHICLE is taken as an order for the
		// one available item, and no credits are charged. The step advances before the end time is
		// set. The end time and the vehicle timer both use 60 seconds; for example, getTime 3000
		// gives 3060. The answer is the refresh object alone, built last so that it reports the
		// new vehicle timer.
		switch (controller.getHTTPStep()){
			case PRE_VEHICLE:
				controller.nextStep();
				controller.setRunningVehicleEndtime((int)controller.getTime() + 60);
				controller.setVehicleTimer(60);
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Three steps have an answer. In PRE_OPERATION the user owns one vehicle with id 102010, the
	 * id the catalogue lists first and the operation detail lists as usable. PRE_VEHICLE and
	 * VEHICLE_RUNNING share one body with an empty list because their case labels are stacked. The
	 * slot tables and tooltips are repeated in both bodies, so a change to one must be copied to
	 * the other.
	 */
	private static String fakeTechLabOwnVehicles(){

		switch (controller.getHTTPStep()){
			case PRE_OPERATION:
				return "{\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\",\"userLevel\":1,\"UserVehicles\":[{\"id\":102010,\"objectID\":\"5c120b3152c0ce055109b945\",\"type\":2,\"name\":\"Gro\\u00dfe Suppenkelle\",\"desc\":\"Mit der gro\\u00dfen Suppenkelle bist du in der Lage ein Kleinstfeuer zu l\\u00f6schen. Ab jetzt wird alles nur noch gr\\u00f6\\u00dfer, also \\u00fcbe flei\\u00dfig.\",\"xp\":1,\"credit\":4,\"gift\":0,\"duration\":-20,\"atOperation\":false,\"atAssistance\":false,\"endtime\":0,\"possibleToAssist\":false,\"solo\":true}],\"TeamVehicles\":[],\"neededUser\":18,\"neededTeam\":6,\"maxAvailablePremiumSlots\":12,\"boughtPremiumSlots\":0,\"userSlots\":3,\"userSlotsTeam\":0,\"slotStages\":[1,1,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16],\"slotStagesTooltips\":[\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter (Erf.-Stufe 2)\",\"Ab Brandmeister\",\"Ab Brandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister\",\"Ab Oberbrandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister (Erf.-Stufe 3)\",\"Ab Oberbrandmeister (Erf.-Stufe 4)\",\"Ab Hauptbrandmeister\",\"Ab Hauptbrandmeister (Erf.-Stufe 2)\",\"Ab Hauptbrandmeister mit Zulage\",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"Ab Brandoberinspektorenanw\\u00e4rter\",\"Ab Brandinspektor\",\"Ab Brandinspektor (Erf.-Stufe 2)\",\"Ab Brandoberinspektor\"],\"slotStagesTeamTooltips\":[\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\"],\"slotStagesPremium\":[1,3,6,8,10,12,14,16,18,20,22,24],\"slotStagesPremiumTooltips\":[\"Ab Brandmeisteranw\\u00e4rter \",\"Ab Brandmeister \",\"Ab Oberbrandmeister (Erf.-Stufe 2) \",\"Ab Oberbrandmeister (Erf.-Stufe 4) \",\"Ab Hauptbrandmeister (Erf.-Stufe 2) \",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2) \",\"Ab Brandinspektor \",\"Ab Brandoberinspektor \",\"Ab Brandamtsrat \",\"Ab Brandoberamtsrat mit Zulage \",\"Ab Brandreferendar \",\"Ab Brandrat \"],\"slotPremiumPrice\":40," + fakeRefreshPart();
			case VEHICLE_RUNNING:
			case PRE_VEHICLE:
				return "{\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\",\"userLevel\":1,\"UserVehicles\":[],\"TeamVehicles\":[],\"neededUser\":18,\"neededTeam\":6,\"maxAvailablePremiumSlots\":12,\"boughtPremiumSlots\":0,\"userSlots\":3,\"userSlotsTeam\":0,\"slotStages\":[1,1,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16],\"slotStagesTooltips\":[\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter (Erf.-Stufe 2)\",\"Ab Brandmeister\",\"Ab Brandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister\",\"Ab Oberbrandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister (Erf.-Stufe 3)\",\"Ab Oberbrandmeister (Erf.-Stufe 4)\",\"Ab Hauptbrandmeister\",\"Ab Hauptbrandmeister (Erf.-Stufe 2)\",\"Ab Hauptbrandmeister mit Zulage\",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"Ab Brandoberinspektorenanw\\u00e4rter\",\"Ab Brandinspektor\",\"Ab Brandinspektor (Erf.-Stufe 2)\",\"Ab Brandoberinspektor\"],\"slotStagesTeamTooltips\":[\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\"],\"slotStagesPremium\":[1,3,6,8,10,12,14,16,18,20,22,24],\"slotStagesPremiumTooltips\":[\"Ab Brandmeisteranw\\u00e4rter \",\"Ab Brandmeister \",\"Ab Oberbrandmeister (Erf.-Stufe 2) \",\"Ab Oberbrandmeister (Erf.-Stufe 4) \",\"Ab Hauptbrandmeister (Erf.-Stufe 2) \",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2) \",\"Ab Brandinspektor \",\"Ab Brandoberinspektor \",\"Ab Brandamtsrat \",\"Ab Brandoberamtsrat mit Zulage \",\"Ab Brandreferendar \",\"Ab Brandrat \"],\"slotPremiumPrice\":40," + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Accepted only while the order runs. It calls vehicleDone with true and answers with the bare
	 * refresh object, built after that call. Every other step gets the empty string.
	 */
	private static String fakeVehicleFinish(){

		switch (controller.getHTTPStep()){
			case VEHICLE_RUNNING:
				controller.vehicleDone(true);
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Identical to fakeVehicleFinish except that vehicleDone receives false.
	 */
	private static String fakeVehicleClaim(){

		switch (controller.getHTTPStep()){
			case VEHICLE_RUNNING:
				controller.vehicleDone(false);
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Shows the single offered operation in PRE_OPERATION and moves the guided text to
	 * OPERATION_START. The operation id equals the one fakeOpenOperations puts into the refresh
	 * fragment. Its duration of 120 and stamina of 2 match what fakeOperationStart applies. end is
	 * 0 here, while fakeOperationRunning fills it from the controller. The single user vehicle
	 * carries vehicleid 102010, matching the own-vehicle list of this step.
	 */
	private static String fakeOperationIndex(){

		switch (controller.getHTTPStep()){
			case PRE_OPERATION:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.OPERATION_START);
				return "{\"help\":\"An dieser Stelle findest du alle Details zum aktuellen Einsatz. Sie können den Schwierigkeitsgrad \u201eLeicht\u201c, \u201eMittel\u201c oder \u201eSchwer\u201c haben. Unten können Einsatzgeräte zugewiesen werden und mit besseren Geräten verkürzt sich die Einsatzdauer. Pro 10 Minuten Grunddauer beim Einsatz erhältst du 1 Einsatzpunkt. Wenn du in einem Team bist, kannst du als Amtshilfe die freigegebenen Einsatzgeräte deiner Teammitglieder nutzen.\",\"operation\":{\"solo\":\"true\",\"id\":\"5c38950952c0ce05492bc338\",\"key\":\"FEUK\",\"name\":\"Brennender Papiercontainer\",\"text\":\"Auf dem Hof der Bundesdruckerei brennt ein 10m³-Papiercontainer.\",\"event\":0,\"duration\":120,\"credits\":182,\"creditsDetails\":{\"title\":\"Credits\",\"sum\":182,\"parts\":[{\"title\":\"Einsatz\",\"amount\":182,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":0,\"base\":false,\"id\":8}]},\"xp\":21,\"xpDetails\":{\"title\":\"Erfahrung\",\"sum\":21,\"parts\":[{\"title\":\"Einsatz\",\"amount\":21,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":0,\"base\":false,\"id\":8}]},\"stamina\":\"2\",\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":2,\"base\":true,\"id\":7}],\"sum\":2},\"water\":\"0\",\"waterDetails\":{\"title\":\"Wasser f\u00fcr Rodelbahn\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":0,\"base\":true,\"id\":7},{\"title\":\"Amtshilfe\",\"amount\":0,\"base\":false,\"id\":11}],\"sum\":0},\"waterFaktor\":5,\"itemchance\":0.012,\"itemchanceevent\":0,\"vehicle\":{\"2\":{\"type\":2,\"need\":1},\"1\":{\"type\":1,\"need\":0},\"3\":{\"type\":3,\"need\":0,\"vehicles\":[]},\"4\":{\"type\":4,\"need\":0,\"vehicles\":[]},\"5\":{\"type\":5,\"need\":0,\"vehicles\":[]}},\"deny\":0,\"denyprice\":2,\"end\":0,\"PREMIUM_OPERATION_FACTOR\":0.06,\"PREMIUM_OPERATION_CHANGE_MINUTES\":1,\"giftChance\":0.012,\"buildingID\":6,\"maxAssistance\":10},\"userVehicles\":[{\"type\":2,\"vehicleid\":102010,\"id\":\"5c38950952c0ce05492bc337\",\"name\":\"Große Suppenkelle\",\"credits\":1,\"xp\":1,\"gift\":0,\"useable\":true,\"atOperation\":false,\"atAssistance\":false,\"possibleToAssist\":false}],\"Vehicles\":[],\"assistanceVehicles\":[]," + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * No parameter is read, so any start request in PRE_OPERATION starts the offered operation.
	 * The start time is stored before nextStep and before the refresh is built. If nextStep moves
	 * to OPERATION_RUNNING, the activeOperations entry from fakeRunningOperations already carries
	 * that time. For example, getTime 5000 gives start 5000 and end 5120, and stamina drops by 2.
	 */
	private static String fakeOperationStart(){

		switch (controller.getHTTPStep()){
			case PRE_OPERATION:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.OPERATION_RUNNING);
				controller.setRunningOperationStartTime((int)controller.getTime());
				controller.setRunningOperationEndtime((int)controller.getTime() + 120);
				controller.setStamina(controller.getStamina() - 2);
				controller.nextStep();
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * The detail view while the operation runs. Credits 183 are the base 182 plus 1 from the
	 * assigned vehicle, and xp 22 is 21 plus 1. end is read from the controller as set by
	 * fakeOperationStart. Viewing this moves the guided text to OPERATION_FINISH.
	 */
	private static String fakeOperationRunning(){

		switch (controller.getHTTPStep()){
			case OPERATION_RUNNING:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.OPERATION_FINISH);
				return "{\"help\":\"An dieser Stelle findest du alle Details zum aktuellen Einsatz. Sie können den Schwierigkeitsgrad \u201eLeicht\u201c, \u201eMittel\u201c oder \u201eSchwer\u201c haben. Unten können Einsatzgeräte zugewiesen werden und mit besseren Geräten verkürzt sich die Einsatzdauer. Pro 10 Minuten Grunddauer beim Einsatz erhältst du 1 Einsatzpunkt. Wenn du in einem Team bist, kannst du als Amtshilfe die freigegebenen Einsatzgeräte deiner Teammitglieder nutzen.\",\"operation\":{\"solo\":\"true\",\"id\":\"5c38950952c0ce05492bc338\",\"key\":\"FEUK\",\"name\":\"Brennender Papiercontainer\",\"text\":\"Auf dem Hof der Bundesdruckerei brennt ein 10m³-Papiercontainer.\",\"event\":0,\"duration\":120,\"credits\":183,\"creditsDetails\":{\"title\":\"Credits\",\"sum\":183,\"parts\":[{\"title\":\"Einsatz\",\"amount\":182,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":1,\"base\":false,\"id\":8}]},\"xp\":22,\"xpDetails\":{\"title\":\"Erfahrung\",\"sum\":22,\"parts\":[{\"title\":\"Einsatz\",\"amount\":21,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":1,\"base\":false,\"id\":8}]},\"stamina\":\"2\",\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":2,\"base\":true,\"id\":7}],\"sum\":2},\"water\":\"0\",\"waterDetails\":{\"title\":\"Wasser f\u00fcr Rodelbahn\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":0,\"base\":true,\"id\":7},{\"title\":\"Amtshilfe\",\"amount\":0,\"base\":false,\"id\":11}],\"sum\":0},\"waterFaktor\":5,\"itemchance\":0.012,\"itemchanceevent\":0,\"vehicle\":{\"2\":{\"type\":2,\"need\":1},\"1\":{\"type\":1,\"need\":0},\"3\":{\"type\":3,\"need\":0,\"vehicles\":[]},\"4\":{\"type\":4,\"need\":0,\"vehicles\":[]},\"5\":{\"type\":5,\"need\":0,\"vehicles\":[]}},\"deny\":0,\"denyprice\":2,\"end\":" + controller.getRunningOperationEndtime() + ",\"PREMIUM_OPERATION_FACTOR\":0.06,\"PREMIUM_OPERATION_CHANGE_MINUTES\":1,\"giftChance\":0.012,\"buildingID\":6},\"vehicles\":[{\"type\":1,\"slots\":[]},{\"type\":2,\"slots\":[{\"vehicleID\":102010,\"name\":\"Große Suppenkelle\",\"assistance\":false,\"user\":65776}]},{\"type\":3,\"slots\":[]},{\"type\":4,\"slots\":[]},{\"type\":5,\"slots\":[]}]," + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Accepted only in OPERATION_RUNNING. It calls operationDone with true and answers with the
	 * literal word done instead of a JSON object. Because no refresh fragment is appended, this
	 * answer carries none of the controller counters.
	 */
	private static String fakeOperationFinish(){

		switch (controller.getHTTPStep()){
			case OPERATION_RUNNING:
				controller.operationDone(true);
				return "done";
			default:
				return "";
		}
	}

	/**
	 * The character screen exists in two steps. In PRE_SHOP_ITEM_ONE it lists no items and moves
	 * the guided text to PRE_BUY. In PRE_FIGHT it lists two items with itemID 1328 and 9101, the
	 * same item ids as the two shop offers fakeShopBuy accepts. The PRE_FIGHT totals of dexterity
	 * 23, intelligence 19, strength 17 and charisma 3 are the same figures fakeFightStart sends
	 * for the attacker, so the two must change together.
	 */
	private static String fakeCharacter(){

		switch (controller.getHTTPStep()){
			case PRE_SHOP_ITEM_ONE:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_BUY);
				return "{\"help\":\"Hier hast du eine Übersicht deiner angelegten Ausrüstung und Statuswerte. Ausgerüstete Hilfsmittel werden in den Statuswerten berücksichtigt.\",\"items\":[],\"intelligence\":9,\"dexterity\":11,\"strength\":9,\"charisma\":0,\"currentSlot\":0,\"unlockedSlots\":2,\"maxSlots\":4,\"slotsPremium\":[0,0,50,80]," + fakeRefreshPart();
			case PRE_FIGHT:
				return "{\"help\":\"Hier hast du eine Übersicht deiner angelegten Ausrüstung und Statuswerte. Ausgerüstete Hilfsmittel werden in den Statuswerten berücksichtigt.\",\"items\":[{\"itemID\":1328,\"itemQuality\":1,\"itemImgID\":\"5002_Blu\",\"itemCategory\":0,\"itemType\":5,\"itemTypeString\":\"Handschuhe\",\"itemName\":\"Brandschutzhandschuhe\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":false,\"count\":1,\"itemObjectID\":\"5c3c7c4352c0ce0a7123fadc\",\"intelligence\":10,\"dexterity\":12,\"strength\":6,\"charisma\":3,\"equipped_intelligence\":10,\"equipped_dexterity\":12,\"equipped_strength\":6,\"equipped_charisma\":3,\"requirement\":\"Brandmeisteranwärter\",\"requirementNumber\":1,\"sell_credit_value\":2010},{\"itemID\":9101,\"itemQuality\":1,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true,\"showDress\":false,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Stärke für 6 Stunden um 10%.\",\"baseText\":\"Restlaufzeit: 05:59h\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d8d52c0ce054f5d1376\",\"sell_credit_value\":240}],\"intelligence\":19,\"dexterity\":23,\"strength\":17,\"charisma\":3,\"currentSlot\":0,\"unlockedSlots\":2,\"maxSlots\":4,\"slotsPremium\":[0,0,50,80]," + fakeRefreshPart();
			default:
				return "";
		}
	}


	
	
	/**
	 * Builds the fake shop response for the offline tutorial, chosen by the controller's current HTTP step.
	 */
	private static String fakeShopView()
	{
		// Four steps have a shop listing. PRE_SHOP_ITEM_ONE and PRE_SHOP_REFRESH show six
		// equipment offers with free true, and in PRE_SHOP_REFRESH the gloves are marked bought.
		// PRE_SHOP_ITEM_TWO and PRE_FIGHT show six consumables with free false, and in PRE_FIGHT
		// the offer whose itemObjectID ends in 1371 is marked bought. The bought flags are fixed
		// per step and not read from the controller. None of these cases changes state or moves
		// the guided text.
		switch (controller.getHTTPStep())
		{
		case PRE_FIGHT:
			return "{\"help\":\"Der Feuerwehrshop bietet verschiedene Ausr\u00fcstungen und Hilfsmittel passend f\u00fcr deinen Dienstgrad an. Einmal t\u00e4glich kannst du dir kostenlos ein neues Angebot einholen.\",\"items\":[{\"itemID\":9104,\"itemQuality\":2,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die St\u00e4rke f\u00fcr 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136e\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false},{\"itemID\":9122,\"itemQuality\":2,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger M\u00fcsliriegel\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Intelligenz f\u00fcr 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136f\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false},{\"itemID\":9113,\"itemQuality\":2,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"H\u00e4ufchen Traubenzucker\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Geschicklichkeit f\u00fcr 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1370\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false},{\"itemID\":9101,\"itemQuality\":1,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die St\u00e4rke f\u00fcr 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1371\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":true},{\"itemID\":9119,\"itemQuality\":1,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger M\u00fcsliriegel\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Intelligenz f\u00fcr 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1372\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false},{\"itemID\":9110,\"itemQuality\":1,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"H\u00e4ufchen Traubenzucker\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Geschicklichkeit f\u00fcr 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1373\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}],\"free\":false,\"restTime\":38673,\"costs\":2,"+fakeRefreshPart();
		case PRE_SHOP_ITEM_ONE:
			// The gloves offer, itemObjectID ending fad3, costs 5024 credits. That is the exact
			// amount fakeShopBuy subtracts when this object is bought in this step.
			return "{\"help\":\"Der Feuerwehrshop bietet verschiedene Ausr\u00fcstungen und Hilfsmittel passend f\u00fcr deinen Dienstgrad an. Einmal t\u00e4glich kannst du dir kostenlos ein neues Angebot einholen.\",\"items\":[{\"itemID\":1328,\"itemQuality\":1,\"itemImgID\":\"5002_Blu\",\"itemCategory\":0,\"itemType\":5,\"itemTypeString\":\"Handschuhe\",\"itemName\":\"Brandschutzhandschuhe\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad3\",\"intelligence\":10,\"dexterity\":12,\"strength\":6,\"charisma\":3,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5024,\"bought\":false},{\"itemID\":1885,\"itemQuality\":1,\"itemImgID\":\"1013_Org\",\"itemCategory\":0,\"itemType\":1,\"itemTypeString\":\"Kopfbedeckung\",\"itemName\":\"Jugendfeuerwehrhelm\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad4\",\"intelligence\":18,\"dexterity\":5,\"strength\":5,\"charisma\":4,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":6,\"buy_credit_price\":5504,\"bought\":false},{\"itemID\":79,\"itemQuality\":1,\"itemImgID\":\"3002_Blu\",\"itemCategory\":0,\"itemType\":3,\"itemTypeString\":\"Hose\",\"itemName\":\"Bundhose\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad5\",\"intelligence\":6,\"dexterity\":13,\"strength\":8,\"charisma\":4,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter (Erf.-Stufe 2)\",\"requirementNumber\":2,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5376,\"bought\":false},{\"itemID\":78,\"itemQuality\":1,\"itemImgID\":\"3002_Blu\",\"itemCategory\":0,\"itemType\":3,\"itemTypeString\":\"Hose\",\"itemName\":\"Bundhose\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad6\",\"intelligence\":6,\"dexterity\":13,\"strength\":9,\"charisma\":3,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5024,\"bought\":false},{\"itemID\":2831,\"itemQuality\":1,\"itemImgID\":\"4004_Blk\",\"itemCategory\":0,\"itemType\":4,\"itemTypeString\":\"Schuhe\",\"itemName\":\"Hohe Stiefel\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad7\",\"intelligence\":4,\"dexterity\":3,\"strength\":21,\"charisma\":5,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5984,\"bought\":false},{\"itemID\":3748,\"itemQuality\":1,\"itemImgID\":\"2003_Org\",\"itemCategory\":0,\"itemType\":2,\"itemTypeString\":\"Oberk\u00f6rper\",\"itemName\":\"Einsatzjacke Jugendfeuerwehr\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad8\",\"intelligence\":6,\"dexterity\":7,\"strength\":14,\"charisma\":1,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":5,\"buy_credit_price\":3936,\"bought\":false}],\"free\":true,\"restTime\":38997,\"costs\":2,"+fakeRefreshPart();
		case PRE_SHOP_ITEM_TWO:
			// The consumable whose itemObjectID ends in 1371 costs 600 credits, the amount
			// fakeShopBuy subtracts for it.
			return "{\"help\":\"Der Feuerwehrshop bietet verschiedene Ausr\u00fcstungen und Hilfsmittel passend f\u00fcr deinen Dienstgrad an. Einmal t\u00e4glich kannst du dir kostenlos ein neues Angebot einholen.\",\"items\":[{\"itemID\":9104,\"itemQuality\":2,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die St\u00e4rke f\u00fcr 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136e\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false},{\"itemID\":9122,\"itemQuality\":2,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger M\u00fcsliriegel\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Intelligenz f\u00fcr 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136f\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false},{\"itemID\":9113,\"itemQuality\":2,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"H\u00e4ufchen Traubenzucker\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Geschicklichkeit f\u00fcr 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1370\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false},{\"itemID\":9101,\"itemQuality\":1,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die St\u00e4rke f\u00fcr 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1371\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false},{\"itemID\":9119,\"itemQuality\":1,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger M\u00fcsliriegel\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Intelligenz f\u00fcr 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1372\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false},{\"itemID\":9110,\"itemQuality\":1,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"H\u00e4ufchen Traubenzucker\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erh\u00f6ht die Geschicklichkeit f\u00fcr 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\",\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1373\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}],\"free\":false,\"restTime\":38673,\"costs\":2,"+fakeRefreshPart();
		case PRE_SHOP_REFRESH:
			// Same six equipment offers as PRE_SHOP_ITEM_ONE, with only the gloves switched to
			// bought true.
			return "{\"help\":\"Der Feuerwehrshop bietet verschiedene Ausr\u00fcstungen und Hilfsmittel passend f\u00fcr deinen Dienstgrad an. Einmal t\u00e4glich kannst du dir kostenlos ein neues Angebot einholen.\",\"items\":[{\"itemID\":1328,\"itemQuality\":1,\"itemImgID\":\"5002_Blu\",\"itemCategory\":0,\"itemType\":5,\"itemTypeString\":\"Handschuhe\",\"itemName\":\"Brandschutzhandschuhe\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad3\",\"intelligence\":10,\"dexterity\":12,\"strength\":6,\"charisma\":3,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5024,\"bought\":true},{\"itemID\":1885,\"itemQuality\":1,\"itemImgID\":\"1013_Org\",\"itemCategory\":0,\"itemType\":1,\"itemTypeString\":\"Kopfbedeckung\",\"itemName\":\"Jugendfeuerwehrhelm\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad4\",\"intelligence\":18,\"dexterity\":5,\"strength\":5,\"charisma\":4,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":6,\"buy_credit_price\":5504,\"bought\":false},{\"itemID\":79,\"itemQuality\":1,\"itemImgID\":\"3002_Blu\",\"itemCategory\":0,\"itemType\":3,\"itemTypeString\":\"Hose\",\"itemName\":\"Bundhose\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad5\",\"intelligence\":6,\"dexterity\":13,\"strength\":8,\"charisma\":4,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter (Erf.-Stufe 2)\",\"requirementNumber\":2,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5376,\"bought\":false},{\"itemID\":78,\"itemQuality\":1,\"itemImgID\":\"3002_Blu\",\"itemCategory\":0,\"itemType\":3,\"itemTypeString\":\"Hose\",\"itemName\":\"Bundhose\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad6\",\"intelligence\":6,\"dexterity\":13,\"strength\":9,\"charisma\":3,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5024,\"bought\":false},{\"itemID\":2831,\"itemQuality\":1,\"itemImgID\":\"4004_Blk\",\"itemCategory\":0,\"itemType\":4,\"itemTypeString\":\"Schuhe\",\"itemName\":\"Hohe Stiefel\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad7\",\"intelligence\":4,\"dexterity\":3,\"strength\":21,\"charisma\":5,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":4,\"buy_credit_price\":5984,\"bought\":false},{\"itemID\":3748,\"itemQuality\":1,\"itemImgID\":\"2003_Org\",\"itemCategory\":0,\"itemType\":2,\"itemTypeString\":\"Oberk\u00f6rper\",\"itemName\":\"Einsatzjacke Jugendfeuerwehr\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemObjectID\":\"5c3c7c1a52c0ce0a7123fad8\",\"intelligence\":6,\"dexterity\":7,\"strength\":14,\"charisma\":1,\"equipped_intelligence\":0,\"equipped_dexterity\":0,\"equipped_strength\":0,\"equipped_charisma\":0,\"requirement\":\"Brandmeisteranw\u00e4rter\",\"requirementNumber\":1,\"buy_premium\":false,\"buy_premium_price\":5,\"buy_credit_price\":3936,\"bought\":false}],\"free\":true,\"restTime\":38997,\"costs\":2,"+fakeRefreshPart();
		
		default:
			// Other steps get the empty string and so the exception object.
			return "";
		}
	}



	/**
	 * Only two purchases are recognised, each by its exact item object id together with a dress
	 * parameter equal to the text 1; a missing parameter reads as null and never matches. A match
	 * moves the guided text, subtracts the listed price and advances the step before the inventory
	 * body is built. For example, 6000 credits become 976 after the gloves, then 376 after the
	 * consumable. Every other request and step yields the empty string.
	 */
	@SafeVarargs
	private static String fakeShopBuy(Pair<String, ?>... params)
	{
		switch(controller.getHTTPStep())
		{
			case PRE_SHOP_ITEM_ONE:
				// When the request in PRE_SHOP_ITEM_ONE is not the gloves, control has no break
				// and continues into the PRE_SHOP_ITEM_TWO check. The consumable purchase is
				// therefore also accepted in this step.
				if(String.valueOf(searchParamsForKey("item", params)).equals("5c3c7c1a52c0ce0a7123fad3") && String.valueOf(searchParamsForKey("dress", params)).equals("1"))
				{
					Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_REFRESH, true);

					// The price is taken before nextStep, so the refresh fragment built afterwards
					// reports the reduced balance together with the new step.
					controller.setCredits(controller.getCredits() - 5024);
					controller.nextStep();
					// The inventory body has an empty items array. Only the refresh fragment
					// reflects the purchase.
					return "{\"help\":\"Hier hast du eine Übersicht deiner gesammelten Gegenstände. Du kannst weitere Inventarslots für Credits oder Florianstaler freischalten.\",\"items\":[],\"max_slots\":40,\"items_per_slot\":3,\"slots\":3,\"premium_slot\":false,\"slot_premium_price\":3,\"slot_credits_price\":5000,"+fakeRefreshPart();
				}
				// falls through to the second item check
			case PRE_SHOP_ITEM_TWO:
				// Checked in PRE_SHOP_ITEM_TWO and, by falling through, in PRE_SHOP_ITEM_ONE. It
				// subtracts the 600 credits listed for this offer.
				if(String.valueOf(searchParamsForKey("item", params)).equals("5c3c7d5e52c0ce054f5d1371") && String.valueOf(searchParamsForKey("dress", params)).equals("1"))
				{
					Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LEAVE_SHOP, true);

					controller.setCredits(controller.getCredits() - 600);
					controller.nextStep();
					return "{\"help\":\"Hier hast du eine Übersicht deiner gesammelten Gegenstände. Du kannst weitere Inventarslots für Credits oder Florianstaler freischalten.\",\"items\":[],\"max_slots\":40,\"items_per_slot\":3,\"slots\":3,\"premium_slot\":false,\"slot_premium_price\":3,\"slot_credits_price\":5000,"+fakeRefreshPart();
				}
		}
		// Reached when neither check matched or the step is not a shop step.
		return "";
	}

	/**
	 * Only PRE_SHOP_REFRESH is handled. The request moves the guided text to PRE_BUY2, advances
	 * the step and returns the consumable offers with free false. That is the same list
	 * fakeShopView shows in PRE_SHOP_ITEM_TWO, so a later shop view matches this answer. costs 2
	 * appears in the body, but no currency is taken from the controller.
	 */
	private static String fakeShopRefresh()
	{
		switch (controller.getHTTPStep())
		{
			case PRE_SHOP_REFRESH:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_BUY2, true);

				controller.nextStep();

				// The literal is split over many concatenated lines, roughly three per offer. The
				// pieces join with no separators other than the commas written inside them, so a
				// missing comma at a line end breaks the array.
				return "{\"help\":\"Der Feuerwehrshop bietet verschiedene Ausrüstungen und Hilfsmittel passend für deinen Dienstgrad an. Einmal täglich kannst du dir kostenlos ein neues Angebot einholen.\"," +
				"\"items\":" +
				"[" +
				"{\"itemID\":9104,\"itemQuality\":2,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Stärke für 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136e\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false}," +
				"{\"itemID\":9122,\"itemQuality\":2,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger Müsliriegel\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Intelligenz für 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136f\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false}," +
				"{\"itemID\":9113,\"itemQuality\":2,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Häufchen Traubenzucker\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Geschicklichkeit für 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1370\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false}," +
				"{\"itemID\":9101,\"itemQuality\":1,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Stärke für 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1371\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}," +
				"{\"itemID\":9119,\"itemQuality\":1,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger Müsliriegel\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Intelligenz für 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1372\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}," +
				"{\"itemID\":9110,\"itemQuality\":1,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Häufchen Traubenzucker\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Geschicklichkeit für 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1373\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}" +
				"]," +
				"\"free\":false,\"restTime\":38673,\"costs\":2," + fakeRefreshPart();
		}
		// Any other step gets the empty string.
		return "";
	}

	/**
	 * Opponent list for two steps. PRE_FIGHT lists ids -1 to -4 and moves the guided text to
	 * DUELL_CHOOSE. POST_FIGHT lists -1, -3, -4 and -5, leaving out id -2, the only opponent
	 * fakeFightStart accepts. The page block and the job_ranks array are identical literals in
	 * both bodies, and the %s markers in job_ranks are part of the text.
	 */
	private static String fakeFightView()
	{
		switch (controller.getHTTPStep())
		{
			case PRE_FIGHT:
			Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.DUELL_CHOOSE);
			return "{\"help\":\"Hier findest du alle herausforderbaren Spieler der Freiwilligen- und Berufsfeuerwehr. Gewinne Ansehen, Credits und mit etwas Glück Florianstaler oder Geschenke bei einem Sieg im Wettkampf. " +
					"Der selbige Spieler kann nur alle 24 Stunden herausgefordert werden. Klicke auf die Stoppuhr um einen Wettkampf zu starten.\"," +
					"\"page\":{\"index\":116,\"start\":116,\"end\":116,\"count\":10289,\"entryLimit\":6},\"users\":[" +
					"{\"id\":-1,\"name\":\"Peter\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,2,2,2,12,1,19,35,1\",\"honorWin\":5,\"honorLoose\":5}," +
					"{\"id\":-2,\"name\":\"Torsten\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,0,1,2,12,1,28,28,0\",\"honorWin\":5,\"honorLoose\":5}," +
					"{\"id\":-3,\"name\":\"Margret\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"0,0,2,1,12,0,17,37,2\",\"honorWin\":5,\"honorLoose\":5}," +
					"{\"id\":-4,\"name\":\"Klaus\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,0,1,0,6,3,28,23,2\",\"honorWin\":5,\"honorLoose\":5}" +
					"]," +
					"\"job_ranks\":[\"Alle\",\"Brandmeisteranwärter\",\"Brandmeisteranwärter (%s 2)\",\"Brandmeister\",\"Brandmeister (%s 2)\",\"Oberbrandmeister\",\"Oberbrandmeister (%s 2)\",\"Oberbrandmeister (%s 3)\"," +
					"\"Oberbrandmeister (%s 4)\",\"Hauptbrandmeister\",\"Hauptbrandmeister (%s 2)\",\"Hauptbrandmeister mit Zulage\",\"Hauptbrandmeister mit Zulage (%s 2)\",\"Brandinspektorenanwärter\"," +
					"\"Brandinspektor\",\"Brandinspektor (%s 2)\",\"Brandoberinspektor\",\"Brandamtmann\",\"Brandamtsrat\",\"Brandoberamtsrat\",\"Brandoberamtsrat mit Zulage\",\"Brandoberamtsrat mit Zulage (%s 2)\",\"Brandreferendar\"," +
					"\"Brandreferendar (%s 2)\",\"Brandrat\",\"Brandrat (%s 2)\",\"Brandoberrat\",\"Brandoberrat (%s 2)\",\"Branddirektor\",\"Branddirektor (%s 2)\",\"Leitender Branddirektor\"],"+fakeRefreshPart();

			case POST_FIGHT:
				// No goToStepIfNotDoneYet call here, so viewing the list after the fight leaves
				// the guided text unchanged.
				return "{\"help\":\"Hier findest du alle herausforderbaren Spieler der Freiwilligen- und Berufsfeuerwehr. Gewinne Ansehen, Credits und mit etwas Glück Florianstaler oder Geschenke bei einem Sieg im Wettkampf. " +
						"Der selbige Spieler kann nur alle 24 Stunden herausgefordert werden. Klicke auf die Stoppuhr um einen Wettkampf zu starten.\"," +
						"\"page\":{\"index\":116,\"start\":116,\"end\":116,\"count\":10289,\"entryLimit\":6},\"users\":[" +
						"{\"id\":-1,\"name\":\"Peter\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,2,2,2,12,1,19,35,1\",\"honorWin\":5,\"honorLoose\":5}," +
						"{\"id\":-3,\"name\":\"Margret\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"0,0,2,1,12,0,17,37,2\",\"honorWin\":5,\"honorLoose\":5}," +
						"{\"id\":-4,\"name\":\"Klaus\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,0,1,0,6,3,28,23,2\",\"honorWin\":5,\"honorLoose\":5}," +
						"{\"id\":-5,\"name\":\"Sandra\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"0,0,2,0,9,0,7,7,2\",\"honorWin\":5,\"honorLoose\":5}" +
						"]," +
						"\"job_ranks\":[\"Alle\",\"Brandmeisteranwärter\",\"Brandmeisteranwärter (%s 2)\",\"Brandmeister\",\"Brandmeister (%s 2)\",\"Oberbrandmeister\",\"Oberbrandmeister (%s 2)\",\"Oberbrandmeister (%s 3)\"," +
						"\"Oberbrandmeister (%s 4)\",\"Hauptbrandmeister\",\"Hauptbrandmeister (%s 2)\",\"Hauptbrandmeister mit Zulage\",\"Hauptbrandmeister mit Zulage (%s 2)\",\"Brandinspektorenanwärter\"," +
						"\"Brandinspektor\",\"Brandinspektor (%s 2)\",\"Brandoberinspektor\",\"Brandamtmann\",\"Brandamtsrat\",\"Brandoberamtsrat\",\"Brandoberamtsrat mit Zulage\",\"Brandoberamtsrat mit Zulage (%s 2)\",\"Brandreferendar\"," +
						"\"Brandreferendar (%s 2)\",\"Brandrat\",\"Brandrat (%s 2)\",\"Brandoberrat\",\"Brandoberrat (%s 2)\",\"Branddirektor\",\"Branddirektor (%s 2)\",\"Leitender Branddirektor\"],"+fakeRefreshPart();
			}
		// Steps other than the two above get the empty string.
		return "";
	}

	/**
	 * A fight starts only in PRE_FIGHT and only against user -2. Any other user, or an absent one
	 * read as the text null, reaches the break and returns the empty string. No controller counter
	 * changes here: the step advances in fakeFightReward, and the rewards are added when the
	 * pop-up is fetched in POST_FIGHT. The log has the attacker winning rounds one and three and
	 * losing round two.
	 */
	@SafeVarargs
	private static String fakeFightStart(Pair<String, ?>... params)
	{
		switch(controller.getHTTPStep())
		{
			case PRE_FIGHT:
				if(String.valueOf(searchParamsForKey("user", params)).equals("-2"))
				{
					Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.DUELL_WATCH, true);
					// job, username, avatar and nextRank[1] are spliced in without escaping.
					// nextRank needs at least two entries, and the text values must not contain
					// quotes. The attacker's four stats are fixed strings, not controller values.
					return "{\"fightData\":{\"singleplayer\":true,\"attacker\":{\"job\":" + OfflineTutorialController.job + ",\"name\":\"" + OfflineTutorialController.username + "\",\"rankFull\":\"" + OfflineTutorialController.nextRank[1] + "\",\"avatarString\":\"" + OfflineTutorialController.avatar + "\",\"dexterity\":\"23\",\"intelligence\":\"19\",\"strength\":\"17\",\"charisma\":\"3\"}," +
							"\"defender\":{\"job\":0,\"name\":\"Torsten\",\"rankFull\":\"Brandmeisteranwärter\",\"avatarString\":\"1,0,1,2,12,1,28,28,0\",\"dexterity\":" +
							"\"5\",\"intelligence\":\"5\",\"strength\":\"5\",\"charisma\":\"5\"}," +
							"\"log\":[" +
							"{\"win_a\":1,\"win_d\":0,\"value_d\":3100,\"value_a\":2500,\"char_calc_d\":378,\"char_calc_a\":348,\"discipline\":\"Armdrücken\"}," +
							"{\"win_a\":0,\"win_d\":1,\"value_d\":2800,\"value_a\":2600,\"calc_d\":3211,\"calc_a\":2934,\"char_calc_d\":378,\"char_calc_a\":348,\"discipline\":\"Drehleiter steigen\"}," +
							"{\"win_a\":1,\"win_d\":0,\"value_d\":3200,\"value_a\":2800,\"calc_d\":2937,\"calc_a\":2862,\"char_calc_d\":378,\"char_calc_a\":348,\"discipline\":\"Schläuche rollen\"}" +
							"]}," + fakeRefreshPart();
				}
			// Leaves the switch both for a wrong opponent and after the PRE_FIGHT case, so the
			// return below answers both.
			break;
		}
		return "";
	}

	/**
	 * In PRE_FIGHT this sets the pop-up count to 1 and advances the step, answering with the bare
	 * word done instead of JSON. The refresh fragment reports that count, and fakePopUp clears it
	 * to 0 when the pop-up is fetched. Other steps get the empty string.
	 */
	private static String fakeFightReward()
	{
		switch(controller.getHTTPStep())
		{
			case PRE_FIGHT:
				controller.setPopupCount(1);
				controller.nextStep();
				return "done";
		}
		return "";
	}

	/**
	 * Linear scan of the pairs in order. The first pair whose key equals the given key wins, so a
	 * later duplicate key is ignored. The value is returned unchanged as an Object. null is
	 * returned when no key matches or params is empty, and callers then get the text null from
	 * String.valueOf. equals is called on each pair's key, so a pair with a null key, or a null
	 * params array, throws NullPointerException.
	 */
	private static Object searchParamsForKey(String key, Pair<String, ?>... params)
	{
		for(Pair p : params)
		{
			if(p.first.equals(key))
			{
				return p.second;
			}
		}
		return null;
	}

	/**
	 * Returned whenever a request has no answer in the current step. text is empty and positive is
	 * false. No refresh fragment is included, so this answer sends no counters.
	 */
	private static String notPartOfTutorialException()
	{
		return "{\"exception\":{\"text\":\"\",\"positive\":false}}";
	}

}
