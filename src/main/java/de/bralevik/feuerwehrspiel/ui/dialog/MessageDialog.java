/*
 * Shows a message in a bright inset frame with a single "Okay" button that closes the dialog. The
 * dialog size comes from the label: getWishedSize creates and auto-sizes the label and adds
 * padding plus room for the button. build then places that same label at the top and fits the
 * button into the space below it. build depends on messageLabel, which only getWishedSize assigns,
 * so sizing must run before building. The second constructor also sets runOnExit before
 * readyToShow.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class MessageDialog extends LandscapeDialog {

    private FitLabel messageLabel;
    private String message;

    public MessageDialog(String message) {
        this.message = message;
        readyToShow();
    }

    public MessageDialog(String message, Runnable runOnExit) {
        this.message = message;
        this.runOnExit = runOnExit;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // Creating the label here is a side effect that build depends on.
        return new Vector2(preCalcNeededSize());
    }

    private Vector2 preCalcNeededSize() {
        messageLabel = new FitLabel(message);
        // In landscape the width and height are swapped, so the label is fitted against portrait
        // proportions: 60% of the short side wide and 10% of the long side high.
        if (Constants.isLandscape()) {
            messageLabel.autoSize(getHeight() * 0.6f, getWidth() * 0.1f, 1.25f);
        } else {
            messageLabel.autoSize(getWidth() * 0.6f, getHeight() * 0.1f, 1.25f);
        }
        messageLabel.setAlignment(Align.center);
        return setCalcedSize(messageLabel.getWidth(), messageLabel.getHeight());
    }

    @Override
    protected void build() {
        Table table = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();
        ActorUtil.placeActor(messageLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(messageLabel);
        Table buttonTable = new Table();
        // The button area gets 95% of the height below the label's bottom edge.
        buttonTable.setSize(table.getWidth(), messageLabel.getY() * 0.95f);
        ActorUtil.placeActor(buttonTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(buttonTable);
        addButtons(buttonTable);
    }

    /**
     * The width is at least half the base width. The height adds 8% of the base height for the
     * button row to the label height. Example: a portrait width of 1000 with a 300-wide label
     * gives max(500, 300 + paddings), so the width is 500 unless the paddings exceed 200.
     */
    private Vector2 setCalcedSize(float x, float y) {
        if (Constants.isLandscape()) {
            return new Vector2(Math.max(getHeight() * 0.5f, x + contentPadding * 2f + FrameType.INSIDE_BRIGHT.getPaddingLeftRight()), y + getWidth() * 0.08f + contentPadding * 2f+ FrameType.INSIDE_BRIGHT.getPaddingTopBottom());
        } else {
            return new Vector2(Math.max(getWidth() * 0.5f, x + contentPadding * 2f+ FrameType.INSIDE_BRIGHT.getPaddingLeftRight()), y + getHeight() * 0.08f + contentPadding * 2f+ FrameType.INSIDE_BRIGHT.getPaddingTopBottom());
        }
    }

    private void addButtons(Table buttonTable) {
        Button closeButton = new Button("Okay");
        // The button is half as wide as the button area and three quarters as tall, and is centred
        // in it.
        closeButton.setSize(buttonTable.getWidth() * 0.5f, buttonTable.getHeight() * 0.75f);
        ActorUtil.placeActor(closeButton, buttonTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        buttonTable.addActor(closeButton);
    }
}
