/*
 * Builds the tab that lists the members of a team operation. init sends a
 * TEAM_OPERATION_MEMBERLIST request, and only when the reply has a "data" node does it wrap that
 * node, read the help flag, then call build and show. build clears the tab, sizes it to the parent
 * screen's content table and stacks two parts. At the top is a dark frame with one cell per
 * vehicle type plus the participant count; below it is a scroll list of player entries. build and
 * its helpers read data and padding, so they rely on init's response having set data first.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs;

import com.badlogic.gdx.graphics.Color;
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
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationMemberlistTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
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

/**
 * Shows team operation members in the register screen
 */
public class TeamOperationMemberTab extends ScreenTab {

    /**
     * Set only from the memberlist response; every layout helper reads it, so it must be filled
     * before build runs.
     */
    private TeamOperationMemberlistTabData data;
    /**
     * Gap of 1.5% of the tab height, recomputed on each build; used between type cells, between
     * the top frame and the list, and between list entries.
     */
    private float padding;

    /**
     * The constructor for this class
     *
     */
    public TeamOperationMemberTab(TabScreen teamScreen) {
        super(teamScreen, "Teamliste");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();

        // A reply without a "data" node leaves data untouched and the tab is neither built nor
        // shown.
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_MEMBERLIST, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType iniType, Object userData) {
                super.response(response, iniType, userData);
                if (response.has("data")) {
                    data = new TeamOperationMemberlistTabData(response.get("data"));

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
        // Drops actors from any earlier build so a repeated build does not stack a second layout
        // on top.
        clearChildren();

        Table bounds = parentScreen.getTabContentTable();
        setSize(bounds.getWidth(), bounds.getHeight());
        padding = getHeight() * 0.015f;

        // The top frame takes 15% of the content height and is pinned to the top centre.
        Frame topPart = new Frame(FrameType.INSIDE_DARK);
        topPart.setSize(bounds.getWidth(), bounds.getHeight() * 0.15f);

        fillTop(topPart);
        ActorUtil.placeActor(topPart, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(topPart);

        Table scrollPart = new Table();
        // The list fills the height from the bottom up to the top frame minus one gap; e.g. height
        // 1000 gives padding 15 and a 150-high frame at y 850, so the list is 835 high.
        scrollPart.setSize(getWidth(), topPart.getY() - padding);
        fillScrollPart(scrollPart);
        addActor(scrollPart);
    }

    private void fillTop(Frame topPart) {
        Table inner = topPart.getPaddingTable();

        Frame typesPart = new Frame(FrameType.INSIDE_DARK);
        // The type strip takes the left 70% of the inner area; the participant block gets the
        // remaining 30% on the right.
        typesPart.setSize(inner.getWidth() * 0.7f, inner.getHeight());
        ActorUtil.placeActor(typesPart, inner, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        typesPart.colorize(Color.GRAY);
        inner.addActor(typesPart);

        Table vehiclesTable = typesPart.getPaddingTable();

        int size = data.getTypes().size;
        for (TeamOperationMemberlistTabData.TypesData type : data.getTypes()) {
            // Each cell's width is the strip width minus the gaps between cells, split evenly;
            // e.g. width 600, 3 types and padding 15 give (600 - 30) / 3 = 190. With no types the
            // loop body never runs, so no division by zero is reached.
            Table singleTypeTable = addVehicleType((vehiclesTable.getWidth() - (size - 1) * padding) / size, vehiclesTable.getHeight(), type);

            vehiclesTable.addActor(singleTypeTable);
        }
        ActorUtil.distributeHorizontal(vehiclesTable, false, vehiclesTable.getChildren());

        Table participantsTable = new Table();
        participantsTable.setSize(inner.getWidth() - typesPart.getWidth(), inner.getHeight());
        ActorUtil.placeActor(participantsTable, inner, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        inner.addActor(participantsTable);

        FitLabel participants = new FitLabel("Teilnehmer", FontAsset.OPENSANS_32_BOLD.getStyle());
        participants.setSize(participantsTable.getWidth(), participantsTable.getHeight() * 0.5f);
        participants.fitBest(1.2f, false);
        participants.setAlignment(Align.center);
        participantsTable.addActor(participants);

        // Shows the current participants over the maximum, e.g. "12/20", in the lower half of the
        // participant block.
        FitLabel amount = new FitLabel(data.getParticipants() + "/" + data.getMax(), FontAsset.OPENSANS_32_BOLD.getStyle());
        amount.setSize(participantsTable.getWidth(), participantsTable.getHeight() * 0.5f);
        amount.fitBest(1.2f, false);
        amount.setAlignment(Align.center);
        participantsTable.addActor(amount);

        ActorUtil.distributeVertical(participantsTable);

    }

    private Table addVehicleType(float width, float height, TeamOperationMemberlistTabData.TypesData type) {
        Table singleTypeTable = new Table();
        singleTypeTable.setSize(width, height);

        Image icon = new Image(TextureSelecter.vehicleTypeImage(type.getType()));
        // The icon gets at most 37.5% of the cell width and is pinned to the right edge.
        ImageScaler.fitImage(icon, singleTypeTable.getWidth() * 0.375f, singleTypeTable.getHeight());
        ActorUtil.placeActor(icon, singleTypeTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        singleTypeTable.addActor(icon);

        // A type with minimum 0 shows "-" in white; otherwise it shows useable over minimum, e.g.
        // 2 of 3 gives "2/3" in red and 3 of 3 gives "3/3" in lime.
        FitLabel label = new FitLabel(type.getMin() == 0 ? "-" : type.getUseable() + "/" + type.getMin(),
                FontAsset.OPENSANS_32_BOLD.getStyle(selectColor(type.getUseable(), type.getMin())));
        // The label is as wide as the icon's x offset, so it fills exactly the space left of the
        // right-aligned icon.
        label.setSize(icon.getX(), singleTypeTable.getHeight());
        ActorUtil.placeActor(label, singleTypeTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        label.fitBest(1.15f, false);
        label.setAlignment(Align.center);
        singleTypeTable.addActor(label);

        return singleTypeTable;
    }

    /**
     * Selects a color based on data
     *
     * @param useable current
     * @param needed required
     * @return needed color
     */
    private Color selectColor(int useable, int needed) {
        // White when nothing is required, lime when the useable count meets or exceeds the
        // requirement, red when it falls short.
        if (needed == 0)
            return Color.WHITE;
        if (useable >= needed)
            return Color.LIME;
        return Color.RED;
    }


    private void fillScrollPart(Table scrollPart) {
        Array<Actor> list = new Array<>();

        // One entry view per member, in data order, each sized to the full tab width and given
        // join time, online state and last-online tooltip.
        for (TeamOperationMemberlistTabData.MemberEntry e : data.getEntries()) {
            PlayerEntryView newEntry = new PlayerEntryView(e);
            newEntry.setStyle(PlayerEntryView.Style.TEAM_OPERATION_MEMBERLIST);
            newEntry.setTimeString(e.getUser().getJoined());
            newEntry.setOnline(e.getUser().isOnline());
            newEntry.setOnlineToolTip(e.getUser().getLastOnlineString());
            newEntry.autoSize(getWidth());

            list.add(newEntry);
        }

        // The builder places the entries, spaced by padding, inside scrollPart.
        Actorbuilder.ScrollPaneTable.buildScrollPane(scrollPart, list, padding);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAM.getAsRegion();
    }

}
