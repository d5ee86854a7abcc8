/*
 * Builds a clickable currency package tile from an offer and an optional discount offer. build,
 * run by the overridden setSize, places the amount at the top of a button frame, the price at the
 * bottom and the offer icon between them. When a discount offer is given, the regular amount is
 * shown struck through next to the discount amount, and a click buys the discount offer instead of
 * the regular one. Before either purchase, the game instance is told to ignore the next app
 * leaving.
 */
package de.bralevik.feuerwehrspiel.ui.premiumshopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.payment.OfferContainer;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

public class PackageView extends Table {

    private final OfferContainer offer;
    /**
     * May be null; null selects the plain layout and the regular purchase.
     */
    private final OfferContainer discountOffer;

    public PackageView(OfferContainer offer) {
        this(offer, null);
    }

    public PackageView(OfferContainer offer, OfferContainer discountOffer) {
        this.offer = offer;
        this.discountOffer = discountOffer;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Frame mFrame = new Frame(FrameType.BUTTONSTYLE);
        mFrame.setSize(getWidth() * 0.85F, getHeight() * 0.85F);
        ActorUtil.centerActor(mFrame, this);
        mFrame.enableClickFeedback();
        addActor(mFrame);
        Table t = mFrame.getPaddingTable();

        // In the discount case this label is reused for the discount amount, but it keeps the size
        // and top placement set here.
        FitLabel label = new FitLabel(Numberformater.addThousandsSeparator(offer.getAmount()),
            FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(t.getWidth(), t.getHeight() * 0.3F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(2.F);
        t.addActor(label);

        if (discountOffer != null) {
            // Shows the regular amount, which is later struck through. It is placed at the same
            // top spot and then shifted horizontally.
            FitLabel discountLabel = new FitLabel(Numberformater.addThousandsSeparator(offer.getAmount()),
                FontAsset.OPENSANS_32_BOLD.getStyle());
            discountLabel.setSize(t.getWidth(), t.getHeight() * 0.3F);
            ActorUtil.placeActor(discountLabel, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            discountLabel.fitBest(1.5F);
            t.addActor(discountLabel);

            label.setText(Numberformater.addThousandsSeparator(discountOffer.getAmount()));

            label.setAlignment(Align.left);

            // Changes the colour through the label's style object rather than through the label's
            // own colour.
            label.getStyle().fontColor = new Color(0xFFEA89FF);

            // Centres the pair as one block: the regular amount, a gap of 5% of the table width,
            // then the discount amount. For example, a table width of 200, preferred widths of 40
            // and 60 and a gap of 10 give the regular label x = 100 - 110 / 2 = 45 and the
            // discount label x = 45 + 40 + 10 = 95.
            discountLabel.setX(t.getWidth() / 2 - (label.getPrefWidth() +
                discountLabel.getPrefWidth() + t.getWidth() * 0.05F) / 2);

            label.setX(discountLabel.getX() + discountLabel.getPrefWidth() + t.getWidth() * 0.05F);

            // Strike-through line over the regular amount
            Image discountImage = new Image(AssetHolder.getColorRegion(Color.RED));
            // The line is 10% wider than the text and 10% of its preferred height thick. The x
            // offset spreads the extra width equally on both sides, and the y centres the line on
            // the label.
            discountImage.setSize(discountLabel.getPrefWidth() * 1.1F, discountLabel.getPrefHeight() * 0.1F);
            discountImage.setPosition(discountLabel.getX() - (discountImage.getWidth() - discountLabel.getPrefWidth()) / 2,
                discountLabel.getY() + discountLabel.getHeight() / 2 - discountImage.getHeight() / 2);
            discountImage.setOrigin(Align.center);
            // The angle, in degrees, is that of the vector to the centre of the discount label,
            // i.e. its half-diagonal. A label 200 wide and 30 high tilts the line by about 8.5
            // degrees.
            discountImage.setRotation((new Vector2(label.getWidth() / 2, label.getHeight() / 2).angle()));

            t.addActor(discountImage);
        }

        FitLabel priceLabel = new FitLabel(offer.getPriceText(), FontAsset.OPENSANS_32_BOLD.getStyle());
        priceLabel.setSize(t.getWidth(), t.getHeight() * 0.225F);
        ActorUtil.placeActor(priceLabel, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        priceLabel.setAlignment(Align.center);
        priceLabel.fitBest(1.5F);
        t.addActor(priceLabel);

        Image image = new Image(offer.getIconAsset().getAsRegion());
        // The icon fits the full width and the whole gap between the amount label and the price
        // label, with no margin, and is then hung directly below the amount label.
        ImageScaler.fitImage(image, t.getWidth(), ActorUtil.getVerticalPlaceBetween(label, priceLabel, 0));
        ActorUtil.placeActor(image, t, ActorUtil.Align.CENTER, label.getY() - image.getHeight());
        t.addActor(image);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Called before purchase, so the flag is set before the purchase flow starts.
                Main.getGameInstance().ignoreNextAppLeaving();
                if (discountOffer != null) {
                    discountOffer.purchase();
                } else {
                    offer.purchase();
                }
            }
        });
    }

    /**
     * An alternative layout: the icon in the left 35% of the given table, the amount line on its
     * middle line to the right, and the price directly beneath.
     */
    private void fillBottom(Table t) {
        Image image = new Image(offer.getIconAsset().getAsRegion());
        ImageScaler.fitImage(image, t.getWidth() * 0.35F, t.getHeight());
        ActorUtil.placeActor(image, t, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        t.addActor(image);

        TextImageLine line = new TextImageLine(Numberformater.addThousandsSeparator(offer.getAmount()) + " -i-",
            FontAsset.OPENSANS_32_BOLD.getStyle(),
            new Image(AtlasTexture.ICON_PREMIUM.getAsRegion()));
        line.setSize(t.getWidth() - image.getWidth() * 1.1F, t.getHeight() * 0.25F);
        ActorUtil.placeActor(line, t, ActorUtil.Align.RIGHT, t.getHeight() / 2);
        t.addActor(line);

        FitLabel label = new FitLabel(offer.getPriceText(), FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(t.getWidth() - image.getWidth() * 1.1F, t.getHeight() * 0.3F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.RIGHT, t.getHeight() / 2 - label.getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1.75F);
        t.addActor(label);

    }

}
