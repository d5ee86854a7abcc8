package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the economy tests do as a player does: wait for an answer to show, find a button or
 * dialog on the current screen, click it. Run the finders and click on the render thread
 * (DesktopGame.call).
 */
final class EconomyUi {

    private EconomyUi() {
    }

    /** Polls the condition on the render thread until it holds. */
    static void until(DesktopGame game, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + DesktopGame.TIMEOUT_MS;
        while (!Boolean.TRUE.equals(game.call(condition))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen: " + game.main().getCurrentScreen());
            }
            Thread.sleep(50);
        }
    }

    /** A private field of the object or one of its superclasses. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // looks in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The first actor of this class under the root, depth first, or null. */
    static <T extends Actor> T find(Group root, Class<T> type) {
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every actor of this class under the root, depth first. */
    static <T extends Actor> java.util.List<T> findAll(Group root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Group) {
                found.addAll(findAll((Group) child, type));
            }
        }
        return found;
    }

    /** The first dialog of this class shown on the current screen, or null. */
    static <T extends Actor> T dialog(Class<T> type) {
        Screen screen = Main.getGameInstance().getCurrentScreen();
        return screen == null ? null : find(screen.getStageContentHolder(), type);
    }

    /** The text of the MessageDialog shown on the current screen, or null. */
    static String message() throws Exception {
        MessageDialog dialog = dialog(MessageDialog.class);
        return dialog == null ? null : EconomyUi.<String>field(dialog, "message");
    }

    /** The first Button under the root whose text contains the words, or null. */
    static Button button(Group root, String words) throws Exception {
        for (Actor child : root.getChildren()) {
            if (child instanceof Button && String.valueOf(EconomyUi.<String>field(child, "text")).contains(words)) {
                return (Button) child;
            }
            if (child instanceof Group) {
                Button found = button((Group) child, words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the actor as a tap does: its click listeners run. */
    static void click(Actor actor) {
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchUp);
        event.setListenerActor(actor);
        event.setTarget(actor);
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) {
                ((ClickListener) listener).clicked(event, 1, 1);
            }
        }
    }

    /** Sets fields of the logged-in account at the stand-in, e.g. "{\"premium\":0}". */
    static void account(DesktopGame game, String json) throws Exception {
        String mail = game.call(() -> PrefHandler.getInstance().getSavedLoginData().first().getMail());
        DesktopGame.post("stand-in/account", "email", mail, "json", json);
    }
}
