/*
 * Shows the participants of a message group and, when the current user is the group admin,
 * controls to edit participants, rename the group and send an admin request for a participant. The
 * constructor sends a participants request for the group id, and only its response fills data and
 * the location name and hands this screen to the game. build reads data, so it relies on that
 * response having arrived first. It lays out an admin-only input strip at the top and a scrolling
 * list of participant entries below it. Each button sends a further request whose response opens
 * NewMessageScreen or a new GroupMessageScreen.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.groupparticipantsscreen.ParticipantsGroupData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public class GroupParticipantsScreen extends Screen {

    /**
     * Null until the participants response arrives; build, showInput and showPlayers all
     * dereference it.
     */
    private ParticipantsGroupData data;
    /**
     * Group id, sent as the "message" parameter in every request this screen makes.
     */
    private String id;


    public GroupParticipantsScreen(String id) {
        super(true);
        this.id = id;

        // Returns before the response arrives; the screen is only handed to the game from the
        // response callback.
        load();

    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP_PARTICIPANTS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType requestType, Object o) {
                data = new ParticipantsGroupData(json);

                // Set before newScreen so the shown location name is the group's name.
                locationName = data.getGroupName();
                Main.getGameInstance().newScreen(GroupParticipantsScreen.this);
            }
        }, true, new Pair<String, Object>("message", id));
    }

    @Override
    public void build() {
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table body = frame.getPaddingTable();

        if (data.getOwnAdmin()) {
            Table input = new Table();
            // The input strip takes the top 18.75% of the body and the list below takes 80.75%,
            // leaving a 0.5% gap (1 - .1875 - .8075 = .005).
            input.setSize(body.getWidth(), body.getHeight() * .1875f);
            ActorUtil.placeActor(input, body, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            body.addActor(input);

            showInput(input);
        }

        // Without the input strip the list fills the whole body.
        Float relHeight = (data.getOwnAdmin()) ? .8075f : 1f;


        Table participants = new Table();
        participants.setSize(body.getWidth(), body.getHeight() * relHeight);
        ActorUtil.placeActor(participants, body, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        body.addActor(participants);

        showPlayers(participants);
    }

    private void showInput(Table input) {
        Table innerInput = new Table();
        // The edit button row takes the top 55% of the strip and the rename row the bottom 40%,
        // with 5% between them.
        innerInput.setSize(input.getWidth(), input.getHeight() * 0.55f);
        input.addActor(innerInput);
        ActorUtil.placeActor(innerInput, input, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        Button editPlayers = new Button("Teilnehmer bearbeiten");
        editPlayers.setSize(innerInput.getWidth() * 0.5f, innerInput.getHeight() * 0.8f);
        editPlayers.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HTTP.logResponseOnce();
                // A new NewMessageScreen acts as the listener for the search response, with
                // "initial" set to 1 and the group id as "message".
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_SEARCH, new NewMessageScreen(false), true,
                        new Pair<String, Object>("message", id),
                        new Pair<String, Object>("initial", 1));
            }
        });
        ActorUtil.placeActor(editPlayers, innerInput, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        innerInput.addActor(editPlayers);

        Table rename = new Table();
        rename.setSize(input.getWidth(), input.getHeight() * 0.4f);
        input.addActor(rename);
        ActorUtil.placeActor(rename, input, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        // Prefilled with the current group name and limited to the name length given by the server
        // data.
        TextField message = new TextField(data.getGroupName(), StyleHolder.getTextFieldStyle());
        message.setSize(rename.getWidth() * .75f, rename.getHeight());
        message.setMaxLength(data.getNameLength());
        message.setAlignment(Align.left);
        rename.addActor(message);

        Button sendButton = new Button("Umbenennen");
        sendButton.setSize(rename.getWidth() * .25f, rename.getHeight());
        // Placed directly right of the text field; at 75% and 25% of the row width the two fill
        // the row.
        sendButton.setX(message.getX() + message.getWidth());
        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Hides the keyboard on every click, even when nothing is sent.
                Gdx.input.setOnscreenKeyboardVisible(false);
                // An empty name sends no request.
                if (message.getText().length() > 0) {
                    HTTP.logResponseOnce();

                    // The static group id is set before the request is sent, whereas the admin
                    // handler below sets it only inside the response callback.
                    GroupMessageScreen.groupId = id;
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue json, NetworkConstants.RequestType requestType, Object o) {
                            super.response(json, requestType, o);

                            // The response is wrapped in GroupMessageData and a new
                            // GroupMessageScreen is built from it; the instance is not kept here.
                            new GroupMessageScreen(new GroupMessageData(json));
                        }
                    }, true,
                        new Pair<String, Object>("message", id),
                        new Pair<String, Object>("rename", 1),
                        new Pair<String, Object>("group_name", message.getText()));
                }
            }
        });
        rename.addActor(sendButton);
    }

    private void showPlayers(Table players) {
        // Clears avatar textures before the entries for this list are created.
        AvatarTextureBuilder.dispose();

        Array<Actor> actors = new Array<Actor>();
        // Entry height as a share of the list height: with an 800 px list an admin sees 160 px
        // entries and other users about 129 px.
        Float factor = (data.getOwnAdmin()) ? 0.2f : 0.1615f;


        for (UserData user : data.getUsers()) {
            PlayerEntryView player = new PlayerEntryView(user);
            player.setStyle(PlayerEntryView.Style.GROUP_PARTICIPANTS);
            player.setConfirmedText(user.isConfirmed() ? "Teilnehmer" : "Eingeladen");
            // Passes whether the current user is admin, not whether this entry's user is.
            player.setAdmin(data.getOwnAdmin());
            player.setSize(players.getWidth(), players.getHeight() * factor);

            if (data.getOwnAdmin()) {
                // Only confirmed participants other than the group admin get a working button; the
                // admin's own entry and invited users are greyed out instead.
                if (data.getAdmin() != user.getId() && user.isConfirmed())
                    player.getFriendButton().addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            HTTP.logResponseOnce();
                            HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, new NetworkListenerAdapter() {
                                @Override
                                public void response(JsonValue json, NetworkConstants.RequestType requestType, Object o) {
                                    super.response(json, requestType, o);

                                    // Unlike the rename handler, the static group id is set only
                                    // after the response arrives.
                                    GroupMessageScreen.groupId = id;

                                    new GroupMessageScreen(new GroupMessageData(json));
                                }
                            }, true, new Pair<String, Object>("message", id),
                                    new Pair<String, Object>("admin", 1),
                                    new Pair<String, Object>("message", id),
                                    new Pair<String, Object>("user", user.getId()));
                        }
                    });
                else {
                    player.getFriendButton().setColor(Color.GRAY);
                }
            }
            actors.add(player);
        }

        // Entries go into a scroll pane inside the list table, spaced at 1% of the list height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(players, actors, players.getHeight() * 0.01f);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        // Unlike HTMLScreen and HospitalScreen, this screen reports that it cannot be placed in
        // the queue.
        return false;
    }
}
