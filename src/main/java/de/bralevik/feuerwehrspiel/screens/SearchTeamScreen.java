/*
 * Team search and application screen. It requests a page of teams from the server, parses the
 * reply into data, and lays out a search bar, a scrollable team list and a row of paging buttons
 * from it. The constructor's request hands the screen to the game only once the reply arrives, so
 * build() finds data filled. Later searches and page changes go through reload(), which swaps data
 * and rebuilds the content in place. Each team row can open the team profile or send an
 * application request.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.datacontainer.searchteamscreen.SearchTeamScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.C;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SearchTeamScreen extends Screen {

    /**
     * Result of the latest request, replaced whole on each reply and read by build and every click
     * handler for teams, current page, max page and search text.
     */
    private SearchTeamScreenData data;

    public SearchTeamScreen() {
        super(true);
        locationName = "Bewerben";
        load();
    }

    /**
     * Always fetches page 1 with no search text; the screen goes to newScreen only inside the
     * response handler, so it is not shown until data exists.
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_JOIN_TEAMS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object cause) {
                data = JsonParser.parseSearchTeamScreenData(response);
                Main.getGameInstance().newScreen(SearchTeamScreen.this);
            }
        }, true, new Pair<>("page", 1));

    }

    /**
     * Unlike load(), the reply rebuilds the already shown screen through build() instead of
     * opening it again; page and search text go out as request parameters.
     */
    private void reload(int page, String s) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_JOIN_TEAMS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object cause) {
                data = JsonParser.parseSearchTeamScreenData(response);
                SearchTeamScreen.this.build();
            }
        }, true, new Pair("page", page), new Pair(s != null ? "SearchParam" : "null", s));

    }


    @Override
    public void build() {
        // Clearing first lets build() run again after each reload without stacking old frames on
        // the new ones.
        screenContentHolder.clearChildren();

        Frame main = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table table = main.getPaddingTable();

        Frame top = new Frame(FrameType.INSIDE_BRIGHT);
        top.setSize(table.getWidth(), table.getHeight() * 0.1f);
        ActorUtil.placeActor(top, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(top);

        fillTop(top.getPaddingTable());

        Frame bot = new Frame(FrameType.INSIDE_BRIGHT);
        // Bottom frame height is 98.5% of the top bar's y, leaving a thin gap under the bar; with
        // top.getY() at 900 the frame is 886.5 high.
        bot.setSize(table.getWidth(), top.getY() * 0.985f);
        ActorUtil.placeActor(bot, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(bot);

        fillBottom(bot.getPaddingTable());
    }

    private void fillTop(Table table) {
        // Prefills the field with the previous search so the text survives the rebuild that
        // follows each reload.
        final TextField name = new TextField(this.data.getSearched() != null ? this.data.getSearched() : "", StyleHolder.getTextFieldStyle());
        name.setSize(table.getWidth() * 0.7f, table.getHeight() * 0.9f);
        ActorUtil.placeActor(name, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        name.setMessageText("Namen eingeben");
        name.setAlignment(Align.left);

        table.addActor(name);

        Button search = new Button("Suchen");
        // The button gets what is left after the field plus a gap of 5% of the field's width: for
        // a 400 wide bar the field is 280, the gap 14 and the button 106.
        search.setSize(table.getWidth() - name.getWidth() * 1.05f, table.getHeight());
        ActorUtil.placeActor(search, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        search.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Any new search starts again at page 1; an empty field sends an empty string.
                reload(1, name.getText());
            }
        });

        table.addActor(search);
    }

    private void fillBottom(Table table) {
        Table innerBot = C.table(table, table.getWidth(), table.getHeight() * 0.9f, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        showTeams(innerBot);

        // The list takes the upper 90%; this row is 97.5% as high as innerBot's y, so it sits
        // under the list with a small gap.
        Table butRow = C.table(table, table.getWidth(), innerBot.getY() * 0.975f, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addPageButtonRow(butRow);
    }

    private void showTeams(Table table) {
        Array<Actor> children = new Array<Actor>();

        for (final TeamData team : this.data.getTeams()) {
            Frame entry = new Frame(FrameType.BEEF_BAR_FRAME);
            // Each row is a sixth of the list height, so about six teams show before scrolling is
            // needed.
            entry.setSize(table.getWidth(), table.getHeight() / 6);
            children.add(entry);

            Table entryTable = entry.getPaddingTable();

            // Rows run left to right: rank in the first eighth, then the emblem, then name, member
            // and building text, and finally a right-hand section for honour and the apply icon.
            FitLabel rank = new FitLabel(team.getRank());
            rank.setSize(entryTable.getWidth() * 0.125f, entryTable.getHeight());
            rank.fitBest(1.25f);
            rank.setAlignment(Align.center);
            entryTable.addActor(rank);

            TeamEmblem emblem = new TeamEmblem(team.getLogo());
            ImageScaler.fitImage(emblem, entryTable);
            emblem.setX(rank.getWidth());
            emblem.openProfileOnClick(team.getId());
            entryTable.addActor(emblem);

            FitLabel title = new FitLabel(team.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
            title.setSize(entryTable.getWidth() / 2.375f, entryTable.getHeight() / 2.5f);
            title.setPosition(emblem.getX() + emblem.getWidth(), entryTable.getHeight() - title.getHeight());
            title.fitBest(1.25f);
            entryTable.addActor(title);

            FitLabel members = new FitLabel(team.getMember());
            // Members get half of the height left under the name and sit directly beneath it.
            members.setSize(entryTable.getWidth() / 2f, (entryTable.getHeight() - title.getHeight()) / 2);
            members.setPosition(title.getX(), title.getY() - members.getHeight());
            members.setColor(new Color(0xf09700ff));
            members.fitBest(1.25f);
            entryTable.addActor(members);

            FitLabel lab = new FitLabel(team.getBuilding());
            // Height equals members' y and the label is placed that far below it, so it ends
            // exactly at the row bottom, y 0.
            lab.setSize(entryTable.getWidth() / 2f, members.getY());
            lab.setPosition(members.getX(), members.getY() - lab.getHeight());
            lab.fitBest(1.25f);
            entryTable.addActor(lab);


            Table section = new Table();
            section.setSize(entryTable.getWidth() - title.getX() - title.getWidth(), entryTable.getHeight());
            section.setX(entryTable.getWidth() - section.getWidth());
            entryTable.addActor(section);


            Image rep = new Image(AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());
            ImageScaler.fitImage(rep, section.getHeight() / 2.75f, section.getHeight() * 0.4f);
            // The reputation and apply icons share a column at 80% of the section width, the
            // reputation icon just above the vertical middle and the apply icon just below it.
            rep.setPosition(section.getWidth() * 0.8f - rep.getWidth() / 2, section.getHeight() / 2 - rep.getHeight() * 0.1f);
            section.addActor(rep);


            FitLabel repVal = new FitLabel(team.getHonor());
            repVal.setSize(section.getWidth() * 0.6f, section.getHeight() * 0.4f);
            repVal.setPosition(0, section.getHeight() / 2 - repVal.getHeight() * 0.1f);
            repVal.fitBest(1.25f);
            // Right alignment in the left 60% puts the honour value up against the icon column.
            repVal.setAlignment(Align.right);
            section.addActor(repVal);

            Image apply = new Image(AtlasTexture.ICON_TEAM_ADD.getAsRegion());
            ImageScaler.fitImage(apply, section.getHeight() * 0.4f, section.getHeight() * 0.4f);
            apply.setPosition(section.getWidth() * 0.8f - apply.getWidth() / 2, section.getHeight() / 2 - apply.getHeight() * 1.1f);
            apply.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // The application request carries only the team id, and the screen is not
                    // rebuilt afterwards.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_APPLY, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType type, Object cause) {
                            super.response(response, type, cause);
                        }
                    }, true, new Pair("team", team.getId()));
                }
            });
            section.addActor(apply);


            // Greying alone would still let clicks through; disabling touch keeps the apply
            // listener from firing for teams that cannot take applications.
            if (!team.isPossibleToApply()) {
                apply.setColor(Color.GRAY);
                apply.setTouchable(Touchable.disabled);
            }
        }


        // Rows are only collected above, not added to table; the scroll pane builder receives them
        // all at once.
        Actorbuilder.ScrollPaneTable.buildScrollPane(table, children, table.getHeight() * 0.01f);
    }

    private void addPageButtonRow(Table table) {
        // The width splits into nine button slots over 90% and ten gaps over 10%: a 900 wide row
        // gives 90 wide buttons and 9 wide gaps.
        float Size = table.getWidth() * 0.90f / 9;
        float Padding = table.getWidth() * 0.10f / 10;

        Button firstPage = new Button("<<");
        firstPage.setSize(Size, Size);
        firstPage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each paging handler first checks data's page against 1 or maxPage, so clicks at
                // either end send no request.
                if (data.getPage() != 1) {
                    reload(1, data.getSearched());
                }
            }
        });
        table.addActor(firstPage);

        Button prevPage = new Button("<");
        prevPage.setSize(Size, Size);
        prevPage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (data.getPage() > 1) {
                    reload(data.getPage() - 1, data.getSearched());
                }
            }
        });
        table.addActor(firstPage);
        table.addActor(prevPage);

        // Only one page button, for the current page, is drawn; it is greyed and has no listener,
        // so it only shows the number.
        int maxButtonDraw = 1;
        for (int i = 0; i < maxButtonDraw; i++) {
            Button pageButton = new Button(data.getPage() + "");
            pageButton.setSize(Size, Size);
            table.addActor(pageButton);
            pageButton.setColor(Color.GRAY);
        }

        Button nextPage = new Button(">");
        nextPage.setSize(Size, Size);
        nextPage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (data.getPage() < data.getMaxPage()) {
                    reload(data.getPage() + 1, data.getSearched());
                }
            }
        });
        table.addActor(nextPage);

        Button lastPage = new Button(">>");
        lastPage.setSize(Size, Size);
        lastPage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (data.getPage() < data.getMaxPage()) {
                    reload(data.getMaxPage(), data.getSearched());
                }
            }
        });
        table.addActor(lastPage);


        // lay out the five buttons centred in the row
        maxButtonDraw = 5;
        // Indexes the first five children, the buttons in the order << < page > >>, stepping by
        // Size plus Padding from 2.5 steps left of the middle: for width 900 the x values run
        // 202.5, 301.5, 400.5, 499.5, 598.5.
        for (int i = 0; i < maxButtonDraw; i++) {
            table.getChildren().get(i).setPosition(table.getWidth() / 2 + (Size + Padding) * (-maxButtonDraw / 2f + i), table.getHeight() / 2 - Size / 2);
        }

    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
