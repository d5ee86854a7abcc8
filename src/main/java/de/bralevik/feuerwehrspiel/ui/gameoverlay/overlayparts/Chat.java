/*
 * A slide-in chat panel for the game overlay. When it is sized, build stacks three things down the
 * padding table: a text field with a send button at the top, a row of channel buttons below that,
 * and a scroll pane of message labels filling the rest. It then slides the frame out of view.
 * Messages come from the socket history at build time and later through registered event callbacks
 * for history, new messages, flood warnings and deletions. The needScroll flag links addMessage to
 * act, so auto-scrolling to the bottom happens on the next frame. The chat icon toggles between
 * hide and show, which move the frame vertically by wayToMove.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.ChatDialog;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.GameOverlay;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.socket.ChatMessageData;
import de.bralevik.feuerwehrspiel.util.socket.SocketHandler;

public class Chat extends Frame {

    private Table messageContainer;
    private ScrollPane scrollPane;
    private TextField message;
    /**
     * Set by addMessage when a live message arrives while the view is at the bottom, and cleared
     * in act after scrolling.
     */
    private boolean needScroll;

    private boolean hidden;
    /**
     * Duration in seconds of a non-instant slide in either direction.
     */
    private float timeToMove = 0.5f;
    /**
     * Vertical slide distance, computed in build from the padding table's top edge.
     */
    private float wayToMove;

    public Chat() {
        super(FrameType.CHATFRAME);
    }

    @Override
    public void setSize(float x, float y) {
        // The layout below depends on the frame size and padding table that super.setSize
        // establishes, so building is triggered here rather than in the constructor.
        super.setSize(x, y);

        build();
        disableTouchActor();
    }

    private void build() {
        // Sliding down by the padding table's top edge moves all of its content below the frame's
        // resting y.
        wayToMove = getPaddingTable().getY() + getPaddingTable().getHeight();
        addTrigger();
        // Each add step returns the y of the row it placed, and that becomes the upper limit for
        // the next one, so rows stack downward from the padding table's top.
        float texting = addTextField(getPaddingTable().getHeight());
        float channel = addChannelButtons(texting);
        addChatView(channel);
        // Zero duration, so the chat starts collapsed; the guard in hide passes because hidden
        // starts false.
        hide(true);
    }

    private void addTrigger() {
        Table trigger = new Table();
        trigger.setSize(type.getRight() * 0.8f, type.getTop() * 0.65f);
        // Placed in the top-right corner, scaled from the frame type's top and right border sizes.
        trigger.setPosition(getWidth() - type.getRight() * 0.9f, getHeight() - type.getTop() * 0.8f);
        addActor(trigger);

        Image chatImg = new Image(AtlasTexture.ICON_CHAT.getAsRegion());
        ImageScaler.fitImage(chatImg, trigger);
        ActorUtil.centerActor(chatImg, trigger);
        chatImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                // While a tutorial runs, the click goes to the tutorial controller and the chat
                // does not toggle.
                if (Main.getGameInstance().tutorialActive()) {
                    Main.getGameInstance().getOfflineTutorialController().followPlease();
                } else {
                    if (hidden) {
                        show(false);
                    } else {
                        hide(false);
                    }
                }
            }
        });
        trigger.addActor(chatImg);
    }

    private void addChatView(float newHeight) {
        // messageBoard
        messageContainer = new Table();
        ScrollPane.ScrollPaneStyle beautyStyle = StyleHolder.getScrollPaneStyle();
        beautyStyle.background = null;
        scrollPane = new ScrollPane(messageContainer, beautyStyle);
        scrollPane.setDebug(false);
        scrollPane.setSize(getPaddingTable().getWidth(), newHeight);
        // Only vertical scrolling is allowed; labels wrap to the pane width instead.
        scrollPane.setScrollingDisabled(true, false);
        getPaddingTable().addActor(scrollPane);


        // Stored messages are added as history, so they never set needScroll; the pane is scrolled
        // to the bottom once, directly, below.
        for (ChatMessageData messageData : SocketHandler.getChatMessages()) {
            addMessage(messageData, true);
        }
        // Layout must run before setScrollPercentY so the maximum scroll includes the new labels;
        // updateVisualScroll jumps there without animating.
        scrollPane.layout();
        scrollPane.setScrollPercentY(1);
        scrollPane.updateVisualScroll();

        Events.CHAT_HISTORY_RECEIVED.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                // A history event replaces every existing label with the received list.
                messageContainer.clearChildren();
                for (Object obj : param) {
                    addMessage((ChatMessageData) obj, true);
                }
                scrollPane.layout();
                scrollPane.setScrollPercentY(1);
                scrollPane.updateVisualScroll();
            }
        });

        Events.CHAT_MESSAGE_RECEIVED.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                // Live messages pass isHistory false, so they may trigger auto-scroll.
                addMessage((ChatMessageData) param[0], false);
            }
        });

        Events.CHAT_MESSAGE_FLOOD.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                // The rejected text is put back into the field so the user can send it again after
                // waiting.
                message.setText((String) param[0]);
                new SimpleMessage("Bitte warte kurz bevor du eine weitere Nachricht sendest!");
            }
        });

        Events.CHAT_MESSAGE_DELETE.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                // Labels are named by message id, so deletion looks the label up by that id.
                deleteMessage(((ChatMessageData) param[0]).getMessageId());
            }
        });

        if (!SocketHandler.isConnected()) {
            // A placeholder line is shown when the socket is not connected at build time.
            addMessage("Keine Verbindung zum Chat ...", "no_connection", true);
        }
    }

    /**
     * Adds a row 7.5% of the padding height directly under newHeight, spreads its buttons
     * horizontally, and returns the row's bottom y.
     */
    private float addChannelButtons(float newHeight) {
        Table channelButtons = new Table();
        channelButtons.setSize(getPaddingTable().getWidth(), getPaddingTable().getHeight() * 0.075f);
        ActorUtil.placeActor(channelButtons, getPaddingTable(), ActorUtil.Align.CENTER, newHeight - channelButtons.getHeight());
        getPaddingTable().addActor(channelButtons);

        addChannelButton(channelButtons, "Allgemein", "general", false);
        // The team channel button exists only if the player is in a team at build time; its active
        // state then follows OVERLAY_CHAT_INTEAM.
        if (OverlayDataHandler.getInstance().isInTeam()) {
            addChannelButton(channelButtons, "Team", "team", true);
        }
        addChannelButton(channelButtons, "Hilfe", "help", false);
        addChannelButton(channelButtons, "Suche", "search", false);
        addChannelButton(channelButtons, "Fachgespr\u00e4ch", "jobtalk", false);

        ActorUtil.fillGroupHorizontalWithChildren(channelButtons);

        return channelButtons.getY();
    }

    /**
     * A click joins the named channel through SocketHandler; with monitoring set, the button's
     * active state is bound to the in-team event, whose first parameter must be a Boolean.
     */
    private void addChannelButton(Table container, String text, final String channelName, boolean monitoring) {
        final Button button = new Button(text);
        container.addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SocketHandler.joinChannel(channelName);
            }
        });
        if (monitoring) {
            Events.OVERLAY_CHAT_INTEAM.register(new ParamRunnable() {
                @Override
                public void run(Object... param) {
                    button.setActive((Boolean) param[0]);
                }
            });
        }
    }

    private void addMessage(final ChatMessageData data, boolean isHistory) {
        FitLabel messageLabel = addMessage(data.getFormattedChatMessage(), data.getMessageId(), isHistory);

        // Only messages from other users open a ChatDialog on click; every message gets a tooltip
        // with its date.
        if (data.getUserId() != OverlayDataHandler.getInstance().getUser_id()) {
            messageLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new ChatDialog(data);
                }
            });
        }
        new ToolTip(data.getDate(), messageLabel, 0.2f);
    }

    private FitLabel addMessage(String messageString, String messageId, boolean isHistory) {
        // Auto-scroll is wanted only for live messages, and only when the view is already at the
        // bottom (visual percent of at least 0.99) or the container was empty. For example, a
        // reader scrolled to 0.5 is not pulled down by a new message.
        final boolean sbNeeded = !isHistory && (scrollPane.getVisualScrollPercentY() >= 0.99f || messageContainer.getChildren().size == 0);
        FitLabel message = new FitLabel(messageString, FontAsset.OPENSANS_32_REGULAR.getStyle());
        // The label is measured first against an unbounded width, then narrowed to 95% of the
        // frame width with wrapping on, so its height becomes the wrapped preferred height.
        message.setSize(Integer.MAX_VALUE, getHeight());
        message.fitBest(1.5f, false);
        message.setWidth(getWidth() * 0.95f);
        message.setWrap(true);
        message.setHeight(message.getPrefHeight());
        // The name carries the message id that deleteMessage later passes to findActor.
        message.setName(messageId);
        // Markup is enabled on the label style's font so that color tags in formatted messages
        // render.
        message.getStyle().font.getData().markupEnabled = true;
        // One row per message, with the cell fixed to the label's computed size.
        messageContainer.add(message).expand().size(message.getWidth(), message.getHeight()).row();

        if (sbNeeded) {
            needScroll = true;
        }
        return message;
    }

    private void deleteMessage(String messageID) {
        Actor toRemove = messageContainer.findActor(messageID);
        if (toRemove != null) {
            if (messageContainer.removeActor(toRemove)) {
                // The at-bottom check is taken before the rows are rebuilt, so a reader at the
                // bottom stays there afterwards.
                boolean scrollBottom = scrollPane.getVisualScrollPercentY() >= 0.99f;
                Array<Actor> oldChildren = new Array<Actor>(messageContainer.getChildren());
                // The remaining labels are re-added to fresh rows, so the table again holds
                // exactly one row per remaining message.
                messageContainer.clearChildren();
                for (Actor actor : oldChildren) {
                    messageContainer.add(actor).expand().size(actor.getWidth(), actor.getHeight()).row();
                }
                if (scrollBottom) {
                    scrollPane.layout();
                    scrollPane.setScrollPercentY(1);
                    scrollPane.updateVisualScroll();
                }
            }
        }
    }

    /**
     * Adds the input row at the top, below newHeight: the text field takes 75% of the width and
     * the send button the remaining 25% to its right. Returns the row's bottom y.
     */
    private float addTextField(float newHeight) {
        Table announceContainer = new Table();
        announceContainer.setSize(getPaddingTable().getWidth(), getPaddingTable().getHeight() * 0.075f);
        ActorUtil.placeActor(announceContainer, getPaddingTable(), ActorUtil.Align.CENTER, newHeight - announceContainer.getHeight());
        getPaddingTable().addActor(announceContainer);

        // TextField
        message = new TextField("", StyleHolder.getTextFieldStyle());
        message.setSize(announceContainer.getWidth() * 0.75f, announceContainer.getHeight());
        message.setMessageText("Nachricht");
        message.setAlignment(com.badlogic.gdx.utils.Align.left);
        announceContainer.addActor(message);

        // Send button
        Button send = new Button("Senden");
        send.setSize(announceContainer.getWidth() * 0.25f, announceContainer.getHeight());
        send.setX(message.getX() + message.getWidth());
        send.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The on-screen keyboard is closed on every send click, whether or not anything is
                // sent.
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (!SocketHandler.isConnected()) {
                    new SimpleMessage("Es konnte keine Verbindung mit dem Chat hergestellt werden!");
                } else if (message.getText().length() > 0) {
                    SocketHandler.sendMessage(message.getText());
                    message.setText("");
                }
            }
        });
        announceContainer.addActor(send);

        return announceContainer.getY();
    }

    @Override
    public void act(float d) {
        super.act(d);
        // The pending scroll runs after super.act, and layout comes first so the new label counts
        // toward the scroll range.
        if (needScroll) {
            scrollPane.layout();
            scrollPane.setScrollPercentY(1);
            needScroll = false;
        }
    }

    public void hide(boolean instant) {
        // Ignoring repeated calls keeps the frame from sliding down further on each one.
        if (hidden) {
            return;
        }
        hidden = true;
        Gdx.input.setOnscreenKeyboardVisible(false);
        addAction(Actions.moveBy(0, -wayToMove, instant ? 0 : timeToMove));
    }

    public void show(boolean instant) {
        // Other overlay parts are closed through GameOverlay before this frame slides up by
        // wayToMove.
        GameOverlay.getInstance().hideOthers();
        hidden = false;
        addAction(Actions.moveBy(0, wayToMove, instant ? 0 : timeToMove));
    }

}
