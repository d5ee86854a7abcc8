/*
 * Shows a message in a dialog sized to the text, with one button that closes it. getWishedSize
 * creates and sizes the message label, and build later reuses that same label, so getWishedSize
 * must run before build. The dialog height is the label height plus a band for the button, and the
 * button fills the space left under the label.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * Shows a message with a single button that closes the dialog.
 */
public class InfoPopUp extends PopUpDialog {
    private FitLabel messageLabel;
    private String buttonLabel;
    private String message;

    /**
     * Constructor for JSON
     */
    public InfoPopUp (JsonValue d, int id) {
        super(id);
        this.buttonLabel = "Bestätigen";
        // Without a text entry the message falls back to "Missing text".
        this.message = d.has("text") ? d.getString("text") : "Missing text";
        readyToShow();
    }

    public InfoPopUp (String text, int id) {
        super(id);
        this.buttonLabel = "Bestätigen";
        this.message = text;
        readyToShow();
    }

    /**
     * Override default button label ("Bestätigen")
     */
    public InfoPopUp (String msg, String buttonLabel, int id) {
        super(id);
        this.message = msg;
        this.buttonLabel = buttonLabel;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize () {
        // Calling this also creates messageLabel as a side effect.
        return new Vector2(preCalcNeededSize());
    }

    private Vector2 preCalcNeededSize () {
        messageLabel = new FitLabel(message);
        if (Constants.isLandscape()) {
            // In landscape the dialog's height is used where portrait uses its width, and the
            // other way round.
            messageLabel.autoSize(getHeight() * 0.6f, getWidth() * 0.1f, 1.25f);
        } else {
            messageLabel.autoSize(getWidth() * 0.6f, getHeight() * 0.1f, 1.25f);
        }
        messageLabel.setAlignment(Align.center);
        return setCalcedSize(messageLabel.getWidth(), messageLabel.getHeight());
    }

    @Override
    protected void build () {
        Table c = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();
        ActorUtil.placeActor(messageLabel, c, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        c.addActor(messageLabel);

        Table buttonTable = new Table();
        // The button row spans the space below the label, less 5%, so a label bottom at y 100
        // gives a row 95 high.
        buttonTable.setSize(c.getWidth(), messageLabel.getY() * 0.95f);
        ActorUtil.placeActor(buttonTable, c, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        c.addActor(buttonTable);
        addButtons(buttonTable);
    }

    private Vector2 setCalcedSize (float labelWidth, float labelHeight) {
        if (Constants.isLandscape()) {
            // Width is at least half of the reference side, or else the label width plus padding
            // on both sides for content and frame. Height adds 8% of the other side as room for
            // the button. Example: side 1000, label 400, contentPadding 10 and frame padding 20
            // give max(500, 440) = 500.
            return new Vector2(Math.max(getHeight() * 0.5f, labelWidth + contentPadding * 2 + FrameType.INSIDE_BRIGHT.getPaddingLeftRight())
                    , labelHeight + getWidth() * 0.08f + contentPadding * 2 + FrameType.INSIDE_BRIGHT.getPaddingTopBottom());
        } else {
            return new Vector2(Math.max(getWidth() * 0.5f, labelWidth + contentPadding * 2 + FrameType.INSIDE_BRIGHT.getPaddingLeftRight())
                    , labelHeight + getHeight() * 0.08f + contentPadding * 2 + FrameType.INSIDE_BRIGHT.getPaddingTopBottom());
        }
    }

    /**
     * Adds the button which closes the dialog.
     */
    private void addButtons (Table buttonTable) {
        Button ok = new Button(buttonLabel);
        // The button takes half the row width and three quarters of its height, centered in the
        // row.
        ok.setSize(buttonTable.getWidth() * 0.5f, buttonTable.getHeight() * 0.75f);
        ActorUtil.placeActor(ok, buttonTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        buttonTable.addActor(ok);

        // Registers the button under INFO_OKAY with the tutorial actor constants.
        TutorialActor.INFO_OKAY.register(ok);
    }


}
