package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.OfflineTutorialController;
import de.bralevik.feuerwehrspiel.screens.DeprecatedVersionScreen;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.MaintenanceScreen;
import de.bralevik.feuerwehrspiel.screens.OptionsScreen;
import de.bralevik.feuerwehrspiel.screens.PlayGroundScreen;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.VehicleTab;
import de.bralevik.feuerwehrspiel.ui.dialog.CreditsConfirmDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.DecisionDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.OperationpointsConfirmDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.PremiumConfirmDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.StaminaRecoveryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.UrlConfirmDialog;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.ConfirmRunnable;
import de.bralevik.feuerwehrspiel.util.socket.SocketHandler;

// Parses server responses and acts on them.
public class JsonParser {
    /**
     * The screen is opened only when "maintenance" is the boolean true; a missing or non-boolean
     * value counts as no maintenance. A missing "end" opens the screen with an empty end time.
     */
    public static boolean checkForMaintenance(JsonValue value) {
        if (value.has("maintenance") && value.get("maintenance").isBoolean() && value.getBoolean("maintenance")) {
            // Already on the maintenance screen: report true without opening a second one.
            if (Main.getGameInstance().getCurrentScreen() instanceof MaintenanceScreen) return true;

            String time = "";
            if (value.has("end")) time = value.getString("end");

            new MaintenanceScreen(time);
            return true;
        }
        return false;
    }

