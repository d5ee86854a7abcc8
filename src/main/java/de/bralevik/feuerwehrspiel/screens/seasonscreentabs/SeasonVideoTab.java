/*
 * Shows the season video state, fetched from the server, under a header image in two stacked
 * frames. The upper frame shows one of three states, chosen from the data: all videos watched for
 * today with a countdown, a button that plays an ad, or a countdown to the next video. The lower
 * frame shows a title, a text and a progress view of watched versus daily videos. The tab
 * registers itself as the countdowns' finish listener, so `done` triggers `reload`, which fetches
 * the state again and rebuilds the layout in place.
 */
package de.bralevik.feuerwehrspiel.screens.seasonscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonVideoData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.seasonscreen.SeasonVideoProgress;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class SeasonVideoTab extends ScreenTab implements DoneListener {


    /**
     * Replaced on every `SEASON_VIDEO` response, by `init` and by `reload` alike, and read by
     * every fill method during `build`.
     */
    private SeasonVideoData data;
    /**
     * Top padding of the bright inner frame, used as the gap between the video frame and the info
     * frame.
     */
    private float rowPaddingHeight;

    private Array<FramedImage> images;

    private TextureRegionDrawable empty;
    private TextureRegionDrawable filled;
    private TextureRegionDrawable add;

    public SeasonVideoTab(TabScreen parentScreen) {
        super(parentScreen, "Video");
        this.images = new Array<FramedImage>();

        this.rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();
        this.empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
        this.filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));
        this.add = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.FOREST));
    }

    @Override
    public void init() {
        // First load: stores the data and help, builds the layout and shows the tab. The request
        // type check ignores answers meant for other requests.
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_VIDEO,
                new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType requestType, Object object) {
                        if (requestType == NetworkConstants.RequestType.SEASON_VIDEO) {
                            data = new SeasonVideoData(json);
                            help = JsonParser.checkHelp(json, false);
                            build();
                            show();
                        }
                    }
                }, true);
    }

    /**
     * Repeats the request after a countdown ends. Unlike `init`, it neither updates `help` nor
     * calls `show`; it only rebuilds, because the tab is already showing.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_VIDEO,
                new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType requestType, Object object) {
                        if (requestType == NetworkConstants.RequestType.SEASON_VIDEO) {
                            data = new SeasonVideoData(json);
                            build();
                        }
                    }
                }, true);
    }

    @Override
    public void build() {
        super.build();
        Table tabcontenttable = this.parentScreen.getTabContentTable();

        setSize(tabcontenttable.getWidth(), tabcontenttable.getHeight());
        // `reload` calls `build` on a tab that is already populated, so clearing here keeps the
        // old frames from piling up under the new ones.
        clearChildren();

        FramedImage header = new FramedImage(AtlasTexture.SEASON_HEADER.getAsRegion());
        header.fit(getWidth(), getHeight() * 0.475f);
        ActorUtil.placeActor(header, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(header);

        Table contentTable = new Table();
        // The content area leaves an extra 5% of the header height as a gap. For example, a tab
        // height of 1000 with a header height of 475 gives 1000 - 498.75 = 501.25.
        contentTable.setSize(getWidth(), getHeight() - (header.getHeight() * 1.05f));
        ActorUtil.placeActor(contentTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(contentTable);

        Frame videoHolder = new Frame(FrameType.INSIDE_DARK);
        // The video frame takes 30% of the content height minus half a row padding. For example,
        // content 500 and padding 20 give 150 - 10 = 140.
        videoHolder.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.3f - rowPaddingHeight / 2f);
        ActorUtil.placeActor(videoHolder, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentTable.addActor(videoHolder);
        fillVideoHolder(videoHolder.getPaddingTable());

        Frame infoHolder = new Frame(FrameType.INSIDE_DARK);
        // The info frame gets the remaining height minus a full row padding, for example 500 - 140
        // - 20 = 340. Since it is placed at the bottom, that padding becomes the visible gap
        // between the frames.
        infoHolder.setSize(contentTable.getWidth(), contentTable.getHeight() - videoHolder.getHeight() - rowPaddingHeight);
        ActorUtil.placeActor(infoHolder, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentTable.addActor(infoHolder);
        fillUsedHolder(infoHolder.getPaddingTable());
    }

    private void fillVideoHolder(Table table) {
        // `watchedAll` is tested before `canWatch`, so the end-of-day message wins even when both
        // flags are set.
        if (this.data.watchedAll) {
            FitLabel usage = new FitLabel("Du hast bereits alle Videos für heute geschaut.\n Warte bis morgen:", FontAsset.OPENSANS_32_BOLD.getStyle());
            usage.setSize(table.getWidth(), table.getHeight() * 0.175f);
            usage.shrinkWidth();
            ActorUtil.placeActor(usage, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            usage.setAlignment(Align.center);
            usage.fitBest(1.25f);
            table.addActor(usage);
            // The countdown starts from the integer part of `cooldownLeft`. Registering this tab
            // as finish listener makes `done` reload when it runs out.
            CountDownLabel countDownLabel = new CountDownLabel(this.data.cooldownLeft.intValue(), FontAsset.OPENSANS_32_BOLD.getStyle());
            countDownLabel.setFontScaleFaktor(2.5f);
            countDownLabel.setSize(getWidth(), table.getHeight());
            countDownLabel.addFinishListener(this);
            // The final size is the label's preferred size, so `placeActor` centres the actual
            // text extent rather than the full frame width.
            countDownLabel.setWidth(countDownLabel.getPrefWidth());
            countDownLabel.setHeight(countDownLabel.getPrefHeight());
            ActorUtil.placeActor(countDownLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            table.addActor(countDownLabel);
            // Spaces the message and the countdown vertically inside the video frame.
            ActorUtil.distributeVertical(table);
        } else if (this.data.canWatch) {
            // The button starts an ad through the platform compatibility bridge when clicked.
            Button probutton = new Button("-i- Video anschauen", 10);
            probutton.setSize(table.getWidth() * 0.6f, table.getHeight() * 0.3f);
            probutton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Main.getGameInstance().compatibilityBridge.playAd(12, "1");

                }
            });
            table.addActor(probutton);
            // Whether the button is active depends on whether an ad was loaded at build time. That
            // state is only checked again when `build` runs again.
            probutton.setActive(Main.getGameInstance().compatibilityBridge.isAdLoaded());
            ActorUtil.placeActor(probutton, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            table.addActor(probutton);
        } else {
            // Reached when today's videos are not all watched but the next video is still on
            // cooldown; it shows the same countdown layout with a different message.
            FitLabel usage = new FitLabel("Warte kurz bis zum nächsten Video:", FontAsset.OPENSANS_32_BOLD.getStyle());
            usage.setSize(table.getWidth(), table.getHeight() * 0.175f);
            usage.shrinkWidth();
            ActorUtil.placeActor(usage, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            usage.setAlignment(Align.center);
            usage.fitBest(1.25f);
            table.addActor(usage);
            CountDownLabel countDownLabel = new CountDownLabel(this.data.cooldownLeft.intValue(), FontAsset.OPENSANS_32_BOLD.getStyle());
            countDownLabel.setFontScaleFaktor(2.5f);
            countDownLabel.setSize(getWidth(), table.getHeight());
            countDownLabel.addFinishListener(this);
            countDownLabel.setWidth(countDownLabel.getPrefWidth());
            countDownLabel.setHeight(countDownLabel.getPrefHeight());
            ActorUtil.placeActor(countDownLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            table.addActor(countDownLabel);
            ActorUtil.distributeVertical(table);
        }
    }

    /**
     * The upper 40% of the info frame is a summary whose title takes 40% of it at the top and
     * whose text takes 30% at the bottom. A progress view 10% high sits at the bottom, and
     * `distributeVertical` then spaces the two apart.
     */
    private void fillUsedHolder(Table table) {
        Table summary = new Table();
        summary.setSize(table.getWidth(), table.getHeight() * 0.4f);
        ActorUtil.placeActor(summary, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(summary);

        FitLabel title = new FitLabel(this.data.titleVideo, FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(summary.getWidth(), summary.getHeight() * 0.4f);
        ActorUtil.placeActor(title, summary, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        summary.addActor(title);

        FitLabel bonus = new FitLabel(this.data.textVideo, FontAsset.OPENSANS_32_REGULAR.getStyle());
        // The text uses 80% of the summary width, leaving side margins around the centred text.
        bonus.setSize(summary.getWidth() * 0.8f, summary.getHeight() * 0.3f);
        ActorUtil.placeActor(bonus, summary, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        bonus.setAlignment(Align.center);
        bonus.fitBest(1.5f);
        summary.addActor(bonus);

        // The progress view is built from the watched count and the daily limit in the latest
        // response, so it is current after every `reload`.
        SeasonVideoProgress progress = new SeasonVideoProgress(this.data.watchedVideos, this.data.videosPerDay);
        progress.setSize(table.getWidth(), table.getHeight() * 0.1f);
        ActorUtil.placeActor(progress, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(progress);

        ActorUtil.distributeVertical(table);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TV.getAsRegion();
    }

    // countdown finished: fetch the current video state again
    @Override
    public void done() {
        reload();
    }
}
