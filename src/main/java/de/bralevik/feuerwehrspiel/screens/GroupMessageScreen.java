package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupConversationData;
import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupMessageData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.groupmessagescreen.GroupMessageView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * Group chat: a header with participant info and a button, a text input, and the message list. The
 * list refreshes when RELOAD_GROUP_MESSAGE fires for this group.
 */
public class GroupMessageScreen extends Screen {

    /**
     * Shared by all instances. Only the initial load uses this field; send and reload requests use
     * data.getId(), so each screen targets its own group.
     */
    public static String groupId;

    private Table scrollArea;
    private boolean registered=false;
    private JsonReader reader = new JsonReader();
    private GroupMessageData data;

    public GroupMessageScreen(){
        super(true);
        // An empty id skips loading, and the screen is never shown.
        if(groupId.isEmpty()){
            return;
        }
        load();
    }

    /**
     * Shows already-loaded data without a request. It also overwrites groupId.
     */
    public GroupMessageScreen(GroupMessageData data){
        super(true);
        groupId=data.getId();
        this.data=data;
        locationName=data.getGroupName();
        Main.getGameInstance().newScreen(this);
    }

    private void load(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object param) {
                // The join screen's accept answers too, and may come first: its data (with the
                // player joined) is newer than this load's.
                if(data==null){
                    data=new GroupMessageData(value);
                    locationName=data.getGroupName();
                }
                Main.getGameInstance().newScreen(GroupMessageScreen.this);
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
        // Sending a message also answers with MESSAGE_GROUP, so every send rebuilds the whole
        // screen from the returned data.
        if(type== NetworkConstants.RequestType.MESSAGE_GROUP){
            data=new GroupMessageData(value);
            locationName=data.getGroupName();
            // An answer (e.g. the join screen's accept) can arrive before this screen is shown;
            // it is built with this data when it is.
            if(screenContentHolder!=null){
                build();
            }
        }
    }

