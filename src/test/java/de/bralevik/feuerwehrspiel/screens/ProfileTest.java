/*
 * Drives the profile dialog through one logged-in desktop game that starts with 100 premium. Each
 * test opens a screen or a ProfileDialog through game.call, then shown() polls until the dialog is
 * ready. After that, clicks go to actors found by type, and assertions read the dialog's private
 * data field. The own-profile test first claims and picks an achievement over HTTP with request(),
 * which blocks until the answer arrives, so the dialog opened afterwards already holds the chosen
 * medal.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.click;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.findAll;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonValue;

import java.util.concurrent.atomic.AtomicBoolean;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightUserEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.ProfileData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.MedalView;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.AchievementInfoDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.BadgeOverviewDialogTwo;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.ProfileDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The profile dialog on the desktop start against the stand-in: opened from a player in the
 * duel list, it shows the player and starts a duel; the own profile opens the medal picked for
 * it and buys a character slot; the badge opens the rank overview.
 */
public class ProfileTest {

    /**
     * One game serves the whole class: it is started once in start() and closed in stop(). State
     * left by one test, such as premium spent, carries into the next.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"premium\":100}");
    }

    @AfterClass
    public static void stop() throws Exception {
        // This is null when start() failed before the game came up, so closing is skipped.
        if (game != null) {
            game.close();
        }
    }

    private static ProfileDialog shown() throws Exception {
        // All three conditions matter: the dialog must be on stage, its data must be loaded, and
        // its opening animation must be over. Clicks sent during the fly-in could hit actors that
        // are still moving.
        until(game, () -> dialog(ProfileDialog.class) != null && field(dialog(ProfileDialog.class), "data") != null
                && !EconomyUi.<Boolean>field(dialog(ProfileDialog.class), "inAnimation"));
        return game.call(() -> dialog(ProfileDialog.class));
    }

    @Test
    public void profileFromDuelList() throws Exception {
        FightScreen screen = game.call(FightScreen::new);
        // The player row clicked below and the data read next exist only after the list has
        // loaded. So this waits for the screen to be current and for its first tab to hold at
        // least one PlayerEntryView.
        until(game, () -> game.main().getCurrentScreen() == screen && !findAll(screen.getTabAtIndex(0), PlayerEntryView.class).isEmpty());
        RankingTabData<FightUserEntryData> users = game.call(() -> field(screen.getTabAtIndex(0), "data"));
        // The test expects the first ranking entry to be the player behind the first row, whose
        // avatar is clicked below.
        FightUserEntryData first = users.getRankingEntries().first();
        // A tap on the player's avatar opens the profile.
        game.call(() -> {
            click(findAll(findAll(screen.getTabAtIndex(0), PlayerEntryView.class).get(0), AvatarView.class).get(0));
            return null;
        });
        ProfileDialog profile = shown();
        ProfileData data = game.call(() -> field(profile, "data"));
        assertEquals(first.name, data.getName());
        assertFalse(data.isSelf());
        assertTrue(data.isFight());

        // The duel option is the image of the challenge icon.
        game.call(() -> {
            TextureRegion duel = AtlasTexture.ICON_DUELL_CHALLENGE.getAsRegion();
            for (Image image : findAll(profile, Image.class)) {
                if (image.getDrawable() instanceof TextureRegionDrawable) {
                    TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
                    // Regions are compared by texture and origin rather than by object, so any
                    // region cut from the same atlas spot as the challenge icon matches.
                    if (region.getTexture() == duel.getTexture() && region.getRegionX() == duel.getRegionX() && region.getRegionY() == duel.getRegionY()) {
                        click(image);
                        return null;
                    }
                }
            }
            // This is reached only when no image on the dialog shows the challenge icon.
            throw new AssertionError("no duel option");
        });
        until(game, () -> dialog(FightDialog.class) != null);
    }

    @Test
    public void ownProfileMedalSlotAndBadgeOverview() throws Exception {
        // An achievement claimed and picked for the profile, as AchievementScreen's views send it.
        EconomyUi.account(game, "{\"rankEmblem\":2}");
        // Order matters: the achievement is claimed with field achievement=1 before it is
        // activated with field id=1. The rank emblem set just above makes it reachable.
        request(RequestType.ACHIEVEMENT_RECEIVE, "achievement");
        request(RequestType.ACHIEVEMENT_ACTIVATE, "id");
        // Passing the own user id makes the dialog open the player's own profile, which isSelf
        // confirms below.
        int me = game.call(() -> OverlayDataHandler.getInstance().getUser_id());
        game.call(() -> new ProfileDialog(me));
        ProfileDialog profile = shown();
        ProfileData data = game.call(() -> field(profile, "data"));
        assertTrue(data.isSelf());
        // The picked medal is the first of the medal row; a tap tells what it is.
        game.call(() -> {
            // The first MedalView holds the picked medal, and its first Image carries the click
            // that opens AchievementInfoDialog.
            click(findAll(findAll(profile, MedalView.class).get(0), Image.class).get(0));
            return null;
        });
        until(game, () -> dialog(AchievementInfoDialog.class) != null);
        assertEquals("Beförderung", game.call(() -> EconomyUi.<String>field(dialog(AchievementInfoDialog.class), "name")));
        assertEquals(2, data.getUnlockedSlots());
        // The slot buttons in order; the first locked one is bought for premium.
        game.call(() -> {
            // With 2 unlocked slots, get(2) is the third FrameButton, the first locked one. Buying
            // it should raise getUnlockedSlots to 3.
            click(findAll(profile, FrameButton.class).get(data.getUnlockedSlots()));
            return null;
        });
        // The data field is read anew on each poll, so a fresh data object set by the purchase's
        // answer is seen.
        until(game, () -> EconomyUi.<ProfileData>field(profile, "data").getUnlockedSlots() == 3);
        assertEquals(2, EconomyUi.<ProfileData>field(profile, "data").getCurrentSlot());
        // The 100 premium given at start, minus the slot's price, leaves the 50 asserted here.
        assertEquals(50, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        game.call(() -> {
            Badge badge = new Badge(0, 1, 1);
            badge.setSize(100, 100);
            // The badge is never added to the dialog. openOverViewOnClick is enough for a click on
            // its badgeImage field to open BadgeOverviewDialogTwo.
            badge.openOverViewOnClick();
            click(EconomyUi.<Actor>field(badge, "badgeImage"));
            return null;
        });
        until(game, () -> dialog(BadgeOverviewDialogTwo.class) != null);
    }

    /** Sends the request for the first achievement (field: its id) and waits for the answer. */
    private static void request(RequestType type, String field) throws Exception {
        // The flag is set from the network listener and read by the polling wait, so an
        // AtomicBoolean keeps the write visible to the reader.
        AtomicBoolean answered = new AtomicBoolean();
        game.call(() -> {
            HTTP.doHTTP(type, new NetworkListenerAdapter() {
                @Override
                public void response(JsonValue response, RequestType requestType, Object bag) {
                    answered.set(true);
                }
            }, true, new Pair<>(field, "1"));
            return null;
        });
        // This blocks until any response arrives; what the response contains is not checked.
        until(game, answered::get);
    }
}
