/*
 * Shows one chat message (author, time and text) and offers four actions on it: report the
 * message, report the user, ignore the user, and hide the message. Three of the actions send an
 * HTTP request and act only in the response listener. Hiding is purely local. Reported and hidden
 * message ids are kept in PrefHandler's stored sets. At build time, the reported set decides
 * whether both report buttons are active. All actors are placed by absolute coordinates in one
 * column, each element positioned relative to the one above it.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.InfoPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.socket.ChatMessageData;
import de.bralevik.feuerwehrspiel.util.socket.SocketHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Displays the given chat message. Gives additional options for reporting a message
 * (For user and/or message) and deleting/hiding the message
 *
 * (Dialog to view the given {@link ChatMessageData})
 */
public class ChatDialog extends Dialog {

    /**
     * Static, so it is shared by every dialog; it formats the message time as day.month.year
     * hours:minutes in the device's default locale, e.g. 05.03.2021 14:07, and the time label then
     * appends " Uhr".
     */
    private static final SimpleDateFormat formatterDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    /**
     * The message on display; every label, the report buttons' active state and all four button
     * actions read from it.
     */
    private ChatMessageData chatMessage;

    public ChatDialog(ChatMessageData message) {
        this.closeOnBackClick = true;

        this.chatMessage = message;

        // Last step of the constructor, taken once chatMessage is in place for the content built
        // from it.
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // 90% of the front stage width and 40% of its height.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.4f);
    }

    @Override
    protected void build() {
        // Cleared first so that a repeated build does not stack a second frame and button set on
        // top of the old one.
        content.clearChildren();

        Frame f = new Frame(FrameType.INSIDE_BRIGHT, content);

        showGeneralData(f.getPaddingTable());

        addCloseButton();
    }