    /**
     * called to show the Screen
     */
    @Override
    public void build() {
        // build() runs again on every MESSAGE_GROUP response. Without clearing, each run would
        // stack another frame on top of the previous one.
        screenContentHolder.clearChildren();
        Frame frame=new Frame(FrameType.INSIDE_BRIGHT_SHINY,screenContentHolder);
        Table table=frame.getPaddingTable();

        Table top=new Table();
        top.setSize(table.getWidth(),table.getHeight()*0.1875f);
        ActorUtil.placeActor(top,table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(top);
        showInput(top);


        scrollArea=new Table();
        // 0.1875 + 0.8075 = 0.995 of the height, leaving a 0.005 gap between input and list.
        scrollArea.setSize(table.getWidth(),table.getHeight()*0.8075f);
        ActorUtil.placeActor(scrollArea,table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(scrollArea);
        showMessages();

        // The flag keeps rebuilds from adding another listener. Each extra listener would send one
        // more reload request per event.
        if(!registered){
            registerEvents();
        }
    }

    private void showMessages() {
        scrollArea.clearChildren();
        Array actors=new Array<Actor>();

        GroupMessageView groupMessageView;
        FitLabel date;
        String oldDate="";

        for(GroupConversationData conversationData:data.getConversations()){

            // A date header is inserted only when the date changes from the previous message. This
            // assumes conversations arrive grouped by date.
            if(!oldDate.equals(conversationData.getDate())){

                oldDate=conversationData.getDate();

                date=new FitLabel(oldDate);
                date.setSize(scrollArea.getWidth(),scrollArea.getHeight()*0.04f);
                date.setAlignment(Align.center);
                date.fitBest(1.5f);
                actors.add(date);
            }

            groupMessageView=new GroupMessageView(conversationData,conversationData.isOwn());
            groupMessageView.setSize(scrollArea.getWidth(),scrollArea.getHeight()*0.114f);
            actors.add(groupMessageView);


        }

        // The text is shown when there are no actors. The returned pane can be null, hence the
        // check below.
        ScrollPane scrollPane= Actorbuilder.ScrollPaneTable.buildScrollPane(scrollArea,actors,scrollArea.getHeight()*0.02f,"Keine Nachrichten vorhanden!");

        if(scrollPane!=null){
            // Layout first so the scroll range is known. Percent 1 scrolls to the last message.
            // updateVisualScroll jumps there without the smoothing animation.
            scrollPane.layout();
            scrollPane.setScrollPercentY(1);
            scrollPane.updateVisualScroll();
        }
    }

    private void showInput(Table table) {
        Table header=new Table();
        header.setSize(table.getWidth(),table.getHeight()*0.55f);
        table.addActor(header);
        ActorUtil.placeActor(header,table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        Table text=new Table();
        text.setSize(header.getWidth()*0.7f,header.getHeight());
        header.addActor(text);
        ActorUtil.placeActor(text,header,ActorUtil.Align.LEFT,ActorUtil.Align.CENTER);

        FitLabel participants=new FitLabel(data.getParticipantsText());
        participants.setAlignment(Align.left);
        participants.setSize(text.getWidth(),text.getHeight()*0.5f);
        participants.fitBest(1.2f,false);
        text.addActor(participants);

        FitLabel admin=new FitLabel(data.getAdminText());
        admin.setAlignment(Align.left);
        admin.setSize(text.getWidth(),text.getHeight()*0.5f);
        admin.fitBest(1.2f,false);
        text.addActor(admin);

        // Runs after both labels are added, so both are spread over the text table's height.
        ActorUtil.distributeVertical(text);

        Button button=new Button(data.getButton());
        button.setSize(header.getWidth()*0.25f,header.getHeight()*0.8f);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new GroupParticipantsScreen(data.getId());
            }
        });
        ActorUtil.placeActor(button,header,ActorUtil.Align.RIGHT,ActorUtil.Align.CENTER);
        header.addActor(button);



        Table container=new Table();
        container.setSize(table.getWidth(),table.getHeight()*0.4f);
        table.addActor(container);
        ActorUtil.placeActor(container,table,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);

        TextField message=new TextField("", StyleHolder.getTextFieldStyle());
        message.setSize(container.getWidth()*0.75f,container.getHeight());
        message.setMessageText("Nachricht");
        message.setMaxLength(1000);
        message.setAlignment(Align.left);
        container.addActor(message);

        Button send=new Button("Senden");
        send.setSize(container.getWidth()*0.25f,container.getHeight());
        // The field takes 0.75 and the button 0.25, so together they span the full container
        // width.
        send.setX(message.getX()+message.getWidth());
        send.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Gdx.input.setOnscreenKeyboardVisible(false);
                // Empty text sends nothing. The field is cleared as soon as the request is issued,
                // before any response arrives.
                if(message.getText().length()>0){
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, GroupMessageScreen.this,true,new Pair("message",data.getId()),new Pair("send",1),new Pair("text",message.getText()));
                    message.setText("");
                }
            }
        });
        container.addActor(send);
    }

    private void registerEvents(){
        Events.RELOAD_GROUP_MESSAGE.register(new ParamRunnable() {
            @Override
            public void run(Object... objects) {

                // objects[0] holds JSON. Events whose parsed value does not match this screen's
                // group id are ignored. A reload refreshes only the message list, not the header.
                if(reader.parse((String)objects[0]).toString().equals(data.getId())){
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue value, NetworkConstants.RequestType type, Object optionalParam) {
                            data=new GroupMessageData(value);
                            showMessages();
                            locationName=data.getGroupName();
                        }
                    }, true, new Pair("message",data.getId()));
                }
            }
        });
        registered=true;
    }

    /**
     * A screen left is never shown again (returning builds a new one), so its listener goes; the
     * next GroupMessageScreen registers its own in build.
     */
    @Override
    public void hide() {
        Events.RELOAD_GROUP_MESSAGE.clear();
        registered=false;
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
        return true;
    }
}
