/*
 * Builds the detail panel for a piece of equipment as three stacked bands: a header with the item
 * view, type and name, a middle band of four stat labels, and a footer with the requirement and,
 * optionally, a price. Nothing is laid out in the constructor; the layout is created only when
 * setSize runs, because every band and label is sized as a fraction of the current width and
 * height. Each fill method receives an already sized and placed child table and positions its
 * actors inside it relative to that table's size.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.itemdialogcontent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Equipment;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class EquipmentDialogContent extends Table {

    /**
     * Supplies every displayed value, plus the item view, the stat labels and the ownership and
     * price flags that choose the footer content.
     */
    private Equipment item;
    /**
     * When false, the requirement display takes the full footer width and no price is shown.
     */
    private boolean showItemValue;

    public EquipmentDialogContent(Equipment item, boolean showItemValue) {
        this.item = item;
        this.showItemValue = showItemValue;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Builds only after super.setSize, so getWidth and getHeight already hold the new size
        // when the layout is computed.
        build();
    }

    private void build() {
        Table top = new Table();
        top.setSize(getWidth(), getHeight() * 0.43f);
        ActorUtil.placeActor(top, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(top);
        fillTop(top);

        Table center = new Table();
        center.setSize(getWidth(), getHeight() * 0.465f);
        // Places center directly below top, with a gap of 1% of center's own height; if top sits
        // at y=570 and center is 465 high, center's y is 570 - 469.65 = 100.35.
        ActorUtil.placeActor(center, this, ActorUtil.Align.CENTER, top.getY() - center.getHeight() * 1.01f);
        addActor(center);
        fillCenter(center);

        Table bottom = new Table();
        // Bottom gets whatever lies below center, less 1%; with center at y=100.35 that is about
        // 99.35, so the three bands do not overlap.
        bottom.setSize(getWidth(), center.getY() * 0.99f);
        ActorUtil.placeActor(bottom, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(bottom);
        fillBottom(bottom);
    }

    private void fillTop(Table table) {
        ItemView itemView = item.getItemView();
        // The item view takes the left quarter of the header at full height, and is disabled so it
        // only displays the item.
        itemView.setSize(table.getWidth() * 0.25f, table.getHeight());
        ActorUtil.placeActor(itemView, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        itemView.setDisabled();
        table.addActor(itemView);

        Table rightArea = new Table();
        // Subtracting 1.1 times the view width leaves a gap of a tenth of the view width; for a
        // 400 wide header the view is 100, the text area 290 and the gap 10.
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

        FitLabel nameLabel = new FitLabel(item.getItemName(), item.getNameColor());
        nameLabel.setSize(table.getWidth(), table.getHeight() * 0.2f);
        // Stacks the name under the type label with a gap of 10% of the name label's height,
        // measured from the type label's y.
        ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.CENTER, typeLabel.getY() - nameLabel.getHeight() * 1.1f);
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f);
        table.addActor(nameLabel);
    }

    private void fillCenter(Table table) {

        Image image = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        // The divider's thickness is 0.25% of the screen height rather than the dialog height, so
        // it stays the same across dialog sizes.
        image.setSize(table.getWidth(), Gdx.graphics.getHeight() * 0.0025f);
        ActorUtil.placeActor(image, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(image);

        Table statsTable = new Table();
        statsTable.setSize(table.getWidth(), table.getHeight() * 0.9f);
        ActorUtil.placeActor(statsTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        table.addActor(statsTable);
        showStats(statsTable);
    }

    private void showStats(Table table) {

        // Runs before any stat label is fetched from the item.
        item.setEquipmentColor("BLACK");

        FitLabel intelligenceLabel = item.getIntelligenceLabel();
        // markupEnabled belongs to the font's shared BitmapFontData, so it turns on colour markup
        // for every label drawn with that font, not only this one.
        intelligenceLabel.getStyle().font.getData().markupEnabled = true;
        intelligenceLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(intelligenceLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        intelligenceLabel.setAlignment(Align.left);
        intelligenceLabel.fitBest(1.25f);
        table.addActor(intelligenceLabel);

        FitLabel dexterityLabel = item.getDexterityLabel();
        dexterityLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        // Each stat label is a quarter of the stats table high and sits directly under the
        // previous one with no gap, so the four labels fill the table exactly.
        ActorUtil.placeActor(dexterityLabel, table, ActorUtil.Align.CENTER, intelligenceLabel.getY() - dexterityLabel.getHeight());
        dexterityLabel.setAlignment(Align.left);
        dexterityLabel.fitBest(1.25f);
        table.addActor(dexterityLabel);

        FitLabel strengthLabel = item.getStrengthLabel();
        strengthLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(strengthLabel, table, ActorUtil.Align.CENTER, dexterityLabel.getY() - strengthLabel.getHeight());
        strengthLabel.setAlignment(Align.left);
        strengthLabel.fitBest(1.25f);
        table.addActor(strengthLabel);

        FitLabel charismaLabel = item.getCharismaLabel();
        charismaLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(charismaLabel, table, ActorUtil.Align.CENTER, strengthLabel.getY() - charismaLabel.getHeight());
        charismaLabel.setAlignment(Align.left);
        charismaLabel.fitBest(1.25f);
        table.addActor(charismaLabel);
    }

    private void fillBottom(Table table) {

        Image image = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        image.setSize(table.getWidth(), Gdx.graphics.getHeight() * 0.0025f);
        ActorUtil.placeActor(image, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(image);

        RankAndDiff diff = new RankAndDiff("Ab " + item.getRequirement(), item.getRequirementNumber(), 0.8f);
        diff.shortPlease(1f);
        // With prices shown, the requirement display is limited to the left 75%, leaving the right
        // quarter for the price label and its icon.
        diff.setSize(table.getWidth() * (showItemValue ? 0.75f : 1f), image.getY() * 0.99f);
        ActorUtil.placeActor(diff, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        diff.getRankLabel().setColor(Color.BLACK);
        diff.getRankLabel().setAlignment(Align.left);
        table.addActor(diff);

        if (showItemValue) {
            // Selling takes precedence: a positive sell value is shown in credits; otherwise an
            // unbought item shows its buy price; in any other case the price area stays empty.
            if (item.isSelf() && item.isShowDress() && item.getSell_credit_value() > 0) {
                FitLabel priceLabel = new FitLabel(Numberformater.addThousandsSeparator(item.getSell_credit_value()), Color.BLACK);
                priceLabel.setSize(table.getWidth() - diff.getWidth(), image.getY() * 0.99f);
                priceLabel.fitBest(1f);
                // After fitting, the label shrinks to its preferred width so it hugs the right
                // edge and the icon can sit just left of the text.
                priceLabel.setWidth(priceLabel.getPrefWidth());
                ActorUtil.placeActor(priceLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
                priceLabel.setAlignment(Align.right);
                table.addActor(priceLabel);

                Image iconImage = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
                // The icon is fitted into the part of the right quarter the price text does not
                // use; with a 400 wide footer and text 60 wide, that box is 100 - 60 = 40 wide.
                ImageScaler.fitImage(iconImage, table.getWidth() * 0.25f - priceLabel.getWidth(), image.getY() * 0.99f);
                ActorUtil.placeActor(iconImage, table, priceLabel.getX() - iconImage.getWidth(), ActorUtil.Align.BOTTOM);
                table.addActor(iconImage);
            } else if (item.isSelf() && item.isShowDress() && !item.isBought()) {
                // The premium flag selects both the price and the icon below, so the amount and
                // its currency icon always match.
                FitLabel priceLabel = new FitLabel(Numberformater.addThousandsSeparator(item.isBuy_premium() ? item.getBuy_premium_price() : item.getBuy_credit_price()), Color.BLACK);
                priceLabel.setSize(table.getWidth() - diff.getWidth(), image.getY() * 0.99f);
                priceLabel.fitBest(1f);
                priceLabel.setWidth(priceLabel.getPrefWidth());
                ActorUtil.placeActor(priceLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
                priceLabel.setAlignment(Align.right);
                table.addActor(priceLabel);

                Image iconImage = new Image((item.isBuy_premium() ? AtlasTexture.ICON_PREMIUM : AtlasTexture.ICON_CREDITS).getAsRegion());
                ImageScaler.fitImage(iconImage, table.getWidth() * 0.25f - priceLabel.getWidth(), image.getY() * 0.99f);
                ActorUtil.placeActor(iconImage, table, priceLabel.getX() - iconImage.getWidth(), ActorUtil.Align.BOTTOM);
                table.addActor(iconImage);
            }
        }
    }
}