    public static boolean checkForVersion(JsonValue value) {
        /**
         * if current version less than server version
         */
        if (value.has("min_version")) {
            JsonValue mUserData = value.get("min_version");
            // Desktop builds are checked against the Android version code. Other platform types
            // are never treated as outdated.
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (mUserData.has("android") && mUserData.getInt("android") > Constants.androidVersionCode) {
                    new DeprecatedVersionScreen();
                    return true;
                }
            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                if (mUserData.has("iOS") && mUserData.getInt("iOS") > Constants.iOSVersionCode) {
                    new DeprecatedVersionScreen();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If either "terms" or "policy" is the boolean true, the landing screen opens. Non-boolean
     * values are ignored.
     */
    public static boolean checkForTermsAndPolicy(JsonValue value) {
        /**
         * Beispiel: {"terms":true}
         */

        if ((value.has("terms") && value.get("terms").isBoolean() && value.getBoolean("terms")) ||
                (value.has("policy") && value.get("policy").isBoolean() && value.getBoolean("policy"))) {
            new LandingScreen();
            return true;
        }

        return false;
    }

    public static boolean checkForSession(JsonValue value) {
        /**
         * Beispiel: {"session":false}
         */
        if (value.has("session") && value.get("session").isBoolean() && !value.getBoolean("session")) {
            new LandingScreen();
            return true;
        }
        return false;
    }

    public static boolean checkForHoliday(JsonValue value) {
        /**
         * Beispiel: {"holidayMode":false}
         */
        if (value.has("holidayMode") && value.get("holidayMode").isBoolean() && value.getBoolean("holidayMode")) {
            // Already on the options screen: report true without opening another one.
            if (Main.getGameInstance().getCurrentScreen() != null && Main.getGameInstance().getCurrentScreen() instanceof OptionsScreen) {
                return true;
            }

            // The constructor argument depends only on whether the account is linked.
            if (!PrefHandler.getInstance().isAccountLinked()) {
                new OptionsScreen(3);
            } else {
                new OptionsScreen(2);
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true when the exception was handled here, even when no dialog was shown. A null
     * response, or an exception with neither "type" nor "text", returns false.
     */
    public static boolean checkForException(JsonValue value, Pair<Runnable, Boolean> runOnException) {

        if (value == null) return false;

        if (value.has("exception")) {
            JsonValue exception = value.get("exception");

            // "type" takes precedence over "text". An unknown type opens nothing but still returns
            // true.
            if (exception.has("type")) {
                switch (exception.getInt("type")) {
                    case 1:
                        new MissingPremiumDialog();
                        break;
                    case 2:
                        new StaminaRecoveryDialog();
                        break;
                }
            } else if (exception.has("text")) {

                // In the tutorial, an empty text redirects the player without showing a dialog.
                if (Main.getGameInstance().tutorialActive() && exception.getString("text").isEmpty()) {
                    Main.getGameInstance().getOfflineTutorialController().followPlease();
                    return true;
                }

                boolean buttonIsPositive = false;
                if (exception.has("positive") && exception.getBoolean("positive")) {
                    buttonIsPositive = true;
                }

                // The runnable is attached only when its flag equals the dialog's "positive" flag.
                // Otherwise the dialog closes with no follow-up action.
                new MessageDialog(exception.getString("text"), runOnException!=null && runOnException.second==buttonIsPositive?runOnException.first:null);
            } else {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Checks whether the response results in a confirm dialog
     *
     * @param value          response as JsonValue
     * @param listener       NetworkListener which should get the response
     * @param type           RequestType for the confirmed request
     * @param runOnException Runnable passed on to the confirmed request
     * @return true if there was a confirm dialog, false if no confirm dialog was presented
     */
    public static boolean checkForConfirm(final JsonValue value, final NetworkListener listener, final NetworkConstants.RequestType type, final Pair<Runnable, Boolean> runOnException) {
        if (value.has("confirm")) {
            final JsonValue confirm = value.get("confirm");
            // Both "toConfirm" and "url" are required; without them nothing is shown and false is
            // returned.
            if (confirm.has("toConfirm") && confirm.has("url")) {

                ConfirmRunnable confirmRunnable = new ConfirmRunnable() {
                    // Server paths are relative and get the "/mobile" prefix. The dialogs can
                    // append to this URL through addToUrl before run sends it.
                    private String url = "/mobile" + confirm.getString("url");

                    @Override
                    public void run() {
                        // Marks the response of the confirmed request for logging before it is
                        // sent.
                        HTTP.logResponseOnce();
                        HTTP.confirm(type, listener, url, runOnException);
                    }

                    @Override
                    public void addToUrl(String addition) {
                        url += addition;
                    }
                };

                // Only the first matching cost key is used, in this order. JsonValue.getString and
                // getBoolean throw on a missing child, so "premiumCost" requires
                // "hideUrlAddition", "credits" requires "sell", and "urlConfirm" requires
                // "hideUrlAddition".
                if (confirm.has("premiumCost")) {
                    new PremiumConfirmDialog(confirm.getString("toConfirm"), confirm.getString("premiumCost"), confirm.getString("hideUrlAddition"), confirmRunnable, false);
                } else if (confirm.has("teamPremiumCost")) {
                    new PremiumConfirmDialog(confirm.getString("toConfirm"), confirm.getString("teamPremiumCost"), "", confirmRunnable, true);
                } else if (confirm.has("operationpointsCost")) {
                    new OperationpointsConfirmDialog(confirm.getString("toConfirm"), confirm.getString("operationpointsCost"), confirmRunnable);
                } else if (confirm.has("credits")) {
                    new CreditsConfirmDialog(confirm.getString("toConfirm"), confirm.getString("credits"), confirm.getBoolean("sell"), confirmRunnable);
                } else if (confirm.has("urlConfirm")) {
                    new UrlConfirmDialog(confirm.getString("toConfirm"), confirm.getString("hideUrlAddition"), confirmRunnable);
                } else {
                    new DecisionDialog(confirm.getString("toConfirm"), confirmRunnable, null);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Checks if there's refresh data in the response
     *
     * @param value response as JsonValue
     * @param type  RequestType of the response
     */
    public static void checkForRefreshData(final JsonValue value, final NetworkConstants.RequestType type) {
        if (value.has("refresh")) {
            parseRefresh(value.get("refresh"), type);
        }
    }

    /**
     * Checks if there's globalEvents data in the response
     *
     * @param value response as JsonValue
     */
    public static void checkForGlobalEventData(JsonValue value) {
        // A response without "globalEvents" means no event is running, so every event timer is
        // zeroed.
        if (value.has("globalEvents")) {
            parseEvents(value.get("globalEvents"));
        } else {
            for (Tasks task : Tasks.getEventTasks()) {
                task.setTimerLeft(0);
            }
        }
    }

    private static void parseEvents(JsonValue value) {
        // Collects every received type, including unmapped types and events with missing fields.
        // Tasks whose type is in this list are not reset below.
        Array<Integer> gottenPostAndPreEvents = new Array<>();
        Tasks task = null;
        for (JsonValue event : value) {
            if (event.has("type")) {
                gottenPostAndPreEvents.add(event.getInt("type"));
                switch (event.getInt("type")) {
                    case 1:
                        task = Tasks.GLOBAL_EVENT_DRILL_PRICE;
                        break;
                    case 2:
                        task = Tasks.GLOBAL_EVENT_FIGHT_PRICE;
                        break;
                    case 3:
                        task = Tasks.GLOBAL_EVENT_SHOP_PREMIUM_PRICE;
                        break;
                    case 4:
                        task = Tasks.GLOBAL_EVENT_ITEM_SELL_PRICE;
                        break;
                    case 5:
                        task = Tasks.GLOBAL_EVENT_MISSION_XP;
                        break;
                    case 6:
                        task = Tasks.GLOBAL_EVENT_CREDITS_MISSION_DUTY;
                        break;
                    case 7:
                        task = Tasks.GLOBAL_EVENT_DROP_OPERATION_GIFTS;
                        break;
                    case 8:
                        task = Tasks.GLOBAL_EVENT_PREMIUM_SHOP_PACKAGES;
                        break;
                    case 9:
                        task = Tasks.GLOBAL_EVENT_PREMIUM_SHOP_DISCOUNT;
                        break;
                    case 10:
                        task = Tasks.GLOBAL_EVENT_BOSS_USER;
                        break;
                    case 11:
                        task = Tasks.GLOBAL_EVENT_TEAM_TOKEN;
                        break;
                    case 12:
                        task = Tasks.GLOBAL_EVENT_TEAM_FIGHT_PREMIUM;
                        break;
                    case 13:
                        task = Tasks.GLOBAL_EVENT_TEAM_SPECIALISATION_CREDITS;
                        break;
                    case 14:
                        task = Tasks.GLOBAL_EVENT_TEAM_OPERATION_POINTS;
                        break;
                    case 15:
                        task = Tasks.GLOBAL_EVENT_HAIX_LOTTERY;
                        break;
                    case 16:
                        task = Tasks.GLOBAL_EVENT_WM2018;
                        break;
                    case 17:
                        task = Tasks.GLOBAL_EVENT_TEAM_FIRE;
                        break;
                    case 18:
                        task = Tasks.GLOBAL_EVENT_LOTTERY;
                        break;
                    case 19:
                        task = Tasks.GLOBAL_EVENT_HALLOWEEN;
                        break;
                    case 20:
                        task = Tasks.GLOBAL_EVENT_XMAS;
                        break;
                    case 21:
                        task = Tasks.GLOBAL_EVENT_FIGHT_LOTTERY;
                        break;
                    case 22:
                        task = Tasks.GLOBAL_EVENT_EASTER;
                        break;
                    case 23:
                        task = Tasks.GLOBAL_EVENT_EASTER_HUNTING;
                        break;
                    case 24:
                        task = Tasks.GLOBAL_EVENT_PRE_REGISTER_S2;
                        break;
                    // Type 25 has no mapping and falls through to default, so it is skipped.
                    case 26:
                        task = Tasks.GLOBAL_EVENT_HALLOWEEN_HUNTING;
                        break;
                    case 27:
                        task = Tasks.GLOBAL_EVENT_WORLD_OPERATION;
                        break;
                    case 28:
                        task = Tasks.GLOBAL_EVENT_PREMIUM_VEHICLE_DISCOUNT;
                        break;
                    case 29:
                        task = Tasks.GLOBAL_EVENT_PREMIUM_SLOTS_DISCOUNT;
                        break;
                    case 30:
                        task = Tasks.GLOBAL_EVENT_EM2020;
                        break;
                    case 31:
                        task = Tasks.GLOBAL_EVENT_EM2020_DRESSMAKER;
                        break;
                    default:
                        task = null;
                        break;
                }
                // The task is reset to null for each event, so an unknown type never updates the
                // previous event's task.
                if (task != null) {
                    parseTaskDataAndDistribute(event, task);
                }

            }
        }


        Tasks.checkShowAlways();
        // Any event task whose type was not received is cleared. contains(..., true) compares by
        // identity. This matches here because autoboxed ints in -128..127 share cached Integer
        // instances, and the event types stay inside that range.
        for (Tasks eventTask : Tasks.getEventTasks()) {
            if (!gottenPostAndPreEvents.contains(eventTask.getGlobaleEventType(), true)) {
                eventTask.setTimerLeft(0);
                eventTask.setPreEvent(false);
                eventTask.setPostEvent(false);
            }
        }
    }

    /**
     * distributes data when task is updated
     */
    private static void parseTaskDataAndDistribute(final JsonValue data, final Tasks task) {

        // All five fields must be present, otherwise the task keeps its previous data. "type" is
        // not in the check because parseEvents only calls this for events that have it.
        if (data.has("endtime") && data.has("name") && data.has("description") && data.has("preEvent") && data.has("postEvent")) {
            task.setTimerLeft(data.getInt("endtime"));
            task.setName(data.getString("name"));
            task.setDescription(data.getString("description"));
            // Storing the type ties the task to its event type, which the reset loop in
            // parseEvents compares against.
            task.setGlobaleEventType(data.getInt("type"));
            task.setPreEvent(data.getBoolean("preEvent"));
            task.setPostEvent(data.getBoolean("postEvent"));
        }
    }

    public static String parseHelp(JsonValue value) {
        // success=true gives a fixed confirmation text. success=false gives the server's message
        // when present. Any other case gives the generic error text.
        if (value.has("success")) {
            if (value.getBoolean("success")) {
                return "E-Mail wurde verschickt!";
            } else if (value.has("message")) {
                return value.getString("message");
            }
        }
        return "Es ist ein Fehler aufgetreten!";
    }

    /**
     * Returns false and changes nothing unless "error" is false, "data" is present and object is
     * an AccountLoginData.
     */
    public static boolean parseLogin(JsonValue value, Object object) {
        /**
         * Json: {error:boolean, data:{}
         */

        if (value.has("error") && !value.getBoolean("error")
                && value.has("data") && object instanceof AccountLoginData) {
            JsonValue data = value.get("data");

            final OverlayDataHandler overlayDataHandler = new OverlayDataHandler();

            final AccountLoginData dataToSave = (AccountLoginData) object;

            if (data.has("ignore_user")) {
                JsonValue mJsonValue = data.get("ignore_user");
                IntArray uids = new IntArray(mJsonValue.size);

                for (JsonValue obj : mJsonValue) {
                    uids.add(obj.asInt());
                }

                overlayDataHandler.setIgoreUserIDs(uids);
            }

            if (data.has("id")) {
                overlayDataHandler.setUser_id(data.getInt("id"));
            }

            if (data.has("name")) {
                overlayDataHandler.setUsername(data.getString("name"));
                dataToSave.setUserName(data.getString("name"));
                OfflineTutorialController.username = data.getString("name");
            }

            if (data.has("job")) {
                overlayDataHandler.setJob(data.getInt("job"));
                OfflineTutorialController.job = data.getInt("job");
            }

            if (data.has("state")) {
                overlayDataHandler.setState(data.getInt("state"));
                OfflineTutorialController.state = data.getInt("state");
            }

            if (data.has("rankEmblem")) {
                overlayDataHandler.setEmblemRank(data.getInt("rankEmblem"));
                OfflineTutorialController.currentEmblem = data.getInt("rankEmblem");
            }

            if (data.has("rankEmblemNext")) {
                OfflineTutorialController.nextEmblem = data.getInt("rankEmblemNext");
            }

            if (data.has("rankName")) {
                JsonValue mJsonValue = data.get("rankName");

                // "rankName" must be an array with at least two entries: index 0 is the short
                // name, index 1 the long one.
                overlayDataHandler.setFederalStateRankShort(mJsonValue.getString(0));
                overlayDataHandler.setFederalStateRankLong(mJsonValue.getString(1));

                dataToSave.setDgLong(mJsonValue.getString(1));

                OfflineTutorialController.currentRank = mJsonValue.asStringArray();
            }

            if (data.has("rankNameNext")) {
                JsonValue mJsonValue = data.get("rankNameNext");
                OfflineTutorialController.nextRank = mJsonValue.asStringArray();
            }

            if (data.has("avatarString")) {
                overlayDataHandler.setAvatarString(data.getString("avatarString"));
                dataToSave.setAvatarString(data.getString("avatarString"));

                OfflineTutorialController.avatar = data.getString("avatarString");
            }

            if (data.has("session")) {
                JsonValue scc = data.get("session");
                // The session cookie is set from "key" and "value", so later HTTP requests carry
                // the login session.
                HTTP.setCookie(scc.getString("key"), scc.getString("value"));
            }

            if (data.has("tutorial_step")) {
                OverlayDataHandler.getInstance().setTutorialStepDone(data.getInt("tutorial_step"));
            }

            String nodeAdresse = "";
            // The socket address comes from "nodejs" only when "jwt" is also present. A missing or
            // empty address falls back to the default host.
            if (data.has("jwt") && data.has("nodejs")) {
                nodeAdresse = data.getString("nodejs");
            }

            if (nodeAdresse.isEmpty()) {
                nodeAdresse = "//s1.server.example";
            }

            // Runs once, 4 seconds after login (interval 0, repeat count 0). The next app-leave is
            // marked as ignored before the push-notification request is made.
            Timer.instance().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    Main.getGameInstance().ignoreNextAppLeaving();
                    Main.getGameInstance().compatibilityBridge.askForPushNotifications();
                }
            }, 4f, 0f, 0);

            final String node = nodeAdresse;

            final Runnable loginSuccess = new Runnable() {

                @Override
                public void run() {
                    /**
                     * Setup network connection
                     */
                    SocketHandler.connect(node, data.getString("jwt"));
                    Main.getGameInstance().setLoggedIn(true);
                    OverlayDataHandler.getInstance().setAccountDataPrefKey(dataToSave.getPrefKey());
                    if (Constants.Debug.showPlayGround && Constants.Debug.loginForPlayground) {
                        Main.getGameInstance().changeScreen(new PlayGroundScreen());
                    } else {
                        Main.getGameInstance().compatibilityBridge.loginBranchEvent();

                        VehicleTab.soloVehicle = true;

                        if (dataToSave.isRegister()) {
                            if (Constants.Debug.startTutorialAtOtherStep) {
                                Main.getGameInstance().startTutorialAtStep(Constants.Debug.stepToStartAt);
                            } else {
                                Main.getGameInstance().startTutorial();
                            }
                        } else {
                            // The main menu opens only after the refresh completes, so it starts
                            // with current data.
                            AjaxController.getInstance().refresh(new Runnable() {

                                @Override
                                public void run() {
                                    new MainMenuScreen();
                                }
                            });
                        }
                    }
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            };
            // During the tutorial, account data is neither compared nor saved.
            if (Main.getGameInstance().tutorialActive()) {
                loginSuccess.run();

            } else {
                // The save question is asked only for linked accounts whose data differs from what
                // is stored. Either answer saves the data and completes the login; declining only
                // saves it with visible set to false.
                if (!PrefHandler.getInstance().hasMatchingAccountData(dataToSave) && dataToSave.isLinked()) {
                    new DecisionDialog("Logindaten speichern?", new Runnable() {

                        @Override
                        public void run() {
                            PrefHandler.getInstance().saveAccountData(dataToSave);
                            loginSuccess.run();
                        }
                    }, new Runnable() {

                        @Override
                        public void run() {
                            dataToSave.setVisible(false);
                            PrefHandler.getInstance().saveAccountData(dataToSave);
                            loginSuccess.run();
                        }
                    });
                } else {
                    PrefHandler.getInstance().saveAccountData(dataToSave);
                    loginSuccess.run();
                }
            }
            return true;
        }


        return false;
    }
}
