package de.bralevik.feuerwehrspiel.offlinetutorial;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.HTTPSteps;
import de.bralevik.feuerwehrspiel.util.Numberformater;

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

        // Empty means no fake was produced. It stays empty for request types not listed below, and
        // also when a fake returns "" because the current step does not support the request.
        String json = "";
        // Switch case separates requests based on their type
        switch (requestType) {
            ///
            // Generic Network Requests
            ///
            case LOGIN:
                // Login does not read the HTTP step, so it returns the same response at any point
                // in the tutorial.
                json = fakeLogin();
                break;

            case AJAX:
                // Returns "" for steps without AJAX support, which triggers the fallback below.
                json = fakeAjax();
                break;

            ///
            // Missions
            ///
            case MISSIONS:
                json = fakeMissions();
                break;

            case MISSION_START:
                // The request parameters are forwarded only to fakes that read them. The other
                // fakes ignore pairs entirely.
                json = fakeMissionStart(pairs);
                break;

            case MISSION_FINISH:
                json = fakeMissionFinish();
                break;

            case POPUP:
                json = fakePopUp();
                break;

            ///
            // TechLab
            ///
            case TECHLAB_VIEW:
                json = fakeTechLabOverView(pairs);
                break;

            case TECHLAB_START:
                json = fakeTechLabStart();
                break;

            case TECHLAB_OWNVEHICLES:
                json = fakeTechLabOwnVehicles();
                break;

            case TECHLAB_FINISH:
                json = fakeVehicleFinish();
                break;

            case TECHLAB_DONE:
                json = fakeVehicleClaim();
                break;

            ///
            // Operations
            ///
            case OPERATION:
                json = fakeOperationIndex();
                break;

            case OPERATION_START:
                json = fakeOperationStart();
                break;

            case OPERATION_RUNNING:
                json = fakeOperationRunning();
                break;

            case OPERATION_FINISH:
                json = fakeOperationFinish();
                break;

            ///
            // Inventory
            ///
            case INVENTORY_CHARACTER:
                json = fakeCharacter();
                break;

            case INVENTORY_SHOP:
                json = fakeShopView();
                break;

            case INVENTORY_SHOP_BUY:
                json = fakeShopBuy(pairs);
                break;

            case INVENTORY_SHOP_REFRESH:
                json = fakeShopRefresh();
                break;

            ///
            // Fight
            ///
            case FIGHT_USER:
                json = fakeFightView();
                break;

            case FIGHT_START:
                json = fakeFightStart(pairs);
                break;

            case FIGHT_REWARD:
                json = fakeFightReward();
                break;
        }

        // If no fake exists for this request, fall back to the not-part-of-tutorial response
        if(json.isEmpty()) {
            // Both unknown request types and requests made in an unsupported step end here.
            json = notPartOfTutorialException();
        }
        return json;
    }


    /**
     * Method used in many of the fakes that returns the refresh part of each response's JSON message.
     * Once the user is past the second course, the next rank and emblem are returned instead of the current ones.
     */
    private static String fakeRefreshPart() {
        // Relies on the declaration order of HTTPSteps. Every step up to and including
        // COURSE_TWO_RUNNING reports the current rank, current emblem and federalStateRankNum 1.
        // Every later step reports the next rank, next emblem and 2. Reordering or inserting enum
        // constants changes which rank a step shows.
        if(controller.getHTTPStep().ordinal() <= HTTPSteps.COURSE_TWO_RUNNING.ordinal()) {
            // Returns the refresh member without an opening brace. Callers prepend "{". The
            // trailing "}" after globalEvents closes that outer object, so "{" plus this string
            // makes one complete JSON object.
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
            // Must stay field-for-field identical to the branch above except for emblem, rank and
            // rank number. A field added to only one branch would differ before and after the
            // second course.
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
        // An empty result leaves "operationUser" as an empty array, so the operation is offered
        // only while the step is PRE_OPERATION.
        switch (controller.getHTTPStep()) {
            // Display an available Operation only in the PRE_OPERATION step
            case PRE_OPERATION:
                // The accept_end value comes from the controller, so the offer's deadline follows
                // the tutorial's local clock. The duration is fixed at 120.
                return "{\"id\":\"5c38950952c0ce05492bc338\",\"accept_end\":" + controller.getOpenOperationEndtime() + ",\"operation_start\":0,\"duration\":120,\"worldmap_id\":6,\"building_id\":6}";
        }

        // Else return empty String
        return "";
    }

    /**
     * Method to return a fake JSON String with a running Operation if in the OPERATION_RUNNING Step
     */
    private static String fakeRunningOperations() {
        // An empty result leaves "activeOperations" as an empty array outside OPERATION_RUNNING.
        switch (controller.getHTTPStep()) {
            // Display a running Operation if it started
            case OPERATION_RUNNING:
                // Only operation_start is taken from the controller. accept_end and duration are
                // fixed, so progress depends on the recorded start time.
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
            // All listed steps return the same refresh payload. The step only changes its content
            // through fakeRefreshPart and the operation helpers.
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

        // Any step not listed gets no AJAX data, so fakeRequest answers with the
        // not-part-of-tutorial response instead.
        return "";
    }


    /**
     * Method to return the fake Login Json that is needed to log in a user
     */
    private static String fakeLogin() {
        // Identity fields come from static fields of OfflineTutorialController and always use the
        // current rank and emblem, regardless of step. tutorial_step is always -1 here.
        return "{\"error\":false,\"data\":{\"session\":{\"key\":\"PHPSESSID\",\"value\":\"SESSION_ID_PLACEHOLDER\"},\"id\":65721,\"name\":\"" +
                OfflineTutorialController.username + "\",\"job\":" + OfflineTutorialController.job + ",\"rankName\":[\"" + OfflineTutorialController.currentRank[0] +
                "\", \"" + OfflineTutorialController.currentRank[1] + "\"],\"avatarString\":\"" + OfflineTutorialController.avatar + "\",\"state\":" + OfflineTutorialController.state +
                ",\"rankEmblem\":" + OfflineTutorialController.currentEmblem +
                ",\"jwt\":\"JWT_PLACEHOLDER\"," +
                "\"nodejs\":\"\\/\\/tutorial-node.example\",\"DSGVO_skipable\":false,\"terms_accepted\":1544443881,\"policy_accepted\":1544443881,\"tutorial_step\":-1}}";
    }
}
