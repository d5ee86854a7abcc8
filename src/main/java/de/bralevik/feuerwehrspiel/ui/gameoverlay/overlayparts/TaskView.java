package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * One task button in the overlay: a background icon, the task icon on top of it, and optionally a
 * countdown label or a text label. Children are created by setSize. active starts from the task
 * and is afterwards changed only by the checkActivity overloads.
 */
public class TaskView extends Table {

    private Tasks task;
    private FitLabel textLabel;
    private CountDownLabel timerLabel;

    private boolean active;

    public TaskView(Tasks task) {
        this.task = task;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        //Build the actor
        build();
    }

    private void build() {

        //Create a frameImage as a base for the button image
        Image icon = new Image(task.getIconBackAsset().getAsRegion());
        // With a timer, the icon gets 75% of the height so the 25% timer label fits below it;
        // otherwise the icon gets 95%.
        ImageScaler.fitImage(icon, getWidth(), getHeight() * (task.isTimer() ? 0.75f : 0.95f));
        ActorUtil.placeActor(icon, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        //Add the click listener if it is not null
        if(task.getClickListener() != null) {
            icon.addListener(task.getClickListener());
        }
        addActor(icon);

        //Create the currentIcon
        Image currentIcon = new Image(task.getIconAsset().getAsRegion());
        ImageScaler.fitImage(currentIcon, (icon.getWidth() * 0.9f), (icon.getHeight() * 0.9f));
        ActorUtil.centerActor(currentIcon, icon);
        //Disable touches on currentIcon to pass to icon
        currentIcon.setTouchable(Touchable.disabled);
        addActor(currentIcon);

        //Create the timeLabel if stated so
        if(task.isTimer()) {
            // timerLabel exists only when task.isTimer(), and checkActivity(int) touches it only
            // under that same check.
            timerLabel = new CountDownLabel(task.getTimeLeft());
            //Set the days to hide
            timerLabel.hideDays();
            timerLabel.setSize(getWidth(), getHeight() * 0.25f);
            timerLabel.setAlignment(Align.center);
            timerLabel.fitBest(1.5f);
            addActor(timerLabel);
        }


        // textLabel exists only when isVisibleString(), and checkActivity(String) touches it only
        // under that same check. A null remainingTime is rejected there by isEmpty().
        if(task.isVisibleString()) {
            //Create the FitLabel
            textLabel = new FitLabel(task.getText());
            //Set a size and fit the font to the size
            textLabel.setSize(getWidth(), getHeight() * 0.25f);
            textLabel.setAlignment(Align.center);
            textLabel.fitBest(1.5f, false);
            addActor(textLabel);
        }

        //Register the taskView to the task
        task.registerThis(this);

        //Set active if the task is active by default
        active = task.isActive();
    }

    /**
     * Updates the timerLabel with the received remaining time (if positive) and the activity of the taskView.
     * Zero sets the taskView inactive, a positive value sets it active, negative values leave the activity unchanged.
     *
     * @param sec   - the remaining time in seconds
     */
    public void checkActivity(int sec) {

        //If the task is supposed to have a timer
        if(task.isTimer()) {

            //If the set timer is larger than zero seconds
            if(sec > 0) {
                //Set the timer we received from the app
                timerLabel.setSeconds(sec);
            }
        }

        //If the taskView is (still) active but we now got a timer of zero seconds
        if(active && sec == 0) {
            //Set the taskView inactive
            active = false;
        } else {

            //If the taskView is inactive but we received a timer larger than zero seconds
            if (!active && sec > 0) {
                //Set the taskView active
                active = true;
            }
        }
    }

    /**
     * Sets the activity of the taskView to the received state
     *
     * @param active   - whether the task is active
     */
    public void checkActivity(boolean active) {

        //If the taskView is (still) active but we now got an inactive task
        if(this.active && !active) {
            //Set the taskView inactive
            this.active = false;
        } else {

            //If the taskView is inactive but we received a task that is active
            if (!this.active && active) {
                //Set the taskView active
                this.active = true;
            }
        }
    }

    /**
     * Updates the textLabel with the received remainingTime String (if not empty) and the activity of the taskView.
     * An empty String sets the taskView inactive, any other String sets it active.
     *
     * @param remainingTime   - the remaining time as text
     */
    public void checkActivity(String remainingTime) {

        //If the task is supposed to have a visible string
        if(task.isVisibleString()) {

            //If the set remainingTime string is not empty
            if(!remainingTime.isEmpty()) {
                //Set the remainingTime string we received from the app
                textLabel.setText(remainingTime);
                //Fit the text to the size
                textLabel.fitBest(1.5f, false);
            }
        }

        //If the taskView is (still) active but we now got an empty String
        if(active && remainingTime.equals("")) {
            //Set the taskView inactive
            active = false;
        } else {

            //If the taskView is inactive but we received a non-empty remainingTime String
            if (!active && !remainingTime.equals("")) {
                //Set the taskView active
                active = true;
            }
        }
    }

    /**
     * False until the first setSize has run build(). After that it starts from task.isActive() and
     * changes only through checkActivity.
     */
    public boolean isActive() {
        return active;
    }

    public Tasks getTask() {
        return task;
    }
}
