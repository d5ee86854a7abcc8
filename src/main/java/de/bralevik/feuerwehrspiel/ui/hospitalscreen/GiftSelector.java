/*
 * Lets the player pick one gift from a row, either the one to give or the one to receive,
 * depending on the give flag. build runs from setSize and places each gift in an equal-width cell
 * with one gift preselected. A click selects a gift, updates the highlight on every view, and
 * fires GIFT_GIFT_CHANGE_GIFT_SELECTED with the pair ordered as (given, received). The other half
 * of that pair is the blocked gift, which is supplied from outside through setBlocked. In give
 * mode a gift is clickable only if its count reaches its needed amount, and a count/needed label
 * sits under each item.
 */
package de.bralevik.feuerwehrspiel.ui.hospitalscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Gift;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class GiftSelector extends Table {

    /**
     * Holds the item views in the same order as gifts, so select can reset each highlight.
     */
    private Array<ItemView> views = new Array<>();
    private Array<ItemData> gifts;
    private boolean give;

    /**
     * Currently selected gift, or null when nothing is selectable; returned by getActive.
     */
    private ItemData active = null;
    /**
     * The gift picked on the other side; clicks on a gift with its item ID are ignored, and it
     * fills the other slot of the event.
     */
    private ItemData blocked = null;

    public GiftSelector(Array<ItemData> gifts, boolean give) {
        this.gifts = gifts;
        this.give = give;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        Frame back = new Frame(FrameType.INSIDE_DARK, this);
        Table target = back.getPaddingTable();
        active = getPossibleActive();
        for(ItemData gift: gifts) {
            Table get = new Table();
            // Each cell gets width/(n+1), so the cells cover n/(n+1) of the width; e.g. 3 gifts in
            // 400 get 100 each, 300 in total.
            get.setSize(target.getWidth() / (float)(gifts.size+1), target.getHeight());
            target.addActor(get);
            showGift(get, gift, gift == active);
        }
        ActorUtil.distributeHorizontal(target);
    }

    /**
     * Receiving picks the first gift. Giving picks the first gift after the first one whose count
     * covers its need, and returns null if none qualifies or the list is empty.
     */
    private ItemData getPossibleActive() {
        if(gifts.size == 0) {
            return null;
        } else if(!give) {
            return gifts.first();
        } else {
            // the first gift is never preselected when giving
            boolean first = true;
            for(ItemData gift: gifts) {
                if(first) {
                    first = false;
                } else if(gift.getCount() >= ((Gift)gift).getNeedToChange()) {
                    return gift;
                }
            }
        }

        return null;
    }

    private void showGift(Table target, ItemData gift, boolean active) {
        ItemView itemview = gift.getItemView();
        itemview.dontShowItemDialogOnClick();
        itemview.setSize(target.getWidth(), target.getHeight() * 0.7f);
        // Unaffordable gifts are still shown but get no listener, so they cannot be selected.
        if(!give || gift.getCount() >= ((Gift)gift).getNeedToChange()) {
            itemview.addListener(selectListener(itemview));
        }
        target.addActor(itemview);
        views.add(itemview);
        itemview.setActive(active);
        if(!give) {
            ActorUtil.placeActor(itemview, target, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        } else {
            ActorUtil.placeActor(itemview, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            Gift gift_ = (Gift)gift;
            // The count turns red when it is below the needed amount, e.g. 30/50.
            FitLabel preview = new FitLabel(Numberformater.addThousandsSeparator(gift.getCount()) + "/" + gift_.getNeedToChange(), FontAsset.OPENSANS_32_BOLD.getStyle(gift.getCount() < gift_.getNeedToChange() ? Color.RED: Color.WHITE));
            preview.setSize(target.getWidth(), itemview.getY());
            ActorUtil.placeActor(preview, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            preview.setAlignment(Align.center);
            preview.fitBest(1.1f);
            target.addActor(preview);
        }
    }

    private void select(ItemView active_) {
        active = active_.getItem();
        for(ItemView itemview: views) {
            if(itemview == active_) {
                itemview.setActive(true);
            } else {
                itemview.setActive(false);
            }
        }
        // In give mode the selection is the given gift, so it goes first; otherwise the blocked
        // gift goes first.
        if (give) {
            Events.GIFT_GIFT_CHANGE_GIFT_SELECTED.call(active, blocked);
        } else {
            Events.GIFT_GIFT_CHANGE_GIFT_SELECTED.call(blocked, active);
        }
    }

    private ClickListener selectListener(ItemView view) {
        if(give) {
            return giveListener(view);
        } else {
            return getListener(view);
        }
    }

    private ClickListener getListener(ItemView view) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Item IDs are compared rather than references, so picking the same item type as
                // the other side is refused; a null blocked gift allows every click.
                if(blocked == null || view.getItem().getItemID() != blocked.getItemID()) {
                    select(view);
                }
            }
        };
    }

    private ClickListener giveListener(ItemView view) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(blocked == null || view.getItem().getItemID() != blocked.getItemID()) {
                    select(view);
                }
            }
        };
    }

    public ItemData getActive() {
        return active;
    }

    /**
     * Only stores the gift; the current selection and highlights stay as they are until the next
     * click.
     */
    public void setBlocked(ItemData gift) {
        this.blocked = gift;
    }
}
