/*
 * Shows the active task views stacked in a scroll pane inside a float view's content holder, with
 * a filler icon. build() starts a fresh view list, fills the pane through reorder(), and then
 * attaches the trigger. reorder() can be called again to rebuild the pane from the current active
 * states.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class ActiveTasksHolderOld extends FloatView {

    private ScrollPane holder;
    private Array<TaskView> taskViews;

    public ActiveTasksHolderOld(boolean rightAligned, float rel_topWidth, boolean leftAligned) {
        super(rightAligned, rel_topWidth, leftAligned, AtlasTexture.FILLER);
    }

    @Override
    public void buildTrigger(float triggersize, float triggerTransparency, float triggerSymbolAlpha) {
    }

    @Override
    protected void build() {
        taskViews = new Array<>();
        for (Tasks t : Tasks.values()) {

        }
        reorder();
        addTrigger();
    }

    public void reorder() {
        // Clearing first keeps repeated reorders from stacking panes; only views reporting active
        // go into the pane, in list order.
        contentHolder.clearChildren();
        Array<Actor> a = new Array<>();
        for (TaskView tw : taskViews) {
            if (tw.isActive()) a.add(tw);
        }
        holder = Actorbuilder.ScrollPaneTable.buildScrollPane(contentHolder, a);
    }
}
