/*
 * Turns decoded server responses into client state, screen changes and dialogs. The checkFor
 * methods each look for one control flag in a response (maintenance, minimum version, terms,
 * session, holiday, exception, confirm) and return true once they have opened a screen or dialog,
 * so a caller can stop handling that response. parseRefresh copies a shared block of currencies,
 * counters and timers into the OverlayDataHandler singleton and the static Tasks constants, then
 * fires Events.AJAX_PARSED as its last step. Most parseX methods build a fresh data container for
 * one screen or dialog and return it, reading each key only after a has() check so absent keys
 * keep the container's defaults. parseLogin, parsePopUp and parseDailyLogin instead act directly,
 * opening sockets, dialogs or follow-up requests.
 */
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
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.datacontainer.dressmakerscreen.DressMakerData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.screens.TeamOperationOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.WorldOperationOverviewScreen;
import de.bralevik.feuerwehrspiel.ui.dialog.DailyLoginDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.FeedbackDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.InitialEventDialog;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.PopUpHandler;
import de.bralevik.feuerwehrspiel.util.WebViewController;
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
import de.bralevik.feuerwehrspiel.ui.dialog.popups.DisturberPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.DrillPopup;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.FightPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.NewMapBuildingDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.TeamOperationEndPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.TeamOperationStartPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.WorldOperationPopup;
import de.bralevik.feuerwehrspiel.util.Numberformater;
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
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.DoneOperation;
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.OperationHistoryData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.DrillPopupData;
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
import java.util.Iterator;
import de.bralevik.feuerwehrspiel.datacontainer.LootBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendInviteData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendSearchData;
import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupConversationData;
import de.bralevik.feuerwehrspiel.datacontainer.inventorymessagescreen.InventoryMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.datacontainer.messageoverviewscreen.MessageCategoryData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.CharacterTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.LockerTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.ShopTabData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.SameGroupVehicleData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.SpotsVehicleData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.datacontainer.usermessagescreen.UserMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.badgesoverview.RankData;
import de.bralevik.feuerwehrspiel.datacontainer.braverydialog.BraveryDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DailyLoginPopupData;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DayData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightRoundData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FighterData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.TeamFighterData;
import de.bralevik.feuerwehrspiel.datacontainer.premiumshopscreen.PremiumShopData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.AchievementData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.BadgeData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.ProfileData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseGroupData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.SchoolOverViewData;
import de.bralevik.feuerwehrspiel.datacontainer.staminadialog.StaminaDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicleTabData;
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
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.datacontainer.rankoptiondialog.RankOptionDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.rightoverviewdialog.RightData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingData;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamCupChangeScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen.TeamFireEventScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.EditTeamProfileTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.MemberTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.OverviewTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamPayHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalChangeScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamprofiledialog.TeamProfileData;
import de.bralevik.feuerwehrspiel.datacontainer.teamrequestsdialog.TeamRequestsData;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.LocationView;
import de.bralevik.feuerwehrspiel.util.StringHelper;

// Parses server responses and acts on them.
public class JsonParser {
    /**
     * Returns true whenever "maintenance" is a boolean true, whether or not a new screen is
     * opened; a missing key, false or a non-boolean value such as 1 or "true" returns false and
     * lets the caller go on with the response.
     */
    public static boolean checkForMaintenance(JsonValue value) {
        if (value.has("maintenance") && value.get("maintenance").isBoolean() && value.getBoolean("maintenance")) {
            // When the maintenance screen is already current no second one is built, which keeps
            // repeated responses during maintenance from stacking screens; true is still returned
            // so the caller stops handling the response.
            if (Main.getGameInstance().getCurrentScreen() instanceof MaintenanceScreen) return true;

            // Without an "end" key the maintenance screen receives an empty time string instead of
            // failing on a missing value.
            String time = "";
            if (value.has("end")) time = value.getString("end");

            new MaintenanceScreen(time);
            return true;
        }
        return false;
    }

