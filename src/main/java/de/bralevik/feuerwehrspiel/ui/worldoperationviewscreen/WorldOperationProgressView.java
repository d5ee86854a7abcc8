/*
 * Shows a world operation's progress as one row: the current extinguish amount with a water icon
 * on the left, a bar of extinguished against capacity in the middle, and a fire icon with the
 * current fire amount on the right. The four numbers are copied from the data at construction, and
 * each setSize rebuilds the row from them.
 */
package de.bralevik.feuerwehrspiel.ui.worldoperationviewscreen;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.centerChildrenVertical;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.distributeHorizontal;
import static de.bralevik.feuerwehrspiel.util.Numberformater.addThousandsSeparator;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationViewData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class WorldOperationProgressView extends Table {

    private int currentExtingush = 0;
    private int currentFire = 0;
    private int extinguished = 0;
    private int capacity = 0;

    public WorldOperationProgressView(WorldOperationViewData data) {
        currentExtingush = data.getCurrentExtinguish();
        currentFire = data.getCurrentFire();
        extinguished = data.getExtinguished();
        capacity = data.getCapacity();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // The rebuild depends on the new width and height, so super must run first.
        build();
    }

    private void build() {
        // A rebuild replaces the children of the last one.
        clearChildren();

        FitLabel fitLabel = new FitLabel("+" + addThousandsSeparator(currentExtingush));
        // The five children take 15, 7.5, 50, 7.5 and 15 percent of the width, 95 in all. At a
        // width of 800 that is 120, 60, 400, 60 and 120, which leaves 40 for distributeHorizontal
        // to spread between them.
        fitLabel.setSize(getWidth() * 0.15f, getHeight());
        fitLabel.fitBest(1.1f);
        fitLabel.setAlignment(Align.center);
        addActor(fitLabel);

        Image image = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        ImageScaler.fitImage(image, getWidth() * 0.075f, getHeight());
        addActor(image);

        ProgressBar progressBar = new ProgressBar();
        progressBar.setSize(getWidth() * 0.5f, getHeight() * 0.9f);
        // The bar is filled from extinguished out of capacity.
        progressBar.setProgress(extinguished, capacity, true);
        addActor(progressBar);

        image = new Image(AtlasTexture.ICON_FIRE.getAsRegion());
        ImageScaler.fitImage(image, getWidth() * 0.075f, getHeight());
        addActor(image);

        fitLabel = new FitLabel("+" + addThousandsSeparator(currentFire));
        fitLabel.setSize(getWidth() * 0.15f, getHeight());
        fitLabel.fitBest(1.1f);
        fitLabel.setAlignment(Align.center);
        addActor(fitLabel);

        // Every child is already sized, so these two calls only position them: first vertical
        // centering, then horizontal spacing.
        centerChildrenVertical(this);
        distributeHorizontal(this);
    }
}
