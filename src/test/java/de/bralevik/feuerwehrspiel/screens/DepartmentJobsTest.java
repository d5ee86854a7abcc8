package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.MainMenuOperationView;
import de.bralevik.feuerwehrspiel.ui.TabButton;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.BraveryRecoveryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.OperationDisturberFightDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.StaminaRecoveryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.DisturberPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.DrillPopup;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.ui.operationscreen.OperationVehicleView;
import de.bralevik.feuerwehrspiel.ui.operationscreen.VehicleRequirementView;
import de.bralevik.feuerwehrspiel.ui.specialbuildingoverviewscreen.OverviewSpecialBuildingView;
import de.bralevik.feuerwehrspiel.ui.specialbuildingscreen.ProtectionModusView;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.concurrent.Callable;

/**
 * The department's jobs (missions, operations, duty, drill, school, special buildings) on the
 * desktop start against the stand-in, one logged-in game for all: each opens its screen as the
 * game does, waits for the answer and presses the screen's own buttons.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DepartmentJobsTest {

    /** The stand-in's own global event (state.js), kept when a test adds one. */
    private static final String S2 = "{\"type\":24,\"endtime\":1209600,\"name\":\"Vorregistrierung S2\","
            + "\"description\":\"Sichere dir deinen Namen auf dem neuen Server S2!\",\"preEvent\":false,\"postEvent\":false}";

    private static DesktopGame game;
    private static String mail;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn();
        mail = game.call(() -> PrefHandler.getInstance().getSavedLoginData().first().getMail());
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /** Each test starts with a full account, no popup queued and no dialog open. */
    @Before
    public void reset() throws Exception {
        account("{\"stamina\":100,\"bravery\":100,\"premium\":25,\"popups\":[]}");
        closeDialogs();
    }

    /** MissionScreen: three offers; one started runs, shows in the overlay and is finished for premium with its reward popup. */
    @Test
    public void missionRunsAndFinishes() throws Exception {
        open(MissionScreen::new, MissionScreen.class);
        until(() -> texts().contains("Spind aufräumen"));
        click("Starten");
        until(() -> texts().contains("Innendienst läuft..."));
        assertTrue(game.call(() -> Tasks.MISSION_ACTIVE.getTimeLeft()) > 0);

        click("Beenden");
        until(() -> !all(RewardPopUp.class).isEmpty());
        assertTrue(game.call(() -> texts().contains("Du erhältst aus der Feuerwache folgende Belohnung:")));
        assertEquals(24, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
        until(() -> texts().contains("Starten") && !texts().contains("Innendienst läuft..."));
    }

    /** Too little stamina opens the stamina dialog; too little premium to finish the premium dialog. */
    @Test
    public void missionWithoutStaminaOrPremium() throws Exception {
        account("{\"stamina\":1}");
        open(MissionScreen::new, MissionScreen.class);
        until(() -> texts().contains("Starten"));
        click("Starten");
        until(() -> !all(StaminaRecoveryDialog.class).isEmpty());

        account("{\"stamina\":100,\"premium\":0}");
        closeDialogs();
        click("Starten");
        until(() -> texts().contains("Innendienst läuft..."));
        click("Beenden");
        until(() -> !all(MissingPremiumDialog.class).isEmpty());
        closeDialogs();
        click("Abbrechen");
        until(() -> !texts().contains("Innendienst läuft..."));
    }

    /**
     * From the main menu's operation strip to OperationStartScreen; a vehicle chosen for the
     * operation's slot, started, shown running, finished for premium with its reward popup and
     * listed in the history.
     */
    @Test
    public void operationRunsAndFinishes() throws Exception {
        open(MainMenuScreen::new, MainMenuScreen.class);
        until(() -> all(MainMenuOperationView.class).size > 1);
        click(MainMenuOperationView.class);
        game.waitForScreen(OperationStartScreen.class);
        until(() -> texts().contains("Brennender Papiercontainer"));
        click(VehicleRequirementView.class);
        until(() -> !all(OperationVehicleView.class).isEmpty());
        click(OperationVehicleView.class);
        until(() -> texts().contains("184")); // 180 credits and the vehicle's 4
        closeDialogs();
        click("Starten");

        game.waitForScreen(MainMenuScreen.class);
        until(() -> Tasks.OPERATION_ACTIVE.getTimeLeft() > 0);
        // The strip lists the operations in OverlayDataHandler's order: the open ones, then the running one.
        until(() -> {
            int i = 0;
            for (MainMenuOperation operation : OverlayDataHandler.getInstance().getOperations()) {
                if (operation.getEndtime() <= DeltaDistributor.getServerTime() + 2) continue;
                if (operation.isRunning()) {
                    clickOn(all(MainMenuOperationView.class).get(i));
                    return true;
                }
                i++;
            }
            return false;
        });
        game.waitForScreen(OperationRunningScreen.class);
        until(() -> texts().contains("Beenden"));
        click("Beenden");
        until(() -> !all(RewardPopUp.class).isEmpty() && texts().contains("Du erhältst für einen Einsatz folgende Belohnung:"));

        open(OperationHistoryScreen::new, OperationHistoryScreen.class);
        until(() -> texts().contains("Brennender Papiercontainer"));
    }

    /** "Nächster Einsatz" brings another operation, free three times a day, then for premium. */
    @Test
    public void operationSkipped() throws Exception {
        account("{\"premium\":0}");
        open(MainMenuScreen::new, MainMenuScreen.class);
        until(() -> all(MainMenuOperationView.class).size > 1);
        click(MainMenuOperationView.class);
        game.waitForScreen(OperationStartScreen.class);
        until(() -> texts().contains("Nächster Einsatz"));
        for (int i = 0; i < 3; i++) {
            String title = game.call(DepartmentJobsTest::title);
            click("Nächster Einsatz");
            until(() -> !title().equals(title));
        }
        click("Nächster Einsatz");
        until(() -> !all(MissingPremiumDialog.class).isEmpty());
    }

    /**
     * While the boss event runs, its overlay task (still there after a department screen) opens
     * OperationDisturberScreen; attacks (the first for stamina, then for premium in the cooldown)
     * fill the stage's progress and the fight dialog's "okay" checks it: the stage's DisturberPopUp.
     */
    @Test
    public void operationDisturberStageWon() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"globalEvents\":[" + S2 + ",{\"type\":10,\"endtime\":86400,"
                + "\"name\":\"Einsatzstörer\",\"description\":\"Ein Brandstifter treibt sein Unwesen!\",\"preEvent\":false,\"postEvent\":false}]}");
        try {
            open(MainMenuScreen::new, MainMenuScreen.class);
            until(() -> Tasks.GLOBAL_EVENT_BOSS_USER.isActive());
            // A department screen's answer keeps the task in the overlay's list (its global events).
            open(MissionScreen::new, MissionScreen.class);
            until(() -> texts().contains("Starten"));
            assertTrue(game.call(() -> Tasks.getActiveForTaskBar().contains(Tasks.GLOBAL_EVENT_BOSS_USER, true)));
            game.call(() -> {
                Tasks.GLOBAL_EVENT_BOSS_USER.getClickListener().clicked(new InputEvent(), 0, 0);
                return null;
            });
            game.waitForScreen(OperationDisturberScreen.class);
            until(() -> texts().contains("Stufe 1: Spurensuche") && texts().contains("Angreifen"));
            for (int attack = 0; attack < 3; attack++) {
                click("Angreifen");
                until(() -> !all(OperationDisturberFightDialog.class).isEmpty());
                click("okay");
                closeDialogs(OperationDisturberFightDialog.class); // okay closes it only once it has flown in
            }
            until(() -> !all(DisturberPopUp.class).isEmpty());
            assertEquals(21, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
        } finally {
            DesktopGame.post("stand-in/state", "json", "{\"globalEvents\":[" + S2 + "]}");
        }
    }

    /** DutyScreen: two hours chosen and started run in the overlay's tasks; cancelled, the chooser is back. */
    @Test
    public void dutyRunsAndIsCancelled() throws Exception {
        open(DutyScreen::new, DutyScreen.class);
        until(() -> texts().contains("Wähle die Dauer deiner Schicht"));
        click("+");
        click("Starten");
        until(() -> texts().contains("Dienst läuft:"));
        int left = game.call(() -> Tasks.DUTY_ACTIVE.getTimeLeft());
        assertTrue(left > 7000 && left <= 7200);
        click("Abbrechen");
        until(() -> texts().contains("Wähle die Dauer deiner Schicht"));
    }

    /** Twelve hours cost two premium: without them the premium dialog. */
    @Test
    public void dutyWithoutPremium() throws Exception {
        account("{\"premium\":0}");
        open(DutyScreen::new, DutyScreen.class);
        until(() -> texts().contains("Wähle die Dauer deiner Schicht"));
        for (int i = 0; i < 6; i++) click("+");
        click("Starten");
        until(() -> !all(MissingPremiumDialog.class).isEmpty());
    }

    /** DrillScreen: one drill chosen and started runs in the overlay; finished for premium, the drill popup. */
    @Test
    public void drillRunsAndFinishes() throws Exception {
        open(DrillScreen::new, DrillScreen.class);
        until(() -> texts().contains("Hindernisparcours"));
        click("+");
        click("Starten");
        until(() -> texts().contains("Sofort beenden"));
        assertTrue(game.call(() -> Tasks.DEX_DRILL_ACTIVE.getTimeLeft()) > 0);
        click("Sofort beenden");
        until(() -> !all(DrillPopup.class).isEmpty() && texts().contains("Absolviere noch weitere 2 Ausbildungen"));
        until(() -> texts().contains("Starten"));
    }

    /** Too few credits for a drill: the stand-in's message; two drills without premium: the premium dialog. */
    @Test
    public void drillWithoutCreditsOrPremium() throws Exception {
        account("{\"credits\":0}");
        open(DrillScreen::new, DrillScreen.class);
        until(() -> texts().contains("Hindernisparcours"));
        click("+");
        click("Starten");
        until(() -> texts().contains("Du hast nicht genug Credits."));
        closeDialogs();
        account("{\"credits\":20000,\"premium\":0}");
        click("+");
        click("Starten");
        until(() -> !all(MissingPremiumDialog.class).isEmpty());
    }

    /**
     * With the XP for Truppmann I, MissionTab offers its two parts in turn: each started runs in
     * the overlay and is finished for premium. SchoolScreen then names the next course, and the
     * group's tab shows Truppmann I done, Truppmann II on its way and a course not begun at 0%.
     */
    @Test
    public void schoolCourseTakenInMissionTab() throws Exception {
        account("{\"xp\":45}");
        open(MissionScreen::new, MissionScreen.class);
        for (int part = 1; part <= 2; part++) {
            String stage = "Teil " + part + "/2";
            until(() -> texts().contains("Truppmann I\n") && texts().contains(stage) && texts().contains("Starten"));
            click("Starten");
            until(() -> texts().contains("Ausbildung läuft..."));
            assertTrue(game.call(() -> Tasks.TRAINING_ACTIVE.getTimeLeft()) > 0);
            click("Beenden");
            until(() -> !texts().contains("Ausbildung läuft..."));
        }
        until(() -> texts().contains("Starten") && !texts().contains("Truppmann"));
        assertEquals(21, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        open(SchoolScreen::new, SchoolScreen.class);
        until(() -> texts().contains("Voraussetzungen:") && texts().contains("Truppmann II"));
        game.call(() -> {
            clickOn(all(TabButton.class).get(1));
            return null;
        });
        until(() -> texts().contains("Grundausbildung") && texts().contains("1 von 4 abgeschlossen"));
        String shown = game.call(DepartmentJobsTest::texts);
        assertTrue(shown, shown.contains("Truppmann I\n") && shown.contains("Abgeschlossen") && shown.contains("Teil 1/2")
                && shown.contains("\n25%\n") && shown.contains("\n0%\n") && !shown.matches("(?s).*\n-\\d+%.*"));
    }

    /**
     * SpecialBuildingOverviewScreen to a building; its trainings started and finished for
     * premium raise its stage, and the new stage burns: from the overview the building opens
     * the operation at it.
     */
    @Test
    public void specialBuildingBuiltAndBurning() throws Exception {
        open(SpecialBuildingOverviewScreen::new, SpecialBuildingOverviewScreen.class);
        until(() -> !all(OverviewSpecialBuildingView.class).isEmpty());
        click(OverviewSpecialBuildingView.class);
        game.waitForScreen(SpecialBuildingScreen.class);
        until(() -> texts().contains("Noch 2 Ausbildungen bis Stufe 1"));
        for (int training = 0; training < 2; training++) {
            click("Starten");
            until(() -> texts().contains("Beenden"));
            assertTrue(game.call(() -> Tasks.SPECIALBUILDING.getTimeLeft()) > 0);
            click("Beenden");
            until(() -> !texts().contains("Beenden"));
        }
        until(() -> texts().contains("Stufe 1/3") && texts().contains("Gebäude brennt!"));

        open(SpecialBuildingOverviewScreen::new, SpecialBuildingOverviewScreen.class);
        until(() -> !all(OverviewSpecialBuildingView.class).isEmpty());
        click(OverviewSpecialBuildingView.class);
        game.waitForScreen(OperationStartScreen.class);
        until(() -> texts().contains("Brand: Atemschutzwerkstatt"));
    }

    /**
     * A built building is protected (ProtectionModusView's modes) for credits, the protection
     * cancelled; without credits or premium the stand-in's message and the premium dialog.
     */
    @Test
    public void specialBuildingProtection() throws Exception {
        open(SpecialBuildingOverviewScreen::new, SpecialBuildingOverviewScreen.class);
        until(() -> all(OverviewSpecialBuildingView.class).size == 5);
        game.call(() -> {
            clickIn(all(OverviewSpecialBuildingView.class).get(4));
            return null;
        });
        game.waitForScreen(SpecialBuildingScreen.class);
        until(() -> texts().contains("Alte Feuerwache") && texts().contains("Schützen"));
        account("{\"credits\":0}");
        click("Schützen");
        until(() -> texts().contains("Du hast nicht genug Credits."));
        closeDialogs();

        account("{\"credits\":20000,\"premium\":0}");
        game.call(() -> {
            clickIn(all(ProtectionModusView.class).get(1));
            return null;
        });
        click("Schützen");
        until(() -> !all(MissingPremiumDialog.class).isEmpty());
        closeDialogs();

        click(ProtectionModusView.class);
        click("Schützen");
        until(() -> texts().contains("Brandschutz abbrechen"));
        click("Brandschutz abbrechen");
        until(() -> texts().contains("Schützen"));
    }

    /**
     * Stamina run out on a mission: StaminaRecoveryDialog recovers it for premium and for
     * credits, four times a day at most; without premium the premium dialog.
     */
    @Test
    public void staminaRecovered() throws Exception {
        account("{\"stamina\":0,\"premium\":0}");
        open(MissionScreen::new, MissionScreen.class);
        until(() -> texts().contains("Starten"));
        click("Starten");
        until(() -> !all(StaminaRecoveryDialog.class).isEmpty() && texts().contains("noch 4 Mal"));
        clickButton(StaminaRecoveryDialog.class, 0);
        until(() -> !all(MissingPremiumDialog.class).isEmpty());
        closeDialogs(MissingPremiumDialog.class);

        account("{\"premium\":25,\"credits\":20000}");
        for (int i = 3; i >= 0; i--) {
            account("{\"stamina\":0}");
            clickButton(StaminaRecoveryDialog.class, i % 2); // credits, then premium
            int remaining = i;
            until(() -> texts().contains(remaining == 0 ? "bereits viermal" : "noch " + remaining + " Mal"));
        }
        assertEquals(100, (int) game.call(() -> OverlayDataHandler.getInstance().getCurrentStamina()));
    }

    /** BraveryRecoveryDialog recovers bravery for premium; without premium the premium dialog. */
    @Test
    public void braveryRecovered() throws Exception {
        account("{\"bravery\":20,\"premium\":0}");
        open(MainMenuScreen::new, MainMenuScreen.class);
        game.call(BraveryRecoveryDialog::new);
        until(() -> texts().contains("Dein Mut liegt bei 20."));
        untilShown(BraveryRecoveryDialog.class);
        click("Aufladen");
        untilShown(MissingPremiumDialog.class);
        click("Nein");
        until(() -> all(MissingPremiumDialog.class).isEmpty());
        account("{\"premium\":25}");
        click("Aufladen");
        until(() -> all(BraveryRecoveryDialog.class).isEmpty());
        until(() -> OverlayDataHandler.getInstance().getBravery() == 100);
        assertEquals(20, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
    }

    // ------------------------------------------------------------------ helpers

    /** Sets fields of the stand-in's account. */
    private static void account(String json) throws Exception {
        DesktopGame.post("stand-in/account", "email", mail, "json", json);
    }

    /** Waits until a dialog of the type has flown in: only then does it close. */
    private static void untilShown(Class<? extends Dialog> type) throws Exception {
        java.lang.reflect.Method inAnimation = Dialog.class.getDeclaredMethod("isInAnimation");
        inAnimation.setAccessible(true);
        until(() -> !all(type).isEmpty() && !(Boolean) inAnimation.invoke(all(type).first()));
    }

    private static void closeDialogs() throws Exception {
        closeDialogs(Dialog.class);
    }

    private static void closeDialogs(Class<? extends Dialog> type) throws Exception {
        game.call(() -> {
            for (Dialog dialog : all(type)) dialog.remove();
            return null;
        });
    }

    /** Opens a screen on the render thread as the game does and waits for it (a new one, shown). */
    private static <T extends Screen> T open(Runnable opener, Class<T> type) throws Exception {
        Screen before = game.call(() -> {
            Screen current = Main.getGameInstance().getCurrentScreen();
            opener.run();
            return current;
        });
        until(() -> {
            Screen now = Main.getGameInstance().getCurrentScreen();
            return now != before && type.isInstance(now) && !now.isInTransition();
        });
        return game.waitForScreen(type);
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + DesktopGame.TIMEOUT_MS;
        while (!game.call(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; shown: " + game.call(DepartmentJobsTest::texts));
            Thread.sleep(100);
        }
    }

    private static Group root() {
        return Main.getGameInstance().getCurrentScreen().getFrontStage().getRoot();
    }

    private static <T extends Actor> Array<T> all(Class<T> type) {
        Array<T> found = new Array<>();
        collect(root(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Array<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (Actor child : children) collect(child, type, found);
        }
    }

    /** The texts of all labels on screen, one a line (on the render thread). */
    private static String texts() {
        StringBuilder texts = new StringBuilder();
        for (Label label : all(Label.class)) texts.append(label.getText()).append('\n');
        return texts.toString();
    }

    /** The operation's title line, "[key] name". */
    private static String title() {
        for (Label label : all(Label.class)) if (label.getText().toString().startsWith("[")) return label.getText().toString();
        return "";
    }

    /** Clicks the nearest clickable actor around the last label that contains the text. */
    private static void click(String text) throws Exception {
        game.call(() -> {
            Label target = null;
            for (Label label : all(Label.class)) if (label.getText().toString().contains(text)) target = label;
            if (target == null) throw new AssertionError("no \"" + text + "\" on screen");
            clickOn(target);
            return null;
        });
    }

    /** Clicks the first actor of the type (or the first clickable actor in it). */
    private static void click(Class<? extends Actor> type) throws Exception {
        game.call(() -> {
            Array<? extends Actor> found = all(type);
            if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " on screen");
            clickIn(found.first());
            return null;
        });
    }

    /** Clicks the actor or the first clickable actor in it. */
    private static void clickIn(Actor actor) {
        Array<Actor> inside = new Array<>();
        collect(actor, Actor.class, inside);
        for (Actor a : inside) {
            if (clickable(a)) {
                clickOn(a);
                return;
            }
        }
        throw new AssertionError(actor + " is not clickable");
    }

    /** Clicks the index-th Button in the first dialog of the type. */
    private static void clickButton(Class<? extends Dialog> dialog, int index) throws Exception {
        game.call(() -> {
            Array<Button> buttons = new Array<>();
            collect(all(dialog).first(), Button.class, buttons);
            clickOn(buttons.get(index));
            return null;
        });
    }

    private static boolean clickable(Actor actor) {
        for (EventListener listener : actor.getListeners()) if (listener instanceof ClickListener) return true;
        return false;
    }

    /** Runs the clicked() of all click listeners of the actor or of its nearest clickable parent, if touchable. */
    private static void clickOn(Actor target) {
        Actor actor = target;
        while (actor != null && !clickable(actor)) actor = actor.getParent();
        if (actor == null) throw new AssertionError(target + " is not clickable");
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a.getTouchable() == Touchable.disabled) throw new AssertionError(target + " is disabled");
        }
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) {
                InputEvent event = new InputEvent();
                event.setListenerActor(actor);
                ((ClickListener) listener).clicked(event, 0, 0);
            }
        }
    }
}
