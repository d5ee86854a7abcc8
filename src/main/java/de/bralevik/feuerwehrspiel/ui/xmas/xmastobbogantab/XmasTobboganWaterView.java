/*
 * Shows a dark framed panel titled "Vorrat" with a white bar under the title, a water icon and a
 * label with the water amount in litres. As in the other views, everything is built in setSize
 * from the padding table's size, and each rebuild first removes the old children. The stored
 * amount can be changed later through updateWater, which rewrites only the label text.
 */
package de.bralevik.feuerwehrspiel.ui.xmas.xmastobbogantab;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class XmasTobboganWaterView extends Table{

    /**
     * Kept so updateWater can change the text without a rebuild. It is set only in build, so
     * setSize must run before updateWater.
     */
    private FitLabel waterLabel;
    private int water;

    public XmasTobboganWaterView(int water) {
        this.water = water;

    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build(){
        // Removes earlier children, so repeated setSize calls do not stack duplicate content.
        clearChildren();

        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table table = frame.getPaddingTable();

        FitLabel titleLabel = new FitLabel("Vorrat", FontAsset.OPENSANS_32_BOLD.getStyle());
        titleLabel.setSize(table.getWidth()*0.9f, table.getHeight()*0.3f);
        ActorUtil.placeActor(titleLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.2f);
        table.addActor(titleLabel);

        WhiteBar whiteBar = new WhiteBar(table.getWidth());
        ActorUtil.placeActor(whiteBar, table, ActorUtil.Align.CENTER, titleLabel.getY()-whiteBar.getHeight());
        table.addActor(whiteBar);

        TextureRegion waterRegion = AtlasTexture.ICON_WATER.getAsRegion();

        Image png = new Image(waterRegion);
        Table imageLabelBox = new Table();
        imageLabelBox.setSize(table.getWidth(), whiteBar.getY()*0.95f);
        table.addActor(imageLabelBox);

        // The icon is fitted into the full box width and the top 60% of its height.
        ImageScaler.fitImage(png, imageLabelBox.getWidth(), imageLabelBox.getHeight()*0.6f);

        ActorUtil.placeActor(png, imageLabelBox, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        imageLabelBox.addActor(png);

        // The amount gets thousands separators and the suffix " L".
        waterLabel = new FitLabel(Numberformater.addThousandsSeparator(water)+" L", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The label width is the box width minus the icon's fitted width, and its height is the
        // bottom 40% of the box.
        waterLabel.setSize(imageLabelBox.getWidth()-png.getWidth(), imageLabelBox.getHeight()*0.4f);
        ActorUtil.placeActor(waterLabel, imageLabelBox, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        waterLabel.setAlignment(Align.center);
        waterLabel.fitBest(1.15f);
        imageLabelBox.addActor(waterLabel);

        ToolTip toolTip = new ToolTip("Wasser", png);

    }

    /**
     * Stores the new amount and updates the label text in the same format as build, so a later
     * rebuild shows the same value.
     */
    public void updateWater(int water){
        this.water = water;
        waterLabel.setText(Numberformater.addThousandsSeparator(this.water)+" L");
    }


}
