/*
 * Runs a bunny that hops from one bush's center to a neighbor's and can be shot down. It waits a
 * random time, registers itself with the splash calculator so hits can find it, then hops to the
 * target. At the end of the path or on death it unregisters and asks its hunting line for a new
 * animal.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.BunnyHuntingServerLink;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.SplashCalculator;

public class Bunny extends Table implements Animal {

    private BunnyAnimation animation;
    private Table animationHolder;
    private LifeBar lifeBar;
    private float jumpUp = 0.5f;
    private float jumpDown = 0.5f;
    private float startX;
    private float targetX;
    private HuntingLine ownHuntingLine;
    private boolean flipped;

    public Bunny(float height, float startX, float targetX,HuntingLine ownHuntingLine){
        this.startX = startX;
        this.targetX = targetX;
        this.ownHuntingLine = ownHuntingLine;
        // True when the target lies to the left, i.e. the bunny moves toward smaller x.
        flipped = startX > targetX;
        build(height);
        // Centers the bunny on startX and lifts it by 5% of its height.
        setPosition(startX-(getWidth()/2), getHeight()*0.05f);
        initMovement();

        this.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A click deals one point of damage straight to the life bar.
                lifeBar.getHit(1);
            }
        });
        // Stays hidden until the start delay in the movement sequence has run out.
        setVisible(false);
    }

    private void build(float height) {
        // hunting type 2 always uses the first bunny image
        int bunnyNumber = HuntingInformation.type == 2 ? 1 : MathUtils.random(1,3);
        animation = new BunnyAnimation(startX< targetX, "bunny_"+bunnyNumber);
        // Fits the animation into a box five heights wide and 0.65 heights tall; the table then
        // takes the animation's width and the full height.
        ImageScaler.fitImage(animation,height*5, height*0.65f);
        setSize(animation.getWidth(),height);

        animationHolder = new Table();
        animationHolder.setSize(animation.getWidth(),animation.getHeight());
        ActorUtil.placeActor(animationHolder,this,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        animationHolder.addActor(animation);
        // Transform is needed so the rotate actions on the holder actually tilt the drawn bunny.
        animationHolder.setTransform(true);
        addActor(animationHolder);

        lifeBar = new LifeBar(5);
        // Five hit points; the bar sits on top of the animation, 75% of the bunny's width.
        lifeBar.setSize(getWidth()*0.75f,getHeight()*0.15f);
        ActorUtil.placeActor(lifeBar,this,ActorUtil.Align.CENTER,animation.getTop());
        addActor(lifeBar);



    }

    private void initMovement() {
        float jumpSize = ownHuntingLine.getOwnHuntingArea().getScale() * 44;
        float travelDistance = Math.abs(startX-targetX);
        // Hop length grows with the hunting area's scale. Example: scale 1 gives 44 per hop; a
        // travel of 200 gives round(4.55) = 5 hops of 40 each.
        int numberOfJumps = Math.round(travelDistance/jumpSize);
        float singleJumpDistance = travelDistance/numberOfJumps;
        if (flipped){
            // Negative distance moves the bunny left.
            singleJumpDistance *= -1;
        }
        // A random 0 to 20 second delay staggers the bunnies before each registers and appears.
        SequenceAction sequence = Actions.sequence(Actions.delay(MathUtils.random(0f,20f)),new Action(){
            @Override
            public boolean act(float delta) {
                SplashCalculator.getInstance().registerAnimal(Bunny.this);
                Bunny.this.setVisible(true);
                return true;
            }
        });
        for (int i = 0; i< numberOfJumps; i++){
            sequence.addAction(Actions.sequence(new Action(){ // stop sitting
                @Override
                public boolean act(float delta) {
                    animation.setSitting(false);
                    return true;
                }
            },
            Actions.sequence(new Action(){ //animate the jump
                @Override
                public boolean act(float delta) {
                    // Tilts +10, -20, then +10 degrees, ending upright; the six steps together
                    // last 0.43 seconds, the same as the two moves below.
                    animationHolder.addAction(Actions.sequence(Actions.rotateBy(flipped?-10:10, jumpUp*0.43f*0.5f),
                            Actions.delay(jumpUp*0.43f*0.2f),
                            Actions.rotateBy(flipped?20:-20,jumpUp*0.43f*0.3f+jumpDown*0.43f*0.3f),
                            Actions.delay(jumpDown*0.43f*0.4f),
                            Actions.rotateBy(flipped?-10:10, jumpDown*0.43f*0.3f)));
                    return true;
                }
            }, Actions.moveBy(singleJumpDistance*jumpUp,getHeight()*0.5f,jumpUp*0.43f),
                Actions.moveBy(singleJumpDistance*jumpDown,-(getHeight()*0.5f),jumpDown*0.43f)),
            new Action(){ // sit down
                @Override
                public boolean act(float delta) {
                    animation.setSitting(true);
                    return true;
                }
            },Actions.delay(i == numberOfJumps-1? 0: MathUtils.random(0.5f,1f))));
        }

        sequence.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Reached only if the bunny finishes its path alive; it leaves the hit test and
                // makes room for a new animal.
                SplashCalculator.getInstance().unregisterAnimal(Bunny.this);
                ownHuntingLine.spawnNewAnimal();
                return true;
            }
        });
        sequence.addAction(Actions.removeActor());

        addAction(sequence);
    }

    @Override
    public Rectangle getHitBox() {
        return animation.getBounds();
    }

    @Override
    public void takeDmg(int dmg, BunnyHuntingServerLink link) {
        // Acts only when getHit reports true.
        if(lifeBar.getHit(dmg)){
            link.bunnyChased();
            SplashCalculator.getInstance().unregisterAnimal(this);
            // Dropping the hop sequence stops the bunny and keeps its end step from spawning a
            // second replacement animal.
            clearActions();
            ownHuntingLine.spawnNewAnimal();
            // Fades out over half a second before leaving the stage.
            addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.removeActor()));
        }
    }
}
