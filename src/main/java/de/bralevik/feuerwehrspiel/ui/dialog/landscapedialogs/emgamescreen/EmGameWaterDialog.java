/*
 * Landscape dialog sized to 80% of the front stage width and 90% of its height, closable with
 * back, that calls readyToShow directly from its constructor.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.emgamescreen;

import com.badlogic.gdx.math.Vector2;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;

public class EmGameWaterDialog extends LandscapeDialog {

    public EmGameWaterDialog() {
        this.closeOnBackClick = true;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build() {
    }

}
