/*
 * Builds the detail panel for a gift as two bands: a header with the item view, type, name and
 * description, and a footer with the gift's base text under a divider line. The layout is created
 * only when setSize runs, since every part is sized as a fraction of the current size. As in the
 * equipment panel, each fill method positions its actors relative to a child table that has
 * already been sized and placed.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Gift;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class GiftDialogContent extends Table {

    private Gift item;

    public GiftDialogContent(Gift item) {
        this.item = item;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Builds only after super.setSize, so getWidth and getHeight hold the new size when the
        // fractions are applied.
        build();
    }

    private void build() {
        Table top = new Table();
        top.setSize(getWidth(), getHeight() * 0.8f);
        ActorUtil.placeActor(top, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(top);
        fillTop(top);

        Table bottom = new Table();
        // The footer gets the space below the header, which takes the top 80%, less 1% so the two
        // bands do not touch.
        bottom.setSize(getWidth(), top.getY() * 0.99f);
        ActorUtil.placeActor(bottom, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(bottom);
        fillBottom(bottom);
    }

    private void fillTop(Table table) {
        ItemView itemView = item.getItemView();
        itemView.setSize(table.getWidth() * 0.25f, table.getHeight());
        ActorUtil.placeActor(itemView, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        itemView.setDisabled();
        table.addActor(itemView);

        Table rightArea = new Table();
        // Leaves a gap of a tenth of the item view's width between the view and the text column.
        rightArea.setSize(table.getWidth() - itemView.getWidth() * 1.1f, table.getHeight());
        ActorUtil.placeActor(rightArea, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(rightArea);
        fillRightSpace(rightArea);
    }

    private void fillRightSpace(Table table) {
        FitLabel typeLabel = new FitLabel(item.getItemTypeString(), FontAsset.OPENSANS_32_ITALIC.getStyle(Color.BLACK));
        typeLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        ActorUtil.placeActor(typeLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        typeLabel.setAlignment(Align.left);
        typeLabel.fitBest(1f);
        table.addActor(typeLabel);

        // Unlike the equipment panel, the name colour here is fixed and does not come from the
        // item.
        FitLabel nameLabel = new FitLabel(item.getItemName(), new Color(0xf09700ff));
        nameLabel.setSize(table.getWidth(), table.getHeight() * 0.2f);
        ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.CENTER, typeLabel.getY() - nameLabel.getHeight() * 1.1f);
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f);
        table.addActor(nameLabel);

        FitLabel descriptionLabel = new FitLabel(item.getItemDescription(), Color.BLACK);
        descriptionLabel.setSize(table.getWidth(), table.getHeight() * 0.2f);
        // Stacks the description under the name with a gap of 10% of its own height, so the three
        // text labels use 55% of the column plus gaps.
        ActorUtil.placeActor(descriptionLabel, table, ActorUtil.Align.CENTER, nameLabel.getY() - descriptionLabel.getHeight() * 1.1f);
        // Top-left alignment keeps the description's first line under the name, where centred text
        // would drift down inside the label.
        descriptionLabel.setAlignment(Align.topLeft);
        descriptionLabel.fitBest(1f, false);
        table.addActor(descriptionLabel);
    }

    private void fillBottom(Table table) {
        Image image = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        image.setSize(table.getWidth(), Gdx.graphics.getHeight() * 0.0025f);
        ActorUtil.placeActor(image, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(image);

        FitLabel baseTextLabel = new FitLabel(item.getBaseText(), Color.BLACK);
        // The base text fills the footer height below the divider, less 1%.
        baseTextLabel.setSize(table.getWidth(), image.getY() * 0.99f);
        ActorUtil.placeActor(baseTextLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        baseTextLabel.setAlignment(Align.left);
        baseTextLabel.fitBest(1f);
        table.addActor(baseTextLabel);
    }
}
