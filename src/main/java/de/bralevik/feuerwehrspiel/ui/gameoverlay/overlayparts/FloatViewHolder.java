/*
 * Container for one side of the overlay. The left holder builds a ProfileView and the right holder
 * an ActiveTasksHolder, and each is recorded in floatViews so hide can close it. setSize rebuilds,
 * first clearing the previous children and the list.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.constants.Constants;

public class FloatViewHolder extends Table {

    private Array<FloatView> floatViews = new Array<FloatView>();
    private boolean left;

    public FloatViewHolder(boolean left) {
        this.left = left;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        clearChildren();
        floatViews.clear();
        if (left) {
            addProfile();
        } else {
            addRunningEvents();
        }
    }

    private void addProfile() {
        ProfileView profile = new ProfileView(true, 0, left);
        // The profile is 55% of the front stage width and five times the holder's height; its y is
        // set so that its top edge meets the holder's top and the rest hangs below.
        profile.setSize(Constants.currentFrontStageWidth * 0.55f, getHeight() * 5f);
        profile.setY(getHeight() - profile.getHeight());
        addActor(profile);
        floatViews.add(profile);
    }

    private void addRunningEvents() {
        ActiveTasksHolder actionView = new ActiveTasksHolder(true, getWidth(), left, getHeight() * 8.5f);
        addActor(actionView);
        actionView.show();
        floatViews.add(actionView);
    }

    public void hide() {
        // Delegates to each panel's hide, which waits for any running slide before closing.
        for (FloatView floatView : floatViews) {
            floatView.hide();
        }
    }
}
