/*
 * Shows a gift exchange preview: the gift to give on the left, an arrow in the middle, and the
 * gift to receive on the right. Each side has an item view and, when a gift is present, a colored
 * markup label with the amount change and the resulting count. showChange rebuilds everything from
 * scratch inside a dark frame filling this table, so the table must already have its final size.
 * The given amount comes from the gift's own needed count, and the received amount comes from the
 * exchange data's trade rate for the pair.
 */
package de.bralevik.feuerwehrspiel.ui.hospitalscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.GiftGiftExchangeData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Gift;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class GiftChangePreview extends Table {

    private GiftGiftExchangeData data;

    public GiftChangePreview(GiftGiftExchangeData data) {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    public void showChange(ItemData giveGift, ItemData getGift) {
        // Removes the previous preview so repeated calls do not stack frames.
        this.clearChildren();
        Frame back = new Frame(FrameType.INSIDE_DARK, this);
        Table target = back.getPaddingTable();

        Table give = new Table();
        // The three parts take 0.35 + 0.225 + 0.35 = 0.925 of the inner width, leaving 7.5% not
        // covered by any child.
        give.setSize(target.getWidth() * 0.35f, target.getHeight());
        target.addActor(give);
        // Both gifts are passed because each side's text is empty unless both are set.
        showGive(give, giveGift, this.createPreviewString(giveGift, getGift, true));

        Image arrow = new Image(AtlasTexture.ICON_ARROW.getAsRegion());
        ImageScaler.fitImage(arrow, target.getWidth() * 0.225f, target.getHeight());
        ActorUtil.centerActorVertical(arrow, target);
        target .addActor(arrow);

        Table get = new Table();
        get.setSize(target.getWidth() * 0.35f, target.getHeight());
        target.addActor(get);
        showGet(get, getGift, this.createPreviewString(giveGift, getGift, false));

        ActorUtil.distributeHorizontal(target);
    }

    private void showGive(Table target, ItemData gift, String previewString) {
        ItemView view;
        if(gift == null) {
            // A missing gift shows as an empty slot view, and no label is added below it.
            view = new ItemView(ItemViewType.SLOT, null);
        } else {
            view = gift.getItemView();
        }

        view.dontShowItemDialogOnClick();

        // The view takes the top 70%; once placed, its y offset is the free space below, which
        // sizes the label.
        view.setSize(target.getWidth(), target.getHeight() * 0.7f);
        ActorUtil.placeActor(view, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        target.addActor(view);

        if(gift != null) {
            FitLabel preview = new FitLabel(previewString, FontAsset.OPENSANS_32_BOLD.getStyle());
            // Turns on font markup so the [worse], [better] and [WHITE] tags color the text
            // instead of being printed.
            preview.getStyle().font.getData().markupEnabled = true;
            preview.setSize(target.getWidth(), view.getY());
            ActorUtil.placeActor(preview, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            preview.setAlignment(Align.center);
            preview.fitBest(1.1f);
            target.addActor(preview);
        }
    }

    private void showGet( Table target, ItemData gift, String previewString) {
        ItemView view;
        if(gift == null) {
            view = new ItemView(ItemViewType.SLOT, null);
        } else {
            view = gift.getItemView();
        }

        view.dontShowItemDialogOnClick();

        // Same layout as the give side: the view takes the top 70% and the label fills the space
        // beneath it.
        view.setSize(target.getWidth(), target.getHeight() * 0.7f);
        ActorUtil.placeActor(view, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        target.addActor(view);

        if(gift != null) {
            FitLabel preview = new FitLabel(previewString, FontAsset.OPENSANS_32_BOLD.getStyle());
            preview.getStyle().font.getData().markupEnabled = true;
            preview.setSize(target.getWidth(), view.getY());
            ActorUtil.placeActor(preview, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            preview.setAlignment(Align.center);
            preview.fitBest(1.1f);
            target.addActor(preview);
        }
    }

    /**
     * Builds the markup text for one side, returning an empty string when either gift is null.
     * Give example: need 50 and count 120 give "[worse] -50 [WHITE](70)". Get example: rate 3 and
     * count 1200 give "[better] +3 [WHITE](" followed by 1203 with thousands separators and ")".
     */
    private String createPreviewString(ItemData give, ItemData get, boolean isGive) {
        String preview = "";
        if(give != null && get != null) {
            // Both colors are registered once in the global Colors map and reused on later calls.
            if(Colors.get("worse") == null) {
                Colors.put("worse", new Color(0xff0000ff));
            }
            if(Colors.get("better") == null) {
                Colors.put("better", new Color(91 << 24 | 142 << 16 | 13 << 8 | 255 << 0));
            }
            if(isGive) {
                // Assumes the given item is a Gift, or the cast throws ClassCastException.
                int need = ((Gift)give).getNeedToChange();
                preview = "[worse] -" + need +" " + "[WHITE](" + Numberformater.addThousandsSeparator(give.getCount() - need) + ")";
            } else {
                // The rate is looked up by the item IDs of the given and received gift.
                int get_ = data.getTradeRate(give.getItemID(), get.getItemID());
                preview = "[better] +"  + get_ + " " + "[WHITE](" + Numberformater.addThousandsSeparator(get.getCount() + get_) + ")";
            }
        }

        return preview;
    }
}
