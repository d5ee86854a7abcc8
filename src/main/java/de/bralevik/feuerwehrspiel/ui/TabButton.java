/*
 * Frame button for a tab that can show an exclamation marker while any of its linked tasks is
 * active. Once setLinkedTasks receives a non-empty array, it places the marker near the top-right
 * corner and sets its visibility at once. It then re-checks the marker on a repeating five-second
 * action, so the marker follows task changes with up to that delay.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TabButton extends FrameButton {

    private Image marker;
    private Tasks[] linkedTasks = null;

    public TabButton(TextureRegion icon) {
        super(FrameType.BUTTONSTYLE, icon);
    }

    /**
     * The marker's size and position come from the button's current width and height, so the
     * button should already be sized when this is called; null or empty arrays leave it without a
     * marker or a timer.
     */
    public void setLinkedTasks(Tasks[] task){
        if(task == null) return;
        if(task.length == 0) return;
        linkedTasks = task;
        marker = new Image(AtlasTexture.ICON_EXCLAMATION.getAsRegion());
        ImageScaler.fitImage(marker, getWidth() * 0.3f,getHeight() * 0.3f);
        // Offsetting by 0.8 of the marker's size lets about a fifth of the marker stick out past
        // the top and right edges.
        marker.setPosition(getWidth() - marker.getWidth() * 0.8f, getHeight() - marker.getHeight() * 0.8f);
        addActor(marker);
        checkTasks();

        // re-check the linked tasks every 5 seconds
        addAction(Actions.forever(Actions.sequence(Actions.delay(5),new Action(){
            @Override
            public boolean act(float delta) {
                checkTasks();
                // Returning true ends this step, so the sequence completes and forever starts the
                // five-second delay again.
                return true;
            }
        })));
    }

    private void checkTasks(){
        LogControl.log("tasks", Tasks.isOneActive(linkedTasks));
        marker.setVisible(Tasks.isOneActive(linkedTasks));
    }

}
