/*
 * Shows one dress maker part as a tile. A framed picture fills the top 47.5%, an amount label the
 * next 15%, and an action button the bottom 32.5%. The picture is drawn twice: greyed at full
 * size, and in color inside a clipping table whose height reflects has against needed. The button
 * sends a sellPart or buyPart request of type EM_DRESSMAKER through HTTP with the given listener,
 * or is inactive when the part can be neither traded nor bought.
 */
package de.bralevik.feuerwehrspiel.ui;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.BOTTOM;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.TOP;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.dressmakerscreen.DressMakerData;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SetPartAmountView extends Table {
    private DressMakerData.Part part;
    private FitLabel amountLabel;
    private Table fillLevelClip;
    private float fullHeight;
    private NetworkListener listener;

    public SetPartAmountView(DressMakerData.Part part, NetworkListener listener) {
        this.part = part;
        this.listener = listener;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Each resize rebuilds the tile. setFillLevel and setNeededAmount work only after this,
        // since their fields are created in build.
        build();
    }

    private void build() {
        FramedImage topImage = new FramedImage(AtlasTexture.ITEM_BACKGROUND_QUALITY_SET.getAsRegion());
        topImage.setSize(getWidth(), getHeight() * 0.475f);
        ActorUtil.placeActor(topImage, this, CENTER, TOP);
        addActor(topImage);

        Image partImage = new Image(AssetHolder.getAtlasTexture(part.image, Atlas.ITEM.getPath()));
        partImage.setSize(topImage.getWidth(), topImage.getHeight());
        // The grey copy is the empty state, which the colored copy covers up to the fill level.
        partImage.setColor(Color.GRAY);

        topImage.paddingTable.addActor(partImage);

        fillLevelClip = new Table();
        fillLevelClip.setSize(partImage.getWidth(), partImage.getHeight());
        ActorUtil.centerActor(fillLevelClip, partImage);
        fillLevelClip.setClip(true);
        topImage.paddingTable.addActor(fillLevelClip);
        // fullHeight keeps the unclipped height, so setFillLevel can scale from it.
        fullHeight = fillLevelClip.getHeight();

        Image coloredPlace = new Image(AssetHolder.getAtlasTexture(part.image, Atlas.ITEM.getPath()));
        ImageScaler.fitImage(coloredPlace, fillLevelClip);
        ActorUtil.centerActor(coloredPlace, fillLevelClip);
        fillLevelClip.addActor(coloredPlace);

        // Shows "has/needed", for example 3/4, or only the owned count when needed is 0 or less.
        amountLabel = new FitLabel(part.has + (part.needed > 0 ? "/" + part.needed : ""));
        amountLabel.setSize(getWidth(), getHeight() * 0.15f);
        amountLabel.setAlignment(Align.center);
        // Places the label directly under the picture.
        amountLabel.setY(topImage.getY() - amountLabel.getHeight());
        amountLabel.fitBest(1.5f);
        addActor(amountLabel);

        if (part.needed > 0) {
            // Owning 3 of 4 gives 0.75; owning more than needed is capped at a full picture.
            setFillLevel(Math.min(1, part.has / (float) part.needed));
        }

        Button trade;
        // Trading takes precedence over buying when both flags are set.
        if (part.possibleToTrade) {
            trade = new Button("Eintauschen");
            trade.setSize(getWidth(), getHeight() * 0.325f);
            ActorUtil.placeActor(trade, this, CENTER, BOTTOM);
            trade.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    // Sends the part id under the sellPart key; the buy button below uses buyPart
                    // instead.
                    HTTP.doHTTP(NetworkConstants.RequestType.EM_DRESSMAKER, listener, true, new Pair("sellPart", part.id));
                }
            });
            addActor(trade);
        } else if (part.possibleToBuy) {
            trade = new Button(part.premiumToBuy + " -i- Kaufen", Align.center);
            trade.setSize(getWidth(), getHeight() * 0.325f);
            ActorUtil.placeActor(trade, this, CENTER, BOTTOM);
            trade.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.EM_DRESSMAKER, listener, true, new Pair("buyPart", part.id));
                }
            });
            addActor(trade);
        } else {
            trade = new Button("Eintauschen");
            trade.setSize(getWidth(), getHeight() * 0.325f);
            ActorUtil.placeActor(trade, this, CENTER, BOTTOM);
            // Without trade or buy permission, the button is shown but inactive and has no click
            // listener.
            trade.setActive(false);
            addActor(trade);
        }
    }

    public void setNeededAmount(int amount) {
        // only append the needed amount if the label does not show one yet
        if (amountLabel != null && amountLabel.getText().indexOf("/") == -1) {
            // Only the text changes; the fill level stays as it is.
            amountLabel.setText(amountLabel.getText() + "/" + amount);
        }
    }

    public void setFillLevel(float percentage) {
        // percentage is a fraction, so 0.5 gives half of fullHeight. Because the clip keeps its y,
        // shrinking it cuts the colored picture from the top and leaves the lower part visible.
        fillLevelClip.setHeight(fullHeight * percentage);
    }
}
