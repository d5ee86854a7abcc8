/*
 * Shows the player's past fights one page at a time. `init` requests `FIGHT_HISTORY` for the
 * current page, then parses the reply into `data`, rebuilds the layout and shows the tab. `build`
 * turns each entry into a `PlayerEntryView`. Each view has a replay button that opens a review
 * `FightDialog`. It also has a fight start button, which is live only when a revenge fight is
 * allowed; its dialog gets a `Runnable` that calls `reload`. Empty frames pad the list up to the
 * page's entry limit.
 */
package de.bralevik.feuerwehrspiel.screens.fightscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightHistoryEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

/**
 * Duellhistorie
 * Zeigt alle Duelle des Spielers an
 * Direkt erneutes Duell vorgeschlagen
 */
public class FightHistoryTab extends RankTab<FightHistoryEntryData> {


    /**
     * The tab starts on page 1, which is what the first request sends.
     */
    public FightHistoryTab(TabScreen parentScreen) {
        super(parentScreen, true, "Historie");
        page = 1;
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.FIGHT_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue res, RequestType type, Object custom) {
                // Only `FIGHT_HISTORY` replies rebuild the tab; other request types reaching this
                // listener are ignored.
                if (type == RequestType.FIGHT_HISTORY) {
                    // Old rows are removed first; otherwise the rebuilt layout would be added next
                    // to the previous one.
                    clearChildren();
                    data = JsonParser.parseFightHistory(res);
                    // The page index in the reply replaces the requested page, so the page buttons
                    // follow the server's numbering.
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    help = JsonParser.checkHelp(res, false);
                    build();
                    // Only the first load calls `show`; `reload` just rebuilds the already visible
                    // tab.
                    show();
                }
            }
        }, true, new Pair<>("page", page));


    }


    @Override
    public void build() {
        super.build();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        final Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // Frame height (a quarter of the tab) is used only for filler frames. The padding (1% of
        // the height) separates every row.
        float frameHeight = getHeight() * 0.25f;
        float framePadBtm = getHeight() * 0.01f;
        for (final FightHistoryEntryData entryData : data.getRankingEntries()) {
            PlayerEntryView playerEntryView = new PlayerEntryView(entryData);
            playerEntryView.setStyle(PlayerEntryView.Style.DUELL_ENEMY_HISTORY);
            // The entry is marked as attacked when the fight's defender is the listed enemy, i.e.
            // the player started that fight.
            playerEntryView.setAttacked(entryData.defenderID == entryData.enemy.id);

            // The timestamp is formatted as two-digit day, month and year followed by 24-hour
            // time.
            playerEntryView.setTimeString(Main.getGameInstance().compatibilityBridge.getTimeString(entryData.timestamp, "dd.MM.yy HH:mm"));
            playerEntryView.setCredits(entryData.credits);
            playerEntryView.setHonor(entryData.honor);
            playerEntryView.autoSize(entryTable.getWidth());

            playerEntryView.getReplayButton().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.FIGHT_REVIEW, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue res, RequestType type, Object custom) {
                            if (res.has("fightData")) {

                                // A review dialog gets no callback, so watching a replay never
                                // triggers a reload.
                                new FightDialog(JsonParser.parseFight(res.get("fightData")), null).isReview();
                            }
                        }
                    }, true, new Pair<>("fight", entryData.id));
                }
            });

            // Without revenge the button is only greyed and gets no listener, so clicking it does
            // nothing.
            if (!entryData.revenge) {
                playerEntryView.getFightStartButton().setColor(Color.GRAY);
            } else {
                playerEntryView.getFightStartButton().addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        HTTP.logResponseOnce();
                        // The challenged user is the enemy of this history entry, not the original
                        // attacker id.
                        HTTP.doHTTP(RequestType.FIGHT_START, new NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue res, RequestType type, Object custom) {
                                if (res.has("fightData")) {

                                    new FightDialog(JsonParser.parseFight(res.get("fightData")), new Runnable() {
                                        @Override
                                        public void run() {
                                            // After the dialog runs its callback, the list is
                                            // fetched again so the new fight and changed values
                                            // appear.
                                            reload();
                                        }
                                    });
                                }
                            }
                        }, true, new Pair<>("user", entryData.enemy.id));
                    }
                });
            }

            entryTable.add(playerEntryView)
                    .expand()
                    .size(playerEntryView.getWidth(), playerEntryView.getHeight())
                    .padBottom(framePadBtm)
                    .row();

        }

        // Each pass adds one dark frame until the row count reaches the page limit. With a limit
        // of 5 and 3 entries, two frames are added; if entries already meet the limit, none are.
        while (entryTable.getChildren().size < data.getPageData().entryLimit) {
            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(entryTable.getWidth(), frameHeight);
            entryTable.add(frame)
                    .expand()
                    .size(frame.getWidth(), frame.getHeight())
                    .padBottom(framePadBtm)
                    .row();
        }

        addPageButtonRow(0f);
        // The scroll pane starts at the top of the page button row and fills the remaining height
        // above it.
        addScrollPane(pageRow.getHeight() + pageRow.getY(), getHeight() - pageRow.getHeight(), entryTable);
    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DUELLHISTORY.getAsRegion();
    }

    /**
     * Repeats the `init` request for the same page but skips the help check and `show`; the
     * revenge fight dialog uses it to refresh.
     */
    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.FIGHT_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue res, RequestType type, Object custom) {
                if (type == RequestType.FIGHT_HISTORY) {
                    clearChildren();
                    data = JsonParser.parseFightHistory(res);
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    build();
                }
            }
        }, true, new Pair<>("page", page));
    }
}
