/*
 * Builds one row of a rank list inside a colored dark frame: the rank number on the left, a badge
 * overlapping it, and to the right the rank name on top with a line of three stat bonuses below.
 * The whole layout is built from the size, so nothing appears until setSize is called. The rank's
 * show mode picks the frame tint, and mode 2 adds a greyed overlay frame.
 */
package de.bralevik.feuerwehrspiel.ui.badgeoverviewdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.badgesoverview.RankData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

/**
 * View for the info of one rank
 * can display all rank info
 */
public class RankView extends Table {

    /**
     * Rank to display; read only while building.
     */
    private RankData data;

    /**
     * public constructor
     */
    public RankView(RankData data) {
        this.data = data;
    }

    /**
     * set dimension and build up all actors of the table
     * @param width of the table
     * @param height of the table
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Every setSize call builds the actors again from the new width and height.
        build();
    }

    /**
     * create all actors inside of the table
     */
    private void build() {
        Frame colorFrame = new Frame(FrameType.INSIDE_DARK, this);
        // Show mode 1 tints the frame with the given color; every other mode leaves it white.
        colorFrame.colorize(data.getShowMode() == 1 ? new Color(0x3ADF00FF) : Color.WHITE);

        Table contentTable = colorFrame.getPaddingTable();

        FitLabel position = new FitLabel(data.getNumber() + "", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The number column takes 7.5% of the content width and the full height, and stays at the
        // left edge.
        position.setSize(contentTable.getWidth() * 0.075f, contentTable.getHeight());
        position.setAlignment(Align.center);
        position.fitBest(1.25f);
        contentTable.addActor(position);

        // The badge's first argument is 0 for a job rank and 1 otherwise.
        Badge badge = new Badge(data.isJob() ? 0 : 1, data.getState(), data.getEmblemRank() );
        badge.setSize(contentTable.getWidth() * 0.3f, contentTable.getHeight());
        // Starts 20% of its own width before the number column ends, so the badge slightly
        // overlaps the number.
        ActorUtil.placeActor(badge, contentTable, position.getX() + position.getWidth() - badge.getWidth() * 0.2f, ActorUtil.Align.CENTER);
        contentTable.addActor(badge);

        RankLabel rankName = new RankLabel(data.getName());
        // Fills the width that remains right of 80% of the badge, so the name also overlaps the
        // badge's right fifth; it takes the top half of the row.
        rankName.setSize(contentTable.getWidth() - (badge.getX() + badge.getWidth() * 0.8f), contentTable.getHeight() * 0.5f);
        ActorUtil.placeActor(rankName, contentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        rankName.setAlignment(Align.left);
        rankName.fitBest(1.25f);
        contentTable.addActor(rankName);

        // Each "-i-" marker lines up with one of the three icon images in order: dexterity,
        // intelligence, strength.
        TextImageLine statLine = new TextImageLine("-i- +" + data.getDexterity() + "      -i- +" + data.getIntelligence()+"      -i- +" + data.getStrength(),
                                                   new Image(AtlasTexture.ICON_DEXTERITY.getAsRegion()),
                                                   new Image(AtlasTexture.ICON_INTELLIGENCE.getAsRegion()),
                                                   new Image(AtlasTexture.ICON_STRENGTH.getAsRegion()));
        statLine.setLineAlignment(ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        // The stat line is as wide as the name and takes 45% of the height, placed at the bottom
        // right under the name.
        statLine.setSize(rankName.getWidth(), contentTable.getHeight() * 0.45f);
        ActorUtil.placeActor(statLine, contentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        contentTable.addActor(statLine);

        // Mode 2 adds a second tinted frame over the row; it ignores touches so input still
        // reaches the row beneath.
        if (data.getShowMode() == 2) {
            Frame overlay = new Frame(FrameType.INSIDE_DARK, this);
            overlay.colorize( new Color(0x84848488) );
            overlay.setTouchable(Touchable.disabled);
        }
    }
}
