/*
 * Builds a clickable premium-style offer tile from an OfferContainer. A frame holds the offer
 * title at the top, a centre box with the offer icon on the left and the amount and price on the
 * right, and a fixed note at the bottom. Layout happens in build, which the overridden setSize
 * calls after applying the size. A click anywhere on the view starts the offer's purchase and then
 * stops the view from taking further touches.
 */
package de.bralevik.feuerwehrspiel.ui.premiumshopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.payment.OfferContainer;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

public class OfferView extends Table {

    private OfferContainer offer;

    public OfferView(OfferContainer offer) {
        this.offer = offer;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Frame mFrame = new Frame(FrameType.BUTTONSTYLE_PREMIUM);
        // The frame is slightly smaller than the view and centred in it, leaving a margin on every
        // side.
        mFrame.setSize(getWidth() * 0.925F, getHeight() * 0.85F);
        ActorUtil.centerActor(mFrame, this);
        mFrame.enableClickFeedback();
        addActor(mFrame);
        Table t = mFrame.getPaddingTable();

        // Topbox

        FitLabel label = new FitLabel(offer.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        label.setSize(t.getWidth(), t.getHeight() * 0.2F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.5F);
        t.addActor(label);

        // Centerbox

        Table mBox = new Table();
        mBox.setSize(t.getWidth() * 0.6F, t.getHeight() * 0.65F);

        // The box sits just below the title, with a gap of 2.5% of its own height. For example,
        // with a padding table 100 high, the title is 20 high at y 80, and the box is 65 high at
        // 80 - 66.625 = 13.375.
        ActorUtil.placeActor(mBox, t,
            ActorUtil.Align.CENTER, label.getY() - mBox.getHeight() * 1.025F);
        t.addActor(mBox);

        fillCenter(mBox);

        // Bottombox

        label = new FitLabel("* Das Startpaket ist nur einmalig pro Account nutzbar",
            FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        // The note takes 95% of whatever height remains under the centre box, about 12.7 in that
        // example, so the box must be placed before this line.
        label.setSize(t.getWidth(), mBox.getY() * 0.95F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        label.setAlignment(Align.left);
        label.fitBest(0.8F);
        t.addActor(label);

        // The listener is registered on the view itself rather than on the frame. Disabling touch
        // after the purchase makes later clicks on this instance do nothing.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                offer.purchase();
                setTouchable(Touchable.disabled);
            }
        });
    }

    /**
     * Fills the centre box. The icon fits into the left 40% of the box width, and the amount line
     * and price share the remaining width: the line sits on the horizontal middle and the price
     * directly beneath it.
     */
    private void fillCenter(Table t) {
        Image image = new Image(offer.getIconAsset().getAsRegion());
        ImageScaler.fitImage(image, t.getWidth() * 0.4F, t.getHeight());
        ActorUtil.placeActor(image, t, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        t.addActor(image);

        TextImageLine line = new TextImageLine(offer.getAmount() + " -i-",
            FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK),
            new Image(AtlasTexture.ICON_PREMIUM.getAsRegion()));
        // The width is what remains beside the icon, minus a gap of 10% of the icon's width. It
        // uses the icon's fitted width, so fitImage must run first.
        line.setSize(t.getWidth() - image.getWidth() * 1.1F, t.getHeight() * 0.3F);
        ActorUtil.placeActor(line, t, ActorUtil.Align.RIGHT, t.getHeight() / 2);
        t.addActor(line);

        FitLabel label = new FitLabel(offer.getPriceText(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        label.setSize(t.getWidth() - image.getWidth() * 1.1F, t.getHeight() * 0.3F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.RIGHT, t.getHeight() / 2 - label.getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1.75F);
        t.addActor(label);
    }

}
