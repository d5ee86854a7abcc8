/*
 * Shows one numbered course group as a school tab. `init` requests the group's data over HTTP,
 * passing `groupIndex` as the "group" parameter. Its callback parses the course data and help
 * text, then calls `build` and `show`. `build` draws a dark header with the group name and
 * progress. Below it sits a scroll pane of rows with two course views each, scrolled to the row
 * with the first unfinished course. The tab title and icon depend on the job value from
 * `OverlayDataHandler`: job 0 selects the B series and any other value selects the F series.
 */
package de.bralevik.feuerwehrspiel.screens.schoolscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseData;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseGroupData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.schoolscreen.CourseView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class CourseGroupTab extends ScreenTab {
    private CourseGroupData data;
    private ScrollPane pane;
    private float lastScrollY = 0;
    private float yOffJumpTarget = 0;
    private boolean jumpToTarget = true;

    private int groupIndex;

    public CourseGroupTab(TabScreen parent, int groupIndex) {
        // `getTitle` is static because it is called inside the `super(...)` argument, where Java
        // forbids instance method calls.
        super(parent, getTitle(groupIndex));
        this.groupIndex = groupIndex;
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SCHOOL_COURSE_GROUP, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object ex) {
                data = JsonParser.parseCourseGroupData(jsonValue);
                help = JsonParser.checkHelp(jsonValue, false);
                // Building and showing happen only in the response callback, so the tab has no
                // content until the group data has arrived.
                build();
                show();
            }
        }, true, new Pair("group", groupIndex));
    }

    public void reloadButDontScrollTop(JsonValue data) {
        // `pane` is assigned only in `build`, so this method needs a prior `build`; the scroll
        // percent is read before `build` replaces the pane.
        lastScrollY = pane.getScrollPercentY();
        this.data = JsonParser.parseCourseGroupData(data);
        build();
    }

    @Override
    public void build() {
        super.build();
        Table table = parentScreen.getTabContentTable();
        setSize(table.getWidth(), table.getHeight());
        // Removes the actors of any previous build so that rebuilding does not stack a second
        // layout on top of the old one.
        clearChildren();
        Frame head = new Frame(FrameType.INSIDE_DARK);
        // The header takes the top 8% of the tab height.
        head.setSize(getWidth(), getHeight() * 0.08f);
        ActorUtil.placeActor(head, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(head);
        showHead(head.getPaddingTable());
        Table tab = new Table();
        // The header is placed at the top, so its y coordinate equals the free height below it,
        // which becomes the list area.
        tab.setSize(getWidth(), head.getY());
        ActorUtil.placeActor(tab, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(tab);
        Array<Actor> rows = new Array<Actor>();
        Table courses = new Table();
        // Each row is 75% of the list height, so about one and a third rows are visible at once.
        courses.setSize(tab.getWidth(), tab.getHeight() * .75f);
        int currentRow = 0;
        Table groupToScroll = null;
        for (CourseData courseData : data.getCourses()) {
            // A row is closed once it holds two views. For example, five courses give rows of 2, 2
            // and 1, and the last row is added after the loop.
            if (courses.getChildren().size == 2) {
                rows.add(courses);
                courses = new Table();
                courses.setSize(tab.getWidth(), tab.getHeight() * .75f);
                ++currentRow;
            }
            CourseView courseView = new CourseView(this, courseData, groupIndex);
            courseView.setSize(courses.getWidth() / 2, courses.getHeight());
            // The first view in a row goes to the left half and the second to the right half.
            ActorUtil.placeActor(courseView, courses, courses.getChildren().size == 0 ? ActorUtil.Align.LEFT : ActorUtil.Align.RIGHT, 0);
            courses.addActor(courseView);
            // Only the row of the first unfinished course is kept. If every course is done, the
            // list is not scrolled.
            if (!courseData.isDone() && groupToScroll == null) {
                groupToScroll = courses;
            }
            if (courseView.isJumpTarget()) {
                // The offset is the row number times the row height. For example, the third row
                // (`currentRow` 2) with rows 300 high gives 600. If several views are jump
                // targets, the last one wins.
                yOffJumpTarget = currentRow * courses.getHeight();
            }
        }
        // Adds the final, partly filled row. With no courses at all, `rows` stays empty.
        if (courses.getChildren().size > 0)
            rows.add(courses);
        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(tab, rows);
        if (groupToScroll != null)
            ActorUtil.ScrollPane.scrollToActor(pane, groupToScroll);
    }

    /**
     * The name takes the left 60% of the header, and the progress text fills the remaining width
     * on the right.
     */
    private void showHead(Table head) {
        FitLabel name = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(head.getWidth() * .6f, head.getHeight());
        ActorUtil.placeActor(name, head, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        name.fitBest(1.25f);
        name.setAlignment(Align.left);
        head.addActor(name);
        // Group indices from 7 up show only the name, with no "done of needed" count.
        if (groupIndex < 7) {
            FitLabel progress = new FitLabel(data.getDone() + " von " + data.getNeeded() + " abgeschlossen");
            progress.setSize(head.getWidth() - name.getWidth(), head.getHeight());
            ActorUtil.placeActor(progress, head, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            progress.fitBest(1.25f);
            progress.setAlignment(Align.right);
            head.addActor(progress);
        }
    }

    @Override
    public TextureRegion getIcon() {
        // Job 0 maps groups 1 to 7 to the B icons and any other job maps them to the F icons.
        // Indices outside 1 to 7 fall through to the filler icon.
        if (OverlayDataHandler.getInstance().getJob() == 0) {
            switch (groupIndex) {
                case 1:
                    return AtlasTexture.ICON_B1.getAsRegion();
                case 2:
                    return AtlasTexture.ICON_B2.getAsRegion();
                case 3:
                    return AtlasTexture.ICON_B3.getAsRegion();
                case 4:
                    return AtlasTexture.ICON_B4.getAsRegion();
                case 5:
                    return AtlasTexture.ICON_B5.getAsRegion();
                case 6:
                    return AtlasTexture.ICON_B6.getAsRegion();
                case 7:
                    return AtlasTexture.ICON_B7.getAsRegion();
            }
        } else {
            switch (groupIndex) {
                case 1:
                    return AtlasTexture.ICON_F1.getAsRegion();
                case 2:
                    return AtlasTexture.ICON_F2.getAsRegion();
                case 3:
                    return AtlasTexture.ICON_F3.getAsRegion();
                case 4:
                    return AtlasTexture.ICON_F4.getAsRegion();
                case 5:
                    return AtlasTexture.ICON_F5.getAsRegion();
                case 6:
                    return AtlasTexture.ICON_F6.getAsRegion();
                case 7:
                    return AtlasTexture.ICON_F7.getAsRegion();
            }
        }
        return AtlasTexture.FILLER.getAsRegion();
    }

    private static String getTitle(int groupIndex) {
        return OverlayDataHandler.getInstance().getJob() == 0 ? "Lehrgangsgruppe B" + groupIndex : "Lehrgangsgruppe F" + groupIndex;
    }
}
