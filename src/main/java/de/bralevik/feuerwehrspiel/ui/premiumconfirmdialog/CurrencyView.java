/*
 * Shows one currency amount inside an item-dialog frame: a red title at the top, a thin divider
 * just below it, the amount at the bottom, and a currency icon chosen from the type, fitted into
 * the space between the divider and the amount. Nothing is laid out in the constructor. The
 * overridden setSize applies the size and then runs build, so the whole layout is derived from the
 * size passed there.
 */
package de.bralevik.feuerwehrspiel.ui.premiumconfirmdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class CurrencyView extends Table {

    public enum Type {
        PREMIUM,
        CREDITS,
        TEAMPREMIUM,
        OPERATIONPOINTS
    }

    private String title;
    private String amount;
    private Type type;

    public CurrencyView(String title, String amount, Type type) {
        this.title = title;
        this.amount = amount;
        this.type = type;
    }

    private void build() {
        // Every child below is sized and placed against the frame's padding table, so its width
        // and height drive all the fractions that follow.
        Frame mFrame = new Frame(FrameType.ITEMDIALOG, this);
        Table t = mFrame.getPaddingTable();

        FitLabel label = new FitLabel(title, FontAsset.OPENSANS_32_BOLD.getStyle(Color.RED));
        label.setSize(t.getWidth() * 0.9F, t.getHeight() * 0.2F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.3F);
        t.addActor(label);

        Image img = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        img.setSize(t.getWidth(), t.getHeight() * 0.01F);
        // The divider is positioned from the title's Y, so the title must already be placed; the
        // divider's top edge touches the title's bottom edge.
        ActorUtil.placeActor(img, t, ActorUtil.Align.CENTER, label.getY() - img.getHeight());
        t.addActor(img);

        label = new FitLabel(amount, FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        label.setSize(t.getWidth(), t.getHeight() * 0.25F);
        ActorUtil.placeActor(label, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        label.setAlignment(Align.center);
        label.fitBest(1.25F);
        t.addActor(label);

        Image image = new Image(chooseImage());
        // The icon's height is the gap between the divider and the amount label, minus a margin of
        // 5% of the table height, which is why both neighbours are placed first.
        ImageScaler.fitImage(image, t.getWidth(), ActorUtil.getVerticalPlaceBetween(img, label, t.getHeight() * 0.05F));
        ActorUtil.placeActor(image, t, ActorUtil.Align.CENTER, img, label);
        t.addActor(image);
    }

    @Override
    public void setSize(float width, float height) {
        // The size is applied before build because every child is sized from it.
        super.setSize(width, height);
        build();
    }

    private TextureRegion chooseImage() {
        // All four constants return their own icon, and a null type throws here, so the filler
        // after the switch is reached only by a constant not listed.
        switch (type) {
            case PREMIUM:
                return AtlasTexture.ICON_PREMIUM.getAsRegion();
            case CREDITS:
                return AtlasTexture.ICON_CREDITS.getAsRegion();
            case TEAMPREMIUM:
                return AtlasTexture.ICON_TEAMPREMIUM.getAsRegion();
            case OPERATIONPOINTS:
                return AtlasTexture.ICON_OPERATIONPOINTS.getAsRegion();
        }
        return AtlasTexture.FILLER.getAsRegion();
    }

}
