/*
 * Builds a clickable premium product tile from OfferData. selectImage picks a background for a
 * special, a discounted or a plain offer. build fits that background to the size given to the
 * overridden setSize, shrinks the view to the image, and draws one of three layouts on top. The
 * special check comes first in both places, so an offer that is both special and discounted gets
 * the special background and layout. Every click calls purchase on the data, and the view stays
 * touchable afterwards.
 */
package de.bralevik.feuerwehrspiel.ui.premiumshopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.payment.OfferData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class ProductView extends Table {

    private OfferData data;

    public ProductView(OfferData data) {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Image mImage = new Image(selectImage());
        // Fitted into the requested box, the image may come out narrower or shorter. The view then
        // takes the image's size, so all layouts below follow its proportions.
        ImageScaler.fitImage(mImage, getWidth(), getHeight());
        // setWidth and setHeight do not go through the overridden setSize, which would run build
        // again.
        setWidth(mImage.getWidth());
        setHeight(mImage.getHeight());
        addActor(mImage);

        if (data.isSpecial()) {
            buildSpecial();
        } else if (data.getDiscount() > 0) {
            buildDiscount();
        } else {
            buildDefault();
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                data.purchase();
            }
        });
    }

    private void buildDiscount() {
        // The inner table is 95% of the tile and centred, leaving a border of 2.5% on each side.
        Table t = new Table();
        t.setSize(getWidth() * 0.95F, getHeight() * 0.95F);
        ActorUtil.centerActor(t, this);
        addActor(t);

        Table upperBox = new Table();
        // The band is 16.3% of the inner table's height; its width is fixed later from the two
        // labels.
        upperBox.setSize(t.getWidth(), t.getHeight() * 0.163F);
        t.addActor(upperBox);

        // The surrounding spaces count into the preferred width, so they add room between the two
        // amounts and widen the strike line.
        FitLabel discountBefore = new FitLabel(" " + Numberformater.addThousandsSeparator(data.getDefaultPremium())
            + " ", FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(0xFFEA89FF)));
        discountBefore.setSize(upperBox.getWidth() * 0.5F, upperBox.getHeight());
        discountBefore.setAlignment(Align.center);
        // Each amount may use at most half the band width while fitting. Afterwards its width
        // shrinks to the preferred width, so the two labels sit side by side without spare room.
        discountBefore.fitBest(2.5f, false);
        discountBefore.setWidth(discountBefore.getPrefWidth());
        // The old amount is drawn at 75% opacity.
        discountBefore.getColor().a = 0.75f;
        upperBox.addActor(discountBefore);

        FitLabel discountAfter = new FitLabel(" " + Numberformater.addThousandsSeparator(data.getPremium()) + " ",
            FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(0xFFEA89FF)));
        discountAfter.setSize(upperBox.getWidth() * 0.5F, upperBox.getHeight());
        discountAfter.setAlignment(Align.center);
        discountAfter.fitBest(2.5f, false);
        discountAfter.setWidth(discountAfter.getPrefWidth());
        upperBox.addActor(discountAfter);

        // The band width is the sum of both labels. It must be set before the band is centred and
        // before the labels are placed at its left and right ends.
        upperBox.setWidth(discountBefore.getWidth() + discountAfter.getWidth());

        // The band's bottom sits at 76% of the inner table height, the same spot as the amount in
        // the default layout.
        ActorUtil.placeActor(upperBox, t, ActorUtil.Align.CENTER, t.getHeight() * 0.76F);

        ActorUtil.placeActor(discountBefore, upperBox, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(discountAfter, upperBox, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

        Image strike = new Image(AssetHolder.getColorRegion(Color.RED));
        // The strike is 90% of the old amount's preferred width and 10% of its preferred height
        // thick, and it is centred on that label.
        strike.setSize(discountBefore.getPrefWidth() * 0.9F, discountBefore.getPrefHeight() * 0.1F);
        strike.setPosition(discountBefore.getX() - (strike.getWidth() - discountBefore.getPrefWidth() ) / 2,
            discountBefore.getY() + discountBefore.getHeight() / 2 - strike.getHeight() / 2);
        strike.setOrigin(Align.center);
        // The tilt is the angle, in degrees, of the new amount label's half-diagonal. For example,
        // a label 80 wide and 40 high gives about 26.6 degrees.
        strike.setRotation((new Vector2(discountAfter.getWidth() / 2, discountAfter.getHeight() / 2).angle()));

        upperBox.addActor(strike);

        Image image = new Image(data.getIcon());
        ImageScaler.fitImage(image, t.getWidth() * 0.6F, t.getHeight() * 0.5F);
        // The icon fits 60% by 50% of the inner table and is centred in it, between the amounts
        // band and the price.
        ActorUtil.centerActor(image, t);
        t.addActor(image);

        FitLabel price = new FitLabel(data.getPriceString(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        price.setSize(t.getWidth(), t.getHeight() * 0.2F);
        // The price band is the bottom 20% of the inner table.
        ActorUtil.placeActor(price, t, ActorUtil.Align.CENTER, 0);
        price.setAlignment(Align.center);
        price.fitBest(1.7F);
        t.addActor(price);
    }

    private void buildDefault() {
        Table t = new Table();
        t.setSize(getWidth() * 0.95F, getHeight() * 0.95F);
        ActorUtil.centerActor(t, this);
        addActor(t);

        // A single amount, using the same band, colour and fitting factor as the discount amounts.
        FitLabel amount = new FitLabel(Numberformater.addThousandsSeparator(data.getPremium()),
            FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(0xFFEA89FF)));
        amount.setSize(t.getWidth(), t.getHeight() * 0.163F);
        ActorUtil.placeActor(amount, t, ActorUtil.Align.CENTER, t.getHeight() * 0.76F);
        amount.setAlignment(Align.center);
        amount.fitBest(2.5F);
        t.addActor(amount);

        Image image = new Image(data.getIcon());
        ImageScaler.fitImage(image, t.getWidth() * 0.6F, t.getHeight() * 0.5F);
        ActorUtil.centerActor(image, t);
        t.addActor(image);

        FitLabel price = new FitLabel(data.getPriceString(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        price.setSize(t.getWidth(), t.getHeight() * 0.2F);
        ActorUtil.placeActor(price, t, ActorUtil.Align.CENTER, 0);
        price.setAlignment(Align.center);
        price.fitBest(1.7F);
        t.addActor(price);
    }

    private void buildSpecial() {
        Table table = new Table();
        // The special layout uses a wider inner table, 97.5% of the tile width.
        table.setSize(getWidth() * 0.975F, getHeight() * 0.95F);
        ActorUtil.centerActor(table, this);
        addActor(table);

        // The asterisk is added only when the offer has a limit, matching the limit note drawn
        // further down.
        FitLabel title = new FitLabel(data.getTitle() + (data.hasLimit() ? " *" : ""),
            FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        title.setSize(table.getWidth() * 0.8F, table.getHeight() * 0.14F);
        ActorUtil.placeActor(title, table, ActorUtil.Align.CENTER, table.getHeight() * 0.84F);
        title.setAlignment(Align.center);
        title.fitBest(2F);
        table.addActor(title);

        Image image = new Image(data.getIcon());
        ImageScaler.fitImage(image, table.getWidth() * 0.275F, table.getHeight() * 0.525F);
        // The icon is placed at a horizontal position of 18% of the table width and centred
        // vertically.
        ActorUtil.placeActor(image, table, table.getWidth() * 0.18F, ActorUtil.Align.CENTER);
        table.addActor(image);

        FitLabel amount = new FitLabel(Numberformater.addThousandsSeparator(data.getPremium()),
            FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(0xFFEA89FF)));
        amount.setSize(table.getWidth() * 0.5F, table.getHeight() * 0.25F);
        // The amount takes the right half, centred vertically, beside the icon.
        ActorUtil.placeActor(amount, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        amount.setAlignment(Align.center);
        amount.fitBest(3F);
        table.addActor(amount);

        if (data.hasLimit()) {
            // A footnote in the bottom-left half states how many purchases remain, taken from
            // getLimit.
            FitLabel limit = new FitLabel("* Kann noch " + data.getLimit() + " mal gekauft werden",
                FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
            limit.setSize(table.getWidth() * 0.5F, table.getHeight() * 0.125F);
            ActorUtil.placeActor(limit, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
            limit.setAlignment(Align.left);
            limit.fitBest(1.2F);
            table.addActor(limit);
        }

        FitLabel price = new FitLabel(data.getPriceString(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        price.setSize(table.getWidth() * 0.4F, table.getHeight() * 0.25F);
        // The price sits in the bottom-right 40%, next to the limit note when that note is shown.
        ActorUtil.placeActor(price, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        price.setAlignment(Align.center);
        price.fitBest(2.5F);
        table.addActor(price);
    }

    private TextureRegion selectImage() {
        // The priority is the same as in build, special before discount before default, so the
        // background always matches the layout.
        if (data.isSpecial()) {
            return AtlasTexture.SPECIAL_PREMIUM.getAsRegion();
        }
        if(data.getDiscount() > 0) {
            return AtlasTexture.DISCOUNT_PREMIUM.getAsRegion();
        }
        return AtlasTexture.DEFAULT_PREMIUM.getAsRegion();
    }

}
