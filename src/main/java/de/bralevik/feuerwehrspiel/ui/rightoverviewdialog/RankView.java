/*
 * Draws a framed block for a rank: a title row with an optional rank icon and the rank name, then,
 * when the data has extra rights, a "zusätzlich:" heading followed by one indented line per right.
 * The constructor computes the height from the number of rights and calls setSize, and the
 * overridden setSize runs build, so the whole layout is built during construction. Lines are
 * stacked top-down, each placed at the previous actor's y minus one padding gap and one line
 * height.
 */
package de.bralevik.feuerwehrspiel.ui.rightoverviewdialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.rightoverviewdialog.RightData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RankView extends Table {

    /**
     * Heights are fractions of the current front stage height, read when the view is created; with
     * a stage height of 1000 they are 40, 30 and 5.
     */
    private float titleHeight = Constants.currentFrontStageHeight * 0.04f;
    private float lineHeight = Constants.currentFrontStageHeight * 0.03f;
    private float paddingHeight = Constants.currentFrontStageHeight * 0.005f;

    private RightData data;

    public RankView(RightData data, float width) {
        super();
        this.data = data;
        calcNeededSize(width);
    }

    /**
     * Adds frame padding, the title, one heading line plus gap, and one line plus gap per right;
     * with 3 rights and the 1000 example that is padding + 40 + 35 + 105. The heading line is
     * reserved even when no extra rights are shown.
     */
    private void calcNeededSize(float width) {
        float height = 0;
        height += FrameType.INSIDE_BRIGHT.getPaddingTopBottom();
        height += titleHeight;
        height += lineHeight;
        height += paddingHeight;
        height += lineHeight * data.getRights().size;
        height += paddingHeight * data.getRights().size;
        setSize(width, height);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, this);
        Table wrapper = frame.getPaddingTable();

        // Show Title
        Table titleWrapper = new Table();
        titleWrapper.setSize(wrapper.getWidth(), titleHeight);
        wrapper.addActor(titleWrapper);
        // showTitle must run before the block below reads titleWrapper.getY(), because showTitle
        // is what moves the title row to the top of the padding table.
        showTitle(titleWrapper);

        if (data.hasAdditional()) {
            FitLabel addLabel = new FitLabel("zusätzlich:");
            addLabel.setSize(wrapper.getWidth(), lineHeight);
            // Placed one padding gap plus one line height below the title row's bottom edge.
            ActorUtil.placeActor(addLabel, wrapper, ActorUtil.Align.CENTER, titleWrapper.getY() - paddingHeight - lineHeight);
            addLabel.setAlignment(Align.left);
            addLabel.fitBest(1.1f);
            wrapper.addActor(addLabel);
            // posY tracks the bottom of the last placed line, so each right stacks directly
            // beneath the one before it.
            float posY = addLabel.getY();

            for (String rights : data.getRights()) {
                FitLabel line = new FitLabel("  - " + rights);
                line.setSize(wrapper.getWidth(), lineHeight);
                ActorUtil.placeActor(line, wrapper, ActorUtil.Align.CENTER, posY - paddingHeight - lineHeight);
                line.setAlignment(Align.left);
                line.fitBest(1.25f);
                wrapper.addActor(line);
                posY = line.getY();
            }
        }
    }

    private void showTitle(Table wrapper) {
        Image rank = new Image(data.getRankTexture());
        // The image is always created, but it is added and counted in the widths only when the
        // icon string is non-empty; without it the title gets the full width.
        if (!data.getIcon().isEmpty()) {
            ImageScaler.fitImage(rank, wrapper.getWidth(), titleHeight);
            wrapper.addActor(rank);
        }
        FitLabel title = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The 1.05 factor leaves a gap of 5% of the icon width between icon and name.
        title.setSize(wrapper.getWidth() - (data.getIcon().isEmpty() ? 0 : rank.getWidth() * 1.05f), titleHeight);
        title.setAlignment(Align.left);
        title.fitBest(1.5f);
        // Shrinking the label to its preferred width lets the row shrink to icon plus text; a
        // 300-wide row, 40-wide icon and 150-wide text give a 192-wide row.
        title.setWidth(title.getPrefWidth());
        wrapper.addActor(title);
        wrapper.setWidth(title.getWidth() + (data.getIcon().isEmpty() ? 0 : rank.getWidth() * 1.05f));
        // The text goes to the right edge, leaving the icon's space at the left, and the narrowed
        // row is then centred at the top of its parent.
        ActorUtil.placeActor(title, wrapper, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(wrapper, wrapper.getParent(), ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
    }
}
