/*
 * Lists opponents the player can challenge, filtered by a job selection and a job rank. `init`
 * sends the page, job index and rank index with a `FIGHT_USER` request. The reply fills `data` and
 * the rank labels, then `build` lays out the entries with fight start buttons, filler frames, page
 * buttons and a function row. The function row holds the job buttons, an own-position button and a
 * rank select box. Changing the job or rank resets the page to -1 and calls `init` again.
 */
package de.bralevik.feuerwehrspiel.screens.fightscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightUserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

/**
 * Duellanmeldung
 * Duell mit diesem Spieler starten
 * Auswahlbox und Berufstabs oben(Ränge)
 */
public class FightUserTab extends RankTab<FightUserEntryData> {

    /**
     * Select box labels, cleared and refilled from every `FIGHT_USER` reply.
     */
    private Array<String> jobRanks = new Array<>(String.class);
    /**
     * Job index sent as "selection"; as a field it survives rebuilds and reloads.
     */
    private int jobSelection = 0;
    /**
     * Rank index sent as "rank" and passed back to the select box as its current choice.
     */
    private int jobRankSelected = 0;


    public FightUserTab(TabScreen parentScreen) {
        super(parentScreen, false, "Wettkämpfe");
        // `SELF` marks that the next `init` starts from page 0.
        searchParameter = SearchParameter.SELF;

    }

    @Override
    public void init() {
        // Only an `init` while `searchParameter` is `SELF` forces page 0. It is set to `NOTHING`
        // right after, so later calls keep the current page.
        if (searchParameter == SearchParameter.SELF) {
            page = 0;
        }
        searchParameter = SearchParameter.NOTHING;
        HTTP.logResponseOnce();

        HTTP.doHTTP(RequestType.FIGHT_USER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue res, RequestType type, Object custom) {
                if (type == RequestType.FIGHT_USER) {

                    clearChildren();

                    data = JsonParser.parseFightUsers(res);
                    page = data.getPageData().index;

                    jobRanks.clear();
                    for (JsonValue val : res.get("job_ranks")) {
                        // `String.format` inserts "Erf. Stufe" into each server label's
                        // placeholder; a label without one stays unchanged, because extra
                        // arguments are ignored.
                        jobRanks.add(String.format(val.asString(), "Erf. Stufe"));
                    }

                    AvatarTextureBuilder.dispose();

                    help = JsonParser.checkHelp(res, false);
                    build();
                    show();

                    // After the tab is visible, the tutorial helper is checked for the
                    // fight-choosing step.
                    Main.getGameInstance().checkIfKaschiNeeded(parentScreen.getTutorialStage(), ActorUtil.Align.RIGHT, ActorUtil.Align.TOP, KaschiSteps.DUELL_CHOOSE);
                }
            }
        }, true, new Pair<>("page", page), new Pair<>("selection", jobSelection), new Pair<>("rank", jobRankSelected));


    }

    @Override
    public void build() {
        super.build();

        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        final Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // Rows are a sixth of the tab height. Padding is a sixth of the gap between a fifth and a
        // sixth: at height 900, rows are 150 and padding is (180 − 150) / 6 = 5.
        float frameHeight = getHeight() / 6f;
        float frameBottomPadding = (getHeight() / 5f - getHeight() / 6f) / 6f;

        for (final FightUserEntryData fightUserEntryData : data.getRankingEntries()) {

            PlayerEntryView playerEntryView = new PlayerEntryView(fightUserEntryData);
            playerEntryView.setStyle(PlayerEntryView.Style.DUELL_ENEMY);
            playerEntryView.setHonor(fightUserEntryData.honor);
            playerEntryView.setHonorWin(fightUserEntryData.honorWin);
            playerEntryView.setHonorLoose(fightUserEntryData.honorLoose);
            playerEntryView.autoSize(entryTable.getWidth());

            playerEntryView.getFightStartButton().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.FIGHT_START, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue res, RequestType type, Object custom) {
                            // The adapter's default response handling runs before the fight data
                            // is checked.
                            super.response(res, type, custom);

                            if (res.has("fightData")) {
                                new FightDialog(JsonParser.parseFight(res.get("fightData")), new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the fight dialog's callback, the opponent list is
                                        // refreshed with the same page and filters.
                                        reload();
                                    }
                                });
                            }
                        }
                    }, true, new Pair<>("user", fightUserEntryData.id));

                }
            });

            entryTable.add(playerEntryView)
                    .expand()
                    .size(playerEntryView.getWidth(), playerEntryView.getHeight())
                    .padBottom(frameBottomPadding)
                    .row();

        }

        // im Tutorial werden nur 4 Plätze aufgefüllt
        while (entryTable.getChildren().size < (Main.getGameInstance().tutorialActive() ? 4 : data.getPageData().entryLimit)) {
            // Each pass adds one filler frame of row height. If the entries already reach the
            // target count, nothing is added.
            Frame frame = new Frame(FrameType.BEEF_BAR_FRAME);
            frame.setSize(entryTable.getWidth(), frameHeight);
            entryTable.add(frame)
                    .expand()
                    .size(frame.getWidth(), frame.getHeight())
                    .padBottom(frameBottomPadding)
                    .row();
        }

        addPageButtonRow(0f);
        // The function row sits at the top 10% of the tab.
        addFunctionRow(getHeight() * 0.9f, getHeight() * 0.1f);
        addJobButtons(0f, jobSelection, new ParamRunnable() {
            @Override
            public void run(Object... parms) {
                // The new job index comes from the first callback argument. Page -1 is sent as is,
                // and the reply's index replaces it.
                jobSelection = (int) parms[0];
                page = -1;
                init();
            }
        });
        addOwnPositionButton(0f);
        // The job buttons are right-aligned in the function row, and the own-position button is
        // placed directly left of them. The select box then receives that button's x as its
        // position argument.
        jobButtonRow.setX(functionRow.getPaddingTable().getWidth() - jobButtonRow.getWidth());
        ownPositionButton.setX(jobButtonRow.getX() - ownPositionButton.getWidth());
        addSelectBox(0f, ownPositionButton.getX(), new ParamRunnable() {
            @Override
            public void run(Object... parms) {
                // Same flow as the job buttons: store the rank index, reset the page and request
                // again.
                jobRankSelected = (int) parms[0];
                page = -1;
                init();
            }
        }, jobRankSelected, jobRanks.toArray());

        // The scroll pane fills the space between the top of the page row and just below the
        // function row (99% of its y).
        addScrollPane(pageRow.getHeight() + pageRow.getY(), functionRow.getY() * 0.99f - pageRow.getY() - pageRow.getHeight(), entryTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_ACTIVE_FIGHT.getAsRegion();
    }

    /**
     * Like `init`, but it keeps the current page and filters and skips the help check, `show` and
     * the tutorial check.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.FIGHT_USER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue res, RequestType type, Object custom) {
                if (type == RequestType.FIGHT_USER) {
                    clearChildren();

                    data = JsonParser.parseFightUsers(res);
                    page = data.getPageData().index;

                    jobRanks.clear();
                    for (JsonValue val : res.get("job_ranks")) {
                        jobRanks.add(String.format(val.asString(), "Erf. Stufe"));
                    }

                    AvatarTextureBuilder.dispose();

                    build();
                }

            }
        }, true, new Pair<>("page", page), new Pair<>("selection", jobSelection), new Pair<>("rank", jobRankSelected));

    }
}
