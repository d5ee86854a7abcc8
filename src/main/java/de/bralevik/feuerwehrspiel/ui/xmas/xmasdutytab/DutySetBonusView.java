/*
 * Shows the current set-bonus text over a row of the set's items inside a dark frame, and rebuilds
 * on each setSize. Every item view is a sixth of the width wide, marked active when the item is
 * equipped, opens no item dialog on click, and gets a water-bonus tooltip built from the same
 * screen data.
 */
package de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.XmasSetWaterBonusToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DutySetBonusView extends Table {

    private XmasDutyScreenData data;

    public DutySetBonusView(XmasDutyScreenData data) {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        // A rebuild replaces the children of the last one.
        clearChildren();
        Frame mainFrame = new Frame(FrameType.INSIDE_DARK,this);
        Table table = mainFrame.getPaddingTable();

        FitLabel label = new FitLabel(data.currentSetBonus, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The label takes the top 30% of the height and 90% of the width, centred.
        label.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.3f);
        ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.2f);
        table.addActor(label);

        WhiteBar bar = new WhiteBar(table.getWidth());
        // The bar sits directly under the label; its y then bounds the space left for the items.
        ActorUtil.placeActor(bar, table, ActorUtil.Align.CENTER, label.getY() - bar.getHeight());
        table.addActor(bar);

        Array<Actor> itemViews = new Array<>();
        for (ItemData item : data.setItems) {
            ItemView i = item.getItemView();
            i.dontShowItemDialogOnClick();
            // Item height is 90% of the space below the bar, because the bar's y is its distance
            // from the table bottom. The width is one sixth whatever the item count.
            i.setSize(table.getWidth() / 6f, bar.getY() * 0.9f);
            i.setActive(item.isEquipped());
            ActorUtil.centerBelow(i, table, bar);
            table.addActor(i);
            itemViews.add(i);

            new XmasSetWaterBonusToolTip(data, i);
        }
        // Only the item views are spread, so the label and bar keep their places.
        ActorUtil.distributeHorizontal(table, itemViews);
    }
}
