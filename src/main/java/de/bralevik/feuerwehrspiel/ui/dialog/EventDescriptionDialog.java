/*
 * Shows a task's name and description with an Okay button that closes the dialog. Unless hideTimer
 * is set, a countdown of the task's remaining time sits between the description and the button. No
 * data is fetched, so each constructor calls readyToShow at once. Optional additionalInfo is shown
 * in a red tooltip at the top centre; it is created in the first act frame and hidden through
 * runOnExit.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class EventDescriptionDialog extends Dialog {
    private Tasks task;
    private boolean hideTimer = false;

    private String additionalInfo;
    private ToolTip infoToolTip;

    public EventDescriptionDialog(Tasks task) {
        this.task = task;
        closeOnBackClick = true;
        readyToShow();
    }

    /**
     * Leaves hideTimer false, so this variant always shows the timer along with the tooltip.
     */
    public EventDescriptionDialog(Tasks task, String additionalInfo) {
        this.task = task;
        this.additionalInfo = additionalInfo;
        closeOnBackClick = true;
        readyToShow();
    }

    /**
     * Leaves additionalInfo null, so no tooltip is ever added.
     */
    public EventDescriptionDialog(Tasks task, boolean hideTimer) {
        this.task = task;
        closeOnBackClick = true;
        this.hideTimer = hideTimer;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.325f);
    }

    @Override
    protected void build() {
        Table t = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();

        FitLabel titleLabel = new FitLabel(task.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        titleLabel.setSize(t.getWidth(), t.getHeight() * 0.2f);
        ActorUtil.placeActor(titleLabel, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.5f);

        t.addActor(titleLabel);

        FitLabel descriptionLabel = new FitLabel(task.getDescription());
        // With the timer hidden, the description takes over the timer's 10% of the height (45%
        // instead of 35%). Title 20% and button 20% stay fixed.
        descriptionLabel.setSize(t.getWidth(), hideTimer ? t.getHeight() * 0.45f : t.getHeight() * 0.35f);
        ActorUtil.placeActor(descriptionLabel, t, ActorUtil.Align.CENTER, titleLabel.getY() - descriptionLabel.getHeight());
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.25f);

        t.addActor(descriptionLabel);

        //lower button
        Button okButton = new Button("Okay");
        okButton.setSize(t.getWidth() * 0.5f, t.getHeight() * 0.2f);
        ActorUtil.placeActor(okButton, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        t.addActor(okButton);

        if (!hideTimer) {
            CountDownLabel timerLabel = new CountDownLabel(task.getTimeLeft(), TimeLabel.Format.ROUGH);
            timerLabel.setSize(t.getWidth(), t.getHeight() * 0.1f);
            // Placed in the space between the description label and the Okay button.
            ActorUtil.placeActor(timerLabel, t, ActorUtil.Align.CENTER, descriptionLabel, okButton);
            timerLabel.setAlignment(Align.center);
            timerLabel.fitBest(1.25f);
            t.addActor(timerLabel);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // After the first run, infoToolTip is non-null, so the tooltip is built only once per
        // dialog.
        if (infoToolTip == null && additionalInfo != null) {
            addInfoTooltip();
        }

    }

    private void addInfoTooltip() {
        FitLabel infoToolTipLabel = new FitLabel(additionalInfo, FontAsset.OPENSANS_32_BOLD.getStyle(Color.RED));
        infoToolTipLabel.setSize(Constants.currentFrontStageWidth * .7f, Constants.currentFrontStageHeight * 0.2f);
        infoToolTipLabel.setAlignment(Align.center);
        infoToolTipLabel.fitBest(1.5f);
        // The wrapper table below is sized after shrink, so it matches the label's final size
        // rather than the 70% by 20% box.
        infoToolTipLabel.shrink();
        Table table = new Table();
        table.setSize(infoToolTipLabel.getWidth(), infoToolTipLabel.getHeight());
        table.addActor(infoToolTipLabel);

        infoToolTip = new ToolTip(table);
        infoToolTip.show(ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        // Replaces any earlier runOnExit value, so on exit it is this tooltip that gets hidden.
        runOnExit = new Runnable() {
            @Override
            public void run() {
                infoToolTip.hide();
            }
        };
    }
}