    /**
     * Lays out a plain Table the size of the padding table, without cells; every actor gets an
     * explicit size and position and is added with addActor.
     */
    private void showGeneralData(Table content) {
        Table left = new Table();
        left.setSize(content.getWidth(), content.getHeight());
        content.addActor(left);

        // Layout unit: with a content height of 500, labels are 30 high and the message label is
        // 90.
        float labelHeight = content.getHeight() * 0.06f;

        FitLabel txt = new FitLabel("Chat Nachricht", FontAsset.OPENSANS_32_BOLD.getStyle());
        txt.setSize(left.getWidth(), labelHeight);
        ActorUtil.placeActor(txt, left, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        txt.setAlignment(Align.center);
        txt.fitBest(1.25f);
        left.addActor(txt);

        FitLabel name = new FitLabel("Autor: " + chatMessage.getUserName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(left.getWidth(), labelHeight);
        // Each line is placed directly under the previous one: its y is the previous actor's y
        // minus its own height, so the column grows downward from the title.
        ActorUtil.placeActor(name, left, ActorUtil.Align.LEFT, txt.getY() - name.getHeight());
        name.setAlignment(Align.left);
        name.setFontScale(1.15f);
        left.addActor(name);

        FitLabel time = new FitLabel("Zeit: " + formatterDate.format(chatMessage.getTime()) + " Uhr", FontAsset.OPENSANS_32_BOLD.getStyle());
        time.setSize(left.getWidth(), labelHeight);
        ActorUtil.placeActor(time, left, ActorUtil.Align.LEFT, name.getY() - time.getHeight());
        time.setAlignment(Align.left);
        time.setFontScale(1.15f);
        left.addActor(time);

        FitLabel message = new FitLabel("Nachricht: " + chatMessage.getMessage(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // Three label heights plus wrapping let a longer message run over several lines, top-left
        // aligned.
        message.setSize(left.getWidth(), labelHeight * 3f);
        ActorUtil.placeActor(message, left, ActorUtil.Align.LEFT, time.getY() - message.getHeight());
        message.setAlignment(Align.topLeft, Align.left);
        message.setWrap(true);
        message.setFontScale(1.15f);
        left.addActor(message);

        // Buttons are 12.5% of the content height and gaps are a third of a label height; for a
        // height of 500 that is 62.5 and 10.
        float heightBtns = content.getHeight() * 0.125f;
        float plus = labelHeight / 3f;

        Button reportMessage = new Button("Nachricht melden");
        reportMessage.setSize(content.getWidth() * 0.5f, heightBtns);
        // Active only while this message id is absent from the stored reported set; the state is
        // read once here, during build.
        reportMessage.setActive(!PrefHandler.getInstance().getChatReported().contains(chatMessage.getMessageId()));
        reportMessage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.REPORT_CHAT, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue data, NetworkConstants.RequestType type, Object rawData) {
                        super.response(data, type, rawData);

                        // The popup and close happen only when addChatReported returns true; if
                        // the id was already stored, the dialog stays open without feedback.
                        boolean added = PrefHandler.getInstance().addChatReported(chatMessage.getMessageId());

                        if(added) {
                            new InfoPopUp("Nachricht wurde gemeldet", "Ok", 0);
                            close();
                        }
                    }
                }, true, new Pair<>("message", chatMessage.getRaw().toJson(JsonWriter.OutputType.json)));
            }
        });
        // The first button sits three gaps below the message block (30 for a height of 500); each
        // following button sits one gap below the previous one.
        ActorUtil.placeActor(reportMessage, left, ActorUtil.Align.CENTER, message.getY() - reportMessage.getHeight() - plus*3f);
        left.addActor(reportMessage);

        Button reportUser = new Button("Spieler melden");
        reportUser.setSize(content.getWidth() * 0.5f, heightBtns);
        // Checks the same reported set as the message report, so after either report, both buttons
        // start inactive in any later dialog for this message.
        reportUser.setActive(!PrefHandler.getInstance().getChatReported().contains(chatMessage.getMessageId()));
        reportUser.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                // The request carries the raw message JSON under "message", as the message report
                // does. On success, the message id, not the user id, is stored in the reported
                // set.
                HTTP.doHTTP(NetworkConstants.RequestType.REPORT_USER, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue data, NetworkConstants.RequestType type, Object rawData) {
                        super.response(data, type, rawData);

                        boolean added = PrefHandler.getInstance().addChatReported(chatMessage.getMessageId());

                        if(added) {
                            new InfoPopUp("Spieler wurde gemeldet", "Ok", 0);
                            close();
                        }
                    }
                }, true, new Pair<>("message", chatMessage.getRaw().toJson(JsonWriter.OutputType.json)));
            }
        });
        ActorUtil.placeActor(reportUser, left, ActorUtil.Align.CENTER, reportMessage.getY() - reportUser.getHeight() - plus);
        left.addActor(reportUser);

        Button ignoreUser = new Button("Spieler ignorieren");
        ignoreUser.setSize(content.getWidth() * 0.5f, heightBtns);
        ignoreUser.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.IGNORE_PLAYER, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue data, NetworkConstants.RequestType type, Object rawData) {
                        super.response(data, type, rawData);

                        // On any response the user id is handed to SocketHandler.ignoreUser and
                        // the dialog closes, with no popup and no stored-set check.
                        SocketHandler.ignoreUser(chatMessage.getUserId());

                        close();
                    }
                }, true, new Pair<>("user", chatMessage.getUserId()));

            }
        });
        ActorUtil.placeActor(ignoreUser, left, ActorUtil.Align.CENTER, reportUser.getY() - ignoreUser.getHeight() - plus);
        left.addActor(ignoreUser);

        Button hideMessage = new Button("Nachricht ausblenden");
        hideMessage.setSize(content.getWidth() * 0.5f, heightBtns);
        hideMessage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // No request is made; the message id goes into the stored ignore set, and the rest
                // runs only if it was newly added.
                boolean added = PrefHandler.getInstance().addChatIgnore(chatMessage.getMessageId());

                if(added) {
                    new InfoPopUp("Nachricht ausgeblendet", "Ok", 0);
                    close();

                    // deleteMessage is called after close and only for a newly added id, so a
                    // repeated hide does nothing.
                    SocketHandler.deleteMessage(chatMessage);
                }
            }
        });
        ActorUtil.placeActor(hideMessage, left, ActorUtil.Align.CENTER, ignoreUser.getY() - hideMessage.getHeight() - plus);
        left.addActor(hideMessage);
    }
}
