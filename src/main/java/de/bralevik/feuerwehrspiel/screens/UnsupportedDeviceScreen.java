/*
 * Shows a fixed notice that the device is no longer supported, with a clickable forum link and the
 * game version. The constructor hands the screen to the game right away, and build stacks the
 * actors top-down: each one is placed relative to the Y of the one above it, so their creation
 * order matters.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Screen which will be displayed if the device is not supported anymore
 */
public class UnsupportedDeviceScreen extends Screen {
    /**
     * Constructor. Shows the screen
     */
    public UnsupportedDeviceScreen() {
        super(false);
        Main.getGameInstance().newScreen(this);
    }

    @Override
    public void build() {
        Image logo = new Image(SingleTexture.FWS_LOGO.getAsRegion());
        // The logo is fitted into a box 125% of the holder width and 30% of its height, so
        // ImageScaler decides the final size.
        ImageScaler.fitImage(logo, stageContentHolder.getWidth() * 1.25f, stageContentHolder.getHeight() * 0.3f);
        // Places the logo's top edge at 95% of the holder height; the label below reads the logo's
        // Y, so the logo must be positioned first.
        ActorUtil.placeActor(logo, stageContentHolder, ActorUtil.Align.CENTER, stageContentHolder.getHeight() * 0.95f - logo.getHeight());
        stageContentHolder.addActor(logo);

        FitLabel messageText = new FitLabel("Dieses Gerät wird leider nicht mehr unterstützt!");
        messageText.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.2f);
        // Sits directly under the logo, its top at the logo's bottom edge.
        ActorUtil.placeActor(messageText, stageContentHolder, ActorUtil.Align.CENTER, logo.getY() - messageText.getHeight());
        messageText.setAlignment(Align.center);
        messageText.fitBest(1.25f);
        stageContentHolder.addActor(messageText);

        FitLabel linkText = new FitLabel("https://forum.example/game/", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0x2E9AFEFF)));
        linkText.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.05f);
        // Sits directly under the message text, using the message's already computed Y.
        ActorUtil.placeActor(linkText, stageContentHolder, ActorUtil.Align.CENTER, messageText.getY() - linkText.getHeight());
        linkText.setAlignment(Align.center);
        linkText.fitBest(1.25f);
        linkText.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens the same address the label shows through the platform's URI handler.
                Gdx.net.openURI("https://forum.example/game/");
            }
        });
        stageContentHolder.addActor(linkText);

        FitLabel version = new FitLabel(Main.getGameInstance().getVersionString());
        version.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.025f);
        // The version label is pinned to the bottom, independent of the stack above.
        ActorUtil.placeActor(version, stageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        version.setAlignment(Align.center);
        version.fitBest(1);
        stageContentHolder.addActor(version);
    }

    @Override
    public boolean placeableInQueue() {
        // This screen is never placed in the screen queue.
        return false;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }
}
