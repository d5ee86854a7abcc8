/*
 * Shows the player's stamina recovery options, loaded from the STAMINA_RECOVERY request before the
 * dialog is shown. build draws a bright frame with a message in its top half and a button row at
 * the bottom: two paid recovery buttons and a video button, plus a close button. Clicking a paid
 * button sends the same request again with a mode parameter. The stored data is then replaced with
 * the reply and the content is rebuilt in place, so the shown values follow the server's latest
 * answer.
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
import de.bralevik.feuerwehrspiel.datacontainer.staminadialog.StaminaDialogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class StaminaRecoveryDialog extends Dialog {

    /**
     * The latest server snapshot. It is set by load and replaced by recoverStamina. build and
     * addButtons read it, so it must be set before either of them runs.
     */
    private StaminaDialogData data;

    public StaminaRecoveryDialog() {
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.STAMINA_RECOVERY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonObject, NetworkConstants.RequestType requestType, Object extra) {
                // parse data
                data = JsonParser.parseStaminaDialogData(jsonObject);
                // Called only after data is assigned, since the layout reads it.
                readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        // On a 1000x600 front stage, the dialog asks for 950x165: wide but short.
        return new Vector2(Constants.currentFrontStageWidth * .95f, Constants.currentFrontStageHeight * .275f);
    }

    @Override
    protected void build() {
        // Needed because recoverStamina calls build again on the same content; without it, the new
        // frame would be added on top of the old children.
        content.clearChildren();

        // add a frame
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table table = frame.getPaddingTable();

        // add description label
        if (data.getRemaining() == 0) {
            // no stamina recovery left for today
            FitLabel label = new FitLabel("Du hast deine Ausdauer heute bereits viermal aufgeladen.");
            label.setSize(table.getWidth(), table.getHeight() * .5f);
            ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            label.setAlignment(Align.center);
            label.fitBest(1.25f);
            table.addActor(label);

        } else {
            // normal dialog text
            FitLabel label = new FitLabel(data.getText());
            label.setSize(table.getWidth(), table.getHeight() * .5f);
            ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            label.setAlignment(Align.center);
            label.fitBest(1.25f);
            table.addActor(label);
        }

        // add button table
        Table buttonTable = new Table();
        // The row takes 45% of the height at the bottom, leaving a 5% gap below the label's upper
        // 50%.
        buttonTable.setSize(table.getWidth(), table.getHeight() * .45f);
        ActorUtil.placeActor(buttonTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(buttonTable);

        addButtons(buttonTable);

        addCloseButton();
    }

    private void addButtons(Table table) {
        // When the data is blocked, both paid buttons are still added but set inactive. The video
        // button follows its own rule further down.
        final boolean buttonsClickable = !data.isBlocked();

        // add premium button
        Button premiumButton = new Button(data.getPremium() + " -i- " + "Aufladen", 1);
        // The premium button takes 40% of the row width at the top-left. The credit button below
        // takes 50% at the top-right. Each is 45% of the row height, and the video button fills
        // the bottom.
        premiumButton.setSize(table.getWidth() * .4f, table.getHeight() * .45f);
        ActorUtil.centerActorVertical(premiumButton, table);
        premiumButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Mode 1 marks the premium recovery in the request.
                recoverStamina(1);
            }
        });
        premiumButton.setActive(buttonsClickable);
        table.addActor(premiumButton);
        ActorUtil.placeActor(premiumButton, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);

        // add credit button
        Button creditButton = new Button(data.getCredits() + " -i- " + "Aufladen", 2);
        creditButton.setSize(table.getWidth() * .5f, table.getHeight() * .45f);
        ActorUtil.centerActorVertical(creditButton, table);
        creditButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Mode 2 marks the credit recovery in the request.
                recoverStamina(2);
            }
        });
        creditButton.setActive(buttonsClickable);
        table.addActor(creditButton);
        ActorUtil.placeActor(creditButton, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);

        // add video button
        Button videoButton = new Button("-i- " + "+" + data.getVideoStamina() + " Ausdauer", 10);
        videoButton.setSize(table.getWidth() * .4f, table.getHeight() * .45f);
        ActorUtil.centerActorVertical(videoButton, table);
        videoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Main.getGameInstance().compatibilityBridge.playAd(13, "1");
            }
        });
        // The button is disabled unless the server allows watching and an ad is loaded. For
        // example, can_watch true with no ad loaded still disables it.
        videoButton.setDisabled(!(data.isCan_watch() && Main.getGameInstance().compatibilityBridge.isAdLoaded()));
        table.addActor(videoButton);

        // add video tooltip
        if (!Main.getGameInstance().compatibilityBridge.isAdLoaded()) {
            new ToolTip("Momentan kein Video verfügbar.", videoButton);
        } else {
            if (!data.isCan_watch()) {
                new ToolTip(data.getVideoTooltip(), videoButton);
            }
        }


        ActorUtil.placeActor(videoButton, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
    }

    /**
     * Sends the chosen mode as the "modus" parameter of the same request type that load uses.
     */
    private void recoverStamina(int mode) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.STAMINA_RECOVERY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonObject, NetworkConstants.RequestType requestType, Object extra) {
                // parse new data for stamina dialog
                data = JsonParser.parseStaminaDialogData(jsonObject);
                // Redraws the dialog from the new data in place instead of opening a new dialog.
                build();
            }
        }, true, new Pair("modus", mode));
    }

}
