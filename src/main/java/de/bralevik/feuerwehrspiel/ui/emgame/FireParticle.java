/*
 * Wraps a particle effect loaded separately for each fire. Each frame it moves the effect to this
 * actor's stage position, with x taken relative to the game area. Fire drives it through start and
 * setDuration, and ExtinguishCalculator uses the emitting and bounding-box checks for hit tests.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class FireParticle extends Actor {

    private ParticleEffect particle;
    private Vector2 acc = new Vector2();
    private Fire fire;

    public FireParticle(Fire fire, float x) {
        this.fire = fire;
        // y starts at 0 inside the fire, so the effect follows the fire as it moves up and down.
        setPosition(x, 0);
    }

    public void build() {
        particle = new ParticleEffect();
        particle.load(Gdx.files.internal("!dontZIP/effects/em/fire/fire"), Gdx.files.internal("!dontZIP/effects/em/fire"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The effect advances by the frame delta inside draw, so it only progresses while the fire
        // is drawn, not while hidden.
        particle.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        acc = ActorUtil.getStageCoordinates(this);
        // x is made relative to the game area's stage x, while y stays a plain stage coordinate.
        particle.setPosition(acc.x - ActorUtil.getStageCoordinates(fire.ownSeatRow.getOwnGameArea()).x, acc.y);
    }

    /**
     * A fire leaves the stage for good, so the effect's textures, loaded per fire, are freed with it.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && particle != null) {
            particle.dispose();
        }
    }

    public void start() {
        particle.start();
    }

    public void setDuration(int duration) {
        particle.setDuration(duration);
    }

    /**
     * Tests against the box of the currently live particles, so the hit area changes from frame to
     * frame.
     */
    public boolean inBoundingBox(Vector3 hit) {
        return particle.getBoundingBox().contains(hit);
    }

    public void reset() {
        particle.reset();
    }

    public boolean isEmitting() {
        // Only the first emitter is consulted; emission counts as running while its durationTimer
        // is below zero.
        return particle.getEmitters().first().durationTimer < 0;
    }
}
