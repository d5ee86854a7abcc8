/*
 * Shows the water reward of one duty step inside a dark frame: a heading, a white bar, a water
 * icon in the upper half and the amount in litres in the lower half. The amount is coloured by the
 * step's waterDetails, which also feed its tooltip. build runs on setSize and on update, which
 * swaps the step first; clearChildren lets each rebuild replace the previous content.
 */
package de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyStep;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.ValueDetailToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class XmasDutyDetailView extends Table {

    private XmasDutyStep current;

    public XmasDutyDetailView(XmasDutyStep current) {
        this.current = current;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        clearChildren();
        Frame mainFrame = new Frame(FrameType.INSIDE_DARK,this);
        Table table = mainFrame.getPaddingTable();

        FitLabel label = new FitLabel("Belohnung", FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.3f);
        ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.2f);
        table.addActor(label);

        WhiteBar bar = new WhiteBar(table.getWidth());
        ActorUtil.placeActor(bar, table, ActorUtil.Align.CENTER, label.getY() - bar.getHeight());
        table.addActor(bar);

        Table t = new Table();
        // The content table takes 95% of the space below the bar; the icon gets its top half and
        // the amount its bottom half.
        t.setSize(table.getWidth(), bar.getY() * 0.95f);
        table.addActor(t);

        Image waterIcon = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        ImageScaler.fitImage(waterIcon, t.getWidth(), t.getHeight() * 0.5f);
        ActorUtil.placeActor(waterIcon, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        t.addActor(waterIcon);

        // The amount is formatted with thousands separators and followed by " L", in the label
        // colour from waterDetails.
        FitLabel waterText = new FitLabel(Numberformater.addThousandsSeparator(current.water) + " L", FontAsset.OPENSANS_32_BOLD.getStyle(current.waterDetails.getLabelColor()));
        // The text width is what remains after the icon's width, and the text is centred in it.
        waterText.setSize(t.getWidth() - waterIcon.getWidth(), t.getHeight() * 0.5f);
        ActorUtil.placeActor(waterText, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        waterText.setAlignment(Align.center);
        waterText.fitBest(1.15f);
        t.addActor(waterText);

        new ValueDetailToolTip(current.waterDetails, waterText);
    }

    /**
     * update keeps the current size and only rebuilds, so it depends on setSize having given the
     * view a size earlier.
     */
    public void update(XmasDutyStep current) {
        this.current = current;
        build();
    }
}
