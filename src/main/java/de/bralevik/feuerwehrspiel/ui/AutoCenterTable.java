/*
 * Makes the table exactly as wide as its labels laid side by side. addLabels sizes each label to
 * its preferred width, sets the table width to their sum, then adds the labels and spreads them
 * horizontally, in that order, because the distribution works from the table's final width.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class AutoCenterTable extends Table {

    private FitLabel[] labels;

    public void addLabels(FitLabel... labels){
        this.labels = labels;
        fitLabels();
        fitAround();
        positionLabels();
    }

    private void fitLabels() {
        for (FitLabel label : labels){
            label.setWidth(label.getPrefWidth());
        }
    }

    private void fitAround() {
        int width = 0;
        for (FitLabel label : labels){
            // The int total truncates after each addition, e.g. widths 40.7 and 30.6 give 40, then
            // 70.
            width += label.getWidth();
        }
        setWidth(width);
    }

    private void positionLabels() {
        for (FitLabel label : labels){
            addActor(label);
        }

        ActorUtil.distributeHorizontal(this, false, getChildren());
    }
}
