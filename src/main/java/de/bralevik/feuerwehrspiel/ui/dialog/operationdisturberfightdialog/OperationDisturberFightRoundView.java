/*
 * Shows one round of the fight as a dark frame: a description on top, a progress bar below it, a
 * value label to the right, the round's stage icon on the left, and a check mark on that icon. The
 * whole view is built from the given LogData when setSize is called. At first it shows the state
 * before the round's damage and is invisible. roundStart then fades it in and switches the bar,
 * the label and the check mark to the state after the round.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.operationdisturberfightdialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.LogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class OperationDisturberFightRoundView extends Table {
    private Table contentHolder;
    private LogData roundData;
    private ProgressBar bar;
    private FitLabel defenderValueLabel;
    private Image left_won;

    /**
     * Only keeps the round data. No actors exist until setSize runs build.
     */
    public OperationDisturberFightRoundView(LogData roundData) {
        this.roundData = roundData;
    }

    @Override
    public void setSize(float width, float height) {
        // The size must be set before build, because every child is sized from this table's width
        // and height. Each later setSize call runs build again.
        super.setSize(width, height);
        build();
    }

    private void build() {
        // contentHolder starts fully transparent and only becomes visible through the fade in
        // roundStart.
        contentHolder = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();
        contentHolder.getColor().a = 0f;

        //Beschreibung
        FitLabel description = new FitLabel(roundData.getProgressDescription());
        // The description takes 40% of the width and the top 40% of the height.
        description.setSize(contentHolder.getWidth() * 0.4f, contentHolder.getHeight() * 0.4f);
        ActorUtil.placeActor(description, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        description.setAlignment(Align.center);
        description.fitBest(1.25f);
        contentHolder.addActor(description);

        //Progress
        Table progressTable = new Table();
        progressTable.setSize(contentHolder.getWidth() * 0.4f, contentHolder.getHeight() * 0.575f);
        ActorUtil.placeActor(progressTable, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentHolder.addActor(progressTable);

        bar = new ProgressBar();
        bar.setSize(progressTable.getWidth(), progressTable.getHeight());
        ActorUtil.centerActor(bar, progressTable);
        // The bar starts at the value before this round's damage. For example, current 60, damage
        // 20 and required 100 gives 40/100 = 0.4, which roundStart later raises to 0.6. The float
        // cast keeps the division from truncating to 0.
        bar.setProgress((float) (roundData.getProgressCurrent() - roundData.getDamage()) / roundData.getProgressRequired(), false);

        progressTable.addActor(bar);

        //Bar-Zahl anzeigen
        defenderValueLabel = new FitLabel(roundData.getProgressCurrent() - roundData.getDamage() + roundData.getUnit() + " / " + roundData.getProgressRequired() + roundData.getUnit());
        // The width is whatever is left to the right of the progress table's right edge.
        defenderValueLabel.setSize(contentHolder.getWidth() - (progressTable.getX() + progressTable.getWidth()), contentHolder.getHeight() * 0.75f);
        ActorUtil.placeActor(defenderValueLabel, contentHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        defenderValueLabel.setAlignment(Align.center);
        defenderValueLabel.fitBest(1.25f, false);

        contentHolder.addActor(defenderValueLabel);

        //Icon der runde
        Image icon = new Image(getIcon());
        // The icon fits into the space left of the progress table's x position.
        ImageScaler.fitImage(icon, progressTable.getX(), contentHolder.getHeight() * 0.8f);
        ActorUtil.placeActor(icon, contentHolder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        contentHolder.addActor(icon);

        //haken anzeigen
        left_won = new Image(AtlasTexture.ICON_DONE.getAsRegion());
        ImageScaler.fitImage(left_won, icon.getWidth() * 0.4f, icon.getHeight() * 0.4f);
        // The check mark is 40% of the icon's size and sits in the icon's bottom-right corner. It
        // stays invisible until roundStart runs.
        left_won.setPosition(icon.getX() + icon.getWidth() - left_won.getWidth(), icon.getY());
        left_won.getColor().a = 0f;
        contentHolder.addActor(left_won);
    }

    /**
     * Beginnt die Animation
     */
    public void roundStart() {
        // setSize must have run first, because contentHolder, bar, defenderValueLabel and left_won
        // are only created in build. After a 0.75 s fade the custom action switches the view to
        // the post-round values at once, then the sequence waits another 0.5 s.
        contentHolder.addAction(Actions.sequence(
                Actions.fadeIn(0.75f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        bar.setProgress((float) roundData.getProgressCurrent() / roundData.getProgressRequired(), false);
                        defenderValueLabel.setText(roundData.getProgressCurrent() + roundData.getUnit() + " / " + roundData.getProgressRequired() + roundData.getUnit());
                        left_won.getColor().a = 1f;
                        // Returning true ends this action after a single frame, so the sequence
                        // moves on to the delay.
                        return true;
                    }
                },
                Actions.delay(0.5f)));

    }

    private TextureRegion getIcon() {
        // Stages 1 to 3 get their own icon. Any other stage falls back to the filler texture.
        switch (roundData.getStage()) {
            case 1:
                return AtlasTexture.OPERATIONDISTURBER_STAGE1_ICON.getAsRegion();
            case 2:
                return AtlasTexture.OPERATIONDISTURBER_STAGE2_ICON.getAsRegion();
            case 3:
                return AtlasTexture.OPERATIONDISTURBER_STAGE3_ICON.getAsRegion();
            default:
                return AtlasTexture.FILLER.getAsRegion();
        }
    }


}
