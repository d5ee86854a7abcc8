/*
 * Fetches the season's daily-winner data from the server and, once it arrives, builds a tab with a
 * header image at the top and a scroll pane below it. The scroll pane holds three rows: the title
 * and info texts, the reward tiles, and the daily highscore list. init only starts the request.
 * Its listener stores the parsed result in data and then calls build and show, so build must not
 * run before a response has set data. build sizes the tab to the parent screen's content table,
 * fills each row through its own fill method, and passes the rows, in order, to the shared
 * scroll-pane builder.
 */
package de.bralevik.feuerwehrspiel.screens.seasonscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonDailyWinnerData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemAmountView;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SeasonDailyWinnerTab extends ScreenTab {
    /**
     * Stays null until the first SEASON_DAILY_WINNER response. build and every fill method
     * dereference it.
     */
    private SeasonDailyWinnerData data;
    /**
     * The top padding of the bright inside frame, reused as the gap under the header, between
     * scroll rows, between stacked labels (at half size) and below each highscore row.
     */
    private float rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();


    public SeasonDailyWinnerTab(TabScreen parentScreen) {
        super(parentScreen, false, "Tageswertung");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_DAILY_WINNER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                // The listener may receive other request types, so only the matching response
                // rebuilds this tab.
                if (requestType == NetworkConstants.RequestType.SEASON_DAILY_WINNER) {
                    // Drops the previous actors before the new data is parsed and the tab is
                    // rebuilt.
                    clearChildren();
                    data = new SeasonDailyWinnerData(response);
                    AvatarTextureBuilder.dispose();
                    // The help flag comes from the same response, so it is refreshed on every
                    // reload.
                    help = JsonParser.checkHelp(response, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        // build can run more than once, once per response, so existing actors are removed to keep
        // layouts from stacking.
        clearChildren();

        final FramedImage topFrameImage = new FramedImage(AtlasTexture.SEASON_HEADER.getAsRegion());
        // The header may take up to 47.5 % of the tab height. With a tab 1000 high, it fits inside
        // the full width and 475 in height.
        topFrameImage.fit(getWidth(), getHeight() * 0.475f);
        ActorUtil.placeActor(topFrameImage, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(topFrameImage);

        Table scrollPaneTable = new Table();
        // The scroll area gets whatever height is left. With a tab 1000 high, a header 475 high
        // and a padding p, it is 525 - p high and sits at the bottom.
        scrollPaneTable.setSize(getWidth(), getHeight() - topFrameImage.getHeight() - rowPaddingHeight);
        ActorUtil.placeActor(scrollPaneTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(scrollPaneTable);

        // ROW 1
        Frame infoHolder = new Frame(FrameType.INSIDE_DARK);
        // A fixed height of 250, independent of the tab height, unlike the other rows.
        infoHolder.setSize(getWidth(), 250);
        fillInfoHolder(infoHolder.getPaddingTable());

        // ROW 2
        Frame rewardHolder = new Frame(FrameType.INSIDE_DARK);
        rewardHolder.setSize(getWidth(), 300);
        fillRewardHolder(rewardHolder.getPaddingTable());

        // ROW 3
        Table highscoreHolder = new Table();
        // The height grows with the entry count, at 19 % of the tab height per entry. Three
        // entries in a tab 1000 high give 570, and an empty ranking gives 0.
        highscoreHolder.setSize(getWidth(), getHeight() * 0.19f * data.highscore.getRankingEntries().size);
        fillHighscoreHolder(highscoreHolder);

        Array<Actor> ret = new Array<>();
        ret.add(infoHolder);
        ret.add(rewardHolder);
        ret.add(highscoreHolder);

        // The rows appear in the order they were added to ret: info, rewards, highscore.
        Actorbuilder.ScrollPaneTable.buildScrollPane(scrollPaneTable, ret, rowPaddingHeight);
    }

    /**
     * Stacks three labels from the top down: the bold title, the plain text, and the red
     * bold-italic info text. Each label's y is taken from the label above it (its y minus its own
     * height minus half a padding), so the three must be built in this order.
     */
    private void fillInfoHolder(Table holder) {
        FitLabel infoLabel = new FitLabel(data.title, FontAsset.OPENSANS_32_BOLD.getStyle());
        infoLabel.setSize(holder.getWidth(), holder.getHeight());
        infoLabel.fitBest(1.15f);
        infoLabel.shrink();
        ActorUtil.placeActor(infoLabel, holder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        infoLabel.setAlignment(Align.left);
        holder.addActor(infoLabel);

        FitLabel dailyInfoLabel = new FitLabel(data.text);
        dailyInfoLabel.setSize(holder.getWidth(), holder.getHeight());
        dailyInfoLabel.fitBest(0.95f);
        dailyInfoLabel.shrink();
        ActorUtil.placeActor(dailyInfoLabel, holder, ActorUtil.Align.LEFT, infoLabel.getY() - dailyInfoLabel.getHeight() - rowPaddingHeight / 2);
        dailyInfoLabel.setAlignment(Align.topLeft);
        holder.addActor(dailyInfoLabel);

        FitLabel messageLabel = new FitLabel(data.infoText, FontAsset.OPENSANS_32_BOLDITALIC.getStyle(Color.RED));
        messageLabel.setSize(holder.getWidth(), holder.getHeight());
        messageLabel.fitBest(0.95f);
        messageLabel.shrink();
        ActorUtil.placeActor(messageLabel, holder, ActorUtil.Align.LEFT, dailyInfoLabel.getY() - messageLabel.getHeight() - rowPaddingHeight / 2);
        messageLabel.setAlignment(Align.topLeft);
        holder.addActor(messageLabel);
    }

    /**
     * Puts the reward title at the top, then one 180x180 bright tile per reward, spread
     * horizontally. Each tile holds the reward's value label and either an atlas icon or an item
     * view.
     */
    private void fillRewardHolder(Table holder) {
        final FitLabel titleLabel = new FitLabel(data.titleReward, FontAsset.OPENSANS_32_BOLD.getStyle());
        titleLabel.setSize(holder.getWidth(), holder.getHeight());
        titleLabel.fitBest(1.15f);
        titleLabel.shrink();
        ActorUtil.placeActor(titleLabel, holder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        titleLabel.setAlignment(Align.left);
        holder.addActor(titleLabel);

        final Table rewardHolder = new Table();
        // The tile holder's height leaves out the title label's height.
        rewardHolder.setSize(holder.getWidth(), holder.getHeight() - titleLabel.getHeight());
        holder.addActor(rewardHolder);

        for (SeasonDailyWinnerData.SeasonDailyReward reward : data.rewards) {
            Frame item = new Frame(FrameType.INSIDE_BRIGHT);
            item.setSize(180, 180);

            FitLabel label = new FitLabel(reward.value, FontAsset.OPENSANS_32_BOLD.getStyle());
            label.setSize(item.getWidth(), item.getHeight() * 0.5f);
            label.setAlignment(Align.center);
            label.fitBest(1);
            item.addActor(label);

            // A reward without item data is shown by its icon name, looked up in the atlas.
            // Otherwise an item view is used, square at half the tile width (90 for a 180 tile).
            if (reward.itemData == null) {
                Image icon = new Image(AssetHolder.getAtlasTexture((reward.icon)));
                ImageScaler.fitImage(icon, item.getWidth(), item.getHeight() * 0.5f);
                // y = tile height - icon height - half a padding keeps the icon at the top of the
                // tile.
                ActorUtil.placeActor(icon, item, ActorUtil.Align.CENTER, item.getHeight() - icon.getHeight() - rowPaddingHeight / 2);
                item.addActor(icon);
            }else{
                ItemAmountView itemView = new ItemAmountView(reward.itemData.getItemView(),"");
                itemView.setSize(item.getWidth()*0.5f,item.getWidth()*0.5f);
                ActorUtil.placeActor(itemView,item,ActorUtil.Align.CENTER, item.getHeight() - itemView.getHeight() - rowPaddingHeight/2);
                item.addActor(itemView);
            }
            rewardHolder.addActor(item);
        }
        // Runs after the loop, so every tile is spaced at once. With no rewards there is nothing
        // to distribute.
        ActorUtil.distributeHorizontal(rewardHolder, false, rewardHolder.getChildren());
    }

    /**
     * Adds one player row per ranking entry as a table cell. Each row is auto-sized to the holder
     * width and padded below, and row() starts a new line for the next entry.
     */
    private void fillHighscoreHolder(Table holder) {
        for (SeasonDailyWinnerData.SeasonDailyWinnerHighscoreData entry : data.highscore.getRankingEntries()) {
            PlayerEntryView pv = new PlayerEntryView(entry);
            pv.setStyle(PlayerEntryView.Style.SEASON_HIGHSCORE_DAILY_WINNER);
            pv.setSeasonPoints(entry.getSeasonPoints());
            // The entry's date is passed as the row's confirmed text.
            pv.setConfirmedText(entry.date);
            pv.autoSize(holder.getWidth(),true);
            holder.add(pv).expand().size(pv.getWidth(), pv.getHeight()).padBottom(rowPaddingHeight).row();
        }
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DAILYGOAL.getAsRegion();
    }
}
