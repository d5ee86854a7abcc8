/*
 * Defines the taskbar notifications. Each constant has a fixed value Type, an icon, a background
 * and visibility flags, plus runtime state (remaining time, count, flag, text) that other code
 * writes through setters. Enum constants are shared singletons, so this state is global. Each
 * setter stores its value, tells the one registered TaskView, then runs checkForAdditionalEffects.
 * That step calls TaskEffects for the Halloween, Xmas and Easter events only when a task crosses
 * between active and inactive. isActive reads the state according to Type and hides team-only
 * tasks when OverlayDataHandler reports no team. Static helpers filter or total the constants, and
 * getClickListener maps each constant to the screen, dialog or web view a click opens.
 */
package de.bralevik.feuerwehrspiel.enums;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.screens.AchievementScreen;
import de.bralevik.feuerwehrspiel.screens.AideScreen;
import de.bralevik.feuerwehrspiel.screens.BunnyHuntingScreen;
import de.bralevik.feuerwehrspiel.screens.ContestScreen;
import de.bralevik.feuerwehrspiel.screens.DressMakerScreen;
import de.bralevik.feuerwehrspiel.screens.DrillScreen;
import de.bralevik.feuerwehrspiel.screens.EmGameScreen;
import de.bralevik.feuerwehrspiel.screens.EmGameWaterScreen;
import de.bralevik.feuerwehrspiel.screens.FightScreen;
import de.bralevik.feuerwehrspiel.screens.FriendsScreen;
import de.bralevik.feuerwehrspiel.screens.MessageOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.MissionScreen;
import de.bralevik.feuerwehrspiel.screens.OperationDisturberScreen;
import de.bralevik.feuerwehrspiel.screens.SeasonScreen;
import de.bralevik.feuerwehrspiel.screens.TeamArenaScreen;
import de.bralevik.feuerwehrspiel.screens.TeamBuildingScreen;
import de.bralevik.feuerwehrspiel.screens.TeamCupChangeScreen;
import de.bralevik.feuerwehrspiel.screens.TeamFireScreen;
import de.bralevik.feuerwehrspiel.screens.TeamOperationOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.TeamSpecializationScreen;
import de.bralevik.feuerwehrspiel.screens.TechLabScreen;
import de.bralevik.feuerwehrspiel.screens.WorldOperationOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.XmasMarketScreen;
import de.bralevik.feuerwehrspiel.ui.dialog.BeefBonusDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.EMDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.EmailConfirmationDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.EventDescriptionDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.ItemDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.PreRegisterDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamRequestsDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.VehicleDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.event.EventTaskDialog;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.TaskView;
import de.bralevik.feuerwehrspiel.ui.xmas.XmasCalendar;
import de.bralevik.feuerwehrspiel.util.TaskEffects;
import de.bralevik.feuerwehrspiel.util.WebViewController;

/**
 * Each constant exists once per program, so the mutable fields declared below act as shared state.
 * A value one caller sets is the value every other reader of that constant sees.
 */
public enum Tasks {

