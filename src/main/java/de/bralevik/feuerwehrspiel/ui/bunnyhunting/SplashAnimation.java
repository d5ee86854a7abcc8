/*
 * Plays a one-shot splash animation centred on a stage point, then removes itself. The constructor
 * loads the splash frames from the hunting atlas, sizes the actor to a square twice the radius and
 * keeps the stage position. setParent converts that position into the table's coordinates and adds
 * the actor. Each draw advances the actor's own clock, paints the current frame and detaches the
 * actor once the last frame's time has passed.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SplashAnimation extends Image {
    private Animation<TextureRegion> animation;
    private float endtime;
    private float stateTime;

    private int radius;
    private Vector2 stagePosi;

    public SplashAnimation(int radius, Vector2 stagePosi) {
        // The static first frame only gives ImageScaler a size to fit; draw paints the animation
        // frames and never this drawable.
        setDrawable(new TextureRegionDrawable(AssetHolder.getAtlasTexture("splash", HuntingInformation.getInstance()
                .getAtlas().getPath())));
        setTouchable(Touchable.disabled);
        animation = new Animation<TextureRegion>(0.05f, AssetHolder.getAnimationFromAtlas("splash",
                HuntingInformation.getInstance()
                        .getAtlas()), Animation.PlayMode.NORMAL);
        // Total play time: at 0.05 s per frame, 12 frames give 0.6 s.
        endtime = animation.getKeyFrames().length * animation.getFrameDuration();
        float diameter = radius * 2;
        ImageScaler.fitImage(this, diameter, diameter);

        this.radius = radius;

        this.stagePosi = stagePosi;
    }


    /**
     * Overloads rather than overrides Actor's setParent(Group), so the parenting inside addActor
     * does not come back here. The size set in the constructor is needed to centre the actor by
     * subtracting half its width and height.
     */
    public void setParent(Table parent){
        Vector2 tehActualButNotFinaxylyHonInternetExplorerFixItMicrosoftPleaseStopLaggingKthx8xx8xDW33X = parent.stageToLocalCoordinates(stagePosi);
        setPosition(tehActualButNotFinaxylyHonInternetExplorerFixItMicrosoftPleaseStopLaggingKthx8xx8xDW33X.x -
                getWidth() / 2, tehActualButNotFinaxylyHonInternetExplorerFixItMicrosoftPleaseStopLaggingKthx8xx8xDW33X.y - getHeight() / 2);
        parent.addActor(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The clock only advances while the actor is drawn. Because looping is off, getKeyFrame
        // holds the last frame once stateTime passes the end.
        stateTime += Gdx.graphics.getDeltaTime();

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        batch.draw(animation.getKeyFrame(stateTime, false), getX(), getY(), getWidth(), getHeight());

        if (stateTime >= endtime) {
            remove();
        }
    }
}
