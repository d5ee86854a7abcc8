/*
 * Shows an achievement's name and description in the upper 70% of the dialog and, below a thin
 * grey divider, its date aligned to the right. The constructor stores the three strings, picks the
 * item-dialog frame and then calls readyToShow(). build() splits the content area into a top table
 * and a bottom table and passes each to its fill method. Every label is sized relative to its
 * table or to the label above it, so the layout scales with the stage.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class AchievementInfoDialog extends Dialog {


    private String name;
    private String description;
    private String date;


    public AchievementInfoDialog(String name, String description, String date) {
        super();

        // build() and the fill methods read these fields, so they are stored before readyToShow()
        // is called.
        this.name = name;
        this.description = description;
        this.date = date;

        closeOnBackClick = true;
        frameType = FrameType.ITEMDIALOG;

        readyToShow();
    }


    @Override
    protected Vector2 getWishedSize() {
        // 90% of the front-stage width and 17.5% of its height; a 1000×2000 stage gives a 900×350
        // dialog.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.175f);
    }


    @Override
    protected void build() {

        // top content
        Table topTable = new Table();
        // The top table takes 70% of the content height and is pinned to the top edge.
        topTable.setSize(content.getWidth(), content.getHeight() * 0.7f);
        ActorUtil.placeActor(topTable, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.addActor(topTable);

        fillTop(topTable);

        // bottom content
        Table bottomTable = new Table();
        // The bottom height comes from the top table's y after placement, which is the space left
        // below it, reduced by 1% so the two tables do not touch; with a content height of 100 the
        // top sits at y 30 and the bottom table gets 29.7.
        bottomTable.setSize(content.getWidth(), topTable.getY() * 0.99f);
        ActorUtil.placeActor(bottomTable, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(bottomTable);

        fillBottom(bottomTable);
    }


    private void fillTop(Table table) {
        FitLabel nameLabel = new FitLabel(name, new Color(0xf09700ff));
        nameLabel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f);
        table.addActor(nameLabel);


        FitLabel descriptionLabel = new FitLabel(description, Color.BLACK);
        // The description fills the space under the name: its height is 97.5% of the name's y, and
        // it is placed so that its top edge meets the name's bottom edge.
        descriptionLabel.setSize(table.getWidth(), nameLabel.getY() * 0.975f);
        ActorUtil.placeActor(descriptionLabel, table, ActorUtil.Align.CENTER, nameLabel.getY() - descriptionLabel.getHeight());
        descriptionLabel.setAlignment(Align.left);
        descriptionLabel.fitBest(1.1f);
        table.addActor(descriptionLabel);

    }


    private void fillBottom(Table table) {
        Image bar = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        // The divider's thickness scales with the screen's pixel height from Gdx.graphics, not
        // with the stage size that every other element here uses.
        bar.setSize(table.getWidth(), Gdx.graphics.getHeight() * 0.0025f);
        ActorUtil.placeActor(bar, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(bar);

        FitLabel dateLabel = new FitLabel(date, Color.BLACK);
        // The date uses 99% of the space under the divider and is aligned to the right.
        dateLabel.setSize(table.getWidth(), bar.getY() * 0.99f);
        ActorUtil.placeActor(dateLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        dateLabel.setAlignment(Align.right);
        dateLabel.fitBest(1f, false);
        table.addActor(dateLabel);
    }

}
