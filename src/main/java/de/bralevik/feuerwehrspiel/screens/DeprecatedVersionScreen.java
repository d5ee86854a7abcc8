/*
 * Shows a fixed notice that the installed app version is no longer supported, with the game logo,
 * a message, a tappable forum link and the current version string. No data is fetched: the
 * constructor hands the screen to the game at once, and build() stacks the logo, message and link
 * downward from near the top, placing each one's top at the previous actor's y. The version label
 * sits alone at the bottom edge.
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

public class DeprecatedVersionScreen extends Screen {

    public DeprecatedVersionScreen() {
        super(false);
        // Registers right away because this screen needs no server reply before it can be built.
        Main.getGameInstance().newScreen(this);
    }

    @Override
    public void build() {
        //Logo and info Label
        Image logo = new Image(SingleTexture.FWS_LOGO.getAsRegion());
        // The logo may be up to 1.25 times the holder's width and 0.3 times its height, and its
        // top edge ends at 95% of the holder's height.
        ImageScaler.fitImage(logo, stageContentHolder.getWidth() * 1.25f, stageContentHolder.getHeight() * 0.3f);
        ActorUtil.placeActor(logo, stageContentHolder, ActorUtil.Align.CENTER, stageContentHolder.getHeight() * 0.95f - logo.getHeight());
        stageContentHolder.addActor(logo);

        FitLabel infoLabel = new FitLabel("Diese Appversion ist veraltet\n und wird nicht mehr unterstützt!\nPrüfe bitte im Store,\n ob ein Update verfügbar ist\noder informiere dich im Forum:");
        infoLabel.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.2f);
        // The message box spans the full width and 20% of the height, and its top edge touches the
        // logo's bottom.
        ActorUtil.placeActor(infoLabel, stageContentHolder, ActorUtil.Align.CENTER, logo.getY() - infoLabel.getHeight());
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.25f);
        stageContentHolder.addActor(infoLabel);

        //Link Label
        FitLabel linkLabel = new FitLabel("https://forum.firegame.example/board/", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0x2e9afeff)));
        linkLabel.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.05f);
        ActorUtil.placeActor(linkLabel, stageContentHolder, ActorUtil.Align.CENTER, infoLabel.getY() - linkLabel.getHeight());
        linkLabel.setAlignment(Align.center);
        linkLabel.fitBest(1.25f);
        // A tap opens the same address as the label text through the platform's URI handler, so
        // the label text and this call must be kept in step.
        linkLabel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://forum.firegame.example/board/");
            }
        });
        stageContentHolder.addActor(linkLabel);

        //VersionLabel
        FitLabel versionLabel = new FitLabel(Main.getGameInstance().getVersionString());
        versionLabel.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.025f);
        // The version label is only 2.5% of the height tall and is pinned to the bottom.
        ActorUtil.placeActor(versionLabel, stageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        versionLabel.setAlignment(Align.center);
        versionLabel.fitBest(1f);
        stageContentHolder.addActor(versionLabel);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
