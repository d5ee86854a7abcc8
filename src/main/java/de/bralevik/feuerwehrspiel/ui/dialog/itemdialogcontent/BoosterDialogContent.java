/*
 * Lays out the dialog body for a booster item. The top 80% holds the item's view on the left, with
 * its type, name and description labels on the right, and the space below holds a thin separator
 * line and the item's base text. Nothing is created until setSize is called, which then runs
 * build() with the stored item.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class BoosterDialogContent extends Table {

    /**
     * The booster whose view and texts every fill method reads.
     */
    private Booster item;

    public BoosterDialogContent(Booster item) {
        this.item = item;
    }

    @Override
    public void setSize(float width, float height) {
        // The size is stored first because build() sizes the children from getWidth() and
        // getHeight().
        super.setSize(width, height);
        build();
    }

    private void build() {
        Table topSpace = new Table();
        topSpace.setSize(getWidth(), getHeight()*0.8f);
        ActorUtil.placeActor(topSpace, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(topSpace);
        fillTop(topSpace);

        Table bottomSpace = new Table();
        // The bottom area gets 99% of the height below the top area, which leaves a small gap
        // between them.
        bottomSpace.setSize(getWidth(), topSpace.getY()*0.99f);
        ActorUtil.placeActor(bottomSpace, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(bottomSpace);
        fillBottom(bottomSpace);
    }

    private void fillTop(Table storage) {
        ItemView itemView = item.getItemView();
        // The item view takes a quarter of the width and the full height, and is disabled here.
        itemView.setSize(storage.getWidth()*0.25f, storage.getHeight());
        ActorUtil.placeActor(itemView, storage, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        itemView.setDisabled();
        storage.addActor(itemView);

        Table rightSpace = new Table();
        // The right area gets the remaining width less 10% of the item view's width, as a gap.
        rightSpace.setSize(storage.getWidth()-itemView.getWidth()*1.1f, storage.getHeight());
        ActorUtil.placeActor(rightSpace, storage, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        storage.addActor(rightSpace);
        fillRightSpace(rightSpace);

    }

    private void fillRightSpace(Table storage) {
        FitLabel itemType = new FitLabel(item.getItemTypeString(), FontAsset.OPENSANS_32_ITALIC.getStyle(Color.BLACK));
        itemType.setSize(storage.getWidth(), storage.getHeight()*0.15f);
        ActorUtil.placeActor(itemType, storage, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        itemType.setAlignment(Align.left);
        itemType.fitBest(1);
        storage.addActor(itemType);

        FitLabel itemName = new FitLabel(item.getItemName(), new Color(0xf09700ff));
        itemName.setSize(storage.getWidth(), storage.getHeight()*0.2f);
        // The name sits under the type label with a gap of 10% of its own height.
        ActorUtil.placeActor(itemName, storage, ActorUtil.Align.CENTER, itemType.getY()-itemName.getHeight()*1.1f);
        itemName.setAlignment(Align.left);
        itemName.fitBest(1.25f);
        storage.addActor(itemName);

        FitLabel descr = new FitLabel(item.getItemDescription(), Color.BLACK);
        // The description fills 97.5% of the height below the name and is aligned top-left, so its
        // text starts directly under the name.
        descr.setSize(storage.getWidth(), itemName.getY()*0.975f);
        ActorUtil.placeActor(descr, storage, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        descr.setAlignment(Align.topLeft);
        descr.fitBest(1.25f);
        storage.addActor(descr);
    }

    private void fillBottom(Table storage) {
        // The separator's thickness comes from the screen height, not the stage height. For
        // example, 1080 pixels gives 2.7.
        float length = Gdx.graphics.getHeight()*0.0025f;
        Image wb = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        wb.setSize(storage.getWidth(), length);
        ActorUtil.placeActor(wb, storage, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        storage.addActor(wb);

        FitLabel baseText = new FitLabel(item.getBaseText(), Color.BLACK);
        // The base text takes three quarters of the width and rises up to just under the
        // separator.
        baseText.setSize(storage.getWidth()*0.75f, wb.getY()*0.99f);
        ActorUtil.placeActor(baseText, storage, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        baseText.setAlignment(Align.left);
        baseText.fitBest(1);
        storage.addActor(baseText);
    }
}
