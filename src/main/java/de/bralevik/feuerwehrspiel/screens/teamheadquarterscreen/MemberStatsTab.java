/*
 * Shows the team's summed stats and each member's stats in a team headquarters tab. init fetches
 * the team status, copies the four summed stat strings, creates one entry per element of "member"
 * and reads the help flag, then builds and shows the tab. build recreates the view from these
 * fields. It places a header frame holding a title and four icon-plus-number stat groups, and
 * below it a scrolling list of player entry views styled for member stats. build iterates entries,
 * which stays null until the first response, so build must follow init's callback.
 */
package de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamMemberStatEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MemberStatsTab extends ScreenTab {

    private Array<TeamMemberStatEntryData> entries;
    /**
     * Team totals as the server sends them, kept as strings. A key missing from a response keeps
     * the earlier value, or null if none has arrived yet.
     */
    private String charisma;
    private String dexterity;
    private String intelligence;
    private String strength;

    public MemberStatsTab(TabScreen screen) {
        super(screen, "Löschkraft");
    }


    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_STATUS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object id) {
                super.response(value, type, id);

                // A fresh list for each response, so members from an earlier response are not kept
                // alongside the new ones.
                entries = new Array<TeamMemberStatEntryData>();
                if (value.has("dexterity"))
                    dexterity = value.getString("dexterity");
                if (value.has("intelligence"))
                    intelligence = value.getString("intelligence");
                if (value.has("strength"))
                    strength = value.getString("strength");
                if (value.has("charisma"))
                    charisma = value.getString("charisma");
                if (value.has("member")) {
                    for (JsonValue member : value.get("member")) {
                        entries.add(new TeamMemberStatEntryData(member));
                    }
                }
                help = JsonParser.checkHelp(value, false);

                build();
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        clearChildren();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        // build sum of stats
        Frame head = new Frame(FrameType.INSIDE_DARK);
        head.setSize(getWidth(), getHeight() * 0.15f);
        ActorUtil.placeActor(head, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(head);
        Table headTable = head.getPaddingTable();
        showStatsSum(headTable);

        // place list
        Table list = new Table();
        // The list is 98% of the space under the header, since head.getY() is the header's bottom
        // edge. For example, with a tab height of 1000 the 150-tall header sits at 850, so the
        // list is 833 tall.
        list.setSize(getWidth(), head.getY() * 0.98f);
        ActorUtil.placeActor(list, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(list);

        Array<Actor> views = new Array<Actor>();
        // Each member view gets its online state, a last-online tooltip and the four stats, then
        // autoSize fits it to the list width. With no members the list stays empty, with no
        // placeholder.
        for (TeamMemberStatEntryData statData : entries) {
            PlayerEntryView dataView = new PlayerEntryView(statData);
            dataView.setStyle(PlayerEntryView.Style.TEAMMEMBER_STATS);
            dataView.setOnline(statData.getMember().isOnline());
            dataView.setOnlineToolTip(statData.getMember().getLastOnlineString());
            dataView.setDexterity(statData.getDexterity());
            dataView.setIntelligence(statData.getIntelligence());
            dataView.setStrength(statData.getStrength());
            dataView.setCharisma(statData.getCharisma());
            dataView.autoSize(list.getWidth());
            views.add(dataView);
        }
        Actorbuilder.ScrollPaneTable.buildScrollPane(list, views, getHeight() * 0.01f);
    }

    /**
     * The title takes the top 45% of the header. The stat row is 52.5% tall and is never placed,
     * so it stays at the header table's origin along its bottom edge.
     */
    private void showStatsSum(Table headTable) {
        FitLabel sumTitle = new FitLabel("Gesamte Löschleistung:", FontAsset.OPENSANS_32_BOLD.getStyle());
        sumTitle.setSize(headTable.getWidth(), headTable.getHeight() * 0.45f);
        sumTitle.setAlignment(Align.center);
        sumTitle.fitBest(1.2f, false);
        ActorUtil.placeActor(sumTitle, headTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headTable.addActor(sumTitle);

        Table statsTable = new Table();
        statsTable.setSize(headTable.getWidth(), headTable.getHeight() * 0.525f);
        headTable.addActor(statsTable);
        addStats(statsTable);
    }

    /**
     * Four groups in the order dex, int, str, cha. Each starts 22.5% of the row width wide and 80%
     * of its height tall, centred vertically. showStat then narrows each group to its content, and
     * distributeHorizontal spreads the groups across the row.
     */
    private void addStats(Table headTable) {
        float margin = 0.225f;

        // stat dex
        Table dex = new Table();
        dex.setSize(headTable.getWidth() * margin, headTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(dex, headTable);
        headTable.addActor(dex);
        showStat(dex, dexterity, AtlasTexture.ICON_DEXTERITY.getAsRegion());

        // stat int
        Table intelli = new Table();
        intelli.setSize(headTable.getWidth() * margin, headTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(intelli, headTable);
        headTable.addActor(intelli);
        showStat(intelli, intelligence, AtlasTexture.ICON_INTELLIGENCE.getAsRegion());

        // stat str
        Table str = new Table();
        str.setSize(headTable.getWidth() * margin, headTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(str, headTable);
        headTable.addActor(str);
        showStat(str, strength, AtlasTexture.ICON_STRENGTH.getAsRegion());

        // stat cha
        Table cha = new Table();
        cha.setSize(headTable.getWidth() * margin, headTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(cha, headTable);
        headTable.addActor(cha);
        showStat(cha, charisma, AtlasTexture.ICON_CHARISMA.getAsRegion());

        ActorUtil.distributeHorizontal(headTable);
    }

    /**
     * The label shrinks to its preferred width after fitting, then the group narrows to label plus
     * icon and the icon moves to the right edge. The label stays at x 0, so the number sits left
     * of the icon, and the trailing space keeps a gap between them. A null stat prints as "null".
     */
    private void showStat(Table statTable, String num, TextureRegion icon) {
        Image iconImage = new Image(icon);
        ImageScaler.fitImage(iconImage, statTable);
        statTable.addActor(iconImage);
        FitLabel numLabel = new FitLabel(num + " ");
        numLabel.setSize(statTable.getWidth() - iconImage.getWidth(), statTable.getHeight());
        numLabel.setAlignment(Align.right);
        numLabel.fitBest(1.1f, false);
        numLabel.setWidth(numLabel.getPrefWidth());
        statTable.addActor(numLabel);
        statTable.setWidth(numLabel.getWidth() + iconImage.getWidth());
        ActorUtil.placeActor(iconImage, statTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
    }

    /**
     * The charisma icon also serves as this tab's icon.
     */
    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_CHARISMA.getAsRegion();
    }

}
