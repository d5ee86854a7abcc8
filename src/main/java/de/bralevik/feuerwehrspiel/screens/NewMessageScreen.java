/*
 * Lets the player pick participants, either to start a conversation or to change the members of an
 * existing group message. With true, the constructor loads MESSAGE_SEARCH data and then shows the
 * screen. build() lays out, from top to bottom, a search row, the list of found players, a
 * participant count and the list of added players. Search replies come back to response(), which
 * replaces the found list. Clicking a found player adds them, up to the maximum, and clicking an
 * added player removes them. If the message id is empty, the action button opens a direct message
 * for one participant or creates a group for several; otherwise it saves the edited participant
 * list.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.newmessagescreen.NewMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public class NewMessageScreen extends Screen {

    /**
     * With searchPlayers false, no request is sent here, so this stays unset until an initial
     * MESSAGE_SEARCH reply reaches response(). build() and every listener read the id and the
     * participant limit from it.
     */
    private NewMessageData data;
    /**
     * Replaced as a whole on each search reply.
     */
    private Array<UserEntryData> found = new Array<UserEntryData>();
    /**
     * The click listeners keep this free of duplicate ids and stop adding once it reaches the
     * participant limit.
     */
    private Array<UserEntryData> added = new Array<UserEntryData>();

    private Table searchScrollSpace;
    private Table addedScrollSpace;
    private Table addedTextSpace;

    public NewMessageScreen(Boolean searchPlayers) {
        super(true);
        locationName = "Nachrichten";

        if (searchPlayers) load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_SEARCH, new NetworkListenerAdapter() {
            public void response(JsonValue json, NetworkConstants.RequestType type, Object para) {
                // This listener does not check the type, and it fills only data; found and added
                // keep their empty arrays until response() parses a search reply.
                data = new NewMessageData(json);

                Main.getGameInstance().newScreen(NewMessageScreen.this);
            }
        }, true);
    }

    public void response(JsonValue json, NetworkConstants.RequestType type, Object para) {
        if (type == NetworkConstants.RequestType.MESSAGE_SEARCH) {
            // A missing or false "initial" marks a follow-up search: the existing data is kept and
            // only flagged as non-initial.
            if (json.has("initial") && json.getBoolean("initial")) {
                data = new NewMessageData(json);
            } else {
                data.setInitial(false);
            }

            found = JsonParser.parseSearchedPlayers(json);

            // An initial reply also carries the current participants and shows the screen anew.
            // Later replies refresh just the found list, keeping the participants chosen so far.
            if (data.getInitial()) {
                added = JsonParser.parseAddedPlayers(json);
                Main.getGameInstance().newScreen(this);
            } else {
                showFoundPlayer();
            }
        }
    }

    public void build() {
        Frame nmFrame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table paddingTable = nmFrame.getPaddingTable();

        //oben das suchfeld ...

        Table searchSpaceG = new Table();
        // The search row is 7.5% of the padding height. Everything below it is sized from its y,
        // which is the height left underneath.
        searchSpaceG.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.075f);
        ActorUtil.placeActor(searchSpaceG, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(searchSpaceG);

        addSearchField(searchSpaceG);

        searchScrollSpace = new Table();
        // The two lists take 46.5% each, the label 5% and the gap 2%, so together they fill
        // exactly 100%. For example, with y = 400 the search list is 186 high at y 206, the label
        // is 20 high at 186, and the added list is 186 high at the bottom.
        searchScrollSpace.setSize(paddingTable.getWidth(), searchSpaceG.getY() * 0.465f);
        ActorUtil.placeActor(searchScrollSpace, paddingTable, ActorUtil.Align.CENTER, searchSpaceG.getY() -
                searchScrollSpace.getHeight() - searchSpaceG.getY() * 0.020f);
        paddingTable.addActor(searchScrollSpace);

        // Must run after searchScrollSpace is created, because it clears and fills that table.
        showFoundPlayer();

        addedTextSpace = new Table();
        addedTextSpace.setSize(paddingTable.getWidth(), searchSpaceG.getY() * 0.05f);
        ActorUtil.placeActor(addedTextSpace, paddingTable, ActorUtil.Align.CENTER, searchScrollSpace.getY() - addedTextSpace.getHeight());
        paddingTable.addActor(addedTextSpace);

        // Depends on addedTextSpace already existing, so it has to follow the line above.
        addAddedLabel();

        addedScrollSpace = new Table();
        addedScrollSpace.setSize(paddingTable.getWidth(), searchSpaceG.getY() * 0.465f);
        ActorUtil.placeActor(addedScrollSpace, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(addedScrollSpace);

        showAddedPlayer();
    }

    private void addAddedLabel() {
        addedTextSpace.clearChildren();
        // Produces, for example, "Teilnehmer (2/5)" for two added players out of a maximum of
        // five.
        FitLabel AL = new FitLabel("Teilnehmer (" + added.size + "/" + data.getMaxParticipants() + ")",
                FontAsset.OPENSANS_32_BOLD.getStyle());
        AL.setAlignment(Align.center);
        AL.setSize(addedTextSpace.getWidth(), addedTextSpace.getHeight());
        AL.fitBest(1.2f, false);
        addedTextSpace.addActor(AL);
        ActorUtil.placeActor(AL, addedTextSpace, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
    }

    private void showFoundPlayer() {
        searchScrollSpace.clearChildren();
        AvatarTextureBuilder.dispose();

        Array<Actor> actors = new Array<Actor>();

        for (final UserEntryData player : found) {
            PlayerEntryView entry = new PlayerEntryView(player);
            entry.setStyle(PlayerEntryView.Style.MESSAGE_SEARCH);
            entry.setMessageAddable(true);
            // A third of the list height, so about three entries are visible at once.
            entry.setSize(searchScrollSpace.getWidth(), searchScrollSpace.getHeight() * 0.333f);
            actors.add(entry);
            entry.getButton().addListener(new ClickListener() {
                // Each listener holds its own reference to the player of its loop pass.
                UserEntryData clickedPlayer = player;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Uses ==, which holds the cap because this listener adds only one player at a
                    // time and stops at the limit.
                    if (added.size == data.getMaxParticipants()) {
                        return;
                    }

                    for (UserEntryData UED : added) {
                        // Compared by id, not by reference, because each search reply brings new
                        // objects for players who may already be added.
                        if (UED.id == clickedPlayer.id) {    //bereits hinzugefuegt
                            return;
                        }
                    }

                    added.add(clickedPlayer);
                    // Both the list and the count label are redrawn after each change.
                    showAddedPlayer();
                    addAddedLabel();
                }
            });
        }

        Actorbuilder.ScrollPaneTable.buildScrollPane(searchScrollSpace, actors, searchScrollSpace.getHeight() * 0.010f, "Gefundene Spieler");
    }

    private void showAddedPlayer() {
        addedScrollSpace.clearChildren();
        AvatarTextureBuilder.dispose();

        Array<Actor> actors = new Array<Actor>();

        for (final UserEntryData player : added) {
            PlayerEntryView entry = new PlayerEntryView(player);
            entry.setStyle(PlayerEntryView.Style.MESSAGE_SEARCH);
            entry.setMessageAddable(false);
            entry.setSize(addedScrollSpace.getWidth(), addedScrollSpace.getHeight() * 0.333f);
            actors.add(entry);

            entry.getButton().addListener(new ClickListener() {
                UserEntryData clickedPlayer = player;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    for (UserEntryData UED : added) {
                        if (UED.id == clickedPlayer.id) {
                            // The identity comparison matches because clickedPlayer was taken from
                            // added itself when this list was built.
                            added.removeValue(clickedPlayer, true);
                        }
                    }

                    showAddedPlayer();
                    addAddedLabel();
                }
            });
        }

        Actorbuilder.ScrollPaneTable.buildScrollPane(addedScrollSpace, actors, addedScrollSpace.getHeight() * 0.010f, "Hinzugefügte Spieler");
    }

    private void addSearchField(Table searchSpaceG) {

        final TextField toSearch = new TextField("", StyleHolder.getTextFieldStyle());
        toSearch.setSize(searchSpaceG.getWidth() * 0.375f, searchSpaceG.getHeight());
        ActorUtil.placeActor(toSearch, searchSpaceG, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        toSearch.setMessageText("Spielernamen eingeben...");
        // Allows at most 12 characters; the search button below demands at least 3.
        toSearch.setMaxLength(12);
        searchSpaceG.addActor(toSearch);

        Button searchActor = new Button("Suchen");
        searchActor.setSize(searchSpaceG.getWidth() * 0.2f, searchSpaceG.getHeight());
        // The x position is the text field's right edge plus a gap of 2.5% of the row width.
        ActorUtil.placeActor(searchActor, searchSpaceG, toSearch.getX() +
                searchSpaceG.getWidth() * 0.025f + toSearch.getWidth(), ActorUtil.Align.CENTER);
        searchActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.input.setOnscreenKeyboardVisible(false);

                if (toSearch.getText().length() >= 3) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_SEARCH, NewMessageScreen.this, true,
                            new Pair("search", toSearch.getText()), new Pair("message", data.getId()));
                    toSearch.setText("");
                } else {
                    new SimpleMessage("Zu wenig Zeichen!");
                }
            }
        });
        searchSpaceG.addActor(searchActor);

        // An empty message id means a new conversation; otherwise an existing group is being
        // edited.
        String text = data.getId().isEmpty() ? "Unterhaltung starten" : "Teilnehmer speichern";
        Button actionButton = new Button(text);
        actionButton.setSize(searchSpaceG.getWidth() * 0.375f, searchSpaceG.getHeight());
        ActorUtil.placeActor(actionButton, searchSpaceG, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (data.getId().isEmpty()) {
                    if (added.size == 1) {
                        // With exactly one participant, first() and pop() refer to the same entry,
                        // and pop() also empties added.
                        new UserMessageScreen(String.valueOf(added.first().id), added.pop().name);
                    } else if (added.size > 1) {
                        StringBuilder idString = new StringBuilder();

                        for (UserEntryData NMD : added) {
                            idString.append(NMD.id).append(",");
                        }

                        // Removes the trailing comma, for example "4,9," becomes "4,9". The string
                        // is never empty here because size is greater than 1.
                        idString.setLength(idString.length() - 1);

                        HTTP.logResponseOnce();
                        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, new NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue json, NetworkConstants.RequestType type, Object para) {
                                GroupMessageData data = new GroupMessageData(json);
                                new GroupMessageScreen(data);
                            }
                        }, true, new Pair("new", 1), new Pair("users", idString));
                    }
                } else {
                    StringBuilder idString = new StringBuilder();

                    for (UserEntryData NMD : added) {
                        idString.append(NMD.id).append(",");
                    }

                    // Guarded because added may be empty while editing, in which case "users" is
                    // sent empty.
                    if (idString.length() > 0) idString.setLength(idString.length() - 1);

                    HTTP.logResponseOnce();
                    // The static groupId shared with GroupMessageScreen is set to the edited
                    // conversation's id before the request goes out.
                    GroupMessageScreen.groupId = data.getId();

                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue json, NetworkConstants.RequestType type, Object para) {
                            // Unlike the create branch, this branch calls the adapter's default
                            // response before opening the group screen.
                            super.response(json, type, para);
                            new GroupMessageScreen(new GroupMessageData(json));
                        }
                    }, true, new Pair("edit", 1), new Pair("message", data.getId()), new Pair("users", idString));
                }
            }
        });
        searchSpaceG.addActor(actionButton);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        // Unlike the overview and mission screens, this screen reports that it cannot be placed in
        // the queue.
        return false;
    }
}
