/*
 * Builds a shop slot whose content is an item view sized to the slot. The view is created when
 * setSize runs, not in the constructor, so the slot's size must be set before it shows anything.
 */
package de.bralevik.feuerwehrspiel.ui.shopinventoryscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class ShopSlotView extends Table {

    private ItemData item;

    public ShopSlotView(ItemData item) {
        this.item = item;
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        ItemView itemView;

        // Unbought items show their own detailed view, while bought ones get a bare slot view;
        // both receive the buy option.
        if (!item.isBought()) {
            itemView = item.getItemView();
        } else {
            // Simple view with no detailinfos
            itemView = new ItemView(ItemViewType.SLOT, null);
        }

        itemView.setSize(getWidth(), getHeight());
        itemView.addItemOptions(ItemOption.BUY);
        ActorUtil.placeActor(itemView, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        addActor(itemView);
    }

}
