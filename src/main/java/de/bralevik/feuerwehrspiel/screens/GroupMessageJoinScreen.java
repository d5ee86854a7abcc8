/*
 * Shows an invitation to a message group, with the group's header text, date, a participant list
 * and buttons to decline or accept. The static groupId must be set before the constructor runs. A
 * non-empty id starts a participants request, and its answer stores the data and hands the screen
 * to the game instance, which leads to build(). The decline and accept buttons start further
 * requests that lead to the message overview or to a GroupMessageScreen.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.groupparticipantsscreen.ParticipantsGroupData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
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

public class GroupMessageJoinScreen extends Screen {

    /**
     * Read once by the constructor. Must be non-null because isEmpty() is called on it. An empty
     * value skips the request, so this class never shows the screen.
     */
    public static String groupId;

    private Table scrollArea;
    private boolean registered=false;
    private JsonReader reader = new JsonReader();
    private ParticipantsGroupData data;
    private String id;

    public GroupMessageJoinScreen(){
        super(true);
        if(groupId.isEmpty()){
            return;
        }
        load();
    }

    private void load(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP_PARTICIPANTS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object param) {

                // The label texts and the user list come from this data, so build() can only run
                // after this assignment.
                data=new ParticipantsGroupData(value);
                locationName=data.getGroupName();
                Main.getGameInstance().newScreen(GroupMessageJoinScreen.this);
            }
        }, true, new Pair("message",groupId));

    }

    /**
     * This method is called when a http network invacation is complete
     *  @param value        the completed JsonValue
     * @param type         type of http response
     * @param optionalParam */
    @Override
    public void response(JsonValue value, NetworkConstants.RequestType type, Object optionalParam) {
        // Only MESSAGE_GROUP answers are handled here; the participants answer from load() goes to
        // its own listener.
        if(type== NetworkConstants.RequestType.MESSAGE_GROUP){
            data=new ParticipantsGroupData(value);
            locationName=data.getGroupName();
            build();
        }
    }

    /**
     * called to show the Screen
     */
    @Override
    public void build() {

        // The frame fills screenContentHolder. Its padding table is then split into a top part of
        // 40% and a bottom part of 55% plus a 5% title, which together use the full height.
        Frame frame=new Frame(FrameType.INSIDE_BRIGHT_SHINY,screenContentHolder);
        Table table=frame.getPaddingTable();

        buildTop(table);
        buildBottom(table);


    }

    /**
     * Uses the lower 60% of the table. With a height of 1000, the list takes y 0–550 and the title
     * takes y 550–600, right below the 400-high top block.
     */
    private void buildBottom( Table table) {

        Table playerTable=new Table();
        playerTable.setSize(table.getWidth(),table.getHeight()*0.55f);
        ActorUtil.placeActor(playerTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(playerTable);
        showPlayers(playerTable);

        FitLabel label=new FitLabel("Teilnehmerliste", FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setAlignment(Align.center);
        label.setSize(table.getWidth(),table.getHeight()*0.05f);
        label.fitBest(1.2f,false);
        table.addActor(label);
        // The y value is the top edge of the player list, so the title sits directly on it.
        ActorUtil.placeActor(label,table,ActorUtil.Align.CENTER,playerTable.getY()+playerTable.getHeight());



    }

    /**
     * Adds one entry per user in data order. Each entry is 27% of the list height, so about three
     * fit before the scroll pane has to scroll.
     */
    private void showPlayers(Table table) {
        AvatarTextureBuilder.dispose();
        Array actors=new Array<Actor>();

        PlayerEntryView playerEntryView;
        for(UserData userData:data.getUsers()){
            playerEntryView=new PlayerEntryView(userData);
            playerEntryView.setStyle(PlayerEntryView.Style.GROUP_PARTICIPANTS);
            // A confirmed user is marked as a participant and any other user as invited; the
            // viewer's own admin flag is passed to every entry.
            playerEntryView.setConfirmedText(userData.isConfirmed()?"Teilnehmer":"Eingeladen");
            playerEntryView.setAdmin(data.getOwnAdmin());
            playerEntryView.setSize(table.getWidth(),table.getHeight()*0.27f);
            actors.add(playerEntryView);

        }

        // The 1% spacing is taken from the list height, so the gap scales with the screen.
        Actorbuilder.ScrollPaneTable.buildScrollPane(table,actors,table.getHeight()*0.01f);

    }

    private void buildTop(Table table) {
        Table containerTable=new Table();
        containerTable.setSize(table.getWidth(),table.getHeight()*0.4f);
        table.addActor(containerTable);

        ActorUtil.placeActor(containerTable,table,ActorUtil.Align.CENTER,ActorUtil.Align.TOP);

        FitLabel label;

        // The labels stack downward: each one's y is the previous label's y minus its own height,
        // so there are no gaps between them.
        label=new FitLabel(data.getConfirmedHeader(),FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setAlignment(Align.center);
        label.setSize(containerTable.getWidth(),containerTable.getHeight()*0.25f);
        label.fitBest(1.2f,false);
        containerTable.addActor(label);
        ActorUtil.placeActor(label,containerTable,ActorUtil.Align.CENTER,ActorUtil.Align.TOP);

        FitLabel textLabel=new FitLabel(data.getConfirmedText());
        textLabel.setAlignment(Align.center);
        textLabel.setSize(containerTable.getWidth(),containerTable.getHeight()*0.3f);
        textLabel.fitBest(1.2f,false);
        containerTable.addActor(textLabel);
        ActorUtil.placeActor(textLabel,containerTable,ActorUtil.Align.CENTER,label.getY()-textLabel.getHeight());

        FitLabel dateLabel=new FitLabel(data.getConfirmedDate());
        dateLabel.setAlignment(Align.center);
        dateLabel.setSize(containerTable.getWidth(),containerTable.getHeight()*0.15f);
        dateLabel.fitBest(1.2f,false);
        containerTable.addActor(dateLabel);
        ActorUtil.placeActor(dateLabel,containerTable,ActorUtil.Align.CENTER,textLabel.getY()-dateLabel.getHeight());


        Table buttonTable=new Table();
        buttonTable.setSize(containerTable.getWidth(),containerTable.getHeight()*0.2f);
        containerTable.addActor(buttonTable);
        // The button row sits below the date with a gap of 5% of the container height. With a
        // container height of 400, the header is at y 300, the text at 180, the date at 120 and
        // the button row at 120−80−20 = 20.
        ActorUtil.placeActor(buttonTable,containerTable,ActorUtil.Align.CENTER,dateLabel.getY()-buttonTable.getHeight()-containerTable.getHeight()*0.05f);

        Button button;
        button=new Button("Ablehnen");
        button.setSize(buttonTable.getWidth()*0.3f,buttonTable.getHeight());
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the event as handled before the request is sent.
                event.handle();
                HTTP.logResponseOnce();
                // The client returns to the message overview whatever the response body contains;
                // the overview shows itself once its own request has answered.
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP_DELETE, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue value, NetworkConstants.RequestType type, Object param) {
                        new MessageOverviewScreen();
                    }
                },true,new Pair("message",data.getId()),new Pair("confirm",1));
            }
        });
        buttonTable.addActor(button);

        button=new Button("Annehmen");
        button.setSize(buttonTable.getWidth()*0.3f,buttonTable.getHeight());
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                HTTP.logResponseOnce();
                // Must come before the constructor on the next line. That constructor reads
                // GroupMessageScreen.groupId and starts its own load, while the same instance also
                // receives the accept answer through its response().
                GroupMessageScreen.groupId=data.getId();
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP,new GroupMessageScreen(),true,new Pair("message",data.getId()),new Pair("accept",1));

            }
        });
        buttonTable.addActor(button);

        // Neither button gets an x position; this call spreads the two 30%-wide buttons across the
        // row.
        ActorUtil.distributeHorizontal(buttonTable);
    }

    /**
     * this method indicates whether over layers have to be removed to show your screen
     *
     * @return true if all layers have to be removed
     */
    @Override
    public boolean hasTransition() {
        return true;
    }

    /**
     * this method indicates whether your screen is allowed to get placed into the screen queue, that the user can return to
     *
     * @return true if the screen is allowed to get places in the queue
     */
    @Override
    public boolean placeableInQueue() {
        // The group conversation screen returns true here, but this invitation screen is left out
        // of the queue, so going back never shows it again.
        return false;
    }
}
