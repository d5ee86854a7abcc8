/*
 * One water stream effect, loaded from its own file and redrawn each frame at this actor's
 * position. Its x is taken relative to the game area's stage x. firefighterShot stops every stream
 * with setDuration(0), then calls shot on one to move it to the target and start it.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class WaterParticle extends Actor {

    private ParticleEffect particle;
    private Vector2 acc = new Vector2(0, 0);
    private Firefighter firefighter;
    private FileHandle file;

    public WaterParticle(Firefighter ownFirefighter, FileHandle fileHandle) {
        this.firefighter = ownFirefighter;
        file = fileHandle;

    }

    public void build() {
        particle = new ParticleEffect();
        // Loads the effect by this file's name from the shared water directory, which also
        // supplies its images.
        particle.load(Gdx.files.internal("!dontZIP/effects/em/water/" + file.name()), Gdx.files.internal("!dontZIP/effects/em/water"));
        // Initial x comes from the first emitter's spawn-width high value and y from the image, so
        // firefighterImage must already be positioned.
        setPosition(particle.getEmitters().first().getSpawnWidth().getHighMax() + 0, firefighter.firefighterImage.getY());
        LogControl.log("spawnWidth", particle.getEmitters().first().getXScale().getHighMax());

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Advanced by the frame delta inside draw, like FireParticle.
        particle.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        acc = ActorUtil.getStageCoordinates(this);
        particle.setPosition(acc.x - ActorUtil.getStageCoordinates(firefighter.getOwnGameArea()).x, acc.y);
    }

    public void start() {
        particle.start();
    }

    public void setDuration(int duration) {
        particle.setDuration(duration);
    }

    public void reset() {
        particle.reset();
    }

    public void shot(Vector3 target) {
        // The stream starts at the target x and at the height of the firefighter image's origin,
        // matching the image that firefighterShot has just moved.
        setPosition(target.x, firefighter.firefighterImage.getY() + firefighter.firefighterImage.getOriginY() * firefighter.firefighterImage.getHeight());
        particle.start();
    }

    public boolean isEmitting() {
        return true;
    }
}
