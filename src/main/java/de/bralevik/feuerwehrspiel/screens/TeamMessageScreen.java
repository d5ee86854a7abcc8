/*
 * Lets the player send a message to the whole team. build lays out a heading and, below it, a row
 * with a text field and a send button. Clicking send hides the on-screen keyboard and, if there is
 * text, sends it as a MESSAGE_TEAM request with this screen as listener, then clears the field.
 * When that response reports "send" as true, a confirmation message appears whose callback opens
 * the message overview screen.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class TeamMessageScreen extends Screen {

    /**
     * The screen is passed to the game straight away, because it needs no data loaded beforehand.
     */
    public TeamMessageScreen(String location) {
        super(true);

        this.locationName = location;

        Main.getGameInstance().newScreen(this);
    }

    @Override
    public void response(JsonValue response, NetworkConstants.RequestType type, Object newRequest) {
        // Responses of other types are ignored. If "send" is missing or false, nothing is shown
        // here.
        if (type == NetworkConstants.RequestType.MESSAGE_TEAM) {
            if (response.has("send") && response.getBoolean("send")) {
                new SimpleMessage("Erfolgreich gesendet.", new Runnable() {
                    @Override
                    public void run() {
                        new MessageOverviewScreen();
                    }
                });
            }
        }
    }

    @Override
    public void build() {

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table table = frame.getPaddingTable();

        FitLabel infoLabel = new FitLabel("Sende eine Rundnachricht an dein Team.", FontAsset.OPENSANS_32_BOLD.getStyle());
        infoLabel.setSize(table.getWidth(), table.getHeight() * 0.1f);
        ActorUtil.placeActor(infoLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.25f);
        table.addActor(infoLabel);

        Table messageTable = new Table();
        messageTable.setSize(table.getWidth(), table.getHeight() * 0.075f);
        // The row sits just below the heading, with a gap of 10% of the row's height between them.
        ActorUtil.placeActor(messageTable, table, ActorUtil.Align.CENTER, infoLabel.getY() - messageTable.getHeight() * 1.1f);
        table.addActor(messageTable);

        showInput(messageTable);

    }

    private void showInput(final Table table) {

        final TextField message = new TextField("", StyleHolder.getTextFieldStyle());
        // The field takes 75% of the row and the button the remaining 25% to its right. In a row
        // 400 wide, the field spans x 0 to 300 and the button spans x 300 to 400.
        message.setSize(table.getWidth() * 0.75f, table.getHeight());
        message.setMessageText("Nachricht");
        message.setMaxLength(1000);
        message.setAlignment(Align.left);
        table.addActor(message);

        Button sendButton = new Button("Senden");
        sendButton.setSize(table.getWidth() * 0.25f, table.getHeight());
        sendButton.setX(message.getX() + message.getWidth());
        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Gdx.input.setOnscreenKeyboardVisible(false);

                // Only the length is checked, so empty text sends nothing, but text made only of
                // spaces is still sent.
                if (message.getText().length() > 0) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_TEAM, TeamMessageScreen.this, true,
                            new Pair[]{new Pair("text", message.getText())});
                    // The field is cleared as soon as the request is started, before any response,
                    // so text from a failed send is not kept.
                    message.setText("");
                }

            }
        });

        table.addActor(sendButton);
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
