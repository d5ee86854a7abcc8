/*
 * Shows one actor from a list centred in a clipped area and slides to the next or previous one
 * with a move animation, wrapping at both ends. Call addViews before sliding, and after this table
 * has its size, because the views are placed from the current width and height. slideLeft and
 * slideRight share the sliding flag, which blocks a new slide until the incoming view's move ends.
 * Both report the new index to the optional listener at once.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.listener.ValueListener;

public class ViewSwitch extends Table {
    private Array<Actor> views;
    private ValueListener valueListener;
    private float slideDuration=0.5f;
    private Interpolation interpolation;
    private int centered = 0;
    private boolean sliding;

    public ViewSwitch() {
        setClip(true);
    }

    public void addViews(Array<Actor> views){
        addViews(views, 0);
    }

    public void addViews(Array<Actor> views, int center){
        this.views = views;
        // An out-of-range start index falls back to the first view.
        if(center >= views.size)
            center = 0;
        build(center);
    }

    public void addChangeListener(ValueListener listener){
        valueListener = listener;
    }

    public void setSlideDuration(float duration){
        this.slideDuration = duration;
    }

    public void setInterpolation(Interpolation interpolation){
        this.interpolation = interpolation;
    }

    private void build(int center){
        if(views.size == 0)
            return;

        for(Actor view:views){
            // Parks every view outside the visible area, where clipping hides it until it slides
            // in.
            view.setPosition(getWidth()*2, getHeight()*2);
            addActor(view);
        }
        ActorUtil.placeActor(views.get(center), this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        centered = center;
    }

    public void slideLeft(){
        // With a single view there is nothing to slide to.
        if(sliding || views.size == 1)
            return;
        sliding = true;
        int goTo = centered+1;

        // Wraps from the last view to the first; for example, with 3 views index 2 goes to 0.
        if(goTo > views.size-1)
            goTo = 0;

        Actor from = views.get(centered);
        Actor to = views.get(goTo);
        // Starts the incoming view one width right of its centred position, so moving both views
        // left by one width brings it to the centre. Its y is set to 0.
        to.setPosition(getWidth()*1.5f-to.getWidth()/2, 0);
        from.addAction(Actions.moveBy(-getWidth(), 0, slideDuration, interpolation));
        // The trailing action clears the flag only after the move has finished, which allows the
        // next slide.
        to.addAction(Actions.sequence(Actions.moveBy(-getWidth(), 0, slideDuration, interpolation),new Action(){
            @Override
            public boolean act(float delta) {
                sliding = false;
                return true;
            }
        }));
        // The index and the listener change when the slide starts, not when it ends.
        centered = goTo;
        if(valueListener != null)
            valueListener.changed(goTo);
    }

    public void slideRight(){
        if(sliding || views.size == 1)
            return;
        sliding = true;
        int goTo = centered-1;

        // Wraps from the first view to the last.
        if(goTo < 0)
            goTo = views.size-1;

        Actor from = views.get(centered);
        Actor to = views.get(goTo);
        // Starts the incoming view one width left of centre, mirroring slideLeft.
        to.setPosition(-getWidth()/2-to.getWidth()/2, 0);
        from.addAction(Actions.moveBy(getWidth(), 0, slideDuration, interpolation));
        to.addAction(Actions.sequence(Actions.moveBy(getWidth(), 0, slideDuration, interpolation),new Action(){
            @Override
            public boolean act(float delta) {
                sliding = false;
                return true;
            }
        }));
        centered = goTo;
        if(valueListener != null)
            valueListener.changed(goTo);
    }

    public int getCenteredIndex(){
        return centered;
    }

    public Actor getCenteredActor(){
        return views.get(getCenteredIndex());
    }
}
