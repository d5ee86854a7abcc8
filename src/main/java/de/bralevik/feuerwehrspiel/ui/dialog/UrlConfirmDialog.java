/*
 * Shows a question in a landscape dialog, with a "Nicht mehr fragen" checkbox and Nein/Ja buttons,
 * and runs a ConfirmRunnable when Ja is clicked. getWishedSize creates and measures the label and
 * the checkbox and derives the dialog size from them. build then lays out those same instances, so
 * it depends on getWishedSize having run first, or both fields are still null. Nein only closes
 * the dialog. Ja adds the hide addition to the runnable if the box is ticked, runs it and closes.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ConfirmRunnable;

public class UrlConfirmDialog extends LandscapeDialog
{
    private String question;
    private ConfirmRunnable yes;
    private FitLabel questionLabel;
    private CheckBox urlHide;
    /**
     * Passed to the runnable's addToUrl only if the checkbox is ticked at the moment Ja is
     * clicked.
     */
    private String hideAddition;

    public UrlConfirmDialog(String q, String hid, ConfirmRunnable y)
    {
        this.question = q;
        this.hideAddition = hid;
        this.yes = y;
        readyToShow();
    }

    /**
     * Builds the label and the checkbox against fractions of the current dialog size. The content
     * box is as wide as the wider of the two and as tall as both stacked; setCalcedSize then adds
     * the padding.
     */
    private Vector2 preCalcNeededSize()
    {
        this.questionLabel = new FitLabel(this.question);
        this.questionLabel.autoSize(this.getWidth() * 0.6f, this.getHeight() * 0.1f, 1.25f);
        this.questionLabel.setAlignment(Align.center);
        this.urlHide = new CheckBox("  Nicht mehr fragen", StyleHolder.getCheckBoxStyle());
        this.urlHide.setWidth(Math.min(this.urlHide.getPrefWidth(), this.getWidth() * 0.6f));
        // Caps the checkbox at a tenth of the dialog height left after the inside frame's top and
        // bottom padding, so a tall checkbox style cannot push the buttons out.
        this.urlHide.setHeight(Math.min(this.urlHide.getPrefHeight(), (this.getHeight() - FrameType.INSIDE_BRIGHT.getPaddingTopBottom()) * 0.1f));
        this.urlHide.getImage().setScaling(Scaling.fit);

        float width = Math.max(this.questionLabel.getWidth(), this.urlHide.getWidth());
        float height = this.questionLabel.getHeight() + this.urlHide.getHeight();
        return this.setCalcedSize(width, height);
    }

    /**
     * Width gets padding on both sides plus the frame padding, but is never below half the dialog
     * width. With a dialog 1000 wide, content 400, contentPadding 10 and frame padding 20, the
     * width is max(500, 440) = 500. Height additionally keeps 8% of the dialog height for the
     * button row.
     */
    private Vector2 setCalcedSize(float width, float height)
    {
        width = Math.max(this.getWidth() * 0.5f, width + contentPadding * 2 + FrameType.INSIDE_BRIGHT.getPaddingLeftRight());
        height += this.getHeight() * 0.08f + contentPadding * 2 + FrameType.INSIDE_BRIGHT.getPaddingTopBottom();
        return new Vector2(width, height);
    }

    @Override
    protected Vector2 getWishedSize()
    {
        return preCalcNeededSize();
    }

    @Override
    protected void build()
    {
        Frame contentFrame = new Frame(FrameType.INSIDE_BRIGHT, this.content);
        Table contentTable = contentFrame.getPaddingTable();
        ActorUtil.placeActor(this.questionLabel, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentTable.addActor(this.questionLabel);

        Table buttons = new Table();
        // The buttons get the bottom 30% of the padded content area, which the 8% height reserve
        // in setCalcedSize is meant to leave room for.
        buttons.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.3f);
        ActorUtil.placeActor(buttons, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentTable.addActor(buttons);

        this.addButtons(buttons);

        // Puts the checkbox above the button row with a gap of a tenth of the row's height. For
        // that reason it must come after the row has been placed.
        ActorUtil.placeActor(this.urlHide, contentTable, ActorUtil.Align.CENTER, buttons.getY() + buttons.getHeight() * 1.1f);
        contentTable.addActor(this.urlHide);
    }

    private void addButtons(Table buttons)
    {
        //No Button
        Button noButton = new Button("Nein");
        noButton.setSize(buttons.getWidth() / 3f, buttons.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(noButton, buttons);
        noButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                close();
            }
        });
        buttons.addActor(noButton);

        //Yes Button
        Button yesButton = new Button("Ja");
        yesButton.setSize(buttons.getWidth() / 3f, buttons.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(yesButton, buttons);
        buttons.addActor(yesButton);
        yesButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // With no runnable, Ja acts like Nein and only closes.
                if (yes != null)
                {
                    // The checkbox is read at click time, so the addition is already applied when
                    // run executes.
                    if (urlHide.isChecked())
                    {
                        yes.addToUrl(hideAddition);
                    }
                    yes.run();
                }
                close();
            }
        });

        //Distribute it
        ActorUtil.distributeHorizontal(buttons, new Actor[]{noButton, yesButton});
    }
}