    /**
     * The six-argument form passes showAtTaskbar, teamOnly and showAlways in that order. CONTEST,
     * just below, is the only constant declared with showAlways true, so checkShowAlways forces it
     * active unless setShowAlways changes the flags later.
     */
    SEASON(Tasks.Type.BOOLEAN, AtlasTexture.ICON_SEASON_NOTIFICATION, AtlasTexture.NOTIFICATION_BACK_BLUE, true, false, false),
    CONTEST(Tasks.Type.BOOLEAN, AtlasTexture.ICON_CONTEST, AtlasTexture.NOTIFICATION_BACK_BLUE, true, false, true),
    AIDE(Tasks.Type.TIMER, AtlasTexture.ICON_AIDE, AtlasTexture.NOTIFICATION_BACK_BLUE, true, false, false),
    AIDEINACTIVE(Tasks.Type.BOOLEAN, AtlasTexture.ICON_AIDEINACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, true, false, false),
    /**
     * Four-argument constants delegate with teamOnly and showAlways both false; only showAtTaskbar
     * varies among them. A false showAtTaskbar keeps a constant out of getActiveForTaskBar even
     * while it is active.
     */
    GLOBAL_EVENT_PRE_REGISTER_S2(Tasks.Type.TIMER, AtlasTexture.ICON_PREREGISTER, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    TROPHYCHANGE(Tasks.Type.TIMER, AtlasTexture.ICON_TEAMCHANGE, AtlasTexture.NOTIFICATION_BACK_RED, true),
    SPECIALIZATIONCHANGE(Tasks.Type.TIMER, AtlasTexture.ICON_DRILL_ACTIVE, AtlasTexture.NOTIFICATION_BACK_RED, true),
    MAGAZINE(Tasks.Type.TIMER, AtlasTexture.ICON_MAGAZINE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_DRILL_PRICE(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_DRILL_PRICE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_FIGHT_PRICE(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_FIGHT_PRICE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_SHOP_PREMIUM_PRICE(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_SHOP_PREMIUM_PRICE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_ITEM_SELL_PRICE(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_ITEM_SELL_PRICE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_MISSION_XP(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_MISSION_XP, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_CREDITS_MISSION_DUTY(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_CREDITS_MISSION_DUTY, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_DROP_OPERATION_GIFTS(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_DROP_OPERATION_GIFTS, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_PREMIUM_SHOP_PACKAGES(Tasks.Type.TIMER, AtlasTexture.ICON_PREMIUM_SALE, AtlasTexture.NOTIFICATION_BACK_GOLD, false),
    GLOBAL_EVENT_PREMIUM_SHOP_DISCOUNT(Tasks.Type.TIMER, AtlasTexture.ICON_PREMIUM_SALE, AtlasTexture.NOTIFICATION_BACK_GOLD, false),
    GLOBAL_EVENT_PREMIUM_VEHICLE_DISCOUNT(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_CAR_SALE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_PREMIUM_SLOTS_DISCOUNT(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_SLOT_SALE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_BOSS_USER(Tasks.Type.TIMER, AtlasTexture.ICON_BOSSEVENT, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_TEAM_TOKEN(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_FIGHT_PRICE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_TEAM_FIGHT_PREMIUM(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_TEAM_FIGHT_PRICE, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_TEAM_SPECIALISATION_CREDITS(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_TEAM_TRAINING, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_TEAM_OPERATION_POINTS(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_TEAM_OPERATION_POINTS, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_HAIX_LOTTERY(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_HAIX_LOTTERY, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_WM2018(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_WM2018, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    /**
     * The five-argument form sets teamOnly. isActive therefore reports this task inactive whenever
     * the overlay data says the player is not in a team, whatever its remaining time.
     */
    GLOBAL_EVENT_TEAM_FIRE(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_TEAM_FIRE, AtlasTexture.NOTIFICATION_BACK_GOLD, true, true),
    GLOBAL_EVENT_LOTTERY(Tasks.Type.TIMER, AtlasTexture.ICON_EVENT_LOTTERY, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_HALLOWEEN(Tasks.Type.TIMER, AtlasTexture.ICON_HALLOWEEN, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_XMAS(Tasks.Type.TIMER, AtlasTexture.XMAS_EVENTICON, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_EASTER(Tasks.Type.TIMER, AtlasTexture.EASTER_EVENTICON, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_EASTER_HUNTING(Tasks.Type.TIMER, AtlasTexture.EASTER_BUNNY_HUNTING, AtlasTexture.NOTIFICATION_BACK_GOLD, true, true),
    GLOBAL_EVENT_HALLOWEEN_HUNTING(Tasks.Type.TIMER, AtlasTexture.HALLOWEEN_BUNNY_HUNTING, AtlasTexture.NOTIFICATION_BACK_GOLD, true, true),
    GLOBAL_EVENT_FIGHT_LOTTERY(Tasks.Type.TIMER, AtlasTexture.ICON_FIGHT_LOTTERY, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_WORLD_OPERATION(Tasks.Type.TIMER, AtlasTexture.ICON_TEAMOPERATIONPOINTS, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_EM2020(Tasks.Type.TIMER, AtlasTexture.ICON_STADION, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    GLOBAL_EVENT_EM2020_DRESSMAKER(Tasks.Type.TIMER, AtlasTexture.ICON_TAILOR, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    PROMOTIONDUTY(Tasks.Type.BOOLEAN, AtlasTexture.ICON_BADGE, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    /**
     * A STRING task is active while its text is non-null and non-empty. getTaskAmount adds nothing
     * for it, unlike INT and BOOLEAN tasks.
     */
    BEEF_BONUS(Tasks.Type.STRING, AtlasTexture.ICON_BEEF_REWARD, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    /**
     * INT tasks are active while amount is above zero, and getTaskAmount adds their whole amount
     * to its total rather than one.
     */
    NEW_MESSAGES(Tasks.Type.INT, AtlasTexture.ICON_MESSAGE_NEW, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    FRIEND_REWARD(Tasks.Type.BOOLEAN, AtlasTexture.ICON_FRIENDREWARD, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    ACHIEVEMENT(Tasks.Type.INT, AtlasTexture.ICON_ACHIEVEMENT_REACHED, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    FRIEND_REQUEST(Tasks.Type.INT, AtlasTexture.ICON_FRIEND_REQUEST, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    FIGHTS(Tasks.Type.INT, AtlasTexture.ICON_STOPWATCH_NOTIFICATION, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    VEHICLE_READY(Tasks.Type.INT, AtlasTexture.ICON_VEHICLE_DONE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    VEHICLE_ORDER(Tasks.Type.TIMER, AtlasTexture.ICON_VEHICLE_ORDER, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    OPERATION_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_OPERATION_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    TRAINING_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_TRAINING_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    MISSION_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_MISSION_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    SPECIALBUILDING(Tasks.Type.TIMER, AtlasTexture.ICON_MISSION_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    EMAIL_CONFIRMATION(Tasks.Type.TIMER, AtlasTexture.ICON_EMAIL_CONFIRMATION, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    INT_DRILL_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_DRILL_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    STR_DRILL_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_DRILL_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    DEX_DRILL_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_DRILL_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    DUTY_ACTIVE(Tasks.Type.TIMER, AtlasTexture.ICON_DUTY_ACTIVE, AtlasTexture.NOTIFICATION_BACK_BLUE, false),
    VEHICLE_SPECIAL(Tasks.Type.TIMER, AtlasTexture.ICON_VEHICLE_SPECIAL, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    VEHICLE_HALLOWEEN(Tasks.Type.TIMER, AtlasTexture.ICON_VEHICLE_HALLOWEEN, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    VEHICLE_XMAS(Tasks.Type.TIMER, AtlasTexture.XMAS_VEHICLE_ACTIONICON, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    VEHICLE_EASTER(Tasks.Type.TIMER, AtlasTexture.EASTER_VEHICLE_ACTIONICON, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    VEHICLE_TEAM_OPERATION(Tasks.Type.TIMER, AtlasTexture.ICON_VEHICLE_TEAM_OPERATION_TIMER, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    XMAS_DUTY(Tasks.Type.TIMER, AtlasTexture.ICON_WATER, AtlasTexture.NOTIFICATION_BACK_RED, false),
    XMAS_CALENDAR(Tasks.Type.BOOLEAN, AtlasTexture.XMAS_CALENDAR_ACTIONICON, AtlasTexture.NOTIFICATION_BACK_GOLD, true),
    EM_DUTY(Tasks.Type.TIMER, AtlasTexture.ICON_WATER, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    TEAMREQUEST(Tasks.Type.INT, AtlasTexture.ICON_INVITE_GROUP, AtlasTexture.NOTIFICATION_BACK_RED, true),
    TEAMFIGHT(Tasks.Type.TIMER, AtlasTexture.ICON_DUELLHISTORY, AtlasTexture.NOTIFICATION_BACK_RED, false),
    TEAMSPECIALIZATION(Tasks.Type.TIMER, AtlasTexture.ICON_DRILL_ACTIVE, AtlasTexture.NOTIFICATION_BACK_RED, false),
    TEAMBUILDING(Tasks.Type.TIMER, AtlasTexture.ICON_TEAMBUILDING_RUNNING, AtlasTexture.NOTIFICATION_BACK_RED, true),
    TEAMBONUS_DRILL(Tasks.Type.TIMER, AtlasTexture.ICON_TEAMBONUS_DRILL, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    TEAMBONUS_STAMINA(Tasks.Type.TIMER, AtlasTexture.ICON_TEAMBONUS_STAMINA, AtlasTexture.NOTIFICATION_BACK_BLUE, true),
    TEAM_OPERATION_TIMER(Tasks.Type.TIMER, AtlasTexture.ICON_OPERATIONPOINTS, AtlasTexture.NOTIFICATION_BACK_RED, true, true),
    TEAM_OPERATION_REGISTER_TIMER(Tasks.Type.TIMER, AtlasTexture.ICON_OPERATIONPOINTS, AtlasTexture.NOTIFICATION_BACK_RED, true, true),
    /**
     * VISIBLESTRING follows the same activity rule as STRING in isActive; only isVisibleString
     * tells the two apart. Declaration order is the order values() returns, so every static helper
     * below walks the constants in this order.
     */
    TEAM_OPERATION_TEXT(Tasks.Type.VISIBLESTRING, AtlasTexture.ICON_OPERATIONPOINTS, AtlasTexture.NOTIFICATION_BACK_RED, true, true);




    /**
     * A constant belongs to this list when its name starts with GLOBAL, so renaming a constant
     * moves it in or out. A fresh Array is built on every call, in declaration order, and it holds
     * the events whether or not they are currently active.
     */
    public static Array<Tasks> getEventTasks() {
        Array<Tasks> list = new Array<>();
        for (Tasks one : Tasks.values()) {
            if (one.name().startsWith("GLOBAL")) {
                list.add(one);
            }
        }
        return list;
    }

    /**
     * Keeps each constant that is active and was declared with showAtTaskbar true. isActive asks
     * OverlayDataHandler about team membership for team-only tasks. The result can therefore
     * change when the player joins or leaves a team, even though no task value changed.
     */
    public static Array<Tasks> getActiveForTaskBar() {
        Array<Tasks> list = new Array<>();
        for (Tasks one : Tasks.values()) {
            if (one.isActive() && one.showAtTaskbar) {
                list.add(one);
            }
        }
        return list;
    }


    /**
     * Returns the smallest positive remaining time among active TIMER tasks in the given array, or
     * 0 when there is none. Example: timers at 30, 0 and 12. 30 is taken because time is still 0,
     * the 0 entry fails the positive check, and 12 then replaces 30, so the result is 12. Active
     * INT, BOOLEAN or string tasks are skipped.
     */
    public static int getShortestRunningTimer(Tasks[] array) {
        // 0 also means nothing found yet. That is why the condition accepts any positive time
        // while time is still 0, and why an empty array yields 0.
        int time = 0;
        for (Tasks one : array) {
            if (one.getType() == Type.TIMER && one.isActive() && one.getTimeLeft() > 0 && (one.getTimeLeft() < time || time == 0)) {
                time = one.getTimeLeft();
            }
        }

        return time;
    }

    /**
     * Puts every constant whose showAlways flag is set into an active state. Both the timer and
     * the boolean value are set, so the task is active whether its Type is TIMER or BOOLEAN. Each
     * setter runs the effect check. For a BOOLEAN task whose value was false, the timer call can
     * record a deactivation first and the value call then records the activation.
     */
    public static void checkShowAlways() {
        for (Tasks one : Tasks.values()) {
            if (one.isShowAlways()) {
                // secondPassed lowers this by one per call, so a TIMER task set here stays active
                // for that many calls unless another setter changes it.
                one.setTimerLeft(100000);
                one.setName("fgfg");
                one.setValue(true);
                one.setDescription("description");
                // The event type, name and description are only stored. The constant itself is
                // what the click listeners pass to dialogs, so these stored values travel with it.
                one.setGlobaleEventType(1000);
                // Both phase flags are cleared so that no earlier pre or post state stays on a
                // forced task.
                one.setPreEvent(false);
                one.setPostEvent(false);
            }
        }
    }


    /**
     * Fixed at declaration by the constructor; isActive uses it to report the task inactive
     * outside a team.
     */
    public boolean isTeamOnly() {
        return teamOnly;
    }


    /**
     * Returns the same list object the BEEF_BONUS listener passes to BeefBonusDialog, so a caller
     * that edits the result edits what the next click shows.
     */
    public Array<Pair> getBeefBoni() {
        return beefBoni;
    }

    /**
     * Replaces the list the BEEF_BONUS listener reads at click time. Keep it non-null, because the
     * listener reads its size directly before opening the dialog.
     */
    public void setBeefBoni(Array<Pair> beefBoni) {
        this.beefBoni = beefBoni;
    }

    /**
     * Vehicle handed to VehicleDialog by the VEHICLE_SPECIAL, VEHICLE_HALLOWEEN, VEHICLE_XMAS,
     * VEHICLE_EASTER and VEHICLE_TEAM_OPERATION listeners.
     */
    public OwnVehicle getVehicleDialogData() {
        return vehicleDialogData;
    }

    /**
     * The listener reads this field when clicked, not when it is created, so a vehicle set after
     * the listener exists is still used; while it is null a click does nothing.
     */
    public void setVehicleDialogData(OwnVehicle vehicleDialogData) {
        this.vehicleDialogData = vehicleDialogData;
    }

    /**
     * Chooses which state field isActive tests: timeLeft for TIMER, amount for INT, value for
     * BOOLEAN, and text for both string kinds. It also decides how getTaskAmount and
     * getShortestRunningTimer count a task.
     */
    public enum Type {
        TIMER,
        BOOLEAN,
        INT,
        STRING,
        VISIBLESTRING,
    }


    /**
     * Stored by checkShowAlways and the setters and returned by the getters; nothing in this enum
     * reads them to decide anything.
     */
    private boolean preEvent, postEvent;
    private Array<Pair> beefBoni = new Array<>();
    private String name;
    private String description;
    /**
     * Only stored and returned; this enum never interprets the number.
     */
    private int globaleEventType;
    private Type type;
    private AtlasTexture iconAsset, iconBack;
    /**
     * One view per constant. registerThis overwrites it, and the four state setters notify only
     * this view. While it is null they skip the view update but still check effects.
     */
    private TaskView targetView;
    /**
     * Item passed to ItemDialog by the TEAMBONUS_STAMINA and TEAMBONUS_DRILL listeners, read at
     * click time.
     */
    private ItemData itemData;
    /**
     * value, timeLeft, amount and text are the four state slots. isActive looks only at the one
     * that matches type; the others are kept but do not affect activity.
     */
    private boolean value;
    private int timeLeft, amount;
    private String text;
    private boolean teamOnly;
    private boolean showAtTaskbar;
    private boolean showAlways;
    private OwnVehicle vehicleDialogData;

    /**
     * These two flags make each activation or deactivation effect run once per change of state.
     * Both start false, so the first setter call runs whichever handler fits the current state,
     * even a deactivation for a task that was never active.
     */
    private boolean activationDone;
    private boolean deactivationDone;

    /**
     * Delegates to the full constructor with showAlways false.
     */
    Tasks(Type type, AtlasTexture iconAssetName, AtlasTexture iconBack, boolean showAtTaskbar, boolean teamOnly) {
        this(type, iconAssetName, iconBack, showAtTaskbar, teamOnly, false);
    }

    /**
     * Delegates to the full constructor with teamOnly and showAlways false.
     */
    Tasks(Type type, AtlasTexture iconAssetName, AtlasTexture iconBack, boolean showAtTaskbar) {
        this(type, iconAssetName, iconBack, showAtTaskbar, false, false);
    }

    /**
     * Stores only the fixed declaration data. Runtime state keeps the Java defaults 0, false and
     * null, except beefBoni, whose initializer starts it as an empty Array.
     */
    Tasks(Type type, AtlasTexture iconAssetName, AtlasTexture iconBack, boolean showAtTaskbar, boolean teamOnly, boolean showAlways) {
        this.type = type;
        this.iconAsset = iconAssetName;
        this.iconBack = iconBack;
        this.teamOnly = teamOnly;
        this.showAtTaskbar = showAtTaskbar;
        this.showAlways = showAlways;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGlobaleEventType() {
        return globaleEventType;
    }

    public void setGlobaleEventType(int globaleEventType) {
        this.globaleEventType = globaleEventType;
    }

    /**
     * type is always assigned from a declared constant in the constructor, so equals is never
     * called on a null here.
     */
    public boolean isTimer() {
        return type.equals(Type.TIMER);
    }

    /**
     * Used by callers to tell VISIBLESTRING tasks apart from plain STRING tasks, which isActive
     * treats alike.
     */
    public boolean isVisibleString() {
        return type.equals(Type.VISIBLESTRING);
    }

    public AtlasTexture getIconAsset() {
        return iconAsset;
    }

    public AtlasTexture getIconBackAsset() {
        return iconBack;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    /**
     * The field is written before the view is told and before effects are checked, so both see the
     * new time. Example on GLOBAL_EVENT_XMAS while inactive: a call with 50 runs XmasIsActive
     * once, a second call with 40 runs nothing, and a later call with 0 runs XmasIsInactive once.
     */
    public void setTimerLeft(int time) {
        this.timeLeft = time;
        if (targetView != null) {
            targetView.checkActivity(time);
        }
        checkForAdditionalEffects();
    }

    /**
     * Counts a running timer down by one and stops at zero; tasks of other types are left
     * untouched. It neither notifies the view nor checks effects. A timer that reaches zero here
     * therefore does not run its deactivation effect until one of the setters is called.
     */
    public void secondPassed() {
        if (isTimer() && timeLeft > 0) {
            timeLeft--;
        }
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Same order as setTimerLeft: store the amount, pass it to the registered view, then re-check
     * effects. A value of 0 or below makes an INT task inactive.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        if (targetView != null) {
            targetView.checkActivity(amount);
        }
        checkForAdditionalEffects();
    }

    public boolean getValue() {
        return value;
    }

    /**
     * Store first, then notify the view and check effects. For BOOLEAN tasks this alone decides
     * activity, so false runs the deactivation step once.
     */
    public void setValue(boolean value) {
        this.value = value;
        if (targetView != null) {
            targetView.checkActivity(value);
        }
        checkForAdditionalEffects();
    }

    public String getText() {
        return text;
    }

    /**
     * Null or an empty string makes a STRING or VISIBLESTRING task inactive, and the following
     * effect check then records the deactivation.
     */
    public void setText(String text) {
        this.text = text;
        if (targetView != null) {
            targetView.checkActivity(text);
        }
        checkForAdditionalEffects();
    }

    public ItemData getItemData() {
        return itemData;
    }

    /**
     * Only stored. Unlike the four state setters, this does not notify the view or check effects.
     */
    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    /**
     * Total for a notification count. Each active INT task adds its amount, each active BOOLEAN
     * task adds one, and TIMER and string tasks add nothing. Example: NEW_MESSAGES at 3 and
     * FRIEND_REWARD true give 4; an active AIDE timer would add 0. Team-only tasks count only
     * while in a team, because isActive is checked.
     */
    public static int getTaskAmount(Tasks[] array) {
        int ret = 0;
        for (Tasks one : array) {
            if (one.getType() == Type.INT && one.isActive()) {
                ret += one.getAmount();
            } else if (one.getType() == Type.BOOLEAN && one.isActive()) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Stops at the first active task. An empty array gives false.
     */
    public static boolean isOneActive(Tasks[] array) {
        for (Tasks one : array) {
            if (one.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the most recent view; a view registered earlier stops receiving checkActivity
     * calls from the setters.
     */
    public void registerThis(TaskView target) {
        this.targetView = target;
    }

    /**
     * The team check runs first, so a team-only task is inactive outside a team no matter what its
     * state says. This asks the OverlayDataHandler singleton on every call, including each call
     * made from the static helpers.
     */
    public boolean isActive() {
        if (isTeamOnly() && !OverlayDataHandler.getInstance().isInTeam()) {
            return false;
        }

        switch (type) {
            case TIMER:
                return timeLeft > 0;
            case INT:
                return amount > 0;
            case BOOLEAN:
                return value;
            case STRING:
            case VISIBLESTRING:
                // Null and empty text both count as inactive. Any other string counts as active,
                // even one holding only spaces.
                return text != null && !text.equals("");
        }
        // The switch has no default, so the compiler needs a return after it; it is reached only
        // by a Type value without a case.
        return false;
    }


    /**
     * Sends the current state to the matching edge handler. Each handler ignores repeat calls made
     * in the same state, so setters can be called freely without repeating effects.
     */
    private void checkForAdditionalEffects() {
        if (isActive()) {
            checkForActivationEffect();
        } else {
            checkForDeactivationEffect();
        }
    }

    /**
     * Calls a TaskEffects method only for GLOBAL_EVENT_HALLOWEEN, GLOBAL_EVENT_XMAS and
     * GLOBAL_EVENT_EASTER; for every other constant only the flags change. Clearing
     * deactivationDone lets the next inactive state run its handler.
     */
    private void checkForActivationEffect() {
        if (!activationDone) {
            switch (this) {
                case GLOBAL_EVENT_HALLOWEEN:
                    TaskEffects.halloweenIsActive();
                    break;
                case GLOBAL_EVENT_XMAS:
                    TaskEffects.XmasIsActive();
                    break;
                case GLOBAL_EVENT_EASTER:
                    TaskEffects.EasterIsActive();
                    break;
            }
            activationDone = true;
            deactivationDone = false;
        }
    }

    /**
     * Mirrors the activation handler. It runs the matching inactive effect once, then clears
     * activationDone so the next active state runs again.
     */
    private void checkForDeactivationEffect() {
        if (!deactivationDone) {
            switch (this) {
                case GLOBAL_EVENT_HALLOWEEN:
                    TaskEffects.halloweenIsInactive();
                    break;
                case GLOBAL_EVENT_XMAS:
                    TaskEffects.XmasIsInactive();
                    break;
                case GLOBAL_EVENT_EASTER:
                    TaskEffects.EasterIsInactive();
                    break;
            }
            activationDone = false;
            deactivationDone = true;
        }
    }


    public boolean isPreEvent() {
        return preEvent;
    }

    public void setPreEvent(boolean preEvent) {
        this.preEvent = preEvent;
    }

    public boolean isPostEvent() {
        return postEvent;
    }

    public void setPostEvent(boolean postEvent) {
        this.postEvent = postEvent;
    }

    public boolean isShowAtTaskbar() {
        return showAtTaskbar;
    }


    /**
     * Builds a new ClickListener on each call for this constant's taskbar entry, so two calls give
     * two separate listeners. OPERATION_ACTIVE and SPECIALBUILDING break out to the null return,
     * so callers must handle null. Most screen cases first check the current screen and do nothing
     * when that screen type is already shown, so repeated clicks do not stack copies.
     */
    public ClickListener getClickListener() {
        switch (this) {
            case GLOBAL_EVENT_DRILL_PRICE:
            case GLOBAL_EVENT_FIGHT_PRICE:
            case GLOBAL_EVENT_SHOP_PREMIUM_PRICE:
            case GLOBAL_EVENT_ITEM_SELL_PRICE:
            case GLOBAL_EVENT_MISSION_XP:
            case GLOBAL_EVENT_CREDITS_MISSION_DUTY:
            case GLOBAL_EVENT_DROP_OPERATION_GIFTS:
            case GLOBAL_EVENT_PREMIUM_SHOP_PACKAGES:
            case GLOBAL_EVENT_PREMIUM_SHOP_DISCOUNT:
            case GLOBAL_EVENT_TEAM_TOKEN:
            case GLOBAL_EVENT_TEAM_FIGHT_PREMIUM:
            case GLOBAL_EVENT_TEAM_SPECIALISATION_CREDITS:
            case GLOBAL_EVENT_TEAM_OPERATION_POINTS:
            case GLOBAL_EVENT_PREMIUM_VEHICLE_DISCOUNT:
            case GLOBAL_EVENT_PREMIUM_SLOTS_DISCOUNT:
                // Every listener calls super.clicked first so the base ClickListener handling runs
                // before the action of the case.
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Tasks.this passes the constant itself, so the dialog receives its name,
                        // description and state as they are at click time.
                        new EventDescriptionDialog(Tasks.this);
                    }
                };
            case GLOBAL_EVENT_WM2018:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Same dialog as the cases above, with a fixed extra message passed as the
                        // second argument.
                        new EventDescriptionDialog(Tasks.this, "Das Schießen auf die Torwand ist leider nur im Browser möglich!");
                    }
                };
            case GLOBAL_EVENT_TEAM_FIRE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // A click while TeamFireScreen is current does nothing. Otherwise the
                        // screen is only constructed; no reference is kept here.
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof TeamFireScreen)) {
                            new TeamFireScreen();
                        }
                    }
                };

            case GLOBAL_EVENT_LOTTERY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Opens a web view with a title and a request type from NetworkConstants.
                        // There is no current-screen guard, so every click calls it again.
                        WebViewController.showHTML("Lottery", NetworkConstants.RequestType.LOTTERY);
                    }
                };
            case MAGAZINE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Same web view call as the lottery case, with its own title and the
                        // MAGAZINE request type.
                        WebViewController.showHTML("FEUERWEHR", NetworkConstants.RequestType.MAGAZINE);
                    }
                };
            case GLOBAL_EVENT_BOSS_USER:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof OperationDisturberScreen)) {
                            new OperationDisturberScreen();
                        }
                    }
                };
            case TEAMFIGHT:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Early-return form of the same guard: the arena is built only when
                        // TeamArenaScreen is not already current.
                        if (Main.getGameInstance().getCurrentScreen() instanceof TeamArenaScreen) {
                            return;
                        }
                        new TeamArenaScreen(1);
                    }
                };
            case TEAMSPECIALIZATION:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // TEAMSPECIALIZATION and SPECIALIZATIONCHANGE both open
                        // TeamSpecializationScreen behind the same guard.
                        if (Main.getGameInstance().getCurrentScreen() instanceof TeamSpecializationScreen) {
                            return;
                        }
                        new TeamSpecializationScreen();
                    }
                };
            case GLOBAL_EVENT_HAIX_LOTTERY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                    }
                };
            case TEAMREQUEST:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Opens the dialog on every click; there is no guard against a dialog that
                        // is already open.
                        new TeamRequestsDialog();
                    }
                };
            case VEHICLE_SPECIAL:
            case VEHICLE_HALLOWEEN:
            case VEHICLE_XMAS:
            case VEHICLE_EASTER:
            case VEHICLE_TEAM_OPERATION:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Read at click time; nothing opens until setVehicleDialogData has
                        // supplied a vehicle.
                        if (vehicleDialogData != null) {
                            new VehicleDialog(vehicleDialogData, null);
                        }
                    }
                };
            case TEAMBUILDING:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof TeamBuildingScreen) {
                            return;
                        }
                        new TeamBuildingScreen();
                    }
                };
            case TROPHYCHANGE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof TeamCupChangeScreen) {
                            return;
                        }
                        // TROPHYCHANGE opens TeamCupChangeScreen and is skipped while that screen
                        // is current.
                        new TeamCupChangeScreen();
                    }
                };
            case SPECIALIZATIONCHANGE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof TeamSpecializationScreen) {
                            return;
                        }
                        new TeamSpecializationScreen();
                    }
                };
            case TEAMBONUS_STAMINA:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The item is read from the constant when clicked, so setItemData may be
                        // called after the listener was built.
                        new ItemDialog(TEAMBONUS_STAMINA.getItemData(), null);
                    }
                };
            case TEAMBONUS_DRILL:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new ItemDialog(TEAMBONUS_DRILL.getItemData(), null);
                    }
                };
            case PROMOTIONDUTY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // PROMOTIONDUTY uses the EventDescriptionDialog constructor that takes a
                        // boolean as well as the constant.
                        new EventDescriptionDialog(Tasks.this, true);
                    }
                };
            case XMAS_DUTY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof XmasMarketScreen) {
                            return;
                        }
                        // XmasMarketScreen is opened with argument 1, and only when it is not
                        // already current.
                        new XmasMarketScreen(1);
                    }
                };
            case XMAS_CALENDAR:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // No screen guard: each click builds a new XmasCalendar.
                        new XmasCalendar();
                    }
                };
            case EM_DUTY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // No current-screen guard here, unlike most screen cases, so each click
                        // constructs a new EmGameWaterScreen.
                        new EmGameWaterScreen();
                    }
                };
            case GLOBAL_EVENT_FIGHT_LOTTERY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        WebViewController.showHTML("Lotterie", NetworkConstants.RequestType.FIGHT_LOTTERY);
                    }
                };
            case GLOBAL_EVENT_EASTER_HUNTING:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof BunnyHuntingScreen)) {
                            // The shared type and the cleared instance are written before the
                            // screen is built, so it starts from them. This case writes 1 and the
                            // Halloween case writes 2; both skip while BunnyHuntingScreen is
                            // current.
                            HuntingInformation.type = 1;
                            HuntingInformation.instance = null;
                            new BunnyHuntingScreen();
                        }
                    }
                };

            case GLOBAL_EVENT_HALLOWEEN_HUNTING:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof BunnyHuntingScreen)) {
                            HuntingInformation.type = 2;
                            HuntingInformation.instance = null;
                            new BunnyHuntingScreen();
                        }
                    }
                };
            case GLOBAL_EVENT_EM2020:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The guard tests for EmGameScreen but the action opens EMDialog. The
                        // dialog is therefore skipped only while that game screen is current.
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof EmGameScreen)) {
                            new EMDialog();
                        }
                    }
                };
            case GLOBAL_EVENT_EM2020_DRESSMAKER:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof DressMakerScreen)) {
                            // DressMakerScreen is opened only when it is not already current.
                            new DressMakerScreen();
                        }
                    }
                };


            case GLOBAL_EVENT_XMAS:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // GLOBAL_EVENT_XMAS, GLOBAL_EVENT_HALLOWEEN and GLOBAL_EVENT_EASTER each
                        // open EventTaskDialog with the constant itself, so the dialog reads that
                        // event's current state.
                        new EventTaskDialog(Tasks.this);
                    }
                };

            case GLOBAL_EVENT_HALLOWEEN:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new EventTaskDialog(Tasks.this);
                    }
                };
            case GLOBAL_EVENT_EASTER:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new EventTaskDialog(Tasks.this);
                    }
                };
            case GLOBAL_EVENT_PRE_REGISTER_S2:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Opens the pre-registration dialog on every click, with no guard.
                        new PreRegisterDialog();
                    }
                };
            case BEEF_BONUS:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // An empty bonus list makes the click do nothing.
                        if (beefBoni.size > 0) {
                            new BeefBonusDialog(beefBoni);
                        }
                    }
                };

            case NEW_MESSAGES:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // NEW_MESSAGES opens the message overview unless it is already current.
                        if (Main.getGameInstance().getCurrentScreen() instanceof MessageOverviewScreen) {
                            return;
                        }
                        new MessageOverviewScreen();
                    }
                };
            case FRIEND_REWARD:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof FriendsScreen) {
                            return;
                        }
                        // FriendsScreen is opened with 4 here and with 6 for FRIEND_REQUEST. Both
                        // are skipped while any FriendsScreen is current, whichever argument it
                        // was opened with.
                        new FriendsScreen(4);
                    }
                };
            case ACHIEVEMENT:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof AchievementScreen) {
                            return;
                        }
                        // ACHIEVEMENT opens AchievementScreen unless it is already current.
                        new AchievementScreen();
                    }
                };
            case FRIEND_REQUEST:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof FriendsScreen) {
                            return;
                        }
                        new FriendsScreen(6);
                    }
                };
            case FIGHTS:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof FightScreen) {
                            return;
                        }
                        // FightScreen is opened with argument 1 unless a FightScreen is already
                        // current.
                        new FightScreen(1);
                    }
                };
            case VEHICLE_READY:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof TechLabScreen) {
                            return;
                        }
                        // VEHICLE_READY and VEHICLE_ORDER open the same TechLabScreen with the
                        // same argument and the same guard.
                        new TechLabScreen(7);
                    }
                };
            case VEHICLE_ORDER:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof TechLabScreen) {
                            return;
                        }
                        new TechLabScreen(7);
                    }
                };
            // Breaks to the null return: this task gets no click listener.
            case OPERATION_ACTIVE:
                break;
            // The training and mission timers share one listener that opens MissionScreen.
            case TRAINING_ACTIVE:
            case MISSION_ACTIVE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof MissionScreen) {
                            return;
                        }
                        new MissionScreen();
                    }
                };

            // All three drill timers open the same DrillScreen behind one guard.
            case INT_DRILL_ACTIVE:
            case STR_DRILL_ACTIVE:
            case DEX_DRILL_ACTIVE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (Main.getGameInstance().getCurrentScreen() instanceof DrillScreen) {
                            return;
                        }
                        new DrillScreen();
                    }
                };
            // Only the base ClickListener handling runs on click, so this entry opens nothing.
            case DUTY_ACTIVE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                    }
                };

            // Breaks to the null return, like OPERATION_ACTIVE.
            case SPECIALBUILDING:
                break;
            case EMAIL_CONFIRMATION:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Opens the confirmation dialog on every click.
                        new EmailConfirmationDialog();
                    }
                };
            case GLOBAL_EVENT_WORLD_OPERATION:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // WorldOperationOverviewScreen is opened only when it is not already
                        // current.
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof WorldOperationOverviewScreen)) {
                            new WorldOperationOverviewScreen();
                        }
                    }
                };

            // All three team-operation tasks, both timers and the text task, lead to
            // TeamOperationOverviewScreen.
            case TEAM_OPERATION_REGISTER_TIMER:
            case TEAM_OPERATION_TIMER:
            case TEAM_OPERATION_TEXT:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof TeamOperationOverviewScreen)) {
                            new TeamOperationOverviewScreen();
                        }
                    }
                };
            case CONTEST:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof ContestScreen)) {
                            // CONTEST opens ContestScreen unless it is already current.
                            new ContestScreen();
                        }
                    }
                };

            case SEASON:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof SeasonScreen)) {
                            // SEASON opens SeasonScreen unless it is already current.
                            new SeasonScreen();
                        }
                    }
                };

            // The active and inactive aide entries open the same AideScreen.
            case AIDE:
            case AIDEINACTIVE:
                return new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (!(Main.getGameInstance().getCurrentScreen() instanceof AideScreen)) {
                            new AideScreen();
                        }
                    }
                };


        }
        // Reached only through the two break cases above.
        return null;
    }

    public Type getType() {
        return type;
    }

    /**
     * Read by checkShowAlways to pick which constants to force active.
     */
    public boolean isShowAlways() {
        return showAlways;
    }

    /**
     * Changing this affects only later checkShowAlways calls; it does not set any state by itself.
     */
    public void setShowAlways(boolean showAlways) {
        this.showAlways = showAlways;
    }
}
