/*
 * Draws a single horizontal row summarising a fire fight: the current extinguishing rate with a
 * water icon, a progress bar of extinguished against capacity, and a fire icon with the current
 * fire growth. Three constructors accept the three data containers that carry these values and
 * copy the same four numbers, so the view holds no reference to its source. As in the other views
 * here, nothing is built until setSize is called.
 */
package de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationOverviewData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class TeamOperationProgressView extends Table {

    /**
     * Snapshot values copied at construction; later changes to the data object are not reflected
     * in this row.
     */
    private int currentExtingush;
    private int currentFire;
    private int extinguished;
    private int capacity;

    /**
     * The three constructors are identical apart from the parameter type, because the data classes
     * share no common type in this code.
     */
    public TeamOperationProgressView(TeamOperationOverviewData data) {
        this.currentExtingush = data.getCurrentExtinguish();
        this.currentFire = data.getCurrentFire();
        this.extinguished = data.getExtinguished();
        this.capacity = data.getCapacity();
    }

    public TeamOperationProgressView(TeamOperationData data) {
        this.currentExtingush = data.getCurrentExtinguish();
        this.currentFire = data.getCurrentFire();
        this.extinguished = data.getExtinguished();
        this.capacity = data.getCapacity();
    }

    public TeamOperationProgressView(TeamOperationOverviewData.OverviewOperation data) {
        this.currentExtingush = data.getCurrentExtinguish();
        this.currentFire = data.getCurrentFire();
        this.extinguished = data.getExtinguished();
        this.capacity = data.getCapacity();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        // Both rate labels are prefixed with "+" and formatted with thousands separators.
        FitLabel extinguishLabel = new FitLabel("+" + Numberformater.addThousandsSeparator(this.currentExtingush));
        extinguishLabel.setSize(this.getWidth() * 0.15f, this.getHeight());
        extinguishLabel.fitBest(1.1f);
        extinguishLabel.setAlignment(Align.center);
        this.addActor(extinguishLabel);

        Image extinguishImage = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        // Widths sum to 0.15 + 0.075 + 0.5 + 0.075 + 0.15 = 0.95 of the row, leaving 5% for the
        // spacing distributeHorizontal inserts.
        ImageScaler.fitImage(extinguishImage, this.getWidth() * 0.075f, this.getHeight());
        this.addActor(extinguishImage);

        ProgressBar fireProgress = new ProgressBar();
        fireProgress.setSize(this.getWidth() * 0.5f, this.getHeight() * 0.9f);
        // Progress is extinguished out of capacity; the bar is 90% of the row height so it does
        // not touch the edges.
        fireProgress.setProgress(this.extinguished, this.capacity, true);
        this.addActor(fireProgress);

        Image fireImage = new Image(AtlasTexture.ICON_FIRE.getAsRegion());
        ImageScaler.fitImage(fireImage, this.getWidth() * 0.075f, this.getHeight());
        this.addActor(fireImage);

        FitLabel fireCurrentLabel = new FitLabel("+" + Numberformater.addThousandsSeparator(this.currentFire));
        fireCurrentLabel.setSize(this.getWidth() * 0.15f, this.getHeight());
        fireCurrentLabel.fitBest(1.1f);
        fireCurrentLabel.setAlignment(Align.center);
        this.addActor(fireCurrentLabel);

        // Vertical centering happens before horizontal distribution, so each child keeps its own
        // height and is only shifted along x afterwards.
        ActorUtil.centerChildrenVertical(this);
        ActorUtil.distributeHorizontal(this);
    }

}
