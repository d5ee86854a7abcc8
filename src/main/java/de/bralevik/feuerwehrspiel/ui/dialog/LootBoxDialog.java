/*
 * Shows an inventory-message reward as a reward popup with a claim button and a close button.
 * Clicking the claim button sends a MESSAGE_INVENTORY_REWARD request with the stored message ID.
 * When the response arrives, the dialog first closes itself and then hands the response to the
 * InventoryMessageScreen that opened it.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.InventoryMessageScreen;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class LootBoxDialog extends RewardPopUp {
    private String messageID;
    private InventoryMessageScreen parentScreen;

    public LootBoxDialog(JsonValue rewardData, String messageID, InventoryMessageScreen parentScreen) {
        super(rewardData, 0);
        this.messageID = messageID;
        this.parentScreen = parentScreen;
    }

    @Override
    protected void build() {
        super.build();
        // The close button is added after the inherited build, so it sits on top of the reward
        // layout.
        addCloseButton();
    }

    @Override
    protected void showButton(Table topCenterTable) {
        Button claimButton = new Button("Jetzt abholen");
        // The button takes 40% of the width and 75% of the height of the table it is centred in.
        claimButton.setSize(topCenterTable.getWidth() * 0.4f, topCenterTable.getHeight() * 0.75f);
        ActorUtil.centerActor(claimButton, topCenterTable);
        claimButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_INVENTORY_REWARD, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType type, Object response) {
                        super.response(result, type, response);
                        // The popup closes before the parent screen handles the result, so any
                        // update the screen makes happens with the popup already dismissed.
                        close();
                        parentScreen.response(result, type, response);
                    }
                }, true, new Pair<>("message", messageID));
            }
        });
        topCenterTable.addActor(claimButton);
    }
}
