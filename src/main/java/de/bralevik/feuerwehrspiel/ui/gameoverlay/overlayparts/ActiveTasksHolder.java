/*
 * Sizes and lays out a grid of task entries inside a notification float view. The constructor
 * derives each entry's size from the stage width and the given total height, split into eight
 * rows. show() runs again on every AJAX_PARSED event. It rebuilds views for all taskbar tasks,
 * turns the trigger on or off, and resizes the view to fit the active tasks. build() then places
 * the active views column by column, starting at the right edge, so build relies on the views and
 * size that show() prepared.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;

public class ActiveTasksHolder extends FloatView {

    private Array<TaskView> taskViews;
    private final int maxRows = 8;
    private float taskViewWidth;
    private float padding;
    private float taskViewHeight;

    public ActiveTasksHolder(boolean rightAligned, float rel_topWidth, boolean leftAligned, float totalHeight) {
        super(rightAligned, rel_topWidth, leftAligned, AtlasTexture.ICON_NOTIFICATION);
        // Example: a stage width of 1000 and frame padding of 20 give entries 280 wide, and the
        // padding below becomes 28.
        taskViewWidth = Constants.currentFrontStageWidth * 0.3f - FrameType.FLOATVIEW_RIGHT.getPaddingLeftRight();
        padding = taskViewWidth * 0.1f;
        taskViewHeight = (totalHeight - FrameType.FLOATVIEW_RIGHT.getPaddingTopBottom()) / ((float) maxRows);

        Events.AJAX_PARSED.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                show();
            }
        });
    }

    public void show() {
        Array<Tasks> tasks = Tasks.getActiveForTaskBar();

        // The trigger is active only if at least one task is active, and this runs before the
        // parent check so it updates even while detached.
        setActiveTrigger(tasks.size != 0);

        // The Y placement below needs the parent's height, so sizing waits until the view is
        // attached.
        if (getParent() == null) return;

        taskViews = new Array<>();
        // Views are made for every taskbar task, active or not; build() skips the inactive ones,
        // while the size is computed only from the active list.
        for (Tasks task : Tasks.values()) {
            if (task.isShowAtTaskbar()) {
                TaskView tv = new TaskView(task);
                tv.setSize(taskViewWidth, taskViewHeight);
                taskViews.add(tv);
            }
        }

        setSize(calcNeededWidth(tasks), calcNeededHeight(tasks));
        setY(getParent().getHeight() - getHeight());
    }


    private float calcNeededWidth(Array<Tasks> tasks) {
        // Example: 9 active tasks over 8 rows gives ceil(1.125) = 2 columns; no tasks gives 0
        // columns, leaving only the frame padding.
        int requiredColumns = (int) Math.ceil((float) tasks.size / ((float) maxRows));
        // Gaps sit only between columns, so n columns have n - 1 gaps.
        return requiredColumns * taskViewWidth + Math.max(requiredColumns - 1, 0) * padding + FrameType.FLOATVIEW_RIGHT.getPaddingLeftRight();
    }

    private float calcNeededHeight(Array<Tasks> tasks) {
        if (tasks.size == 0) {
            // With no tasks the height shrinks to just the frame's top and bottom pieces.
            return FrameType.FLOATVIEW_RIGHT.getTop() + FrameType.FLOATVIEW_RIGHT.getBottom();
        }
        // One column with fewer than eight tasks is only as tall as its entries; more tasks cap
        // the height at eight rows.
        int requiredRows = Math.min(maxRows, tasks.size);
        return requiredRows * taskViewHeight + FrameType.FLOATVIEW_RIGHT.getPaddingTopBottom();
    }


    @Override
    public void buildTrigger(float triggersize, float triggerTransparency, float triggerSymbolAlpha) {
    }

    @Override
    protected void build() {
        float x = contentHolder.getWidth() - taskViewWidth, y = contentHolder.getHeight() - taskViewHeight;
        int currentRow = 0;

        // fill columns top-down, starting with the rightmost column
        for (TaskView tv : taskViews) {
            if (!tv.isActive()) continue;

            tv.setPosition(x, y);
            contentHolder.addActor(tv);
            y -= taskViewHeight;

            // After the eighth entry in a column, moves one entry width plus gap to the left and
            // back to the top row.
            if (++currentRow >= maxRows) {
                currentRow = 0;
                x -= taskViewWidth + padding;
                y = contentHolder.getHeight() - taskViewHeight;
            }
        }
    }
}
