/*
 * Shows the player's pending friend requests as a scrollable list of rows that is reloaded from
 * the server after every action. init calls initWithParams with no parameters, which sends a
 * FRIENDS_REQUEST call. Its response handler parses the "requests" array into the requests field,
 * clears the tab, then calls build and show. The accept and decline buttons call initWithParams
 * again with "add" or "decline" plus the request id. The tab is therefore always redrawn from the
 * server's reply rather than edited in place. build reads requests, so it only works after a
 * response has arrived.
 */
package de.bralevik.feuerwehrspiel.screens.friendsscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRequestData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.UserMessageScreen;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class FriendRequestTab extends ScreenTab{

   public FriendRequestTab(TabScreen parentScreen) {
      super(parentScreen, "Anfragen");
   }

   @Override
   public void init() {
      // No layout happens here; the tab is built only once the server's reply comes back in the
      // response handler.
      initWithParams();
   }

   /**
    * Assigned only in the response handler of initWithParams; build iterates it without a null
    * check, so build must not run before the first response.
    */
   private Array<FriendRequestData> requests;

   @Override
   public void build() {
      super.build();

      // The tab takes the size of the parent screen's content table so that the rows and the
      // scroll pane fill exactly that area.
      Table contentTable = parentScreen.getTabContentTable();
      setSize(contentTable.getWidth(), contentTable.getHeight());

      Table table = new Table();
      table.setWidth(getWidth());

      // Rows are a sixth of the tab height, and the bottom padding is a sixth of the gap between a
      // fifth and a sixth; for a height of 600 that gives rows of 100, a gap of 20 and padding of
      // about 3.33.
      float heightPerRow = getHeight() / 6;
      float heightPerRowWithSpacing = getHeight() / 5;
      float heightPerPadding = heightPerRowWithSpacing - heightPerRow;
      float bottomPaddingFull = heightPerPadding / 6;

      for(FriendRequestData f : requests){
        addPlayerView(table,heightPerRow,bottomPaddingFull,f);
      }

      // Pads the list with empty dark frames until the table has six children, so a short list
      // still looks full; with 2 requests, 4 frames are added, and with six or more requests none
      // are added.
      while(table.getChildren().size < 6){
         Frame frame = new Frame(FrameType.INSIDE_DARK);
         frame.setSize(table.getWidth(),heightPerRow);
         table.add(frame).expand().size(frame.getWidth(),frame.getHeight()).padBottom(bottomPaddingFull).row();
      }

      // The scroll pane covers the whole tab and allows only vertical scrolling, which matters
      // once there are more than six rows.
      ScrollPane  scrollPane = new ScrollPane(table);
      scrollPane.setBounds(0,0,getWidth(),getHeight());
      scrollPane.setScrollingDisabled(true,false);

      addActor(scrollPane);
   }

   /**
    * Builds one row from a request; a request the player received gets the inbound style and any
    * other request gets the outbound style.
    */
   protected void addPlayerView(Table table, float heightPerRow, float bottomPaddingFull, FriendRequestData f) {
      PlayerEntryView view = new PlayerEntryView(f.userData);
      view.setStyle(f.isUserReceiver() ? PlayerEntryView.Style.FRIENDREQUEST_INBOUND : PlayerEntryView.Style.FRIENDREQUEST_OUTBOUND);
      view.setHonor(f.userData.honor);
      view.setTimeString(f.userData.timeString);
      view.autoSize(table.getWidth());

      view.getFriendMinusButton().addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Declining resends the list request with "decline" and the request id, and the reply
            // rebuilds the whole tab.
            initWithParams(new Pair<>("decline",true),new Pair<>("request",f.id));
         }
      });
      view.getMessageButton().addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Opens a message screen addressed to the other user's id, passed as a string, and
            // their name.
            new UserMessageScreen(String.valueOf(f.userData.id), f.userData.name);
         }
      });

      view.getFriendPlusButton().addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Accepting works the same way as declining but sends "add", so the updated list comes
            // back in the same reply.
            initWithParams(new Pair<>("add", true), new Pair<>("request", f.id));
         }
      });

      // The cell takes the size computed by autoSize for the table width, rather than
      // heightPerRow.
      table.add(view).expand().size(view.getWidth(),view.getHeight()).padBottom(bottomPaddingFull).row();
   }

   /**
    * Alternative row layout that places each widget by hand inside the frame's padding table;
    * every position is derived from pad's width and height, so the frame must be sized before pad
    * is read.
    */
   protected void addUserRow(Table table, float heightPerRow, float bottomPaddingFull, FriendRequestData request){
      UserEntryData f = request.userData;
      Frame frame = new Frame(FrameType.INSIDE_DARK);
      frame.setSize(table.getWidth(),heightPerRow);
      table.add(frame).expand().size(frame.getWidth(),frame.getHeight()).padBottom(bottomPaddingFull).row();

      Table pad = frame.getPaddingTable();

      AvatarView avatarView = new AvatarView(f.avatarString);
      avatarView.setSize(pad.getWidth(),pad.getHeight());
      avatarView.showProfileOnClick(f.id);
      pad.addActor(avatarView);

      JobHead jobHead = new JobHead(f.job);
      ImageScaler.fitImage(jobHead,pad.getHeight()/2.5f,pad.getHeight()/2.5f);
      // The job icon sits just right of the avatar, with its centre at four fifths of the pad
      // height.
      jobHead.setPosition(avatarView.getX()+avatarView.getWidth(),pad.getHeight() - (pad.getHeight()/5) - jobHead.getHeight()/2);
      pad.addActor(jobHead);


      FitLabel userName = new FitLabel(f.name, FontAsset.OPENSANS_32_BOLD.getStyle());
      userName.setSize(((pad.getWidth()/2.0f)- jobHead.getWidth()),pad.getHeight()/2.5f);
      userName.setPosition(jobHead.getX()+jobHead.getWidth(),pad.getHeight()-userName.getHeight());
      userName.fitBest(1.25f);
      pad.addActor(userName);

      RankAndDiff rankAndDiff = new RankAndDiff(f.federalStateRank,f.federalStateRankNumber,0.8f);
      rankAndDiff.setSize((pad.getWidth()/2.0f) - (jobHead.getWidth() * 0.1f),(pad.getHeight() - userName.getHeight())/2);
      rankAndDiff.setPosition(jobHead.getX()+(jobHead.getWidth()*0.1f),userName.getY()-rankAndDiff.getHeight());
      rankAndDiff.getRankLabel().setColor(new Color(0xf09700ff)); //Rank in Bundesland orange
      rankAndDiff.getRankLabel().fitBest(1.25f,false);
      pad.addActor(rankAndDiff);

      // A team name of "0" is treated as no team and replaced by a grey placeholder text.
      boolean inTeam = !f.teamName.equals("0");

      FitLabel team = new FitLabel( inTeam ? f.teamName :"In keinem Team!");
      team.setSize((pad.getWidth()/2.0f) - (jobHead.getWidth() * 0.1f),rankAndDiff.getY());
      team.setPosition(rankAndDiff.getX(),rankAndDiff.getY()-team.getHeight());
      if(!inTeam) {
         team.setColor(Color.GRAY);
      }
      pad.addActor(team);

      Table honorTable = new Table();
      // The honor block takes the top half of the pad, from the right edge of the name up to 87.5%
      // of the pad width, and is right-aligned to the pad.
      honorTable.setSize((pad.getWidth() * 0.875f) - userName.getX() - userName.getWidth(),pad.getHeight()/2);
      honorTable.setPosition(pad.getWidth() - honorTable.getWidth(),pad.getHeight()/2);
      pad.addActor(honorTable);

      Image honour = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());
      ImageScaler.fitImage(honour,honorTable.getHeight()/1.5f,honorTable.getHeight()/1.5f);
      honour.setPosition(((honorTable.getWidth() * 0.8f))-(honour.getWidth()/2),(honorTable.getHeight()/2)-(honour.getWidth()/2));
      honorTable.addActor(honour);

      FitLabel honourLabel = new FitLabel(Numberformater.addThousandsSeparator(f.honor));
      honourLabel.setSize(honorTable.getWidth() * 0.6f,honorTable.getHeight());
      honourLabel.fitBest(1.25f);
      honourLabel.setAlignment(Align.right);
      honorTable.addActor(honourLabel);

      // Icons sit in slots one tenth of the pad width wide, counted from the right edge: decline
      // is centred at 0.5 slots, mail at 1.5 and accept at 2.5; for a pad 1000 wide these are 950,
      // 850 and 750.
      float buttonSpacing = pad.getWidth() * 0.10f;



      Image minusFriend = new Image(AtlasTexture.ICON_FRIEND_DELETE.getAsRegion());
      ImageScaler.fitImage(minusFriend, buttonSpacing, pad.getHeight() * 0.45f);
      minusFriend.setPosition((pad.getWidth()) - (buttonSpacing/2) - (minusFriend.getWidth()/2),(pad.getHeight()*0.25f)-(minusFriend.getHeight()/2));

      minusFriend.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            initWithParams(new Pair<>("decline",true),new Pair<>("request",request.id));
         }
      });

      pad.addActor(minusFriend);

      Image mail = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
      ImageScaler.fitImage(mail, pad.getWidth() * 0.125f, pad.getHeight() * 0.45f);
      mail.setPosition((pad.getWidth()) - (buttonSpacing* 1.5f) - (mail.getWidth()/2),(pad.getHeight()*0.25f)-(mail.getHeight()/2));

      mail.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            new UserMessageScreen(String.valueOf(f.id),f.name);
         }
      });

      pad.addActor(mail);

      // Only a request the player received gets an accept icon; for a sent request, the slot stays
      // empty.
      if(request.isUserReceiver()) {
         Image addFriend = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
         ImageScaler.fitImage(addFriend, honorTable.getWidth(), pad.getHeight() * 0.45f);
         addFriend.setPosition((pad.getWidth()) - (buttonSpacing * 2.5f) - (addFriend.getWidth() / 2), (pad.getHeight() * 0.25f) - (addFriend.getHeight() / 2));
         addFriend.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               super.clicked(event, x, y);
               initWithParams(new Pair<>("add",true),new Pair<>("request",request.id));
            }
         });
         pad.addActor(addFriend);
      }

   }

   @Override
   public TextureRegion getIcon() {
      return AtlasTexture.ICON_FRIENDREQUEST.getAsRegion();
   }

   @SafeVarargs
   private final void initWithParams(Pair<String, ?>... reqParams) {
      HTTP.logResponseOnce();
      HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_REQUEST, new NetworkListenerAdapter() {

         @Override
         public void response(JsonValue data, NetworkConstants.RequestType requestType, Object userObj) {
            // The order matters: the data is parsed first, the old actors are cleared so that
            // build does not stack a second scroll pane on top, and then the tab is built and
            // shown.
            requests = JsonParser.parseRequestList(data.get("requests"));


            clearChildren();
            help = JsonParser.checkHelp(data,false);
            build();
            show();
         }
      },true, reqParams);
   }
}
