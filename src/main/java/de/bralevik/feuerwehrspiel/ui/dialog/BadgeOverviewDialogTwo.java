/*
 * Shows a list of ranks for a selected federal state and can switch it between a job list and a
 * free list. A top strip holds a state dropdown and two head icons. The bottom area holds
 * rankHolder, which showRanks() empties and refills with a scrolling column of RankView rows taken
 * from the list that showJob selects. Choosing a state requests BADGES_OVERVIEW for that state,
 * replaces both lists from the response and redraws. Clicking an icon flips showJob, swaps which
 * icon is greyed and redraws. showRanks() needs rankHolder, which fillBottom creates during
 * build().
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.badgesoverview.RankData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.badgeoverviewdialog.RankView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class BadgeOverviewDialogTwo extends Dialog {

// Inhalt:
    // Bundesland Dropdown
    // Selektor für Jobratnking/ Freewillerranking

    // ScrollPane mit Ranks




    private Table rankHolder;

    /**
     * Sets the starting tab when the dialog is constructed: the job list when the stored job value
     * is 0, otherwise the free list.
     */
    private boolean showJob = OverlayDataHandler.getInstance().getJob() == 0;

    /**
     * Both lists are replaced together when a state response arrives, and showRanks() reads both
     * of them whichever tab is active.
     */
    private Array<RankData> jobRanks;
    private Array<RankData> freeRanks;


    public BadgeOverviewDialogTwo(Array<RankData> jobRanks, Array<RankData> freeRanks)
    {
        super();
        this.jobRanks = jobRanks;
        this.freeRanks = freeRanks;

        closeOnBackClick = true;

        readyToShow();
    }


    @Override
    protected Vector2 getWishedSize() {
        // 95% of the front-stage width and 75% of its height.
        return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.75f);
    }

    @Override
    protected void build() {

        // Top Table
        Frame topFrame = new Frame(FrameType.INSIDE_BRIGHT);
        // The top strip takes 10% of the content height and the bottom frame 89%, which leaves a
        // 1% gap.
        topFrame.setSize(content.getWidth(), content.getHeight() * 0.1f);
        ActorUtil.placeActor(topFrame, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.addActor(topFrame);

        Table topTable = topFrame.getPaddingTable();

        fillTop(topTable);


        // Bottom Table
        Frame bottomFrame = new Frame(FrameType.INSIDE_BRIGHT);
        bottomFrame.setSize(content.getWidth(), content.getHeight() * 0.89f);
        ActorUtil.placeActor(bottomFrame, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(bottomFrame);

        Table bottomTable = bottomFrame.getPaddingTable();

        fillBottom(bottomTable);


        // close button
        addCloseButton();
    }



    private void fillTop(final Table topTable)
    {

        // dropdown
        final SelectBox<String> stateSelect = new SelectBox<String>(StyleHolder.getSelectBoxStyle());
        // The dropdown takes 70% of the strip's width; holderTable gets the remaining 30% for the
        // two icons.
        stateSelect.setSize(topTable.getWidth() * 0.7f, topTable.getHeight());
        ActorUtil.placeActor(stateSelect, topTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        // At most ten of the sixteen states show at once when the list is open, so the rest
        // scroll.
        stateSelect.setMaxListCount(10);

        //! bundesländer sind alphabetisch sortiert
        stateSelect.setItems(
                "Baden-Württemberg",
                "Bayern",
                "Berlin",
                "Brandenburg",
                "Bremen",
                "Hamburg",
                "Hessen",
                "Mecklenburg-Vorpommern",
                "Niedersachsen",
                "Nordrhein-Westfalen",
                "Rheinland-Pfalz",
                "Saarland",
                "Sachsen",
                "Sachsen-Anhalt",
                "Schleswig-Holstein",
                "Thüringen"
        );

        stateSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                HTTP.logResponseOnce();
                // The state is sent as its position in this list plus one, so Berlin at index 2 is
                // sent as 3; reordering the items changes which number each state sends.
                HTTP.doHTTP(NetworkConstants.RequestType.BADGES_OVERVIEW, new NetworkListenerAdapter(){
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType type, Object state) {
                        // A response without "ranks" leaves the current lists and view unchanged.
                        // Both lists are parsed from the same array, with true filling jobRanks
                        // and false filling freeRanks.
                        if (response.has("ranks")) {
                            BadgeOverviewDialogTwo.this.jobRanks = JsonParser.parseRanks(response.get("ranks"), true);
                            BadgeOverviewDialogTwo.this.freeRanks = JsonParser.parseRanks(response.get("ranks"), false);

                            showRanks();
                        }
                    }
                }, true, new Pair<>("state", stateSelect.getSelectedIndex() + 1));

            }
        });

        topTable.addActor(stateSelect);


        // Button Feuerwehr + freewiller
        Table holderTable = new Table();
        holderTable.setSize(topTable.getWidth() - stateSelect.getWidth(), topTable.getHeight());
        ActorUtil.placeActor(holderTable, topTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        topTable.addActor(holderTable);

        showJobIcons(holderTable);
    }

    private void showJobIcons(final Table holderTable) {


        // job icon
        final Image job = new Image(AtlasTexture.ICON_HEAD_BLUE.getAsRegion());
        // Each icon is fitted into 30% of the holder's width at full height, and
        // distributeHorizontal below then spreads both icons across the holder.
        ImageScaler.fitImage(job, holderTable.getWidth() * .3f, holderTable.getHeight());
        ActorUtil.centerActorVertical(job, holderTable);

        // The icon of the tab that is not active is greyed.
        if (!showJob)
            job.setColor(Color.GRAY);

        holderTable.addActor(job);


        // free icon
        TextureRegion region = new TextureRegion(AtlasTexture.ICON_HEAD_RED.getAsRegion());
        // The red head is mirrored horizontally. A new region is made first so that the flip
        // changes only this copy's texture coordinates and not the atlas region it was taken from.
        region.flip(true, false);

        final Image free = new Image(region);
        ImageScaler.fitImage(free, holderTable.getWidth() * .3f, holderTable.getHeight());
        ActorUtil.centerActorVertical(free, holderTable);

        if (showJob)
            free.setColor(Color.GRAY);

        holderTable.addActor(free);


        // plazieren
        ActorUtil.distributeHorizontal(holderTable, holderTable.getChildren());


        // Button
        job.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Clicking the icon that is already active returns early, so the list is not
                // rebuilt for nothing.
                if (showJob)
                    return;

                showJob = true;

                job.setColor(Color.WHITE);
                free.setColor(Color.GRAY);

                showRanks();
            }
        });



        free.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (!showJob)
                    return;

                showJob = false;

                job.setColor(Color.GRAY);
                free.setColor(Color.WHITE);

                showRanks();
            }
        });

    }


    private void fillBottom(final Table bottomTable)
    {
        rankHolder = new Table();

        rankHolder.setSize(bottomTable.getWidth(), bottomTable.getHeight());
        ActorUtil.placeActor(rankHolder, bottomTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        bottomTable.addActor(rankHolder);

        showRanks();
    }


    /**
     * zeigt die Ränge für den Tab job oder free
     */
    private void showRanks()
    {
        // Removes the previous scroll pane first, so repeated calls replace the list rather than
        // stacking panes.
        rankHolder.clearChildren();

        final Table scrollTable = new Table();
        // The loop stops at the shorter of the two lists, so both tabs show the same number of
        // rows; 10 job ranks and 8 free ranks give 8 rows on either tab.
        for (int i = 0; i < jobRanks.size && i < freeRanks.size; i++) {

            // A spacer of 1% of the holder height goes before every row except the first.
            if (i > 0)
                scrollTable.add().expand().height(rankHolder.getHeight() * 0.01f).row();

            Array<RankData> currentRanks = showJob ? jobRanks : freeRanks;

            RankView rankView = new RankView(currentRanks.get(i));
            // Each row is 15% of the holder height, so six rows plus five spacers need 95% and
            // fit, while seven need 111%; this matches the threshold of 6 used below.
            rankView.setSize(rankHolder.getWidth(), rankHolder.getHeight() * 0.15f);

            scrollTable.add(rankView).expand().size(rankView.getWidth(), rankView.getHeight()).row();
        }


        // The table is clamped to the holder, so a short list gives a shorter pane; three rows
        // need 3×15% + 2×1% = 47% of the holder height.
        scrollTable.setSize(Math.min(rankHolder.getWidth(), scrollTable.getPrefWidth()), Math.min(rankHolder.getHeight(), scrollTable.getPrefHeight()));


        final ScrollPane scrollPane = new ScrollPane(scrollTable);
        scrollPane.setSize(rankHolder.getWidth(), Math.min(rankHolder.getHeight(), scrollTable.getHeight()));
        ActorUtil.placeActor(scrollPane, rankHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);



        // zum Rang des Bundeslandes scrollen, falls er nach dem sechsten liegt (Anzahl aus jobRanks)
        int stateRank = OverlayDataHandler.getInstance().getFederalStateRankNum();

        // With 10 job ranks and stateRank 8, the scroll percent is (8−6)/(10−6) = 0.5. layout()
        // runs first so that the pane knows its scroll range, and updateVisualScroll() jumps
        // straight to the position instead of animating there.
        if (stateRank > 6)
        {
            scrollPane.layout();
            scrollPane.setScrollPercentY((float)(stateRank - 6) / (jobRanks.size - 6));
            scrollPane.updateVisualScroll();
        }


        rankHolder.addActor(scrollPane);
    }



}
