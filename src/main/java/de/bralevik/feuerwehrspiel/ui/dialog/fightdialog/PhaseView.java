/*
 * Builds and controls the animation for one fight phase, chosen by phaseNum 1-3 and targetNum 1-3.
 * Target 1 uses the PHASE_ textures and targets 2 and 3 the TEAMPHASE_ ones, and phases 1 and 2
 * give both team targets the same animation. setSize builds the chosen variant, collects its
 * CustomAnimations in animations, and lays a dark overlay on top. stop, start and jumpToEnd act on
 * every collected animation and toggle that overlay. They need dark, which only exists after
 * setSize has run with both numbers in range.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.fightdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.ui.CustomAnimation;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Displays the CustomAnimation of the matching FightPhase.
 */

public class PhaseView extends Table
{
    /**
     * Valid values are 1 to 3. Anything else makes build add nothing at all.
     */
    private int phaseNum;
    private int targetNum;

    /**
     * An 80% black layer over the whole view. It is shown while stopped and hidden when running or
     * jumped to the end.
     */
    private Image dark;

    /**
     * Every CustomAnimation added by the build methods. Static base images are not included.
     */
    private Array<CustomAnimation> animations = new Array<CustomAnimation>();

    public PhaseView(int phaseNum, int targetNum){
        this.phaseNum = phaseNum;
        this.targetNum = targetNum;
    }

    /**
     * Each call runs build again, adding a new set of actors.
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        build();
    }

    private void build(){
        // With an out-of-range number, build returns before creating dark.
        if(phaseNum < 1 || phaseNum > 3 || targetNum < 1 || targetNum > 3) return;


        switch(phaseNum){
            case 1:
                buildPhase1();
                break;
            case 2:
                buildPhase2();
                break;
            case 3:
                buildPhase3();
                break;
        }

        // Added after the phase actors so it draws above them. It uses the view size after the
        // build methods have adjusted it.
        dark = new Image(AssetHolder.getColorRegion(new Color(0,0,0,0.8f)));
        dark.setSize(getWidth(), getHeight());
        dark.setVisible(false);
        addActor(dark);
    }

    //region PHASE 1

    private void buildPhase1(){
        switch(targetNum){
            case 1:
                buildPhase1Target1();
                break;
            case 2:
                buildPhase1Target2();
                break;
            case 3:
                buildPhase1Target3();
                break;
        }
    }

    /**
     * The count 18 is one more than the highest index in the two index groups. The same relation
     * holds in the other build methods.
     */
    private void buildPhase1Target1(){
        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        coords.add(new int[]{12, 13, 14, 15, 16, 17});

        CustomAnimation animation = new CustomAnimation(SingleTexture.PHASE_1.getAsRegion(), 18, 350, 175, coords, 0.125f);
        animation.setSize(getWidth(), getHeight());
        // The view takes the animation's resulting size, so any change CustomAnimation makes to
        // the requested size carries over to the view.
        setWidth(animation.getWidth());
        setHeight(animation.getHeight());
        addActor(animation);
        animations.add(animation);
    }

    private void buildPhase1Target2(){
        //same preview anim for both
        buildPhase1Target3();
    }

    /**
     * Two layered animations: the first sets the view size and the second starts 0.25 s later,
     * centred at the top.
     */
    private void buildPhase1Target3(){
        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        coords.add(new int[]{12, 13, 14, 15});

        CustomAnimation animation1 = new CustomAnimation(SingleTexture.TEAMPHASE_1_1.getAsRegion(), 16, 350, 175, coords, 0.125f);
        animation1.setSize(getWidth(), getHeight());
        setWidth(animation1.getWidth());
        setHeight(animation1.getHeight());
        addActor(animation1);
        animations.add(animation1);

        Array<int[]> coords2 = new Array<int[]>();
        coords2.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        coords2.add(new int[]{12, 13, 14, 15, 16, 17});

        CustomAnimation animation2 = new CustomAnimation(SingleTexture.TEAMPHASE_1_2.getAsRegion(), 18, 350, 175, coords2, 0.125f);
        animation2.setSize(getWidth(), getHeight());
        // Placed against the view size that the first animation already set.
        ActorUtil.placeActor(animation2, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        animation2.setStartDelay(0.25f);
        addActor(animation2);
        animations.add(animation2);
    }

    //endregion

    //region PHASE 2

    private void buildPhase2(){
        switch(targetNum){
            case 1:
                buildPhase2Target1();
                break;
            case 2:
                buildPhase2Target2();
                break;
            case 3:
                buildPhase2Target3();
                break;
        }
    }

    /**
     * A single index, 0, is the first group and indices 1-4 the second, played at 0.1 per step.
     */
    private void buildPhase2Target1(){
        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0});
        coords.add(new int[]{1, 2, 3, 4});

