/*
 * A fire actor sits at a numbered slot in a seat row and is made of an image plus a FireParticle.
 * build lays out the image and starts a scripted lifecycle. After a random delay the fire
 * registers with ExtinguishCalculator and rises. It burns for 1.5–3 s, then sinks and unregisters.
 * It then returns its slot to the row and asks the row for a replacement. takeDmg swaps that
 * script for a shorter one that shows a label, fades out and recycles the slot in the same way.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class Fire extends Table {

    public Image fireImage;
    /**
     * Slot number popped from the row's possiblePlaces; it is pushed back when this fire ends so a
     * later fire can draw it again.
     */
    public int index;
    public SeatRow ownSeatRow;
    private FireParticle particle;
    private ShapeRenderer shapeRenderer;
    /**
     * Horizontal anchor inside the row, shared by the image origin and the particle position.
     */
    private float x;


    public Fire(int index, float x, SeatRow seatRow) {
        this.x = x;
        this.index = index;
        this.ownSeatRow = seatRow;
    }

    public void build() {

        fireImage = new Image(AssetHolder.getAtlasTexture("hooligan", EmGameInformation.getInstance().getAtlas().getPath()));
        fireImage.setOrigin(0.1909f, 0.8955f);
        ImageScaler.fitImage(fireImage, ownSeatRow.getWidth(), ownSeatRow.seat.getHeight());
        // Multiplying the origin by the scaled size treats it as a fraction of the image, so that
        // point lands at (x, getY()); fitImage must run first so the final size is used.
        fireImage.setPosition(x - fireImage.getOriginX() * fireImage.getWidth(), getY() - fireImage.getOriginY() * fireImage.getHeight());
        addActor(fireImage);
        addParticleEffect();
        // Stays hidden during the random start delay; the first scripted step makes it visible.
        setVisible(false);
        initMovement();
    }

    private void addParticleEffect() {
        addActor(particle = new FireParticle(this, x));
        particle.build();
    }

    private void initMovement() {

        // Rise distance: seat height minus the part of the image below its origin, e.g. seat 120
        // and image 100 give 120 − 89.55 = 30.45; the later step moves back by the same amount.
        final float heightFire = ownSeatRow.seat.getHeight() - fireImage.getOriginY() * fireImage.getHeight();
        // Drawn once so the burn delay and the particle duration below use the same value.
        final float restDuration = MathUtils.random(1.5f, 3f);

        SequenceAction action = Actions.sequence(Actions.delay(MathUtils.random(0f, 20f)),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Registering only here keeps a fire that is still hidden in its delay out
                        // of hit tests.
                        ExtinguishCalculator.getInstance().registerFire(Fire.this);
                        setVisible(true);
                        return true;
                    }
                },
                Actions.moveBy(0, heightFire, 1),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // ParticleEffect durations are in milliseconds, so 2.3 s becomes 2300.
                        particle.setDuration((int) (restDuration * 1000));
                        particle.start();
                        return true;
                    }
                },
                Actions.delay(restDuration),
                Actions.moveBy(0, -heightFire, 1),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The slot is returned before spawnNewFire, so the replacement may draw
                        // this same slot.
                        ExtinguishCalculator.getInstance().unregisterFire(Fire.this);
                        ownSeatRow.possiblePlaces.add(index);
                        ownSeatRow.spawnNewFire();
                        return true;
                    }
                },
                Actions.delay(2f)
        );
        // Appended after the 2 s delay so removal is the last step; leaving the stage also makes
        // FireParticle dispose its effect.
        action.addAction(Actions.removeActor());
        addAction(action);
    }

    /**
     * clearActions cancels the lifecycle script, so its unregister and respawn steps never run;
     * this method performs them instead. Unregistering at once keeps a second shot within the next
     * half second from counting this fire again. The 500 ms duration lets the flames die down over
     * that half second.
     */
    public void takeDmg(final Vector3 hit) {
        clearActions();
        ExtinguishCalculator.getInstance().unregisterFire(Fire.this);
        particle.setDuration(500);
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Label point: the image's horizontal centre, and the row's stage y plus
                        // this fire's own y offset.
                        final Vector3 vector = new Vector3(fireImage.getX() + fireImage.getWidth() / 2, ActorUtil.getStageCoordinates(ownSeatRow).y + Fire.this.getY(), 0);
                        LogControl.log("vector", vector.x, vector.y, hit.x, hit.y);
                        LogControl.log("positions", ownSeatRow.getY(), ActorUtil.getStageCoordinates(ownSeatRow).y, ownSeatRow.getHeight(), fireImage.getY(), fireImage.getOriginY() * fireImage.getHeight(), Fire.this.getY());
                        ownSeatRow.getOwnGameArea().infoLabel(vector, true);
                        // Duration 0 ends emission, so particleCollission returns false from here
                        // on.
                        particle.setDuration(0);
                        addAction(Actions.sequence(
                                Actions.fadeOut(0.5f),
                                Actions.delay(2f),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // The slot is recycled only after the fade and a 2 s
                                        // pause, so the spot stays empty for a moment.
                                        ownSeatRow.possiblePlaces.add(index);
                                        ownSeatRow.spawnNewFire();
                                        return true;
                                    }
                                },
                                Actions.removeActor()
                        ));
                        return true;
                    }
                }
        ));
    }


    /**
     * Only a fire whose particle is emitting can be hit; the box test runs only in that case.
     */
    public boolean particleCollission(Vector3 hit) {
        if (particle.isEmitting()) {
            return particle.inBoundingBox(hit);
        }
        return false;
    }
}
