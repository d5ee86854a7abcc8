package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.util.AjaxController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * What the team tests do as a player does in the desktop game (find what is shown, click it), and
 * what a second player does at the stand-in with his own session.
 */
final class TeamPlay {

    private final DesktopGame game;

    TeamPlay(DesktopGame game) {
        this.game = game;
    }

    /**
     * The first shown actor of this class on the current screen (the top one first) that matches,
     * or null. Call on the render thread.
     */
    <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        return game.find(type, test);
    }

    /**
     * As find, inside this actor.
     */
    static <T extends Actor> T find(Actor actor, Class<T> type, Predicate<T> test) {
        return DesktopGame.find(actor, type, test);
    }

    <T extends Actor> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        java.util.concurrent.atomic.AtomicReference<T> found = new java.util.concurrent.atomic.AtomicReference<>();
        waitFor(() -> game.call(() -> found.updateAndGet(f -> find(type, test)) != null));
        return found.get();
    }

    /**
     * Waits for an image showing this region of the atlas inside an actor of this class (any
     * actor: Actor.class), and returns it.
     */
    Image waitForIcon(AtlasTexture icon, Class<? extends Actor> in) throws Exception {
        return waitFor(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == icon.getAsRegion()
                && (in == Actor.class || ancestor(i, in)));
    }

    /**
     * Whether a click reaches the actor (a part of it is on the screen and not covered).
     */
    static boolean onTop(Actor actor) {
        return reachable(actor) != null;
    }

    /**
     * A point of the actor (stage coordinates) where a click reaches it, its middle first, or null.
     */
    private static Vector2 reachable(Actor actor) {
        // The clicked part may be a child of what listens (a label on a button), partly covered.
        Actor owner = actor;
        while (owner != null && owner.getListeners().size == 0) {
            owner = owner.getParent();
        }
        for (Actor part : new Actor[]{actor, owner}) {
            for (float y : part == null ? new float[0] : new float[]{0.5f, 0.75f, 0.9f, 0.25f, 0.1f}) {
                Vector2 point = part.localToStageCoordinates(new Vector2(part.getWidth() / 2, part.getHeight() * y));
                Actor hit = actor.getStage().hit(point.x, point.y, true);
                if (hit != null && (hit.isDescendantOf(actor) || owner != null && hit.isDescendantOf(owner))) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * Whether the actor or a parent is still moving (a dialog sliding in takes no clicks).
     */
    private static boolean moving(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            for (com.badlogic.gdx.scenes.scene2d.Action action : a.getActions()) {
                // Timed moves and fades, alone or in sequence; not the endless custom actions
                // that e.g. update a price each second.
                if (action instanceof com.badlogic.gdx.scenes.scene2d.actions.TemporalAction
                        || action instanceof com.badlogic.gdx.scenes.scene2d.actions.ParallelAction) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean ancestor(Actor actor, Class<? extends Actor> type) {
        for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
            if (type.isInstance(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A label's text as one line (labels break long texts).
     */
    static String text(Label label) {
        return label.getText().toString().replaceAll("\\s+", " ").trim();
    }

    Label waitForText(String text) throws Exception {
        return waitFor(Label.class, l -> text(l).contains(text));
    }

    /**
     * Clicks the actor (its middle, or the part that is not covered) through the game's input,
     * once no transition or loading view is in the way.
     */
    void click(Actor actor) throws Exception {
        click(() -> actor);
    }

    /**
     * Clicks what the code finds (asked again on each try, on the render thread), once it is shown
     * and reachable.
     */
    void click(java.util.function.Supplier<Actor> what) throws Exception {
        java.util.concurrent.atomic.AtomicReference<Actor> found = new java.util.concurrent.atomic.AtomicReference<>();
        waitFor(() -> game.call(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            Screen screen = game.main().getCurrentScreen();
            Actor actor = found.updateAndGet(f -> what.get());
            return input != null && !(input instanceof Stage && input != screen.getFrontStage()) && !screen.isInTransition()
                    && actor != null && actor.getStage() != null && !moving(actor) && reachable(actor) != null;
        }));
        game.call(() -> {
            Vector2 point = reachable(found.get());
            found.get().getStage().stageToScreenCoordinates(point);
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
            return null;
        });
    }

    /**
     * Waits for a shown label with exactly this text, and clicks it.
     */
    void clickText(String text) throws Exception {
        click(() -> find(Label.class, l -> text(l).equals(text) && onTop(l)));
    }

    /**
     * Clicks the label with this text in the shown actor of this class that has a label with the
     * text mark (e.g. a box's "Tauschen" button by its title).
     */
    void clickText(Class<? extends Actor> in, String mark, String text) throws Exception {
        click(() -> {
            Actor box = find(in, a -> find(a, Label.class, l -> text(l).equals(mark)) != null);
            return box == null ? null : find(box, Label.class, l -> text(l).equals(text));
        });
    }

    /**
     * Waits for a label with this text inside the first shown actor of this class, and clicks it.
     */
    void clickText(Class<? extends Actor> in, String text) throws Exception {
        Actor[] found = new Actor[1];
        waitFor(() -> game.call(() -> {
            Actor parent = find(in, a -> true);
            return parent != null && (found[0] = find(parent, Label.class, l -> text(l).equals(text))) != null;
        }));
        click(found[0]);
    }

    <T extends Screen> T waitForScreen(Class<T> type) throws Exception {
        T screen = game.waitForScreen(type);
        waitFor(() -> game.call(() -> !screen.isInTransition()));
        return screen;
    }

    /**
     * Runs the code on the render thread.
     */
    void run(Runnable code) throws Exception {
        game.call(() -> {
            code.run();
            return null;
        });
    }

    void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + DesktopGame.TIMEOUT_MS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen: " + game.main().getCurrentScreen());
            }
            Thread.sleep(50);
        }
    }

    /**
     * Answers the rating question ("Nein, nicht bewerten") that the stand-in asks a player of
     * service rank 3 or more on the main menu, where a refresh brings it; otherwise its dialog
     * opens over the screen opened next.
     */
    void declineRating() throws Exception {
        run(() -> AjaxController.getInstance().refresh());
        clickText("Nein, nicht bewerten");
        waitFor(() -> game.call(() -> find(Label.class, l -> text(l).equals("Bewerte Feuerwehrspiel")) == null));
    }

    /**
     * Sets fields of the game's account at the stand-in (stubs/server/accounts.js).
     */
    void setAccount(String json) throws Exception {
        String mail = game.call(() -> PrefHandler.getInstance().getSavedLoginData().first().getMail());
        DesktopGame.post("stand-in/account", "email", mail, "json", json);
    }

    /**
     * A second player: an account registered and logged in at the stand-in, sending requests with
     * its own session.
     */
    static final class Player {
        final AccountLoginData login;
        final int id;
        final String name;
        private final String session;

        Player(String accountJson) throws Exception {
            login = DesktopGame.register(null);
            if (accountJson != null) {
                DesktopGame.post("stand-in/account", "email", login.getMail(), "json", accountJson);
            }
            JsonValue data = new JsonReader().parse(DesktopGame.post(RequestType.LOGIN.getExpension(),
                    "email", login.getMail(), "password", login.getPassword())).get("data");
            id = data.getInt("id");
            name = data.getString("name");
            session = data.get("session").getString("value");
        }

        JsonValue send(RequestType type, String... fields) throws Exception {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(DesktopGame.server() + type.getExpension().replaceFirst("^/", "")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Cookie", "PHPSESSID=" + session);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = connection.getInputStream()) {
                return new JsonReader().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

}
