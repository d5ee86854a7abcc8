/*
 * Builds the detail view of a set item as a scene2d table whose children are all placed by
 * coordinates rather than by table cells. Layout starts only when setSize is called: build splits
 * the area into a top band (item view, type, name, description, duration or end time), a body band
 * (four stat labels, then the set name and its three stage texts) and a bottom band (rank
 * requirement and an optional price with icon). Each child's size is a fraction of its parent
 * band, and most children are placed relative to the previous sibling's y, so they must be built
 * top to bottom. Each setSize call runs build and adds new children.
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
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.SetItem;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class SetDialogContent extends Table {
    /**
     * Source of every text, colour, duration and price shown; its getters are read only while
     * build runs.
     */
    private SetItem item;
    /**
     * When true, the bottom band gives the rank widget 75% of its width and keeps the right
     * quarter for a price.
     */
    private boolean showItemValue;

    public SetDialogContent(SetItem item, boolean showItemValue){
        this.item = item;
        this.showItemValue = showItemValue;
    }

    @Override
    public void setSize(float width, float height) {
        // The size must be stored before build, because every band is sized from getWidth and
        // getHeight.
        super.setSize(width, height);

        build();
    }

    private void build(){
        //Oben
        Table top = new Table();
        // Top band is 31% of the height, pinned to the top edge. Example: height 1000 gives a
        // 310-high band at y 690.
        top.setSize(getWidth(), getHeight() * 0.31f);
        ActorUtil.placeActor(top, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(top);

        fillTop(top);

        //Body
        Table bot = new Table();
        bot.setSize(getWidth(), getHeight() * 0.61f);
        // The body is 61% high, and its top sits 1% of its own height below the top band.
        // Continuing the example: 610 high at y = 690 - 616.1 = 73.9.
        ActorUtil.placeActor(bot, this, ActorUtil.Align.CENTER, top.getY() - bot.getHeight() * 1.01f);
        addActor(bot);

        fillCenter(bot);

        //Unten

        Table bottom = new Table();
        // The bottom band fills 99% of whatever lies under the body, so it depends on the body's
        // y. Example: 73.9 becomes 73.161.
        bottom.setSize(getWidth(), bot.getY() * 0.99f);
        ActorUtil.placeActor(bottom, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(bottom);

        fillBottom(bottom);

    }

    private void fillTop(Table table){
        ItemView itemView = item.getItemView();
        // The item view takes the left quarter at full band height.
        itemView.setSize(table.getWidth() * 0.25f, table.getHeight());
        ActorUtil.placeActor(itemView, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        itemView.setDisabled();
        table.addActor(itemView);

        Table rightSide = new Table();
        // Subtracting 1.1 times the item view width leaves a gap of 10% of that width. Example:
        // width 400 gives a 100-wide view and a 290-wide right side, which sits flush right with a
        // 10 gap.
        rightSide.setSize(table.getWidth() - itemView.getWidth() * 1.1f, table.getHeight());
        ActorUtil.placeActor(rightSide, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(rightSide);

        fillRightSpace(rightSide);
    }

    private void fillRightSpace(Table table){
        FitLabel typeLabel =  new FitLabel(item.getItemTypeString(), FontAsset.OPENSANS_32_ITALIC.getStyle(Color.BLACK));
        typeLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        ActorUtil.placeActor(typeLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        typeLabel.setAlignment(Align.left);
        typeLabel.fitBest(1f);
        table.addActor(typeLabel);

        FitLabel nameLabel = new FitLabel(item.getItemName(), new Color(0x3A7725FF));
        nameLabel.setSize(table.getWidth(), table.getHeight() * 0.2f);
        // Each label is placed below the previous one using that label's y, so the type label must
        // be placed before the name and the name before the description.
        ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.CENTER, typeLabel.getY() - nameLabel.getHeight() * 1.1f);
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f);
        table.addActor(nameLabel);

        FitLabel descLabel = new FitLabel(item.getItemDescription(), Color.BLACK);
        descLabel.setSize(table.getWidth(), table.getHeight() * 0.4f);
        ActorUtil.placeActor(descLabel, table, ActorUtil.Align.CENTER, nameLabel.getY() - descLabel.getHeight() * 1.05f);
        descLabel.setAlignment(Align.top|Align.left);
        descLabel.fitBest(1.25f);
        table.addActor(descLabel);

        // A duration of zero or more shows a countdown. Otherwise a non-empty end time string is
        // shown, and if both are absent nothing goes under the description.
        if(item.getItemDuration() >= 0){
            FitLabel durationLabel = new FitLabel(item.isItemDurationRunning()?"Restlaufzeit: ":"Laufzeit: ", new Color(0xF09700FF));
            // The height is 97.5% of the space left under the description.
            durationLabel.setSize(table.getWidth() * 0.5f, descLabel.getY() * 0.975f);
            durationLabel.setAlignment(Align.left);
            durationLabel.fitBest(1.1f, false);
            // The width shrinks to the text's preferred width so the countdown can start right
            // where the prefix text ends.
            durationLabel.setWidth(durationLabel.getPrefWidth());
            table.addActor(durationLabel);

            CountDownLabel countDownLabel = new CountDownLabel(item.getItemDuration(), FontAsset.OPENSANS_32_REGULAR.getStyle(new Color(0xF09700FF)), TimeLabel.Format.ROUGH);
            // A duration that is not running is still shown, but frozen.
            if(!item.isItemDurationRunning())
                countDownLabel.pause();

            countDownLabel.setFontScaleFaktor(1.1f);
            countDownLabel.disableFontScaleRecalcPerTick();
            // The countdown takes the width to the right of the prefix, at the same height, and
            // sits on the bottom edge of the side area.
            countDownLabel.setSize(table.getWidth() - durationLabel.getRight(), durationLabel.getHeight());
            ActorUtil.placeActor(countDownLabel, table, durationLabel.getRight(), ActorUtil.Align.BOTTOM);
            countDownLabel.setAlignment(Align.left);
            table.addActor(countDownLabel);

        }else if(!item.getItemEndtime().isEmpty()){
            FitLabel endLabel = new FitLabel(item.getItemEndtime(), new Color(0xF09700FF));
            endLabel.setSize(table.getWidth(), descLabel.getY() * 0.975f);
            endLabel.setAlignment(Align.left);
            endLabel.fitBest(1.1f, false);
            table.addActor(endLabel);
        }

    }

    private void fillCenter(Table table){
        Image separator = new Image(AssetHolder.getColorRegion(new Color(0xD8D8D8FF)));
        // The thickness comes from the screen height, not the band height. Example: a 1080-pixel
        // screen gives a 2.7-pixel line.
        separator.setSize(table.getWidth(), Gdx.graphics.getHeight() * 0.0025f);
        ActorUtil.placeActor(separator, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(separator);

        Table top = new Table();
        top.setSize(table.getWidth(), table.getHeight() * 0.4925f);
        // Its top edge sits at 97.5% of the body height, just under the separator. For a 610-high
        // body the block is 300.425 high at y 294.33.
        ActorUtil.placeActor(top, table, ActorUtil.Align.CENTER, table.getHeight() * 0.975f - top.getHeight());
        table.addActor(top);
        showStats(top);


        Table bot = new Table();
        bot.setSize(table.getWidth(), table.getHeight() * 0.4575f);
        // This block spans 2.5% to 48.25% of the body height, and the stats block starts at
        // 48.25%, so the two touch without a gap.
        ActorUtil.placeActor(bot, table, ActorUtil.Align.CENTER, table.getHeight() * 0.025f);
        table.addActor(bot);
        showSetBoni(bot);
    }

    private void showStats(Table table){
        // Set on the item before any of its stat labels are requested.
        item.setEquipmentColor("BLACK");
        FitLabel intelLabel = item.getIntelligenceLabel();
        // Markup is a property of the BitmapFont data, so enabling it lets colour tags in the text
        // be parsed for every label using this font.
        intelLabel.getStyle().font.getData().markupEnabled = true;
        // The four stat labels are each 25% high and stacked with no gap, so together they fill
        // the block exactly.
        intelLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(intelLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        intelLabel.setAlignment(Align.left);
        intelLabel.fitBest(1.25f);
        table.addActor(intelLabel);


        FitLabel dexLabel = item.getDexterityLabel();
        dexLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(dexLabel, table, ActorUtil.Align.CENTER, intelLabel.getY() - dexLabel.getHeight());
        dexLabel.setAlignment(Align.left);
        dexLabel.fitBest(1.25f);
        table.addActor(dexLabel);

        FitLabel strengthLabel = item.getStrengthLabel();
        strengthLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(strengthLabel, table, ActorUtil.Align.CENTER, dexLabel.getY() - strengthLabel.getHeight());
        strengthLabel.setAlignment(Align.left);
        strengthLabel.fitBest(1.25f);
        table.addActor(strengthLabel);

        FitLabel charLabel = item.getCharismaLabel();
        charLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(charLabel, table, ActorUtil.Align.CENTER, strengthLabel.getY() - charLabel.getHeight());
        charLabel.setAlignment(Align.left);
        charLabel.fitBest(1.25f);
        table.addActor(charLabel);
    }

    private void showSetBoni(Table table){
        FitLabel setHead = new FitLabel(item.getSetNameFull(), new Color(0x3A7725FF));
        // The header takes 30% and each stage 20%, plus a 10% gap before the first stage, which
        // uses 92% of the block.
        setHead.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(setHead, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        setHead.setAlignment(Align.left);
        setHead.fitBest(1.25f);
        table.addActor(setHead);

        // An active stage is drawn in the set green and an inactive one in light grey.
        FitLabel firstStage = new FitLabel(item.getFirstStage_description(), item.isFirstStage_active()? new Color(0x3A7725FF) : Color.LIGHT_GRAY);
        firstStage.setSize(table.getWidth(), table.getHeight() * 0.2f);
        ActorUtil.placeActor(firstStage, table, ActorUtil.Align.CENTER, setHead.getY() - firstStage.getHeight() * 1.1f);
        firstStage.setAlignment(Align.left);
        firstStage.fitBest(1.15f);
        table.addActor(firstStage);

        FitLabel secondStage = new FitLabel(item.getSecondStage_description(), item.isSecondStage_active()? new Color(0x3A7725FF) : Color.LIGHT_GRAY);
        secondStage.setSize(table.getWidth(), table.getHeight() * 0.2f);
        ActorUtil.placeActor(secondStage, table, ActorUtil.Align.CENTER, firstStage.getY() - secondStage.getHeight());
        secondStage.setAlignment(Align.left);
        secondStage.fitBest(1.15f);
        table.addActor(secondStage);

        FitLabel thirdStage = new FitLabel(item.getThirdStage_description(), item.isThirdStage_active()? new Color(0x3A7725FF) : Color.LIGHT_GRAY);
        thirdStage.setSize(table.getWidth(), table.getHeight() * 0.2f);
        ActorUtil.placeActor(thirdStage, table, ActorUtil.Align.CENTER, secondStage.getY() - thirdStage.getHeight());
        thirdStage.setAlignment(Align.left);
        thirdStage.fitBest(1.15f);
        table.addActor(thirdStage);
    }

    private void fillBottom(Table table){
        Image separator = new Image(AssetHolder.getColorRegion(new Color(0xD8D8D8FF)));
        separator.setSize(table.getWidth(), Gdx.graphics.getHeight() * 0.0025f);
        ActorUtil.placeActor(separator, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(separator);

        // The fraction of the width given to the rank widget, so the price area is 25% or nothing.
        float diffLayoutWidth = (showItemValue? 0.75f : 1f);
        RankAndDiff rankAndDiff = new RankAndDiff("Ab "+item.getRequirement(), item.getRequirementNumber(), 0.8f);
        rankAndDiff.shortPlease(1f);
        // The height is 99% of the separator's y, keeping the widget below the line.
        rankAndDiff.setSize(table.getWidth() * diffLayoutWidth, separator.getY() * 0.99f);
        ActorUtil.placeActor(rankAndDiff, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        rankAndDiff.getRankLabel().setColor(Color.BLACK);
        rankAndDiff.getRankLabel().setAlignment(Align.left);
        table.addActor(rankAndDiff);

        if(showItemValue){
            // For the player's own shown item, a positive sell value wins. If the value is zero or
            // less, the purchase branch below is used instead.
            if(item.isSelf() && item.isShowDress() && item.getSell_credit_value() > 0){ //Verkaufswert
                FitLabel priceLabel = new FitLabel(Numberformater.addThousandsSeparator(item.getSell_credit_value()), Color.BLACK);
                priceLabel.setSize(table.getWidth() - rankAndDiff.getWidth(), separator.getY() * 0.99f);
                priceLabel.fitBest(1f);
                // Shrinking the label to its preferred width lets the icon sit directly to its
                // left.
                priceLabel.setWidth(priceLabel.getPrefWidth());
                ActorUtil.placeActor(priceLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
                priceLabel.setAlignment(Align.right);
                table.addActor(priceLabel);

                Image img = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
                // The icon gets what remains of the right quarter after the price. Example: width
                // 400 and a 60-wide price leave 40 for the icon.
                ImageScaler.fitImage(img, table.getWidth() * 0.25f - priceLabel.getWidth(), separator.getY() * 0.99f);
                // The icon's right edge meets the price label's left edge.
                ActorUtil.placeActor(img, table, priceLabel.getX() - img.getWidth(), ActorUtil.Align.BOTTOM);
                table.addActor(img);

            }else if(item.isSelf() && item.isShowDress()){ //Kaufpreis
                // Once bought, no price or icon is shown.
                if(!item.isBought()){
                    // A premium item shows its premium price, otherwise its credit price, and the
                    // icon below follows the same choice.
                    FitLabel priceLabel = new FitLabel(Numberformater.addThousandsSeparator(item.isBuy_premium()? item.getBuy_premium_price() : item.getBuy_credit_price()), Color.BLACK);
                    priceLabel.setSize(table.getWidth() - rankAndDiff.getWidth(), separator.getY() * 0.99f);
                    priceLabel.fitBest(1f);
                    priceLabel.setWidth(priceLabel.getPrefWidth());
                    ActorUtil.placeActor(priceLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
                    priceLabel.setAlignment(Align.right);
                    table.addActor(priceLabel);

                    Image img = new Image((item.isBuy_premium()? AtlasTexture.ICON_PREMIUM : AtlasTexture.ICON_CREDITS).getAsRegion());
                    ImageScaler.fitImage(img, table.getWidth() * 0.25f - priceLabel.getWidth(), separator.getY() * 0.99f);
                    ActorUtil.placeActor(img, table, priceLabel.getX() - img.getWidth(), ActorUtil.Align.BOTTOM);
                    table.addActor(img);
                }
            }
        }
    }
}