        CustomAnimation animation = new CustomAnimation(SingleTexture.PHASE_2.getAsRegion(), 5, 350, 175, coords, 0.1f);
        animation.setSize(getWidth(), getHeight());
        setWidth(animation.getWidth());
        setHeight(animation.getHeight());
        addActor(animation);
        animations.add(animation);
    }

    private void buildPhase2Target2(){
        //same preview anim for both
        buildPhase2Target3();
    }

    private void buildPhase2Target3(){
        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0});
        coords.add(new int[]{1, 2, 3, 4});

        CustomAnimation animation = new CustomAnimation(SingleTexture.TEAMPHASE_2.getAsRegion(), 5, 350, 175, coords, 0.1f);
        animation.setSize(getWidth(), getHeight());
        setWidth(animation.getWidth());
        setHeight(animation.getHeight());
        addActor(animation);
        animations.add(animation);
    }

    //endregion

    //region PHASE 3

    private void buildPhase3(){
        switch(targetNum){
            case 1:
                buildPhase3Target1();
                break;
            case 2:
                buildPhase3Target2();
                break;
            case 3:
                buildPhase3Target3();
                break;
        }
    }

    /**
     * The group 14-17 is listed three times in a row, and only then does the final group 18-21
     * follow.
     */
    private void buildPhase3Target1(){
        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
        coords.add(new int[]{14, 15, 16, 17});
        coords.add(new int[]{14, 15, 16, 17});
        coords.add(new int[]{14, 15, 16, 17});
        coords.add(new int[]{18, 19, 20, 21});

        CustomAnimation animation = new CustomAnimation(SingleTexture.PHASE_3.getAsRegion(), 22, 350, 175, coords, 0.1f);
        animation.setSize(getWidth(), getHeight());
        setWidth(animation.getWidth());
        setHeight(animation.getHeight());
        addActor(animation);
        animations.add(animation);
    }

    /**
     * A static base image sets the view size, then two copies of one animation are placed on it.
     * They share a single index array.
     */
    private void buildPhase3Target2(){
        Image base = new Image(SingleTexture.TEAMPHASE_3_2.getAsRegion());
        ImageScaler.fitImage(base, getWidth(), getHeight());
        setWidth(base.getWidth());
        setHeight(base.getHeight());
        addActor(base);

        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        coords.add(new int[]{9, 10, 11, 12, 13});
        coords.add(new int[]{9, 10, 11, 12, 13});
        coords.add(new int[]{9, 10, 11, 12, 13});
        coords.add(new int[]{14, 15, 16, 17});

        // These two values differ from the other phases, and the step time is 0.08.
        CustomAnimation animation1 = new CustomAnimation(SingleTexture.TEAMPHASE_3.getAsRegion(), 18, 114, 175, coords, 0.08f);
        animation1.setSize(getWidth(), getHeight());
        // Offsets are fractions of the view width: 5% for the first copy and 40% for the second.
        // The first copy starts 0.2 s late, so the two are out of step.
        animation1.setPosition(getWidth()*0.05f, 0);
        animation1.setStartDelay(0.2f);
        addActor(animation1);
        animations.add(animation1);

        CustomAnimation animation2 = new CustomAnimation(SingleTexture.TEAMPHASE_3.getAsRegion(), 18, 114, 175, coords, 0.08f);
        animation2.setSize(getWidth(), getHeight());
        animation2.setPosition(getWidth()*0.40f, 0);
        addActor(animation2);
        animations.add(animation2);

    }

    /**
     * Same scheme as target 2, with a different base image and three copies at -3%, 22.5% and 48%
     * of the width.
     */
    private void buildPhase3Target3(){
        Image base = new Image(SingleTexture.TEAMPHASE_3_3.getAsRegion());
        ImageScaler.fitImage(base, getWidth(), getHeight());
        setWidth(base.getWidth());
        setHeight(base.getHeight());
        addActor(base);

        Array<int[]> coords = new Array<int[]>();
        coords.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        coords.add(new int[]{9, 10, 11, 12, 13});
        coords.add(new int[]{9, 10, 11, 12, 13});
        coords.add(new int[]{9, 10, 11, 12, 13});
        coords.add(new int[]{14, 15, 16, 17});

        CustomAnimation animation1 = new CustomAnimation(SingleTexture.TEAMPHASE_3.getAsRegion(), 18, 114, 175, coords, 0.08f);
        animation1.setSize(getWidth(), getHeight());
        // The negative offset moves this copy slightly past the view's left edge.
        animation1.setPosition(-getWidth()*0.03f, 0);
        animation1.setStartDelay(0.2f);
        addActor(animation1);
        animations.add(animation1);

        CustomAnimation animation2 = new CustomAnimation(SingleTexture.TEAMPHASE_3.getAsRegion(), 18, 114, 175, coords, 0.08f);
        animation2.setSize(getWidth(), getHeight());
        animation2.setPosition(getWidth()*0.225f, 0);
        addActor(animation2);
        animations.add(animation2);

        CustomAnimation animation3 = new CustomAnimation(SingleTexture.TEAMPHASE_3.getAsRegion(), 18, 114, 175, coords, 0.08f);
        animation3.setSize(getWidth(), getHeight());
        animation3.setPosition(getWidth()*0.48f, 0);
        // Start delays of 0.2, 0 and 0.5 s stagger the three copies.
        animation3.setStartDelay(0.5f);
        addActor(animation3);
        animations.add(animation3);
    }

    //endregion

    public void stop(){
        // Stops every collected animation and dims the view with the overlay.
        for(CustomAnimation anim : animations)
            anim.stop();

        dark.setVisible(true);
    }

    /**
     * Restarts every animation and removes the dimming.
     */
    public void start(){
        for(CustomAnimation anim : animations)
            anim.start();

        dark.setVisible(false);
    }

    /**
     * Moves every animation to its end state, with the overlay hidden so the result shows.
     */
    public void jumpToEnd(){
        for(CustomAnimation anim : animations)
            anim.jumpToEnd();

        dark.setVisible(false);
    }
}
