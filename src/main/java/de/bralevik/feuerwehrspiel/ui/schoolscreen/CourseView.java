/*
 * Shows one course as a card: a dark frame inset to 95% of the view, whose upper 85% holds the
 * course name, an image with a done tick and a "Teil x/y" line, and whose lower 15% holds either a
 * green "Abgeschlossen" label or an XP progress bar. Layout is built only when setSize is called,
 * so the size must be set after construction before anything shows. Dark courses get a second,
 * colorized frame drawn over the finished card.
 */
package de.bralevik.feuerwehrspiel.ui.schoolscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.CourseData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.screens.schoolscreentabs.CourseGroupTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class CourseView extends Table {


    private CourseGroupTab parentTab;
    private CourseData data;

    private int groupIndex;

    private boolean jumpTarget = false;

    public CourseView(CourseGroupTab parentTab, CourseData data, int groupIndex) {
        super();
        this.parentTab = parentTab;
        this.data = data;
        this.groupIndex = groupIndex;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        // Wrapper Frame
        Frame wrapFrame = new Frame(FrameType.INSIDE_DARK);
        wrapFrame.setSize(getWidth() * 0.95f, getHeight() * 0.95f);
        ActorUtil.centerActor(wrapFrame, this);
        addActor(wrapFrame);

        Table wrapper = wrapFrame.getPaddingTable();

        Table upper = new Table();
        // The two areas split the frame's padding table 85/15; upper is pinned to the top and
        // lower to the bottom, so together they fill the frame without a gap.
        upper.setSize(wrapper.getWidth(), wrapper.getHeight() * 0.85f);
        ActorUtil.placeActor(upper, wrapper, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        wrapper.addActor(upper);
        showDefault(upper);


        Table lower = new Table();
        lower.setSize(wrapper.getWidth(), wrapper.getHeight() * 0.15f);
        ActorUtil.placeActor(lower, wrapper, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        wrapper.addActor(lower);
        showDifferent(lower);

        // Runs last so the overlay frame is added after, and therefore drawn over, the whole card.
        if (data.isDark()) {
            colorBoth();
        }
    }

    private void colorBoth() {
        // Uses the same size and centring as the card frame in build, so the tinted copy covers it
        // exactly.
        Frame wrapFrame = new Frame(FrameType.INSIDE_DARK);
        wrapFrame.setSize(getWidth() * 0.95f, getHeight() * 0.95f);
        ActorUtil.centerActor(wrapFrame, this);
        wrapFrame.colorize(new Color(136));
        addActor(wrapFrame);
    }


    private void showDefault(Table wrapper) {
        // Stage label (Teil x/y) and course name
        FitLabel stage = new FitLabel("Teil " + data.getStage() + "/" + data.getMaxStage());
        // The stage line takes the bottom 12.5% and the name the top 20% of the upper area; the
        // image gets whatever height lies between them.
        stage.setSize(wrapper.getWidth(), wrapper.getHeight() * 0.125f);
        ActorUtil.placeActor(stage, wrapper, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        stage.fitBest(1.1f);
        stage.setAlignment(Align.center);
        wrapper.addActor(stage);

        FitLabel name = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(wrapper.getWidth(), wrapper.getHeight() * 0.2f);
        ActorUtil.placeActor(name, wrapper, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        name.fitBest(1.25f);
        name.setAlignment(Align.center);
        wrapper.addActor(name);


        // Image of the Course
        FramedImage img = new FramedImage(data.getImageTexture());
        // Fitted to the full width and to the vertical gap between name and stage, then placed
        // between those two labels.
        img.fit(wrapper.getWidth(), ActorUtil.getVerticalPlaceBetween(name, stage, 0));
        ActorUtil.placeActor(img, wrapper, ActorUtil.Align.CENTER, name, stage);
        wrapper.addActor(img);

        // Wenn Course fertig, zeige ein Haken auf dem Bild
        if (data.isDone()) {
            Image tick = new Image(AtlasTexture.ICON_DONE.getAsRegion());
            // The tick fits in a square of 35% of the image width, e.g. 70 for a 200-wide image.
            ImageScaler.fitImage(tick, img.getWidth() * 0.35f, img.getWidth() * 0.35f);

            // Placed so it sticks out past the image's right edge and below its bottom edge by a
            // tenth of its own size; a 70-wide tick on a 200-wide image starts 137 from the
            // image's left edge.
            tick.setPosition(img.getX() + img.getWidth() - tick.getWidth() * 0.9f, img.getY() - tick.getHeight() * 0.1f);

            wrapper.addActor(tick);
        }
    }

    private void showDifferent(Table wrapper) {
        // A finished course replaces the bar with a label that fills the whole lower area.
        if (data.isDone()) {
            FitLabel completed = new FitLabel("Abgeschlossen", FontAsset.OPENSANS_32_BOLD.getStyle(Color.LIME));
            completed.setSize(wrapper.getWidth(), wrapper.getHeight());
            completed.fitBest(2);
            completed.setAlignment(Align.center);
            wrapper.addActor(completed);
        } else {
            // ProgressBar für XP
            ProgressBar xpBar = new ProgressBar(AtlasTexture.BAR_PROFILE_XP.getAsRegion(), FrameType.LOCATION_FRAME);
            xpBar.setFontColor(Color.WHITE);
            // The bar takes 75% of the lower area's height and is centred in it.
            xpBar.setSize(wrapper.getWidth(), wrapper.getHeight() * 0.75f);
            ActorUtil.placeActor(xpBar, wrapper, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            // The data gives a percentage, so dividing by 100 maps e.g. 40 to a progress of 0.4.
            xpBar.setProgress(data.getXPPercent() / 100f, true);
            wrapper.addActor(xpBar);
            // The tooltip is attached only when there is text for it; the ToolTip object is given
            // the bar and not kept here.
            if (!data.getXPToolTip().isEmpty()) {
                new ToolTip(data.getXPToolTip(), xpBar);
            }
        }
    }

    public boolean isJumpTarget() {
        return jumpTarget;
    }
}
