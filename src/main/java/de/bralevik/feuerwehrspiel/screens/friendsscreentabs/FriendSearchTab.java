/*
 * Lets the player search for other users and send them friend requests. init calls initWithParams
 * with no parameters, which sends a FRIENDS_SEARCH call. The response is parsed into the data
 * field, and the tab is then cleared, rebuilt and shown. build places a headline, a text field and
 * a search button at the top, and a scrollable list of results below them. The search button calls
 * initWithParams again with the field's text. Sending a friend request uses a listener that
 * ignores the reply, so the results are not reloaded afterwards.
 */
package de.bralevik.feuerwehrspiel.screens.friendsscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendSearchData;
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
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class FriendSearchTab extends ScreenTab {

   public FriendSearchTab(TabScreen parentScreen) {
      super(parentScreen, "Suchen");
   }

   @Override
   public void init() {
      // The layout is deferred until the first search response has filled the data field.
      initWithParams();
   }

   /**
    * Assigned only in the response handler; build reads its headline and user entries without a
    * null check, so build depends on a response having arrived.
    */
   private FriendSearchData data;

   @Override
   public void build() {
      super.build();

      Table contentTable = parentScreen.getTabContentTable();
      setSize(contentTable.getWidth(), contentTable.getHeight());

      Table table = new Table();
      table.setWidth(getWidth());

      // Same row sizing as the request list: for a height of 600, rows are 100 high and the bottom
      // padding is about 3.33.
      float heightPerRow = getHeight() / 6;
      float heightPerRowWithSpacing = getHeight() / 5;
      float heightPerPadding = heightPerRowWithSpacing - heightPerRow;
      float bottomPaddingFull = heightPerPadding / 6;

      // Each returned user becomes one row in the table.
      for(UserEntryData f : data.userEntries){
         addPlayerView(table,heightPerRow,bottomPaddingFull,f);
      }

      // Pads with empty dark frames until there are six rows, so an empty result still shows six
      // blank slots.
      while(table.getChildren().size < 6 ){
         Frame frame = new Frame(FrameType.INSIDE_DARK);
         frame.setSize(table.getWidth(),heightPerRow);
         table.add(frame).expand().size(frame.getWidth(),frame.getHeight()).padBottom(bottomPaddingFull).row();
      }

      // The headline comes from the server's reply and fills the top tenth of the tab.
      FitLabel heading = new FitLabel(data.headline);
      heading.setSize(getWidth(),getHeight() * 0.1f);
      heading.setPosition(0,getHeight() - heading.getHeight());
      heading.fitBest(2f);
      heading.setAlignment(Align.center);
      addActor(heading);

      // The field is recreated empty on every build, so the typed term does not remain after the
      // results come back.
      TextField field = new TextField("",StyleHolder.getTextFieldStyle());
      field.setSize(getWidth()*0.6f,getHeight()*0.075f);
      field.setPosition((getWidth()/2) - ((getWidth() * 0.75f) / 2) ,heading.getY() - (field.getHeight() * 1.075f));
      addActor(field);


      Button button = new Button("Suchen");
      button.setSize(getWidth() * 0.15f, field.getHeight());
      // The button sits directly right of the field, at the same height.
      button.setPosition(field.getX() + field.getWidth(),field.getY());
      button.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Sends the field's current text as the "search" parameter; the reply replaces data
            // and rebuilds the tab.
            initWithParams(new Pair<>("search",field.getText()));

         }
      });
      addActor(button);


      // The list occupies only the lower 80% of the tab, leaving the top for the headline and the
      // search field.
      ScrollPane  scrollPane = new ScrollPane(table);
      scrollPane.setBounds(0,0,getWidth(),getHeight() * 0.8f);
      scrollPane.setScrollingDisabled(true,false);

      addActor(scrollPane);
   }

   /**
    * Builds a result row in the searched-player style, with message and add-friend buttons.
    */
   protected void addPlayerView(Table table, float heightPerRow, float bottomPaddingFull, UserEntryData entryData) {
      PlayerEntryView view = new PlayerEntryView(entryData);
      view.setStyle(PlayerEntryView.Style.SEARCHED_PLAYER);
      view.setHonor(entryData.honor);
      view.setTimeString(entryData.timeString);
      view.autoSize(table.getWidth());

      view.getMessageButton().addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            new UserMessageScreen(String.valueOf(entryData.id), entryData.name);
         }
      });

      view.getFriendPlusButton().addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            HTTP.logResponseOnce();
            // The listener is an empty adapter, so the reply is not used and the tab is not
            // rebuilt after sending.
            HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_SEND_REQUEST, new NetworkListenerAdapter() {}, true, new Pair<>("user", entryData.id));
         }
      });

      table.add(view).expand().size(view.getWidth(),view.getHeight()).padBottom(bottomPaddingFull).row();
   }

   /**
    * Alternative row layout positioned by hand within the frame's padding table; sizes come from
    * pad's dimensions once the frame is sized.
    */
   protected void addUserRow(Table table, float heightPerRow, float bottomPaddingFull, UserEntryData f){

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

      // A team name of "0" shows the grey placeholder instead.
      boolean inTeam = !f.teamName.equals("0");

      FitLabel team = new FitLabel( inTeam ? f.teamName :"In keinem Team!");
      team.setSize((pad.getWidth()/2.0f) - (jobHead.getWidth() * 0.1f),rankAndDiff.getY());
      team.setPosition(rankAndDiff.getX(),rankAndDiff.getY()-team.getHeight());
      if(!inTeam) {
         team.setColor(Color.GRAY);
      }
      pad.addActor(team);

      Table honorTable = new Table();
      // The honor block fills the top half of the pad, between the name's right edge and 87.5% of
      // the pad width.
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

      // Icons are centred in slots one tenth of the pad width wide, counted from the right: add at
      // 0.5 slots and mail at 1.5.
      float buttonSpacing = pad.getWidth() * 0.10f;

      Image addFriend = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
      ImageScaler.fitImage(addFriend, buttonSpacing, pad.getHeight() * 0.45f);
      addFriend.setPosition((pad.getWidth()) - (buttonSpacing/2) - (addFriend.getWidth()/2),(pad.getHeight()*0.25f)-(addFriend.getHeight()/2));
      addFriend.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            HTTP.logResponseOnce();
            HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_SEND_REQUEST, new NetworkListenerAdapter() {}, true, new Pair<>("user", f.id));
         }
      });

      pad.addActor(addFriend);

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
   }

   @Override
   public TextureRegion getIcon() {
      return AtlasTexture.ICON_SEARCH.getAsRegion();
   }

   @SafeVarargs
   private final void initWithParams(Pair<String, ?>... reqParams) {
      HTTP.logResponseOnce();
      HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_SEARCH, new NetworkListenerAdapter() {

         @Override
         public void response(JsonValue data, NetworkConstants.RequestType requestType, Object userObj) {
            // The qualified name is needed because the handler's parameter, also called data,
            // hides the field.
            FriendSearchTab.this.data = JsonParser.parseFriendSearchList(data);


            // Old actors are removed before build so that the headline, field, button and list are
            // not added a second time.
            clearChildren();
            help = JsonParser.checkHelp(data,false);
            build();
            show();
         }
      },true, reqParams);
   }
}
