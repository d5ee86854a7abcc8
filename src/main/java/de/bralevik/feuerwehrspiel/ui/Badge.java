/*
 * Draws a rank emblem picked from a sprite sheet chosen by job and state, with the emblem rank
 * selecting the cell. The three values come from the overlay data or from the caller, and setSize
 * builds the clickable image and shrinks the table to it. Later updates, whether triggered by
 * overlay events or called directly, only swap the image drawable, so the badge must be sized
 * before any update. With the overview enabled, a click requests the badges overview from the
 * server and opens a dialog once both rank lists parse.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.badgesoverview.RankData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.dialog.BadgeOverviewDialogTwo;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class Badge extends Table {

    private Image badgeImage;
    /**
     * Set by openOverViewOnClick; checked at click time, so it can be enabled after building.
     */
    private boolean open_overview = false;
    private int job, state, emblemRank;

    public Badge() {
        job = OverlayDataHandler.getInstance().getJob();
        state = OverlayDataHandler.getInstance().getState();
        emblemRank = OverlayDataHandler.getInstance().getEmblemRank();
    }

    public Badge(int job, int state, int emblemRank) {
        this.job = job;
        this.state = state;
        this.emblemRank = emblemRank;

    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        badgeImage = new Image(chooseImage());
        ImageScaler.fitImage(badgeImage, this);
        // The click is cancelled whether or not the overview is enabled, which lets parent
        // listeners such as AvatarView's profile click skip it.
        badgeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.cancel();
                if (open_overview)
                    openOverview();
            }
        });
        addActor(badgeImage);
        // The table adopts the fitted image size.
        setWidth(badgeImage.getWidth());
        setHeight(badgeImage.getHeight());
    }

    private TextureRegion chooseImage() {
        // The sheet path combines state and job, e.g. state 2 and job 3 give
        // "!dontZIP/badges/2-3.png". The sheet is cut into 128x128 cells and only the first row is
        // used, with emblemRank as the column.
        TextureRegion tr = new TextureRegion(AssetHolder.getSingleTexture("!dontZIP/badges/" + state + "-" + job + ".png"));
        TextureRegion[][] splittedTR = tr.split(128, 128);
        // A 512-pixel-wide sheet has four cells, so ranks 0 to 3 pick a cell and rank 4 or above
        // falls back to the filler region.
        if (emblemRank < splittedTR[0].length) {
            return splittedTR[0][emblemRank];
        } else return SingleTexture.FILLER.getAsRegion();
    }

    public void updateData() {
        job = OverlayDataHandler.getInstance().getJob();
        state = OverlayDataHandler.getInstance().getState();
        emblemRank = OverlayDataHandler.getInstance().getEmblemRank();

        updateDrawable();
    }

    public void updateData(final int job, final int state, final int emblemRank) {
        this.job = job;
        this.state = state;
        this.emblemRank = emblemRank;

        updateDrawable();
    }

    /**
     * Needs badgeImage from build, so setSize must run before any update.
     */
    private void updateDrawable() {
        badgeImage.setDrawable(new TextureRegionDrawable(chooseImage()));
    }

    public void listenForUpdates() {
        // Each of the three events reloads all three values from the overlay data and ignores the
        // event payload.
        Events.OVERLAY_JOB.register(new ParamRunnable() {
            @Override
            public void run(Object... obj) {
                updateData();
            }
        });
        Events.OVERLAY_STATE.register(new ParamRunnable() {
            @Override
            public void run(Object... obj) {
                updateData();
            }
        });
        Events.OVERLAY_EMBLEMRANK.register(new ParamRunnable() {
            @Override
            public void run(Object... obj) {
                updateData();
            }
        });
    }

    public void openOverViewOnClick() {
        open_overview = true;
    }

    private void openOverview() {
        HTTP.logResponseOnce();
        // Requests BADGES_OVERVIEW with the extra parameter state=1.
        HTTP.doHTTP(NetworkConstants.RequestType.BADGES_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object layer) {
                Array<RankData> ranksTrue = null, ranksFalse = null;
                boolean complete = false;
                // The same "ranks" node is parsed twice, once with the flag true and once with
                // false. The dialog opens only when the key exists and both results are non-null,
                // so a missing key or a failed parse shows nothing.
                if (response.has("ranks")) {
                    ranksTrue = JsonParser.parseRanks(response.get("ranks"), true);
                    ranksFalse = JsonParser.parseRanks(response.get("ranks"), false);

                    complete = ranksTrue != null && ranksFalse != null;
                }
                if (complete) {
                    new BadgeOverviewDialogTwo(ranksTrue, ranksFalse);
                }
            }
        }, true, new Pair<String, String>("state", "1"));
    }
}
