package de.bralevik.feuerwehrspiel.event;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What a player sees and clicks in the event tests: the texts of the current screen's front
 * stage (screens and the dialogs over them), a click on the actor that shows a text, a click on
 * an overlay task.
 */
final class Ui {

    private Ui() {
    }

    /** Every label text under the actor, in drawing order. */
    static List<String> texts(Actor actor) {
        List<String> texts = new ArrayList<>();
        collect(actor, texts);
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) return;
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
        }
    }

    /** The topmost visible label under the root whose text contains the text, or null. */
    static Label label(Actor root, String text) {
        Label found = null;
        if (!root.isVisible()) return null;
        if (root instanceof Label && ((Label) root).getText().toString().contains(text)) found = (Label) root;
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                Label inner = label(child, text);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** Waits until a label with the text shows on the current screen's front stage and returns it. */
    static Label waitForText(DesktopGame game, String text) throws Exception {
        return waitFor(game, () -> label(game.main().getCurrentScreen().getFrontStage().getRoot(), text));
    }

    static <T> T waitFor(DesktopGame game, Callable<T> found) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            T value = game.call(found);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; shown: " + game.call(() -> texts(game.main().getCurrentScreen().getFrontStage().getRoot())));
            }
            Thread.sleep(100);
        }
    }

    /** Touches the actor (or its first touchable ancestor) at its centre, as a finger does. */
    static void click(Actor actor) {
        if (!clickable(actor)) throw new AssertionError("not clickable: " + actor);
        Actor target = actor;
        while (target.getListeners().isEmpty()) target = target.getParent();
        Vector2 p = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(target.getStage());
            event.setStageX(p.x);
            event.setStageY(p.y);
            event.setPointer(0);
            event.setButton(0);
            target.fire(event);
        }
    }

    /** Clicks the first clickable actor on the current screen that shows the text, once there is one. */
    static void click(DesktopGame game, String text) throws Exception {
        waitFor(game, () -> {
            List<Label> labels = new ArrayList<>();
            all(game.main().getCurrentScreen().getFrontStage().getRoot(), text, labels);
            for (Label label : labels) {
                if (clickable(label)) {
                    click(label);
                    return true;
                }
            }
            return false;
        });
    }

    private static void all(Actor actor, String text, List<Label> labels) {
        if (!actor.isVisible()) return;
        if (actor instanceof Label && ((Label) actor).getText().toString().contains(text)) labels.add((Label) actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) all(child, text, labels);
        }
    }

    /** Whether a touch reaches the first actor with listeners at or above the actor. */
    private static boolean clickable(Actor actor) {
        Actor target = actor;
        while (target != null && target.getListeners().isEmpty()) target = target.getParent();
        if (target == null) return false;
        for (Actor a = target; a != null; a = a.getParent()) {
            if (a.getTouchable() == Touchable.disabled) return false;
        }
        return true;
    }

    static <T extends Actor> List<T> find(Actor actor, Class<T> type, List<T> found) {
        if (!actor.isVisible()) return found;
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) find(child, type, found);
        }
        return found;
    }

    /** The clickable image under the root that shows the region (an icon). */
    static Image icon(Actor root, AtlasTexture texture) {
        TextureRegion region = texture.getAsRegion();
        for (Image image : find(root, Image.class, new ArrayList<>())) {
            if (!image.getListeners().isEmpty() && image.getDrawable() instanceof TextureRegionDrawable) {
                TextureRegion shown = ((TextureRegionDrawable) image.getDrawable()).getRegion();
                if (shown.getTexture() == region.getTexture() && shown.getRegionX() == region.getRegionX() && shown.getRegionY() == region.getRegionY()) {
                    return image;
                }
            }
        }
        throw new AssertionError("no icon " + texture);
    }

    /** The playing field of a game screen: the widest clickable image. */
    static Image field(Actor root) {
        Image field = null;
        for (Image image : find(root, Image.class, new ArrayList<>())) {
            if (!image.getListeners().isEmpty() && (field == null || image.getWidth() > field.getWidth())) field = image;
        }
        return field;
    }

    /** Clicks an active overlay task, as its task bar entry does. */
    static void click(DesktopGame game, Tasks task) throws Exception {
        waitFor(game, task::isActive);
        game.call(() -> {
            task.getClickListener().clicked(new InputEvent(), 0, 0);
            return null;
        });
    }
}
