/*
 * Loads the bravery-recovery offer from the server, then shows it as a dialog with the offer text
 * on top and a row of buttons beneath. The constructor starts the request, and the response
 * callback stores the parsed data before calling readyToShow, so build and addButtons can read it.
 * The premium button sends the same request type again with a check parameter and closes the
 * dialog when that response arrives. The ad button appears only outside the tutorial and starts an
 * ad through the game's compatibility bridge.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.braverydialog.BraveryDialogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class BraveryRecoveryDialog extends Dialog {

    /**
     * Parsed server reply; it is null until the load response arrives, and every build step
     * dereferences it.
     */
    private BraveryDialogData data;

    public BraveryRecoveryDialog() {
        load();
    }

    private void load() {
        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.BRAVERY_RECOVERY, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object object) {
                // Order matters: data is assigned before readyToShow so that building, which reads
                // data, sees the parsed reply.
                data = JsonParser.parseBraveryDialogData(response);
                readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * .95f, Constants.currentFrontStageHeight * .275f);
    }

    @Override
    protected void build() {

        content.clearChildren();

        Frame background = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table frameContent = background.getPaddingTable();

        FitLabel title = new FitLabel(data.getText());
        title.setSize(frameContent.getWidth(), frameContent.getHeight() * .6f);
        ActorUtil.placeActor(title, frameContent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        frameContent.addActor(title);

        Table buttons = new Table();
        // The title sits at the top of frameContent, so its y equals the free height beneath it;
        // for example, a 100-high frameContent gives a 60-high title at y 40 and a 38-high button
        // row.
        buttons.setSize(frameContent.getWidth(), title.getY() * .95f);
        ActorUtil.placeActor(buttons, frameContent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        frameContent.addActor(buttons);

        addButtons(buttons);
        addCloseButton();
    }

    private void addButtons(Table buttons) {

        // Tutorial finished?
        if (!Main.getGameInstance().tutorialActive()) {

            // Add ad button
            Button ad = new Button("-i- +10 Mut", 10);
            ad.setSize(buttons.getWidth() / 2.5f, buttons.getHeight() * .65f);
            ad.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    Main.getGameInstance().compatibilityBridge.playAd(6, "1");
                }
            });
            LogControl.log("Bravery", data.isCanWatchAd());
            buttons.addActor(ad);
            // Enabled only when the server allows watching an ad and the bridge reports one
            // loaded; otherwise the button is shown but inactive.
            ad.setActive(data.isCanWatchAd() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
            ActorUtil.centerActorVertical(ad, buttons);
            buttons.addActor(ad);
        }

        // Premium button
        Button premium = new Button(data.getPremium() + " -i- Aufladen", 1);
        premium.setSize(buttons.getWidth() / 2.5f, buttons.getHeight() * .6f);
        ActorUtil.centerActorVertical(premium, buttons);
        premium.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                recoverBravery();
            }
        });

        buttons.addActor(premium);
        // Spreads whichever buttons were added, one or two depending on the tutorial check, across
        // the row.
        ActorUtil.distributeHorizontal(buttons);
    }

    private void recoverBravery() {
        HTTP.logResponseOnce();

        // Same request type as load, told apart by the check=1 pair; only the response callback is
        // overridden, and it closes the dialog.
        HTTP.doHTTP(NetworkConstants.RequestType.BRAVERY_RECOVERY, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object object) {
                close();
            }
        }, true, new Pair("check", 1));
    }
}
