/*
 * Plays frames from a sliced texture or a given frame list as an image actor. The first index
 * arrays play once, one after another, and the last array repeats forever. Each time accumulated
 * act time exceeds frameTime, changeFrame advances one step; start and stop gate this, and start
 * can be delayed. setSize must come first, because it builds the image that changeFrame redraws.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SerializationException;

import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class CustomAnimation extends Table {

    protected Image image;
    protected Array<TextureRegion> frames = new Array<TextureRegion>();
    /**
     * sequence holds the one-shot intro indices and loop holds the repeating ones. Both index into
     * frames.
     */
    protected Array<Integer> sequence = new Array<Integer>(), loop = new Array<Integer>();
    protected boolean run;
    /**
     * frameTime is seconds per frame and startDelay is the seconds start waits before running.
     */
    protected float stateTime = 0, frameTime, startDelay;
    protected int currentFrame = 0;

    public CustomAnimation(){
        run = true;
        startDelay = 0;
    }

    public CustomAnimation(TextureRegion atlas, int totalFrames, int fWidth, int fHeight,
                           Array<int[]> sequences, float speed){
        // The grid is read row by row and only the first totalFrames cells are kept, e.g. a 3x3
        // grid with 7 frames drops the last two of the bottom row.
        sort(atlas.split(fWidth, fHeight), totalFrames);
        frameTime = speed;
        checkAnimation(sequences);
        splitSequence(sequences);

        run = true;
        startDelay = 0;
    }

    public CustomAnimation(TextureRegion atlas, int totalFrames, Array<int[]> sequences, float speed){
        // Assumes a single row of frames. The frame width uses integer division, e.g. 1000 px over
        // 3 frames gives 333.
        sort(atlas.split(atlas.getRegionWidth()/totalFrames, atlas.getRegionHeight()), totalFrames);
        frameTime = speed;
        // Checked before splitting, so an index of frames.size or above throws a
        // SerializationException.
        checkAnimation(sequences);
        splitSequence(sequences);

        run = true;
        startDelay = 0;
    }

    public CustomAnimation(Array<TextureRegion> frames, Array<int[]> sequences, float speed){
        // Stores the caller's array as given.
        this.frames = frames;
        frameTime = speed;
        checkAnimation(sequences);
        splitSequence(sequences);

        run = true;
        startDelay = 0;
    }

    protected void sort(TextureRegion[][] tmp, int t){
        for (int y=0;y<tmp.length;y++){
            for(int x=0;x<tmp[y].length;x++){
                if (t>0) {
                    t--;
                    frames.add(tmp[y][x]);
                }
            }
        }
    }

    public void stop(){
        run = false;
    }

    public void start(){
        if (startDelay > 0f){
            run = false;
            // run stays false until the delay action completes and sets it.
            this.addAction(Actions.sequence(Actions.delay(startDelay), new Action() {
                @Override
                public boolean act(float delta) {
                    run = true;
                    return true;
                }
            }));
        }else
            run = true;
    }

    public void jumpToEnd(){
        // Points at the last intro step, so the next tick shows the first loop frame. With no
        // intro it becomes -1, and the next tick again lands on loop index 0.
        currentFrame = sequence.size - 1;
    }

    protected void checkAnimation(Array<int[]> sequences){
        for (int[] seq : sequences)
            for (int t : seq)
                if (t >= frames.size){
                    throw new SerializationException("Sequence asks for unknown frame: "+t);
                }
    }

    /**
     * For example, [[0,1,2],[3,4]] yields sequence 0,1,2 and loop 3,4, while a single array goes
     * entirely into loop.
     */
    protected void splitSequence(Array<int[]> sequences){
        sequence.clear();
        loop.clear();

        for(int current=0;current<sequences.size;current++)
            if (current < sequences.size-1)
                for(int frame : sequences.get(current))
                    sequence.add(frame);
            else
                for(int frame : sequences.get(current))
                    loop.add(frame);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    protected void build(){
        if (image != null) image.remove();
        // The first shown frame is the first intro frame, else the first loop frame, else frame 0.
        image = new Image(frames.get(sequence.size > 0 ? sequence.get(0) : loop.size > 0 ? loop.get(0) : 0));
        ImageScaler.fitImage(image, this);
        setWidth(image.getWidth());
        setHeight(image.getHeight());
        addActor(image);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!run) return;
        stateTime += delta;
        // Resetting to 0 drops the leftover time, so a frame advances at most once per act call,
        // e.g. a 0.25 s delta with frameTime 0.1 still moves one frame.
        if (stateTime > frameTime){
            stateTime = 0;
            changeFrame();
        }
    }

    protected void changeFrame(){
        currentFrame++;
        if (currentFrame < sequence.size){
            image.setDrawable(new TextureRegionDrawable(frames.get(sequence.get(currentFrame))));
        }else {
            // Loop position is the count past the intro modulo the loop length, e.g. step 5 with 3
            // intro and 2 loop frames gives tmp 2 and loop[0]. Once the intro is exhausted, this
            // needs a non-empty loop.
            int tmp = currentFrame - sequence.size;
            image.setDrawable(new TextureRegionDrawable(frames.get(loop.get(tmp % loop.size))));
        }
    }

    public Image getImage() {
        return image;
    }

    public void setStartDelay(float start){
        startDelay = start;
    }
}
