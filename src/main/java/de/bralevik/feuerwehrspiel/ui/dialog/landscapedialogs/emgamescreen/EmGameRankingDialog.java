/*
 * Shows the EM game ranking tab in a dialog sized to 80% of the front stage width and 90% of its
 * height. It loads nothing, so it calls readyToShow from the constructor. build adds the tab and
 * then the close button.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.emgamescreen;

import com.badlogic.gdx.math.Vector2;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.EmGameRankingTab;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;

public class EmGameRankingDialog extends LandscapeDialog {

    public EmGameRankingDialog() {
        this.closeOnBackClick = true;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build() {
        content.addActor(new EmGameRankingTab(content));
        this.addCloseButton(false);
    }

}
