/*
 * Draws a bunny's frame animation from the hunting atlas, mirrored horizontally when asked. While
 * sitting the animation stays on its first frame; once hopping it advances with the frame delta
 * and loops. It also gives the stage-space rectangle used for hit tests.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;

public class BunnyAnimation extends Image {

    private Animation<TextureRegion> animation;
    private boolean sitting = true;
    private float stateTime = 0;
    private boolean flip;

    public BunnyAnimation(boolean flip, String atlasStart){
        this.flip = flip;
        // The static region is set first as the drawable; draw below only ever renders the
        // animation frames.
        chooseImage(atlasStart);
    }

    private void chooseImage(String name) {
        Drawable holder = new TextureRegionDrawable(AssetHolder.getAtlasTexture(name, HuntingInformation.getInstance().getAtlas().getPath()));
        setDrawable(holder);
        Array<TextureAtlas.AtlasRegion> frames = AssetHolder.getAnimationFromAtlas(name,HuntingInformation.getInstance().getAtlas());
        if(flip){
            for(TextureAtlas.AtlasRegion region : frames){
                // Flips each region in place, so the frames are drawn mirrored.
                region.flip(true,false);
            }
        }
        animation = new Animation<TextureRegion>(0.071666665f,frames, Animation.PlayMode.NORMAL);
    }

    public boolean isSitting() {
        return sitting;
    }

    public void setSitting(boolean sitting) {
        this.sitting = sitting;
        // Resetting the state time puts a sitting bunny on its first frame and starts each hop's
        // animation from the beginning.
        stateTime = 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Time advances only while hopping, so a sitting bunny holds still.
        if(!sitting) {
            stateTime += Gdx.graphics.getDeltaTime();
        }

        Color color = getColor();
        // Multiplies in the parent alpha so fade actions on the bunny also fade this image.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(animation.getKeyFrame(stateTime,true),getX(),getY(),getWidth(),getHeight());
    }

    public Rectangle getBounds() {
        Vector2 coords = localToStageCoordinates(new Vector2(getX(),getY()));
        // Converts the position to stage coordinates and truncates every value to whole numbers.
        return new Rectangle((int)coords.x,(int)coords.y,(int)getWidth(),(int)getHeight());
    }
}
