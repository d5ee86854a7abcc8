/*
 * Shows the career overview tab with three parts: a rank headline next to a job head, a badge
 * beside a description text, and a requirements strip naming the needed course. Data and help text
 * can be passed in through the constructor; the first `init` uses them if the data is present.
 * Otherwise, and on every later `init`, it fetches fresh overview data before calling `build` and
 * `show`. `build` stacks a dark frame over the top half and the requirements strip directly below
 * it.
 */
package de.bralevik.feuerwehrspiel.screens.schoolscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.SchoolOverViewData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class OverViewTab extends ScreenTab {
    private SchoolOverViewData data;

    private boolean reload;

    /**
     * Passing null data makes the first `init` fetch the overview from the server.
     */
    public OverViewTab(TabScreen parent, SchoolOverViewData data, String help) {
        super(parent, "Laufbahn");
        this.data = data;
        this.help = help;
        reload = false;
    }

    @Override
    public void init() {
        // Cached data is used only on the first call. After that, `reload` forces a new request.
        if (data == null || reload) {
            HTTP.logResponseOnce();
            HTTP.doHTTP(NetworkConstants.RequestType.SCHOOL_OVERVIEW, new NetworkListenerAdapter() {
                @Override
                public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object ex) {
                    OverViewTab.this.data = JsonParser.parseSchoolOverViewData(jsonValue);
                    OverViewTab.this.help = JsonParser.checkHelp(jsonValue, false);
                    build();
                    show();
                }
            }, true);
        } else {
            build();
            show();
        }
        // Set on both paths, and before any response arrives, so every later `init` reloads.
        reload = true;
    }

    @Override
    public void build() {
        super.build();
        Table table = parentScreen.getTabContentTable();
        setSize(table.getWidth(), table.getHeight());
        clearChildren();
        Frame top = new Frame(FrameType.INSIDE_DARK);
        top.setSize(getWidth(), getHeight() * .5f);
        ActorUtil.placeActor(top, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(top);
        fillTop(top.getPaddingTable());
        Table requirements = new Table();
        // The strip is 97.5% of the width and 20% of the height. Its y coordinate puts its top
        // edge on the bottom edge of the frame.
        requirements.setSize(getWidth() * .975f, getHeight() * .2f);
        ActorUtil.placeActor(requirements, this, ActorUtil.Align.CENTER, top.getY() - requirements.getHeight());
        addActor(requirements);
        showRequirements(requirements);
    }

    private void fillTop(Table table) {
        Table head = new Table();
        // The headline gets 15% of the padded frame height, and the description area gets
        // everything below it.
        head.setSize(table.getWidth(), table.getHeight() * .15f);
        table.addActor(head);
        showHeadline(head);
        // Placement comes after `showHeadline` because that call narrows `head`'s width, which
        // centering depends on.
        ActorUtil.placeActor(head, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        Table description = new Table();
        description.setSize(table.getWidth(), head.getY());
        ActorUtil.placeActor(description, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(description);
        showShoulderAndDescription(description);
    }

    private void showHeadline(Table table) {
        RankLabel headline = new RankLabel(data.getRankFull(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The headline takes 80% of the width, and the job head is fitted into the remaining 20%
        // at 75% of the height.
        headline.setSize(table.getWidth() * .8f, table.getHeight() * .9f);
        headline.fitBest(1.5f);
        headline.shrink();
        headline.setAlignment(Align.center);
        table.addActor(headline);
        JobHead jobHead = new JobHead(data.getJob());
        ImageScaler.fitImage(jobHead, table.getWidth() - headline.getWidth(), table.getHeight() * .75f);
        table.addActor(jobHead);
        // The table is narrowed to the width of both actors so that, once centered, the pair sits
        // in the middle as one unit.
        table.setWidth(jobHead.getWidth() + headline.getWidth());
        ActorUtil.placeActor(jobHead, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(headline, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
    }

    private void showShoulderAndDescription(Table table) {
        Badge shoulder = new Badge(OverlayDataHandler.getInstance().getJob(), OverlayDataHandler.getInstance().getState(), data.getEmblemRank());
        shoulder.setSize(table.getWidth() * .35f, table.getHeight() * .9f);
        // A negative x offset of 10% of the badge width shifts the badge partly past the left
        // edge.
        ActorUtil.placeActor(shoulder, table, -shoulder.getWidth() * .1f, ActorUtil.Align.CENTER);
        table.addActor(shoulder);
        FitLabel description = new FitLabel(data.getDescription());
        // The description fills the width right of the badge. For example, a table 1000 wide and a
        // badge 350 wide at x = -35 give a right edge of 315 and a description 685 wide.
        description.setSize(table.getWidth() - shoulder.getRight(), shoulder.getHeight());
        ActorUtil.placeActor(description, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        description.fitBest(1.25f);
        description.setAlignment(Align.topLeft);
        table.addActor(description);
    }

    /**
     * The heading gets 50% of the strip height and the list 40%. `distributeVertical` then spaces
     * both children over the strip; only one requirement, the needed course name, is added.
     */
    private void showRequirements(Table table) {
        FitLabel req = new FitLabel("Voraussetzungen:", FontAsset.OPENSANS_32_BOLD.getStyle(Color.ORANGE));
        req.setSize(table.getWidth(), table.getHeight() * .5f);
        ActorUtil.centerActorHorizontal(req, table);
        req.fitBest(1.25f);
        req.setAlignment(Align.left);
        table.addActor(req);
        Table list = new Table();
        list.setSize(table.getWidth(), table.getHeight() * .4f);
        ActorUtil.centerActorHorizontal(list, table);
        table.addActor(list);
        addRequirement(list, data.getNeededCourseName());
        ActorUtil.distributeVertical(table, table.getChildren());
    }

    /**
     * The label takes the full list width and 80% of its height, centered in the list.
     */
    private void addRequirement(Table table, String req) {
        FitLabel describe = new FitLabel(req);
        describe.setSize(table.getWidth(), table.getHeight() * .8f);
        ActorUtil.placeActor(describe, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        describe.fitBest(1.25f);
        describe.setAlignment(Align.left);
        table.addActor(describe);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_BADGE.getAsRegion();
    }
}