    /**
     * Compares the minimum build numbers under "min_version" with the version codes compiled into
     * Constants and opens the deprecation screen when this build is older, returning true so
     * nothing else of the response is handled. A response without "min_version" always returns
     * false.
     */
    public static boolean checkForVersion(JsonValue value) {
        /**
         * if current version less than server version
         */
        if (value.has("min_version")) {
            JsonValue mUserData = value.get("min_version");
            // Desktop runs are checked against the "android" entry and the Android version code,
            // so a desktop build blocks exactly when an Android build with the same code would;
            // any platform type other than these three never reaches the deprecation screen here.
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                // The comparison is strictly greater: with a local code of 57, a server minimum of
                // 57 passes and 58 opens the deprecation screen. A missing "android" key means no
                // minimum for this platform.
                if (mUserData.has("android") && mUserData.getInt("android") > Constants.androidVersionCode) {
                    new DeprecatedVersionScreen();
                    return true;
                }
            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                // The key is matched with the exact casing "iOS"; a missing key for the running
                // platform returns false even when the other platform's minimum is present.
                if (mUserData.has("iOS") && mUserData.getInt("iOS") > Constants.iOSVersionCode) {
                    new DeprecatedVersionScreen();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Either flag being boolean true is enough to send the player back to the landing screen, so
     * {"policy":true} without "terms" still returns true; false or non-boolean values fall through
     * to false.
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

    /**
     * Only an explicit boolean false counts as an ended session. A missing "session" key or true
     * leaves the flow alone, so ordinary responses that do not mention the session never log the
     * player out.
     */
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

    /**
     * Holiday mode takes the player to the options screen and returns true; a response with
     * holidayMode true while the options screen is already current also returns true but opens
     * nothing, so the caller still stops handling that response.
     */
    public static boolean checkForHoliday(JsonValue value) {
        /**
         * Beispiel: {"holidayMode":false}
         */
        if (value.has("holidayMode") && value.get("holidayMode").isBoolean() && value.getBoolean("holidayMode")) {
            if (Main.getGameInstance().getCurrentScreen() != null && Main.getGameInstance().getCurrentScreen() instanceof OptionsScreen) {
                return true;
            }

            // The holiday tab (VacationOption) comes one place earlier once the account is linked.
            if (!PrefHandler.getInstance().isAccountLinked()) {
                // The tab index passed to OptionsScreen is 4 for unlinked accounts and 3 for
                // linked ones; both values must stay in step with the order of tabs the options
                // screen builds for each account kind.
                new OptionsScreen(4);
            } else {
                new OptionsScreen(3);
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true when the exception was shown or handed to the tutorial, and false for a null
     * response, a response without "exception", or an exception object that carries neither "type"
     * nor "text". A non-null runOnException is only used in the text branch.
     */
    public static boolean checkForException(JsonValue value, Pair<Runnable, Boolean> runOnException) {

        if (value == null) return false;

        if (value.has("exception")) {
            JsonValue exception = value.get("exception");

            if (exception.has("type")) {
                // "type" takes priority over "text": type 1 opens the missing-premium dialog and
                // type 2 the stamina-recovery dialog. Any other type number shows nothing, yet the
                // method still returns true, so the caller treats the response as handled.
                switch (exception.getInt("type")) {
                    case 1:
                        new MissingPremiumDialog();
                        break;
                    case 2:
                        new StaminaRecoveryDialog();
                        break;
                }
            } else if (exception.has("text")) {

                // While the tutorial runs, an exception with an empty text is not shown as a
                // dialog; the tutorial controller's followPlease is called instead and the method
                // returns true at once.
                if (Main.getGameInstance().tutorialActive() && exception.getString("text").isEmpty()) {
                    Main.getGameInstance().getOfflineTutorialController().followPlease();
                    return true;
                }

                // "positive" defaults to false when the key is absent, so only an explicit true
                // marks the exception as positive.
                boolean buttonIsPositive = false;
                if (exception.has("positive") && exception.getBoolean("positive")) {
                    buttonIsPositive = true;
                }

                // The runnable is attached to the dialog only when runOnException.second equals
                // the exception's positive flag: a pair (r, true) runs r only for positive
                // exceptions, (r, false) only for non-positive ones. A mismatch or a null pair
                // gives the dialog no runnable.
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
        // Needs both "toConfirm", the text shown in the dialog, and "url"; a "confirm" object
        // lacking either is ignored and false is returned, so the caller handles the response
        // normally.
        if (value.has("confirm")) {
            final JsonValue confirm = value.get("confirm");
            if (confirm.has("toConfirm") && confirm.has("url")) {

                // The runnable holds the confirm URL and lets the dialog extend it through
                // addToUrl before run sends the confirmed request with the original request type,
                // listener and exception pair, so the confirmed answer is routed to the same
                // listener as the first request.
                ConfirmRunnable confirmRunnable = new ConfirmRunnable() {
                    // The URL is a mutable field: each addToUrl call appends to it, so a server
                    // url "/shop/buy" followed by addToUrl("?id=5") sends "/mobile/shop/buy?id=5",
                    // and a second call would append again rather than replace.
                    private String url = "/mobile" + confirm.getString("url");

                    @Override
                    public void run() {
                        // logResponseOnce is called right before the confirmed request is sent,
                        // every time the runnable runs.
                        HTTP.logResponseOnce();
                        HTTP.confirm(type, listener, url, runOnException);
                    }

                    @Override
                    public void addToUrl(String addition) {
                        url += addition;
                    }
                };

                // The first matching key picks the dialog: "premiumCost" (which also reads
                // "hideUrlAddition"), then "teamPremiumCost", "operationpointsCost", "credits"
                // (which also reads a "sell" boolean), "urlConfirm", and otherwise a decision
                // dialog with no runnable for the negative choice. The extra keys are read without
                // checks and must accompany their cost key.
                if (confirm.has("premiumCost")) {
                    new PremiumConfirmDialog(confirm.getString("toConfirm"), confirm.getString("premiumCost"), confirm.getString("hideUrlAddition"), confirmRunnable, false);
                } else if (confirm.has("teamPremiumCost")) {
                    // The team variant passes an empty URL addition and true as the last flag,
                    // where the personal premium branch passes the server's hideUrlAddition and
                    // false.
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
        // A response without "refresh" leaves all cached overlay and task state untouched; only
        // the nested refresh block is handed on, together with the request type so parseRefresh
        // can tell popup responses apart.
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
        // A response without "globalEvents" zeroes every event task's timer but, unlike the
        // clean-up in parseEvents, leaves their pre-event and post-event flags as they were.
        if (value.has("globalEvents")) {
            parseEvents(value.get("globalEvents"));
        } else {
            for (Tasks task : Tasks.getEventTasks()) {
                task.setTimerLeft(0);
            }
        }
    }

    /**
     * Maps each event's numeric type to its Tasks constant, copies the event data into that task,
     * and afterwards zeroes every event task whose type was not in this list, so an event that
     * disappears from the server's list also disappears from the client.
     */
    private static void parseEvents(JsonValue value) {
        // Collects every type seen, including type numbers that have no mapped task, so the
        // clean-up loop below can tell which tasks are still live.
        Array<Integer> gottenPostAndPreEvents = new Array<>();
        Tasks task = null;
        for (JsonValue event : value) {
            if (event.has("type")) {
                gottenPostAndPreEvents.add(event.getInt("type"));
                // task is reassigned for every event that has a type, so a value from an earlier
                // event never leaks into a later one. Unmapped numbers such as 25 or anything
                // above 31 land in default, set task to null and are skipped.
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
                if (task != null) {
                    // Only events with a mapped task are copied; the type number was already
                    // recorded above either way.
                    parseTaskDataAndDistribute(event, task);
                }

            }
        }


        // checkShowAlways runs after all listed events have been applied and before the clean-up
        // below resets the others.
        Tasks.checkShowAlways();
        for (Tasks eventTask : Tasks.getEventTasks()) {
            // Matched against the type stored on each task, which parseTaskDataAndDistribute sets
            // only when all required keys were present; the true argument makes Array.contains
            // compare with == instead of equals. A task missing from the list gets its timer set
            // to 0 and both phase flags set to false.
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

        // All five keys must be present or the task keeps every previous value; "type" itself is
        // not checked here because parseEvents only calls this for events that had a type.
        if (data.has("endtime") && data.has("name") && data.has("description") && data.has("preEvent") && data.has("postEvent")) {
            task.setTimerLeft(data.getInt("endtime"));
            task.setName(data.getString("name"));
            task.setDescription(data.getString("description"));
            task.setGlobaleEventType(data.getInt("type"));
            task.setPreEvent(data.getBoolean("preEvent"));
            task.setPostEvent(data.getBoolean("postEvent"));
        }
    }

    /**
     * Returns a fixed success text when "success" is true, the server's "message" when success is
     * false and a message was sent, and a fixed generic error text in every other case, including
     * a response with no "success" key at all.
     */
    public static String parseHelp(JsonValue value) {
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
     * Returns true and starts the post-login sequence only when "error" is present and false,
     * "data" exists and the caller passed an AccountLoginData; every other combination returns
     * false without changing any state.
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

            // "ignore_user" is a flat array of user ids; the IntArray is sized to the array up
            // front and filled in response order.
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

            // The name, job, state, emblems, ranks and avatar are also copied into static fields
            // of OfflineTutorialController, where they stay after this method returns and are
            // available to the tutorial without another request.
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

            // "rankName" is a two-element array: index 0 is stored as the short rank name, index 1
            // as the long one, which is also saved with the account data. getString by index
            // throws when an index is missing, so the server must send both entries.
            if (data.has("rankName")) {
                JsonValue mJsonValue = data.get("rankName");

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

            // The session object's key and value become the HTTP cookie for this client; both
            // entries must be present because they are read without checks.
            if (data.has("session")) {
                JsonValue scc = data.get("session");
                HTTP.setCookie(scc.getString("key"), scc.getString("value"));
            }

            if (data.has("tutorial_step")) {
                OverlayDataHandler.getInstance().setTutorialStepDone(data.getInt("tutorial_step"));
            }

            // The node address is taken only when a "jwt" is sent as well; without a jwt, or when
            // "nodejs" is empty, the fixed default address below is used.
            String nodeAdresse = "";
            if (data.has("jwt") && data.has("nodejs")) {
                nodeAdresse = data.getString("nodejs");
            }

            if (nodeAdresse.isEmpty()) {
                nodeAdresse = "//s1.server.example";
            }

            // Runs once, four seconds after login: the game first marks the next app-leaving event
            // as one to ignore and only then asks for push permission, so the system permission
            // prompt that follows is not handled as the player leaving the app.
            Timer.instance().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    Main.getGameInstance().ignoreNextAppLeaving();
                    Main.getGameInstance().compatibilityBridge.askForPushNotifications();
                }
            }, 4f, 0f, 0);

            final String node = nodeAdresse;

            // Runs either right away or after the save-credentials question: it connects the
            // socket with the jwt, marks the player logged in, records the account's preference
            // key, then routes to the debug playground when both debug flags are set, to the
            // tutorial for a fresh registration, or to a refresh followed by the main menu for an
            // existing account.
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

                        // soloVehicle is reset to true on each successful login, before any screen
                        // of the new session is built.
                        VehicleTab.soloVehicle = true;

                        if (dataToSave.isRegister()) {
                            // A registration starts the tutorial, either at the debug step from
                            // Constants.Debug or from the beginning.
                            if (Constants.Debug.startTutorialAtOtherStep) {
                                Main.getGameInstance().startTutorialAtStep(Constants.Debug.stepToStartAt);
                            } else {
                                Main.getGameInstance().startTutorial();
                            }
                        } else {
                            // The main menu is created only in the refresh callback, so it opens
                            // after the refresh has run rather than with the values of the
                            // previous session.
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
            // While the tutorial is active, account data is neither saved nor offered for saving;
            // the login continues at once.
            if (Main.getGameInstance().tutorialActive()) {
                loginSuccess.run();

            } else {
                // The save question appears only for linked accounts whose data is not yet stored;
                // yes saves the data as it is, no saves it with visible set to false, and both
                // continue the login, so the data is written to preferences either way. Every
                // other non-tutorial login saves silently.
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


    /**
     * Copies each known key of a refresh block into the OverlayDataHandler singleton and the
     * static Tasks constants. Keys absent from the block leave the earlier values, so a partial
     * refresh updates only what it carries. Some keys also open screens or dialogs or start
     * requests. It ends by firing AJAX_PARSED so listeners can read the updated state.
     */
    public static void parseRefresh(JsonValue json, NetworkConstants.RequestType type) {
        OverlayDataHandler helper = OverlayDataHandler.getInstance();

        // Only a boolean true opens the feedback dialog; a missing, false or non-boolean value
        // does nothing.
        if(json.has("app_rating") && json.get("app_rating").isBoolean() && json.getBoolean("app_rating"))
        {
            // erster Feedback-Dialog
            //--------------------------------
            new FeedbackDialog();
        }

        // "time" is read as a long and handed to DeltaDistributor as the server's current time.
        if (json.has("time"))
        {
            DeltaDistributor.setServerTime(json.getLong("time"));
        }

        //wenn es keine popups sind dann popup anfragen
        if((type != NetworkConstants.RequestType.POPUP) && json.has("popupCount") && json.getInt("popupCount") > 0)
        {
        	// Responses to POPUP requests are excluded, so a popup answer that still reports a
        	// count does not start yet another popup request; a count of 0 or less asks for
        	// nothing.
        	PopUpHandler.getInstance().askForPopUps(json.getInt("popupCount"));
        }

        //---------------------------------------------------------------------------------------
        //Save data

        if (json.has("federalStateRank")) {
            // "federalStateRank" is a [short, long] pair in the same order as "rankName" at login;
            // both entries are read by index without checks.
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
            // Credits stay a string here, unlike premium, gifts and assistance, which are stored
            // as ints.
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
            // A bare "stamina" value is stored with a bar size of 100; "staminaDetails", read just
            // after, overrides it with the server's own bar size when both keys are sent, so the
            // details win.
            helper.updateStamina(json.getInt("stamina"), 100);
        }

        if(json.has("staminaDetails"))
        {
            JsonValue staminaDetails = json.get("staminaDetails");
            // Both inner keys of staminaDetails must be present, as they are read without checks.
            helper.updateStamina(staminaDetails.getInt("stamina"), staminaDetails.getInt("stamina_bar"));
        }

        if(json.has("staminaRecoveryCount"))
        {
            helper.setStaminaRecoveryCount(json.getInt("staminaRecoveryCount"));
        }

        if (json.has("team")) {
            // "team" is read as a boolean and only tells whether the player is in a team, not
            // which one.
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

        // Every xp sub-key is optional: "percent" is stored as an int, while "current",
        // "toNextRank" and "toNextTraining" are kept as strings.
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
            // A new IntArray is built and handed over each time, so an empty "ignore_user" array
            // passes an empty list rather than keeping the old ids.
            JsonValue ignoreUser = json.get("ignore_user");

            IntArray ausgebloendete = new IntArray(ignoreUser.size);

            for(JsonValue id:ignoreUser)
            {
                ausgebloendete.add(id.asInt());
            }

            helper.setIgoreUserIDs(ausgebloendete);
        }

        if(json.has("missionTime"))
        {
            // Timer values are passed through as sent; each Tasks constant keeps its value until a
            // later refresh carries that key again.
            Tasks.MISSION_ACTIVE.setTimerLeft(json.getInt("missionTime"));
        }

        if(json.has("specialBuildingTimer"))
        {
            Tasks.SPECIALBUILDING.setTimerLeft(json.getInt("specialBuildingTimer"));
        }

        if(json.has("int_drillTime"))
        {
            // Each of the three drill types has its own timer key and task, so one drill finishing
            // does not reset the others.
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

        	// The request is made only when no daily-login dialog is open, so a refresh arriving
        	// while the dialog is showing does not fetch it again. The answer goes to
        	// parseDailyLogin, which may itself trigger a refresh when there is no bonus.
        	HTTP.logResponseOnce();

            //anfordern
            HTTP.doHTTP(null, NetworkConstants.RequestType.DAILY_LOGIN, new NetworkListenerAdapter()
            {
                @Override
                public void response(JsonValue response, NetworkConstants.RequestType request, Object caller) {

                    // The listener ignores any response not tagged DAILY_LOGIN, so only the daily
                    // answer reaches parseDailyLogin.
                    if(request == NetworkConstants.RequestType.DAILY_LOGIN)
                    {
                        parseDailyLogin(response);
                    }
                }
            }, true, false, true, null, new Pair[0]);
        }

        // Einmaliges Event
        if (json.has("eventMagazine_initial") && json.getBoolean("eventMagazine_initial")) {
            // Every refresh carrying true opens the magazine web view; the flag is not remembered
            // here.
            WebViewController.showHTML("FEUERWEHR", NetworkConstants.RequestType.MAGAZINE);
        }
        // An empty URL string counts as no dialog, so the server can send the key without
        // triggering anything.
        if(json.has("initial_event_dialog_url") && !json.getString("initial_event_dialog_url").isEmpty())
		{
			new InitialEventDialog(json.getString("initial_event_dialog_url"));
		}

        // Skipped when the world-operation overview is already current, so repeated refreshes
        // carrying the flag do not stack new instances; the screen is constructed with 1.
        if (json.has("worldOperationInitial") && json.getBoolean("worldOperationInitial") && !(Main.getGameInstance().getCurrentScreen() instanceof WorldOperationOverviewScreen)) {
			new WorldOperationOverviewScreen(1);
		}

        if (json.has("eventMagazine")) {
            Tasks.MAGAZINE.setTimerLeft(json.getInt("eventMagazine"));
        }

		// The competition text is stored even when empty; the bonus list is replaced only when the
		// text is non-empty and "dailyCompetitionData" is sent, so an empty text leaves the
		// previous bonus list in place.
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
					// Entries missing either key are dropped; each kept entry becomes a pair of
					// (title, value), both as strings.
					if(bonus.has("title") && bonus.has("value"))
					{
						beefData.add(new Pair(bonus.getString("title"), bonus.getString("value")));
					}
				}

				Tasks.BEEF_BONUS.setBeefBoni(beefData);
			}
		}

        if (json.has("seasonCountdownActive")) {
            // The season countdown is a plain flag; no timer value is taken from this key.
            Tasks.SEASON.setValue(json.getBoolean("seasonCountdownActive"));
        }

        if (json.has("aideTime")) {
            // A zero or negative aide time marks the aide as inactive: 0 sets AIDEINACTIVE true
            // and the AIDE timer to 0, while 3600 sets AIDEINACTIVE false and the timer to 3600.
            int aideTime = json.getInt("aideTime");
            Tasks.AIDEINACTIVE.setValue(aideTime <= 0);
            Tasks.AIDE.setTimerLeft(aideTime);
        }

        // Offene Freundschaftsanfragen
        if (json.has("acceptInvite")) {
            // Amount keys such as open invites, unread messages, achievements and fights replace
            // the stored count; they are not added to it.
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
            // VEHICLE_READY counts 1 when the order time is negative and 0 otherwise, so -5 shows
            // one ready vehicle while 0 shows none; the order timer itself keeps the raw value.
            Tasks.VEHICLE_ORDER.setTimerLeft(json.getInt("vehicleTempTime"));

            Tasks.VEHICLE_READY.setAmount((json.getInt("vehicleTempTime") < 0)?1:0);
        }

        // aktuelle mission
        if (json.has("operationTimeActive")) {
            Tasks.OPERATION_ACTIVE.setTimerLeft(json.getInt("operationTimeActive"));
        }

        //offene Teamanfrage
        if(json.has("openTeamRequest"))
        {
            // The open team request count is stored as an amount, like the friend and message
            // counts above.
            Tasks.TEAMREQUEST.setAmount(json.getInt("openTeamRequest"));
        }

        //team operation
        if(json.has("teamOperationEndTime"))
        {
            // The team operation timers and text are stored before the initial-screen check below,
            // which reads them when building its screen.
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
        // The overview screen is only created when it is not already the current screen, so
        // repeated refreshes do not stack new instances. Read after the phase timers, which pick
        // the screen's tabs.
        if (json.has("teamOperationInitial") && json.getBoolean("teamOperationInitial") && !(Main.getGameInstance().getCurrentScreen() instanceof TeamOperationOverviewScreen)) {
			new TeamOperationOverviewScreen(0);
			TeamOperationStartPopUp.loadAndShow();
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
            // The vehicle attached to a timer is only updated together with that timer key; a
            // vehicle object sent without its timer key is ignored.
            Tasks.VEHICLE_SPECIAL.setTimerLeft(json.getInt("vehicleSpecialTime"));

            if(json.has("specialVehicle"))
            {
                JsonValue vehicle = json.get("specialVehicle");
                // Event vehicles are marked as neither allowed to assist nor possible to give away
                // before they are stored for the task's dialog. The four event vehicle blocks
                // below follow the same pattern with their own keys.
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
            // Both the timer and the item key must be present; a timer without its item, or the
            // reverse, leaves the drill bonus unchanged. The item goes through ItemData.createItem
            // like other items.
            Tasks.TEAMBONUS_DRILL.setTimerLeft(json.getInt("teamBonusDrill"));
            Tasks.TEAMBONUS_DRILL.setItemData(ItemData.createItem(json.get("teamBonusDrillItem")));
        }

        //teambonus für Stamina
        if(json.has("teamBonusStamina") && json.has("teamBonusStaminaItem"))
        {
            // Same rule as the drill bonus: timer and item must arrive together or neither is
            // stored.
            Tasks.TEAMBONUS_STAMINA.setTimerLeft(json.getInt("teamBonusStamina"));
            Tasks.TEAMBONUS_STAMINA.setItemData(ItemData.createItem(json.get("teamBonusStaminaItem")));
        }

        // All three keys are required before any promotion-duty value changes, so name,
        // description and flag are always updated as one.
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

        // The snow switch is written straight to the singleton's setter as a boolean.
        if(json.has("disable_xmas_snow")) {
            OverlayDataHandler.getInstance().setDisableSnow(json.getBoolean("disable_xmas_snow"));
        }

		//tutorial
		if(json.has("tutorialStepDone"))
		{
			// A reported tutorial step replaces the one stored at login.
			OverlayDataHandler.getInstance().setTutorialStepDone(json.getInt("tutorialStepDone"));
		}

        // ---------------- offene Einsätze ---------------------//

        if (json.has("operationUser") && json.has("activeOperations") && json.has("activeTeamOperations")) {

            // The open-operations list is rebuilt only when all three arrays are present and then
            // replaced in one call, ordered as user operations, then active operations, then
            // active team operations; each entry is parsed by MainMenuOperation.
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

        // Fired last, after every value above has been stored, and also when the block contained
        // none of the known keys.
        Events.AJAX_PARSED.call();
    }

    /**
     * Builds the dress-maker view data. Scalar fields keep the container's defaults when absent,
     * and the parts and set arrays are only allocated when their keys exist.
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
            // The array is sized from the JSON array and filled with a running index, so each part
            // sits at the same position as in the response; entries with missing keys still take a
            // slot.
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

                // parseSetItem fills the shared item fields first; the two set-specific fields are
                // then added on top of them.
                itemData.parseSetItem(val);

                if (val.has("possibleToTradeForSet")) {
                    itemData.possibleToTradeForSet = val.getBoolean("possibleToTradeForSet");
                }
                if (val.has("neededParts")) {
                    // "neededParts" becomes a plain int array in response order.
                    itemData.neededParts = val.get("neededParts").asIntArray();
                }

                result.set[count] = itemData;
                count++;
            }
        }

        return result;
    }


    /**
     * Returns either a running course or a mission list, never both: a non-null "course" object
     * wins and the mission array is then not read. The two ad flags are read from the root in both
     * cases.
     */
    public static MissionScreenData parseMissions(JsonValue result) {
        MissionScreenData missionScreenData = new MissionScreenData();
        if (result.has("can_watch_mission"))
            missionScreenData.setCanWatchAdMission(result.getBoolean("can_watch_mission"));
        if (result.has("can_watch_course"))
            missionScreenData.setCanWatchAdCourse(result.getBoolean("can_watch_course"));
        if (result.has("course") && !result.get("course").isNull()) {
            Course course = new Course();
            // result is reassigned to the course object, so every read in this branch is relative
            // to the course, not to the response root.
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
                // change_minutes and factor are read as floats, unlike the integer duration,
                // endtime and premium.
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
            // Without a course the mission list is always set, and it stays empty when "mission"
            // is absent.
            Array<MissionData> missions = new Array<MissionData>();
            if (result.has("mission")) {
                for (JsonValue missionJsonObject : result.get("mission")) {
                    MissionData missionData = new MissionData();
                    if (missionJsonObject.has("id"))
                        missionData.setId(missionJsonObject.getString("id"));
                    if (missionJsonObject.has("season"))
                        missionData.setSeason(missionJsonObject.getInt("season"));
                    if (missionJsonObject.has("user_id"))
                        missionData.setUserId(missionJsonObject.getString("user_id"));
                    if (missionJsonObject.has("stamina"))
                        missionData.setStamina(missionJsonObject.getInt("stamina"));
                    if (missionJsonObject.has("staminaDetails")) {
                        // staminaDetails, like the credit and xp details below, becomes a
                        // ValueDetailData built from the nested object.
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
                    // Name and description sit in a nested "mission" object inside each entry,
                    // apart from the numeric fields on the entry itself.
                    if (missionJsonObject.has("mission")) {
                        JsonValue missionValues = missionJsonObject.get("mission");
                        if (missionValues.has("name"))
                            missionData.setName(missionValues.getString("name"));
                        if (missionValues.has("description"))
                            missionData.setDescription(missionValues.getString("description"));
                    }
                    // "credits" and "xp" are objects: the "full" value is stored as the amount and
                    // the details object feeds a ValueDetailData.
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
     * Each entry of statistics.personal becomes a pair of its "desc" and its value read as a
     * double and passed through Numberformater.shortIt. The two keys of each entry are read
     * without checks and must be present.
     */
    public static Statistics parsePersonalStatistics(JsonValue result) {
        Statistics statistics = new Statistics();
        if (result.has("statistics")) {
            JsonValue stats = result.get("statistics");
            if (stats.has("personal")) {
                for (JsonValue item : stats.get("personal")) {
                    statistics.addStatistics(new Pair<String, String>(item.getString("desc"), Numberformater.shortIt(item.getDouble("value"))));
                }
            }
        }
        return statistics;
    }

    /**
     * Same as the personal variant but reads the "overview" array; a missing "statistics" or
     * "overview" key gives an empty result.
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
     * Flattens a two-level structure: each top-level entry holds departments, and each department
     * with code, id and name becomes a pair of the label "code name" and the id. A department with
     * code "A1", name "North" and id "7" becomes ("A1 North", "7").
     */
    public static Array<Pair<String, String>> parseDepartments(JsonValue result) {
        Array<Pair<String, String>> answer = new Array<Pair<String, String>>();
        // A blank ("", "") pair is always added first, so the list is never empty and index 0 is
        // an empty choice ahead of the real departments.
        answer.add(new Pair<>("", ""));
        for (JsonValue value_regierungspräsidium : result) {
            for (JsonValue department : value_regierungspräsidium) {
                if (department.has("code") && department.has("id") && department.has("name"))
                    answer.add(new Pair<>(department.getString("code") + " " + department.getString("name"), department.getString("id")));
            }

        }

        return answer;
    }

    /**
     * Returns null when the response has no "operation" object. Otherwise the operation fields
     * come from that object, while the three vehicle lists are read from the response root.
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
                // giftChance is a float here, as are employmentBonus and itemchance below.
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

            // A JSON null "staminaDetails" is treated like a missing one, so no ValueDetailData is
            // built from it.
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
                    // Only entries with a positive "need" join the collection; the requirement is
                    // added before its type and slots are filled, which works because the array
                    // holds the reference. A need of 0 or less skips the rest of the entry.
                    if (vehiclRequirement.has("need")) {
                        vehicleRequirement.setNeeded(vehiclRequirement.getInt("need"));
                        if (vehiclRequirement.getInt("need") > 0)
                            requirementCollection.add(vehicleRequirement);
                        else {
                            continue;
                        }
                    }
                    if (vehiclRequirement.has("type"))
                        vehicleRequirement.setType(vehiclRequirement.getInt("type"));
                    if (vehiclRequirement.has("vehicles") && vehiclRequirement.get("vehicles").size > 0) {
                        // one slot per entry, each listing the vehicle ids allowed in it
                        Array<VehicleRequirementSlot> slots = new Array<>();
                        // The slot id is the index in the "vehicles" array: [[3,4],[5]] yields
                        // slot 0 allowing vehicle ids 3 and 4 and slot 1 allowing id 5, both typed
                        // like the requirement.
                        for (int i = 0; i < vehiclRequirement.get("vehicles").size; i++) {
                            VehicleRequirementSlot slot = new VehicleRequirementSlot();
                            slot.setSlotID(i);
                            slot.setType(vehicleRequirement.getType());
                            Array<Integer> vehilces = new Array<Integer>();
                            for (int val : vehiclRequirement.get("vehicles").get(i).asIntArray())
                                vehilces.add(val);
                            slot.setVehicleIds(vehilces);
                            slots.add(slot);
                        }
                        vehicleRequirement.setSlots(slots);
                    } else {
                        // otherwise one empty slot per needed vehicle
                        Array<VehicleRequirementSlot> slots = new Array<>();
                        // With a need of 3 and no vehicle lists, slots 0, 1 and 2 are created with
                        // the requirement's type and no allowed ids.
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
            // The three vehicle lists are read from the root under "userVehicles", "Vehicles" with
            // a capital V, and "assistanceVehicles"; the key spelling must match exactly, and each
            // entry becomes a Vehicle.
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
     * Returns null unless both "operation" and "vehicles" are present at the root; otherwise every
     * operation field is optional.
     */
    public static RunningOperationData parseRunningOperation(JsonValue result) {
        if (result.has("operation") && result.has("vehicles")) {
            RunningOperationData answer = new RunningOperationData();
            JsonValue operation = result.get("operation");
            // can_watch_operation is read from the response root, while ad_watched comes from the
            // operation object.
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

            // The same giftChance value is written to two fields of the answer.
            if (operation.has("giftChance")) {
                answer.setGiftChance(operation.getFloat("giftChance"));
                answer.setBruttoItemChange(operation.getFloat("giftChance"));

            }

            if (result.has("vehicles")) {
                JsonValue vehicles = result.get("vehicles");
                Array<TypeSlotsData> slots = new Array<TypeSlotsData>();
                // Each type entry becomes a TypeSlotsData that also receives the solo flag, which
                // is why "solo" is read from the operation before this loop.
                for (JsonValue typeSlot : vehicles) {
                    slots.add(new TypeSlotsData(typeSlot, answer.isSolo()));
                }
                answer.setSlotsData(slots);
            }
            return answer;
        }
        return null;
    }

    /**
     * Dispatches one popup by its popupID to the matching popup class or PopUpHandler method;
     * unknown IDs and responses without "PopUp" or "popupID" show nothing.
     */
    public static void parsePopUp(JsonValue result, Object pos) {
        if (result.has("PopUp")) {
            result = result.get("PopUp");
            // pos is a 1-based position given by the caller and turned into a 0-based index: pos 3
            // gives 2, and a null pos gives 0. A non-null pos must be an Integer, as it is cast to
            // int.
            int position = pos != null ? ((int) pos) - 1 : 0;
            if (result.has("popupID")) {
                switch (result.getInt("popupID")) {
                    // These IDs share the generic reward popup, which receives the popup JSON and
                    // reads its fields itself.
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
                    case 3: // drill
                        new DrillPopup(parseDrillPopup(result), position);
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
                        // For these IDs a "text" key selects the info popup; without it the same
                        // JSON is shown as a new map building dialog.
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
                    // The patch-notes popup ignores its JSON and position and loads the notes in a
                    // web view instead.
                    case 28: // patch notes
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

    /**
     * Reads the lottery popup's sum, last value and item list; items go through
     * ItemData.createItem, which can return item subclasses. Missing keys keep the container's
     * defaults.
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
     * The drill's name and type, and the drills done of its stage out of countmax (0: the stage
     * was just finished).
     */
    private static DrillPopupData parseDrillPopup(JsonValue json)
    {
        DrillPopupData data = new DrillPopupData();
        data.setName(json.getString("name", ""));
        data.setType(json.getInt("type", 0));
        data.setCount(json.getInt("count", 0));
        data.setCountmax(json.getInt("countmax", 0));
        return data;
    }

    /**
     * Returns the popup's text, or an empty string when "text" is absent.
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
     * The short keys "dex", "int" and "str" are stored as dexterity, intelligence and strength;
     * every field is optional.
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
     * Builds the drill list and marks the screen as having a running drill when any entry has a
     * positive endtime. The flag is only ever set to true here, so it keeps the container's
     * default when no drill runs.
     */
    public static DrillScreenData parseDrillData(JsonValue json)
    {
        DrillScreenData data = new DrillScreenData();

        Array<DrillData> drills = new Array<DrillData>();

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

                // The three prices are read as doubles, unlike the integer finish price.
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

                // endtime is a long; an entry with 0 or a negative value is still listed but does
                // not mark a drill as running.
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
        data.setData(drills);

        return data;
    }

    /**
     * Reads the duty block; the "credits" and "seasons" arrays become integer step lists in the
     * order sent. A response without "duty" returns a container with its defaults.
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
                data.setCreditsDetails(new ValueDetailData(jsonDutyValue.get("creditsDetails")));
            }

            // Each element of the credits array is read as an int, so [10, 20, 40] becomes steps
            // 10, 20 and 40.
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
     * Reads "aideUser" and "aides" without presence checks, so the response must carry both
     * objects and every key used here.
     */
    public static AideScreenData parseAideData(JsonValue json)
    {
        AideScreenData data = new AideScreenData();

        JsonValue jsonAideUser = json.get("aideUser");
        data.getAideUserData().setAide_id(jsonAideUser.getInt("aide_id"));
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

            // Each aide's info array must hold at least three strings; only the first three are
            // kept, in order.
            JsonValue jsonInfos = current.get("info");
            aide.getInfo().add(jsonInfos.getString(0));
            aide.getInfo().add(jsonInfos.getString(1));
            aide.getInfo().add(jsonInfos.getString(2));

            data.getAideData().add(aide);
        }

        return data;
    }

    /**
     * Each history entry becomes a DoneOperation; start is a long and gifts become ItemData
     * through createItem. A missing "history" key leaves the done list unset.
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

                if (current.has("XPFull"))
                {
                    op.setXPFull(current.getInt("XPFull"));
                }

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
     * Builds the open achievements; the listed items come first, and a "random" flag of true
     * appends one extra ItemData(true) after them.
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

                // The item list is created for every achievement, so one without items gets an
                // empty list rather than none.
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
     * Counts the achievements flagged selected while building the list: three entries with
     * selected true, false and true give a count of 2.
     */
    public static DoneAchievementsTabData parseDoneAchievementData(JsonValue json)
    {
        DoneAchievementsTabData data = new DoneAchievementsTabData();

        if (json.has("progress"))
        {
            JsonValue jsonProgress = json.get("progress");

            if (jsonProgress.has("done"))
            {
                // The progress block's "done" key is stored as the progress value next to the
                // total.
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
            // The selected count and the list are set only when "Achievements" exists; otherwise
            // the container keeps its defaults for both.
            data.setSelected(selectedCount);
            data.setAchievements(achievements);
        }

        return data;
    }

    /**
     * Reads the hospital block: selectable sets as pairs, the items of the current set, resources,
     * and the chosen set number; every part is optional.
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
                    if (jsonSet.has("id") && jsonSet.has("name"))
                    {
                        // Pair order here is (name, id), as in the department and state lists; the
                        // rank option list below uses (id, name) instead.
                        sets.add(new Pair(jsonSet.getString("name"), jsonSet.getString("id")));
                    }
                }

                data.setPossibleSets(sets);
            }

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
                    // Each resource entry is parsed whole by HospitalResourceData.
                    data.addResource(new HospitalResourceData(current));
                }
            }

            if (jsonHospital.has("chosen"))
            {
                data.setSet(jsonHospital.getInt("chosen"));
            }
        }

        return data;
    }

    /**
     * The ranking methods differ only in the array key and the entry class handed to
     * RankingTabData, which does the parsing.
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

    /**
     * Reads the same "users" key as the user ranking but parses the entries as department entries.
     */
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

    /**
     * Also reads "users", with season highscore entries as the entry class.
     */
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
     * Takes the friend array itself, not an object holding it; each element is parsed by
     * UserEntryData.parse, and the list is sized to the array.
     */
    public static Array<UserEntryData> parseFriendList(JsonValue json)
    {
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
     * Takes the request array directly, like the friend list; each element becomes a
     * FriendRequestData.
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
     * Takes the recruited array directly; each element becomes a FriendRecruitedData.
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

    public static FriendRewardData parseInviteReward(JsonValue json)
    {
        return new FriendRewardData(json);
    }



    public static FriendSearchData parseFriendSearchList(JsonValue response){
        return new FriendSearchData(response);
    }
    public static FriendInviteData parseFriendInviteView(JsonValue response){
        return new FriendInviteData(response);
    }

    /**
     * Builds one TechLabVehicle per entry under "vehicles"; a missing key yields an empty list,
     * and every field of an entry is optional.
     */
    public static Array<TechLabVehicle> parseTechLabData(JsonValue response){
        Array<TechLabVehicle> vehicles = new Array<>();
        if(response.has("vehicles")) {
            Iterator iterator = response.get("vehicles").iterator();
            while(iterator.hasNext()) {
                JsonValue value = (JsonValue)iterator.next();
                TechLabVehicle vehicle = new TechLabVehicle();
                if(value.has("id"))
                    vehicle.setId(value.getInt("id"));
                if(value.has("type"))
                    vehicle.setType(value.getInt("type"));
                if(value.has("orderTimeString"))
                    vehicle.setOrderTimeString(value.getString("orderTimeString"));
                if(value.has("orderTime"))
                    vehicle.setOrderTime(value.getInt("orderTime"));
                if(value.has("orderTimeTeamString"))
                    vehicle.setOrderTimeTeamString(value.getString("orderTimeTeamString"));
                if(value.has("orderTimeTeam"))
                    vehicle.setOrderTimeTeam(value.getInt("orderTimeTeam"));
                if(value.has("premiumCost"))
                    vehicle.setPremiumCost(value.getInt("premiumCost"));
                if(value.has("premiumCostTeam"))
                    vehicle.setPremiumCostTeam(value.getInt("premiumCostTeam"));
                if(value.has("premiumCostEvent"))
                    vehicle.setPremiumCostEvent(value.getInt("premiumCostEvent"));
                if(value.has("premiumCostTeamEvent"))
                    vehicle.setPremiumCostTeamEvent(value.getInt("premiumCostTeamEvent"));
                if(value.has("available"))
                    vehicle.setAvailable(value.getBoolean("available"));
                if(value.has("solo"))
                    vehicle.setSolo(value.getBoolean("solo"));
                if(value.has("availableAt"))
                    vehicle.setAvailableAt(value.getString("availableAt"));
                if(value.has("availableAtStage"))
                    vehicle.setAvailableAtStage(value.getInt("availableAtStage"));
                if(value.has("stage"))
                    vehicle.setStage(value.getInt("stage"));
                if(value.has("name"))
                    vehicle.setName(value.getString("name"));
                if(value.has("desc"))
                    vehicle.setDescription(value.getString("desc"));
                if(value.has("endtime"))
                    vehicle.setEndTime(value.getLong("endtime"));
                if(value.has("adWatched"))
                    vehicle.setAdWatched(value.getInt("adWatched"));
                if(value.has("xp"))
                    vehicle.setXp(value.getInt("xp"));
                // The key "credit" is stored as credits and "desc" as the description; "gift" is a
                // float.
                if(value.has("credit"))
                    vehicle.setCredits(value.getInt("credit"));
                if(value.has("extinguish"))
                    vehicle.setExtinguish(value.getInt("extinguish"));
                if(value.has("gift"))
                    vehicle.setGift(value.getFloat("gift"));
                // The group and spot lists are only set when present and not JSON null, so a null
                // leaves them at the vehicle's defaults.
                if(value.has("group") && !value.get("group").isNull()) {
                    JsonValue own = value.get("group");
                    Array<SameGroupVehicleData> list = new Array<>();
                    for (JsonValue v : own) {
                        list.add(new SameGroupVehicleData(v));
                    }
                    vehicle.setSameGroup(list);
                }
                if(value.has("spots") && !value.get("spots").isNull()) {
                    JsonValue own = value.get("spots");
                    Array<SpotsVehicleData> spots = new Array<>();
                    for (JsonValue v : own) {
                        spots.add(new SpotsVehicleData(v));
                    }
                    vehicle.setSpots(spots);
                }
                if(value.has("maxInGroup"))
                    vehicle.setMaxInGroup(value.getInt("maxInGroup"));
                vehicles.add(vehicle);
            }
        }
        return vehicles;
    }
    /**
     * parses the data for message-overview (system, team, inventory, user, group)
     * @param jsonValue json to parse
     * @return parsed data for message-overview
     */
    public static Array<MessageCategoryData> parseMessageOverview(JsonValue jsonValue){
        // Builds one category per entry, in response order; entries without "type" are skipped.
        Array<MessageCategoryData> data = new Array<>();

        if(jsonValue.has("categories")) {
            // categories-list
            JsonValue jsonArray = jsonValue.get("categories");
            for (JsonValue jsonEntry : jsonArray) {
                if(jsonEntry.has("type")) {
                    // Types 1, 5 and 6 are parsed as system categories, 2 as team, 3 as inventory,
                    // 4 as user and 7 as group; any other type is skipped, as is any entry a
                    // sub-parser rejects by returning null.
                    MessageCategoryData newData;
                    // types
                    switch (jsonEntry.getInt("type")) {
                        case 3:
                            // inventory
                            newData = parseInventory(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 4:
                            //user
                            newData = parseUser(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 2:
                            //team
                            newData = parseTeam(jsonEntry);
                            if(newData != null)
                                data.add(newData);
                            break;
                        case 1:
                            //system
                            newData = parseSystem(jsonEntry);
                            if(newData != null)
                                data.add(newData);
                            break;
                        case 5:
                            // parsed like system
                            newData = parseSystem(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 6:
                            // parsed like system
                            newData = parseSystem(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        case 7:
                            //group
                            newData = parseGroup(jsonEntry);
                            if (newData != null)
                                data.add(newData);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * parses the system-category data
     * @param jsonValue json to parse
     * @return parsed system-category data
     */
    private static MessageCategoryData parseSystem(JsonValue jsonValue){
        MessageCategoryData data = null;
        // Returns null unless header, date, unread and id are all present; "type" is read
        // unchecked because the caller only gets here after switching on it.
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setId(jsonValue.getString("id"));
        }
        return data;
    }

    /**
     * parses the support-category data
     * @param jsonValue json to parse
     * @return parsed support-category data
     */
    private static MessageCategoryData parseSupport(JsonValue jsonValue){
        MessageCategoryData data = null;
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setId(jsonValue.getString("id"));
        }
        return data;
    }

    /**
     * parses the team-category data
     * @param jsonValue json to parse
     * @return parsed team-category data
     */
    private static MessageCategoryData parseTeam(JsonValue jsonValue){
        MessageCategoryData data = null;
        // Checks for "logo" rather than "id", yet "id" and "teamMessageAllowed" are also read
        // without checks, so a team entry with the four checked keys must carry both.
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("logo")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setLogo(jsonValue.getString("logo"));
            data.setId(jsonValue.getString("id"));
            data.setAllowedToSendTeamMessage(jsonValue.getBoolean("teamMessageAllowed"));
        }
        return data;
    }

    /**
     * parses the inventory-category data
     * @param jsonValue json to parse
     * @return parsed inventory-category data
     */
    private static MessageCategoryData parseInventory(JsonValue jsonValue){
        MessageCategoryData data = null;
        // The required keys match the system category: header, date, unread and id.
        if(jsonValue.has("header") && jsonValue.has("date") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setDate(jsonValue.getString("date"));
            data.setId(jsonValue.getString("id"));
        }
        return data;
    }

    /**
     * parses the user-category data
     * @param jsonValue json to parse
     * @return parsed user-category data
     */
    private static MessageCategoryData parseUser(JsonValue jsonValue){
        MessageCategoryData data = null;
        // All seven checked keys must be present or null is returned; user categories store no
        // date.
        if(jsonValue.has("header") && jsonValue.has("avatar") && jsonValue.has("unread") && jsonValue.has("id")&& jsonValue.has("job") && jsonValue.has("rankFull") && jsonValue.has("team")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setId(jsonValue.getString("id"));
            data.setAvatar(jsonValue.getString("avatar"));
            data.setJob(jsonValue.getInt("job"));
            data.setRankFull(jsonValue.getString("rankFull"));
            data.setTeam(jsonValue.getString("team"));
        }
        return data;
    }

    /**
     * parses the group-category data
     * @param jsonValue json to parse
     * @return parsed group-category data
     */
    private static MessageCategoryData parseGroup(JsonValue jsonValue){
        MessageCategoryData data = null;
        // "confirmed" is read without a check and must accompany the three checked keys; group
        // categories store no date.
        if(jsonValue.has("header") && jsonValue.has("unread") && jsonValue.has("id")){
            data = new MessageCategoryData();
            data.setType(jsonValue.getInt("type"));
            data.setUnread(jsonValue.getInt("unread"));
            data.setHeader(jsonValue.getString("header"));
            data.setId(jsonValue.getString("id"));
            data.setConfirmed(jsonValue.getBoolean("confirmed"));
        }
        return data;
    }

    /**
     * parses the user-messages in the users messageView
     * @param jsonValue json to parse
     * @return parsed user-messages
     */
    public static Array<UserMessageData> parseUserMessages(JsonValue jsonValue){
        Array<UserMessageData> data = new Array<>();
        if(jsonValue.has("messages")) {
            // messages list
            JsonValue jsonArray = jsonValue.get("messages");
            // Every entry is added even when all its keys are missing, so the list has one element
            // per message in response order.
            for (JsonValue jsonEntry : jsonArray) {
                UserMessageData newData = new UserMessageData();
                if(jsonEntry.has("date")){
                    newData.setDate(jsonEntry.getString("date"));
                }
                if(jsonEntry.has("text")){
                    newData.setText(jsonEntry.getString("text"));
                }
                if(jsonEntry.has("time")){
                    newData.setTime(jsonEntry.getString("time"));
                }
                if(jsonEntry.has("own")){
                    newData.setOwn(jsonEntry.getBoolean("own"));
                }
                if(jsonEntry.has("messageId")){
                    newData.setMessageId(jsonEntry.getString("messageId"));
                }
                // add to list
                data.add(newData);
            }
        }
        return data;
    }
    /**
     * parses the group-messages
     * @param jsonValue json to parse
     * @return parsed group-messages
     */
    public static Array<GroupConversationData> parseGroupMessages(JsonValue jsonValue){
        // Each conversation entry yields one element whose date, text, time, own and type fields
        // are then set from that entry when present.
        Array<GroupConversationData> data = new Array<>();
        if(jsonValue.has("conversations")) {
            // conversations-list
            JsonValue jsonArray = jsonValue.get("conversations");
            for (JsonValue jsonEntry : jsonArray) {
                GroupConversationData newData = new GroupConversationData(jsonArray);
                if(jsonEntry.has("date")){
                    newData.setDate(jsonEntry.getString("date"));
                }
                if(jsonEntry.has("text")){
                    newData.setText(jsonEntry.getString("text"));
                }
                if(jsonEntry.has("time")){
                    newData.setTime(jsonEntry.getString("time"));
                }
                if(jsonEntry.has("own")){
                    newData.setOwn(jsonEntry.getBoolean("own"));
                }
                if(jsonEntry.has("type")) {
                    newData.setType(jsonEntry.getInt("type"));
                }
                // add to list
                data.add(newData);
            }
        }
        return data;
    }
    /**
     * parses the inventory-conversations
     * @param jsonValue json to parse
     * @return parsed inventory-conversations
     */
    public static Array<InventoryMessageData> parseInventoryMessages(JsonValue jsonValue){
        Array<InventoryMessageData> data = new Array<>();
        // Every entry becomes an InventoryMessageData, and each reward value is optional.
        if(jsonValue.has("messages")) {
            // conversations-list
            JsonValue jsonArray = jsonValue.get("messages");
            for (JsonValue jsonEntry : jsonArray) {
                InventoryMessageData newData = new InventoryMessageData();
                if(jsonEntry.has("name")){
                    newData.setName(jsonEntry.getString("name"));
                }
                if(jsonEntry.has("state")){
                    newData.setState(jsonEntry.getString("state"));
                }
                if(jsonEntry.has("id")){
                    newData.setId(jsonEntry.getString("id"));
                }
                if(jsonEntry.has("premium")){
                    newData.setPremium(jsonEntry.getBoolean("premium"));
                }
                if(jsonEntry.has("premiumCost")){
                    newData.setPremiumCost(jsonEntry.getInt("premiumCost"));
                }
                if(jsonEntry.has("item") && jsonEntry.get("item") != null) {
                    newData.setItem(ItemData.createItem(jsonEntry.get("item")));
                }
                if(jsonEntry.has("lootbox") && jsonEntry.get("lootbox") != null) {
                    JsonValue jsonArray2 = jsonEntry.get("lootbox");
                    newData.setLootboxData(new LootBoxData(jsonArray2));
                }
                if(jsonEntry.has("premium_value")){
                    newData.setPremiumValue(jsonEntry.getInt("premium_value"));
                }
                if(jsonEntry.has("credits_value")){
                    newData.setCreditsValue(jsonEntry.getInt("credits_value"));
                }
                if(jsonEntry.has("xp_value")){
                    newData.setXPValue(jsonEntry.getInt("xp_value"));
                }
                if(jsonEntry.has("honor_value")){
                    newData.setHonorValue(jsonEntry.getInt("honor_value"));
                }
                if(jsonEntry.has("operationpoints_value")){
                    newData.setOPValue(jsonEntry.getInt("operationpoints_value"));
                }
                if(jsonEntry.has("vehicle")){
                    newData.setVehicleID(jsonEntry.getInt("vehicle"));
                }
                if(jsonEntry.has("training")){
                    newData.setTrainingValue(jsonEntry.getInt("training"));
                }
                // add to list
                data.add(newData);
            }
        }else{
            // Unlike the other message parsers, a response without "messages" returns null instead
            // of an empty list, so callers must handle null.
            return null;
        }
        return data;
    }
    /**
     * parses the players in the player search
     * @param jsonValue json to parse
     * @return parsed player-list
     */
    public static Array<UserEntryData> parseSearchedPlayers(JsonValue jsonValue){
        // Players under "user" are parsed through UserEntryData.parse; a missing key gives an
        // empty list.
        Array<UserEntryData> data = new Array<>();
        if(jsonValue.has("user") ) {
            // player list
            JsonValue jsonArray = jsonValue.get("user");
            for (JsonValue jsonEntry : jsonArray) {
                UserEntryData newData = new UserEntryData();
                newData.parse(jsonEntry);
                // add to list
                data.add(newData);
            }
        }
        return data;
    }
    /**
     * parses the added players in the player search
     * @param jsonValue json to parse
     * @return parsed added player-list
     */
    public static Array<UserEntryData> parseAddedPlayers(JsonValue jsonValue){
        // Same as the search result parser, but reads the "added_user" array.
        Array<UserEntryData> data = new Array<>();
        if(jsonValue.has("added_user") ) {
            // player list
            JsonValue jsonArray = jsonValue.get("added_user");
            for (JsonValue jsonEntry : jsonArray) {
                UserEntryData newData = new UserEntryData();
                newData.parse(jsonEntry);
                // add to list
                data.add(newData);
            }
        }
        return data;
    }

    /**
     * Splits the items by runtime type: Booster instances go to the booster list, all others to
     * equipment, keeping response order within each list; both lists are set only when "items"
     * exists.
     */
    public static CharacterTabData parseCharacterTabData(JsonValue jsonValue){
        CharacterTabData data = new CharacterTabData();
        if(jsonValue.has("items") ) {
            // items list
            JsonValue jsonArray = jsonValue.get("items");
            Array<ItemData> items = new Array<>();
            Array<ItemData> booster = new Array<>();
            for (JsonValue jsonEntry : jsonArray) {
                ItemData newData = ItemData.createItem(jsonEntry);
                if(newData instanceof Booster){
                    booster.add(newData);
                }else {
                    // add to list
                    items.add(newData);
                }
            }
            data.setEquipment(items);
            data.setBooster(booster);
        }
        if(jsonValue.has("intelligence")) {
            data.setIntelligence(jsonValue.getInt("intelligence"));
        }

        if(jsonValue.has("dexterity")){
            data.setDexterity(jsonValue.getInt("dexterity"));
        }
        if(jsonValue.has("strength")){
            data.setStrength(jsonValue.getInt("strength"));
        }
        if(jsonValue.has("charisma")){
            data.setCharisma(jsonValue.getInt("charisma"));
        }
        if(jsonValue.has("currentSlot")){
            data.setCurrentSlot(jsonValue.getInt("currentSlot"));
        }
        if(jsonValue.has("unlockedSlots")){
            data.setUnlockedSlots(jsonValue.getInt("unlockedSlots"));
        }
        if(jsonValue.has("maxSlots")){
            data.setMaxSlots(jsonValue.getInt("maxSlots"));
        }
        if(jsonValue.has("slotsPremium")){
            // slotsPremium becomes an int array in response order.
            data.setSlotPremium(jsonValue.get("slotsPremium").asIntArray());
        }
        return data;
    }

    /**
     * Locker items keep response order and are not split by type; every slot value is optional.
     */
    public static LockerTabData parseLockerTabData(JsonValue jsonValue){
        LockerTabData data = new LockerTabData();
        if(jsonValue.has("items") ) {
            // items list
            JsonValue jsonArray = jsonValue.get("items");
            Array<ItemData> items = new Array<>();
            for (JsonValue jsonEntry : jsonArray) {
                ItemData newData = ItemData.createItem(jsonEntry);
                // add to list
                items.add(newData);
            }
            data.setItems(items);
        }

        if(jsonValue.has("premium_slot") ) {
            data.setPremiumSlot(jsonValue.getBoolean("premium_slot"));
        }
        if(jsonValue.has("max_slots")){
            data.setMaxSlots(jsonValue.getInt("max_slots"));
        }
        if(jsonValue.has("items_per_slot")){
            data.setItemsPerSlot(jsonValue.getInt("items_per_slot"));
        }
        if(jsonValue.has("slots")){
            data.setSlots(jsonValue.getInt("slots"));
        }
        if(jsonValue.has("slot_premium_price")){
            data.setSlotPremiumPrice(jsonValue.getInt("slot_premium_price"));
        }
        if(jsonValue.has("slot_credits_price")){
            data.setSlotCreditsPrice(jsonValue.getInt("slot_credits_price"));
        }
        return data;
    }

    /**
     * Returns true on success. Otherwise a non-empty "decision" text opens a decision dialog whose
     * confirm runs onYes; the method still returns false then, so any retry happens only through
     * onYes.
     */
    public static boolean parseItemEquipResponse(JsonValue jsonValue, Runnable onYes){
        if(jsonValue.has("success") && jsonValue.getBoolean("success")){
            return true;
        }
        if(jsonValue.has("decision")){
            String text = jsonValue.getString("decision");
            if(!text.equals(""))
                new DecisionDialog(text, onYes, null);
        }
        return false;
    }

    public static boolean parseItemUnequipResponse(JsonValue jsonValue){
        // Success only when "success" exists and is true; the sell, buy and slot variants below
        // follow the same rule.
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    public static boolean parseItemSoldResponse(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    public static boolean parseItemBoughtResponse(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    public static boolean parseSlotBoughtResponse(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.getBoolean("success");
    }

    /**
     * Reads the shop items in response order plus the free flag, rest time and costs; each part is
     * optional.
     */
    public static ShopTabData parseShopTabData(JsonValue jsonValue){
        ShopTabData data = new ShopTabData();
        if(jsonValue.has("items") ) {
            // items list
            JsonValue jsonArray = jsonValue.get("items");
            Array<ItemData> items = new Array<>();
            for (JsonValue jsonEntry : jsonArray) {
                ItemData newData = ItemData.createItem(jsonEntry);
                // add to list
                items.add(newData);
            }
            data.setItems(items);
        }
        if(jsonValue.has("free")) {
            data.setFree(jsonValue.getBoolean("free"));
        }
        if(jsonValue.has("restTime")){
            data.setRestTime(jsonValue.getInt("restTime"));
        }
        if(jsonValue.has("costs")){
            data.setCosts(jsonValue.getInt("costs"));
        }
        return data;
    }

    /**
     * Static helpers that turn server JSON responses into data containers.
     */
    public static void parseDailyLogin(JsonValue jsonValue) {
        if (jsonValue.has("daily")) {
            JsonValue dailyValue = jsonValue.get("daily");
            // A dailyBonus of 0 skips the dialog and starts a normal refresh instead, returning
            // before any day data is read.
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
            // "days" sits beside "daily" at the response root, not inside it; each day becomes a
            // DayData.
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
            // The dialog opens only when a "daily" block exists and dailyBonus is not 0; a
            // response without "daily" does nothing at all.
            new DailyLoginDialog(data);
        }
    }

    //VehicleScreen

    public static OwnVehicleTabData parseOwnVehicleData(JsonValue jsonValue) {
        // Fills slot counts, stage thresholds and tooltips, then the user and team vehicle lists,
        // each entry parsed by OwnVehicle; every key is optional.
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

        // Stage thresholds are int arrays and their tooltips string arrays; they are stored
        // separately, and nothing here checks that their lengths match.
        if (jsonValue.has("slotStages")) {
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
        // Unlike the item variants, this also requires a real boolean, so "success":1 or
        // "success":"true" count as failure.
        return jsonValue.has("success") && jsonValue.get("success").isBoolean() && jsonValue.getBoolean("success");
    }

    public static boolean parsePremiumSlotBuyAnswer(JsonValue jsonValue) {
        return jsonValue.has("success") && jsonValue.get("success").isBoolean() && jsonValue.getBoolean("success");
    }

    //PremiumShopScreen

    public static PremiumShopData parsePremiumOffer(JsonValue jsonValue) {
        // Hands the "offer" object to PremiumShopData; JsonValue.get returns null when the key is
        // absent.
        return new PremiumShopData(jsonValue.get("offer"));
    }

    //SchoolScreen

    public static SchoolOverViewData parseSchoolOverViewData(JsonValue jsonValue) {
        SchoolOverViewData data = new SchoolOverViewData();
        if (jsonValue.has("overview")) {
            JsonValue overView = jsonValue.get("overview");
            if (overView.has("runningCourse")) {
                // A JSON null runningCourse leaves the running course unset; reading it with
                // getInt would throw on a null value.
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
                data.setAmountOfCourseGroups(overView.getInt("courseGroups"));
            }
        }
        return data;
    }

    /**
     * Reads the group header and its courses; the course list is always set and stays empty when
     * "courses" is absent.
     */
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
                // XPPercent is stored as an int beside its tooltip string.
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
        // job picks the array, "job" when true and "free" otherwise, and the same flag is stored
        // on each RankData built.
        Array<RankData> data = new Array<>();
        if (jsonValue.has(job ? "job" : "free")) {
            for (JsonValue rankValue : jsonValue.get(job ? "job" : "free")) {
                RankData rankData = new RankData();
                rankData.setJob(job);
                if (rankValue.has("number")) {
                    rankData.setNumber(rankValue.getInt("number"));
                }
                // The "title" key is stored as the rank name.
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

    /**
     * All data lives under "userdata", split into general, options, stats, public medals, badges
     * and items; each sub-block is optional.
     */
    public static ProfileData parseProfile(JsonValue jsonValue) {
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
                // federalStateRankNumber is stored as the rank number.
                if (generalValue.has("federalStateRankNumber")) {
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
                // Operations, honor and medals are kept as strings here, not as numbers.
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
                for (JsonValue itemValue : iValue) {
                    ItemData itemData = ItemData.createItem(itemValue);
                    // Boosters are split off with continue, exactly as in the character tab, so
                    // only non-boosters reach equipment.
                    if (itemData instanceof Booster) {
                        booster.add(itemData);
                        continue;
                    }
                    equipment.add(itemData);
                }
                data.setEquipment(equipment);
                data.setBooster(booster);
            }
        }
        return data;
    }

    public static FightData parseFight(JsonValue jsonValue) {
        FightData data = new FightData();
        // "singleplayer" must be read first: it decides whether attacker and defender are parsed
        // as single fighters or as team fighters.
        if (jsonValue.has("singleplayer")) {
            data.setSingleplayer(jsonValue.getBoolean("singleplayer"));
        }
        if (jsonValue.has("draw")) {
            data.setDraw(jsonValue.getBoolean("draw"));
        }

        if (jsonValue.has("attacker")) {
            JsonValue attackerValue = jsonValue.get("attacker");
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
                // When both win keys are present, "win_b" is applied second and decides: win_b 1
                // sets attacker_wins false and any other value true; with only "win_a", 1 means
                // the attacker won.
                if (roundValue.has("win_a")) {
                    roundData.setAttacker_wins(roundValue.getInt("win_a") == 1);
                }
                if (roundValue.has("win_b")) {
                    roundData.setAttacker_wins(!(roundValue.getInt("win_b") == 1));
                }
                if (roundValue.has("value_a")) {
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

    /**
     * Every value sits under "stamina"; costs are kept as strings, the remaining count as an int.
     */
    public static StaminaDialogData parseStaminaDialogData(JsonValue jsonValue) {
        StaminaDialogData data = new StaminaDialogData();
        if (jsonValue.has("stamina")) {
            JsonValue staminaValue = jsonValue.get("stamina");
            if (staminaValue.has("text")) {
                data.setText(staminaValue.getString("text"));
            }
            if (staminaValue.has("premium")) {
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

    /**
     * Reads the bravery text, premium price as a string and the ad flag from the "bravery" object.
     */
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
                data.setCanWatchAd(braveryValue.getBoolean("can_watch_bravery"));
            }
        }
        return data;
    }


	/**
	 * Builds one group per entry of options.general; a group is only added when it has an
	 * "options" array, so a group with just a title is dropped.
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
					
					// Each option keeps its checked state, name, key and line count; the list
					// order follows the response.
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
	 * Each of the three option blocks is built only when present, so a missing block leaves its
	 * setter uncalled.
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
				if(changeDepartmentJson.has("states")) {
					JsonValue statesJson = changeDepartmentJson.get("states");
					Array<Pair> states = new Array<>();
					for(JsonValue stateJson : statesJson) {
						if(stateJson.has("id") && stateJson.has("name")) {
							// States become (name, id) pairs, and only entries with both keys are
							// kept.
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
					// Departments get a leading ("", "") blank entry, as in parseDepartments, so
					// index 0 is an empty choice.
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
	 * Every holiday field is optional; "left" and "premium" are ints, the texts strings.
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
	
	public static OperationDisturberData parseOperationDisturberData(JsonValue root) {
		OperationDisturberData data = new OperationDisturberData();
		
		// can_watch_boss is read from the root, every other field from the "boss" object.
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
			// lastAttack is read as a long.
			if(boss.has("lastAttack"))
				data.setLastAttack(boss.getLong("lastAttack"));
			if(boss.has("stage"))
				data.setStage(boss.getInt("stage"));
			if(boss.has("eventreward"))
				data.setEventreward(boss.getString("eventreward")); 
		}
		
		return data;
	}
	
	public static DisturberFightData parseDisturberFight(JsonValue root) {
		DisturberFightData data = new DisturberFightData();
		if(root.has("fightData")) {
			JsonValue fightDataJson = root.get("fightData");
			// The stage is read first so the user, boss and log parts can each be stamped with it;
			// a missing stage leaves what getStage returns by default.
			if(fightDataJson.has("stage"))
				data.setStage(fightDataJson.getInt("stage"));
			
			if(fightDataJson.has("user")) {
				JsonValue userJson = fightDataJson.get("user");
				UserFightData user = new UserFightData();
				user.setStage(data.getStage());
				
				if(userJson.has("job"))
					user.setJob(userJson.getInt("job"));
				if(userJson.has("name"))
					user.setName(userJson.getString("name"));
				if(userJson.has("rankFull"))
					user.setRankFull(userJson.getString("rankFull"));
				if(userJson.has("avatarString"))
					user.setAvatarString(userJson.getString("avatarString"));
				
				// Attribute values of the user and boss are kept as strings.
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
	 * Each fight becomes an ActiveTeamFightData; duration and countdown are longs, and the enemy
	 * team is parsed from its nested object.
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
	 * Reads the detail block with team attributes as strings and one slot object per entry.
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

					// A JSON null or missing user leaves the slot without user data.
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
				
				// The enemy TeamData is built from the whole history entry, not from a nested
				// object, so the team fields sit beside attack, honor and date.
				fight.setEnemy(new TeamData(fightJson));
				
				data.add(fight);
			}
		}
		return data;
	}


	/**
	 * Passes the "specialization" object to TeamSpecializationData, which parses it.
	 */
	public static TeamSpecializationData parseTeamSpecializationData(JsonValue root){
		return new TeamSpecializationData(root.get("specialization"));
	}

	/**
	 * Teams are parsed one by one into TeamData; page, maxPage and the search text are optional.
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


	/**
	 * Four optional lists: team-side entries become TeamData and player-side entries become
	 * UserData; an absent key leaves its list unset.
	 */
	public static TeamRequestsData parseTeamRequests(JsonValue json){
		TeamRequestsData r = new TeamRequestsData();
		
		if(json.has("selfToTeam")){
			JsonValue j = json.get("selfToTeam");
			Array<TeamData> selfToTeam = new Array<>();
			for(JsonValue st : j){
				TeamData t = new TeamData(st);
				selfToTeam.add(t);
			}
			r.setSelfToTeam(selfToTeam);
		}
		if(json.has("teamToSelf")){
			JsonValue j = json.get("teamToSelf");
			Array<TeamData> teamToSelf = new Array<>();
			for(JsonValue st : j){
				TeamData t = new TeamData(st);
				teamToSelf.add(t);
			}
			r.setTeamToSelf(teamToSelf);
		}
		if(json.has("teamToPlayer")){
			JsonValue j = json.get("teamToPlayer");
			Array<UserData> teamToMember = new Array<>();
			for(JsonValue st : j){
				UserData u = new UserData(st);
				teamToMember.add(u);
			}
			r.setTeamToPlayer(teamToMember);
		}
		if(json.has("playerToTeam")){
			JsonValue j = json.get("playerToTeam");
			Array<UserData> memberToTeam = new Array<>();
			for(JsonValue st : j){
				UserData u = new UserData(st);
				memberToTeam.add(u);
			}
			r.setPlayerToTeam(memberToTeam);
		}
		
		return r;
	}
	
	/**
	 * The team data and its member list both come from the "profile" object.
	 */
	public static TeamProfileData parseTeamProfile(JsonValue json){
		TeamProfileData p = new TeamProfileData();
		
		if(json.has("profile")){
			JsonValue j = json.get("profile");
			p.setTeam(new TeamData(j));
			
			if(j.has("memberList")){
				JsonValue ml = j.get("memberList");
				Array<UserData> memberList = new Array<>();
				for(JsonValue l : ml){
					UserData u = new UserData(l);
					memberList.add(u);
				}
				p.setMemberList(memberList);
			}
		}
		
		return p;
	}
	
	/**
	 * Reads the shop description and cup count, then the boxes; icon and vehicle icon names pass
	 * through StringHelper.cutOfFileType before they are stored.
	 */
	public static TeamCupChangeScreenData parseTeamCupChangeScreenData(JsonValue json){
		TeamCupChangeScreenData cc = new TeamCupChangeScreenData();
		
		if(json.has("shop")){
			JsonValue sh = json.get("shop");
			if(sh.has("description")){
				cc.setDescription(sh.getString("description"));
			}
			if(sh.has("cups")){
				cc.setCups(sh.getString("cups"));
			}
		}
		
		if(json.has("boxes")){
			JsonValue bs = json.get("boxes");
			Array<TeamBoxData> tbs = new Array<>();
			for(JsonValue b : bs){
				TeamBoxData box = new TeamBoxData();
				if(b.has("type")){
					box.setType(b.getInt("type"));
				}
				if(b.has("title")){
					box.setTitle(b.getString("title"));
				}
				if(b.has("description")){
					box.setDescription(b.getString("description"));
				}
				if(b.has("icon")){
					String icon = b.getString("icon");
					icon = StringHelper.cutOfFileType(icon);
					box.setIcon(icon);
				}
				if(b.has("token")){
					box.setToken(b.getInt("token"));
				}
				if(b.has("vehicle_icon")){
					String vehicleIcon = b.getString("vehicle_icon");
					vehicleIcon = StringHelper.cutOfFileType(vehicleIcon);
					box.setVehicle_icon(vehicleIcon);
				}
				if(b.has("duration")){
					box.setDuration(b.getInt("duration"));
				}
				if(b.has("end")){
					box.setEnd(b.getLong("end"));
				}
				if(b.has("countdown")){
					box.setCountdown(b.getInt("countdown"));
				}
				if(b.has("premium")){
					box.setPremium(b.getInt("premium"));
				}
				if(b.has("premium_faktor")){
					box.setPremiumFaktor(b.getInt("premium_faktor"));
				}
				if(b.has("premium_minutes")){
					box.setPremiumMinutes(b.getInt("premium_minutes"));
				}
				tbs.add(box);
			}
			cc.setBoxes(tbs);
		}
		
		
		return cc;
	}
	
	public static TeamMedalChangeScreenData parseTeamMedalChangeScreenData(JsonValue json){
		TeamMedalChangeScreenData tm = new TeamMedalChangeScreenData();
		
		if(json.has("shop")){
			JsonValue sh = json.get("shop");
			if(sh.has("description")){
				tm.setDescription(sh.getString("description"));
			}
			if(sh.has("medals")){
				tm.setMedals(sh.getString("medals"));
			}
			if(sh.has("allowedToChange")){
				tm.setAllowedToChange(sh.getBoolean("allowedToChange"));
			}
		}
		
		if(json.has("boxes")){
			JsonValue bs = json.get("boxes");
			Array<TeamMedalBoxData> tbs = new Array<>();
			for(JsonValue b : bs){
				TeamMedalBoxData box = new TeamMedalBoxData();
				// The box id comes from "id_mobile"; description_items become ItemData.
				if(b.has("id_mobile")){
					box.setId(b.getInt("id_mobile"));
				}
				if(b.has("title")){
					box.setTitle(b.getString("title"));
				}
				if(b.has("description")){
					box.setDescription(b.getString("description"));
				}
				if(b.has("icon")){
					String icon = b.getString("icon");
					icon = StringHelper.cutOfFileType(icon);
					box.setIcon(icon);
				}
				if(b.has("token")){
					box.setToken(b.getInt("token"));
				}
				if(b.has("vehicle_icon")){
					String vehicleIcon = b.getString("vehicle_icon");
					vehicleIcon = StringHelper.cutOfFileType(vehicleIcon);
					box.setVehicle_icon(vehicleIcon);
				}
				if(b.has("premium_faktor")){
					box.setPremiumFaktor(b.getInt("premium_faktor"));
				}
				if(b.has("premium_minutes")){
					box.setPremiumMinutes(b.getInt("premium_minutes"));
				}
				if(b.has("description_items")){
					JsonValue di = b.get("description_items");
					Array<ItemData> items = new Array<>();
					for(JsonValue i : di){
						ItemData it = ItemData.createItem(i);
						items.add(it);
					}
					box.setItems(items);
				}
				tbs.add(box);
			}
			tm.setBoxes(tbs);
		}
		
		
		return tm;
	}
	
	/**
	 * Each building keeps its values as strings except "max"; its header passes through
	 * cutOfFileType like the box icons.
	 */
	public static TeamBuildingScreenData parseTeamBuildingScreen(JsonValue json){
		TeamBuildingScreenData data = new TeamBuildingScreenData();
		
		if(json.has("teambuilding")){
			JsonValue jb = json.get("teambuilding");
			Array<TeamBuildingData> tb = new Array<>();
			
			for(JsonValue b : jb){
				TeamBuildingData t = new TeamBuildingData();
				if(b.has("id")){
					t.setId(b.getString("id"));
				}
				if(b.has("title")){
					t.setTitle(b.getString("title"));
				}
				if(b.has("header")){
					String header = b.getString("header");
					header = StringHelper.cutOfFileType(header);
					t.setHeader(header);
				}
				if(b.has("description")){
					t.setDescription(b.getString("description"));
				}
				if(b.has("nextHQStage")){
					t.setNextHQStage(b.getString("nextHQStage"));
				}
				if(b.has("nextMedals")){
					t.setNextMedals(b.getString("nextMedals"));
				}
				if(b.has("max")){
					t.setMax(b.getBoolean("max"));
				}
				tb.add(t);
			}		
			
			data.setBuildings(tb);
		}
		
		
		
		return data;
	}
	
	public static OverviewTabData parseHeadquarterOverviewData(JsonValue json){
		OverviewTabData data = new OverviewTabData();
		
		if(json.has("overview")){
			JsonValue jo = json.get("overview");
			if(jo.has("max_premium")){
				data.setMaxPremium(jo.getInt("max_premium"));
			}
			
			// TeamData is built from the overview object itself, next to "max_premium".
			data.setTeam(new TeamData(jo));
		}
		return data;
	}
	
	/**
	 * The member tab data sits in a "member" object, which holds a string also named "member";
	 * list entries become TeamMemberData.
	 */
	public static MemberTabData parseHeadquarterMemberData(JsonValue json){
		MemberTabData data = new MemberTabData();
		
		if(json.has("member")){
			JsonValue member = json.get("member");
			if(member.has("rightToSendRoundMail")){
				data.setRightToSendRoundMail(member.getBoolean("rightToSendRoundMail"));
			}
			if(member.has("rightToSeeRequests")){
				data.setRightToSeeRequests(member.getBoolean("rightToSeeRequests"));
			}
			
			if(member.has("member")){
				data.setMember(member.getString("member"));
			}
			if(member.has("requests")){
				data.setRequests(member.getString("requests"));
			}
			if(member.has("thereAreRequests")){
				data.setThereAreRequests(member.getBoolean("thereAreRequests"));
			}
			
			if(member.has("list")){
				JsonValue list = member.get("list");
				Array<TeamMemberData> memberList = new Array<>();
				for(JsonValue l : list){
					TeamMemberData m = new TeamMemberData(l);
					memberList.add(m);
				}
				data.setMemberList(memberList);
			}
		}
		

		return data;
	}
	
	public static RankOptionDialogData parseRankOptionsData(JsonValue json){
		RankOptionDialogData data = new RankOptionDialogData();

		if(json.has("ranks")){
			JsonValue r = json.get("ranks");
			
			if(r.has("title")){
				data.setTitle(r.getString("title"));
			}
			
			if(r.has("possibilities")){
				JsonValue p = r.get("possibilities");
				
				Array<Pair> poss = new Array<>();
				for(JsonValue po : p){
					if(po.has("id") && po.has("name")){
						// Pair order here is (id, name), unlike the (name, id) pairs of the
						// department and state lists.
						Pair pair = new Pair(po.getString("id"), po.getString("name"));
						poss.add(pair);
					}
				}
				
				data.setPoissibilites(poss);
			}
		}
		
		return data;
	}

	/**
	 * Each rank entry keeps its name, icon, additional flag and right texts in response order.
	 */
	public static Array<RightData> parseRightOverviewData(JsonValue json){
		Array<RightData> data = new Array<>();
		
		if(json.has("ranks")){
			JsonValue ranks = json.get("ranks");
			for(JsonValue r : ranks){
				RightData rd = new RightData();
				if(r.has("name")){
					rd.setName(r.getString("name"));
				}
				if(r.has("icon")){
					rd.setIcon(r.getString("icon"));
				}
				if(r.has("additional")){
					rd.setAdditional(r.getBoolean("additional"));
				}
				if(r.has("rights")){
					JsonValue rights = r.get("rights");
					Array<String> rightArr = new Array<>();
					for(JsonValue right : rights){
						rightArr.add(right.asString());
					}
					rd.setRights(rightArr);
				}
				
				data.add(rd);
			}
			
		}
		
		return data;
	}
	
	/**
	 * Each entry's member becomes a TeamMemberData; the premium amount and date stay strings.
	 */
	public static Array<TeamPayHistoryEntryData> parsePayHistoryData(JsonValue json){
		Array<TeamPayHistoryEntryData> data = new Array<>();
		
		if(json.has("history")){
			JsonValue history = json.get("history");
			for(JsonValue h : history){
				TeamPayHistoryEntryData e = new TeamPayHistoryEntryData();
				
				if(h.has("member")){
					JsonValue member = h.get("member");
					e.setMember(new TeamMemberData(member));
				}
				if(h.has("premium")){
					e.setPremium(h.getString("premium"));
				}
				if(h.has("date")){
					e.setDate(h.getString("date"));
				}
				
				data.add(e);
			}
		}
		
		return data;
	}
	
	/**
	 * Reads the edit flags and logo from the "edit" object; each is optional.
	 */
	public static EditTeamProfileTabData parseTeamProfileEditData(JsonValue json){
		EditTeamProfileTabData data = new EditTeamProfileTabData();
		
		if(json.has("edit")){
			JsonValue edit = json.get("edit");
			if(edit.has("allowedToEdit")){
				data.setAllowedToEdit(edit.getBoolean("allowedToEdit"));
			}
			if(edit.has("logo")){
				data.setLogo(edit.getString("logo"));
			}
			if(edit.has("promotion")){
				data.setPromotion(edit.getBoolean("promotion"));
			}
		}
		
		return data;
	}

	/**
	 * Returns the help text or an empty string; when setOnTopPanel is true the result is passed to
	 * LocationView even when empty, so an earlier help text is replaced by an empty one.
	 */
	public static String checkHelp(JsonValue json, boolean setOnTopPanel){
		String result = "";
		if(json.has("help")){
			result = json.getString("help");
		}
		
		if(setOnTopPanel){
			LocationView.setHelpText(result);
		}
		
		return result;
	}
	
	/**
	 * The whole response is handed to TeamFireEventScreenData, which parses it.
	 */
	public static TeamFireEventScreenData parseTeamFireEvent(JsonValue json){
		TeamFireEventScreenData data = new TeamFireEventScreenData(json);
		
		return data;
	}

	public static void chechForInfo(JsonValue json){
		// Shows a dialog only for a non-empty "infoMessage"; null input, a missing key or an empty
		// text do nothing.
		if(json == null) return;

		if(!json.has("infoMessage")) return;

		String msg = json.getString("infoMessage");

		if(msg == null || msg.isEmpty()) return;

		new MessageDialog(msg);
	}

	public static BankTabData parseBankData(JsonValue json) {
		BankTabData bankTabData = new BankTabData();

		// Reads "bankUser" and "banks" without presence checks, so both objects and each key used
		// here must be sent; credits is read as a long, the other bank user values as ints.
		JsonValue bankUserValue = json.get("bankUser");
		bankTabData.getBankUserData().setBank_id(bankUserValue.getInt("bank_id"));
		bankTabData.getBankUserData().setCountdown(bankUserValue.getInt("countdown"));
		bankTabData.getBankUserData().setStarttime(bankUserValue.getInt("starttime"));
		bankTabData.getBankUserData().setEndtime(bankUserValue.getInt("endtime"));
		bankTabData.getBankUserData().setCredits(bankUserValue.getLong("credits"));

		JsonValue banksArray = json.get("banks");
		for(JsonValue bank : banksArray){
			BankData newBankData = new BankData();

			newBankData.setId(bank.getInt("id"));
			newBankData.setDuration(bank.getInt("duration"));
			newBankData.setName(bank.getString("name"));
			newBankData.setImage(bank.getString("image"));
			newBankData.setPremiumPrice(bank.getInt("premiumPrice"));
			newBankData.setPercent(bank.getInt("percent"));

			bankTabData.getBankData().add(newBankData);
		}

		return bankTabData;
	}
}
