/*
 * Fills its area with a single item view, the item's own or an empty slot when the item is null,
 * offering sell and equip options; the view is built when setSize is called.
 */
package de.bralevik.feuerwehrspiel.ui.shopinventoryscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class LockerSlotView extends Table {

    private ItemData item;

    public LockerSlotView(ItemData item) {
        super();
        this.item = item;
    }

    @Override
    public void setSize(float width, float height) {
        // Each call adds another item view without removing the previous one.
        super.setSize(width, height);
        build();
    }

    private void build() {
        ItemView itemView;
        // A null item gets an empty SLOT view, so callers can pass empty locker slots directly.
        if (item != null) {
            itemView = item.getItemView(true);
        } else {
            itemView = new ItemView(ItemViewType.SLOT, null);
        }

        itemView.setSize(getWidth(), getHeight());
        // The view fills this table and gets the sell and equip options in both cases.
        itemView.addItemOptions(ItemOption.SELL, ItemOption.EQUIP);
        ActorUtil.placeActor(itemView, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        addActor(itemView);
    }
}
