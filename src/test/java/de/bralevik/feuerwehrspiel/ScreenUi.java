package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What a player sees and taps on the current screen of a DesktopGame (its front stage: the
 * screen's content and its dialogs); call on the render thread (DesktopGame.call). Also a second
 * player's own requests to the stand-in, with that player's session.
 */
public final class ScreenUi {

    private static final Class<?> CHAT = de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.Chat.class;

    private ScreenUi() {
    }

    /**
     * The roots shown: the front stage (content, dialogs) and the landscape dialogs' stage.
     */
    private static List<Group> roots() {
        List<Group> roots = new ArrayList<>();
        de.bralevik.feuerwehrspiel.screens.Screen screen = Main.getGameInstance().getCurrentScreen();
        roots.add(screen.getFrontStage().getRoot());
        Group landscape = screen.getLandscapeStageContentHolder();
        if (landscape != null && landscape.getStage() != null && !roots.contains(landscape.getStage().getRoot())) {
            roots.add(landscape.getStage().getRoot());
        }
        return roots;
    }

    /**
     * The texts of all labels shown, joined by line breaks.
     */
    public static String texts() {
        StringBuilder text = new StringBuilder();
        for (Label label : all(Label.class, l -> true)) {
            text.append(label.getText()).append('\n');
        }
        return text.toString();
    }

    public static <T extends Actor> List<T> all(Class<T> type, Predicate<T> filter) {
        List<T> found = new ArrayList<>();
        for (Group root : roots()) {
            collect(root, type, filter, found);
        }
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> filter, List<T> found) {
        if (type.isInstance(actor) && filter.test(type.cast(actor))) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            com.badlogic.gdx.utils.SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) {
                collect(children.get(i), type, filter, found);
            }
        }
    }

    /**
     * The first shown actor of this type that holds a label starting with this text (e.g. a
     * ui.button.Button by its caption, or a list row by a name), outside the overlay's chat.
     */
    public static <T extends Group> T withText(Class<T> type, String text) {
        List<T> found = all(type, g -> holds(g, text) && !hasAncestor(g, CHAT));
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " with \"" + text + "\" in:\n" + texts());
        }
        return found.get(0);
    }

    private static boolean holds(Group group, String text) {
        List<Label> labels = new ArrayList<>();
        collect(group, Label.class, l -> l.getText().toString().startsWith(text), labels);
        return !labels.isEmpty();
    }

    /**
     * Whether no dialog is flying in or out: a dialog refuses to close while it flies, and under
     * load (the stage's steps are at most 1/30 s) that takes longer than its half second.
     */
    public static boolean dialogsSettled() {
        return all(Actor.class, a -> a.hasActions() && (a instanceof de.bralevik.feuerwehrspiel.ui.dialog.Dialog
                || hasAncestor(a, de.bralevik.feuerwehrspiel.ui.dialog.Dialog.class))).isEmpty();
    }

    /**
     * Types into the first editable text field shown (not the overlay chat's).
     */
    public static void type(String text) {
        all(com.badlogic.gdx.scenes.scene2d.ui.TextField.class, f -> !f.isDisabled() && !hasAncestor(f, CHAT))
                .get(0).setText(text);
    }

    private static boolean hasAncestor(Actor actor, Class<?> type) {
        for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
            if (type.isInstance(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the actor: its click listeners run as on a touch.
     */
    public static void click(Actor actor) {
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) {
                InputEvent event = new InputEvent();
                event.setType(InputEvent.Type.touchUp);
                event.setListenerActor(actor);
                event.setTarget(actor);
                ((ClickListener) listener).clicked(event, 0, 0);
            }
        }
    }

    /**
     * Logs a player in at the stand-in as the game does and returns its session cookie.
     */
    public static String session(de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData account) throws Exception {
        String answer = DesktopGame.post(de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.LOGIN.getExpension(),
                "email", account.getMail(), "password", account.getPassword());
        return "PHPSESSID=" + new com.badlogic.gdx.utils.JsonReader().parse(answer).get("data").get("session").getString("value");
    }

    /**
     * Posts form fields (name, value, ...) with a player's session cookie and returns the answer.
     */
    public static String post(String cookie, String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(DesktopGame.server() + path.replaceFirst("^/", "")).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Cookie", cookie);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
