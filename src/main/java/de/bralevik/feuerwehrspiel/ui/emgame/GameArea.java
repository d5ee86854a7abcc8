/*
 * Root of the minigame. Setting its size builds eight seat rows in a table covering the top 70% of
 * its height, a railing at the bottom and the firefighter. It owns the slot numbers the rows copy,
 * a scale relative to a 980-wide layout, and the floating ±1 labels. It also handles shots: it
 * aims a water stream and, half a second later, reports the hit or miss to the server link.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.EmGameServerLink;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

import java.util.Map;

public class GameArea extends Table {

    /**
     * Slot numbers 1–9 that every row copies when it builds.
     */
    public Array<Integer> possiblePlaces;
    private Array<SeatRow> seatRows = new Array<SeatRow>(8);
    private Firefighter firefighter;
    /**
     * 0 marks the value as not yet computed.
     */
    private float scale = 0;

    public GameArea() {
        possiblePlaces = new Array<Integer>();
    }


    @Override
    public void setSize(float width, float height) {
        // Each call runs build, which adds rows and slot numbers on top of any already present.
        super.setSize(width, height);
        build();
    }

    public float getScale() {
        // Cached on first use, e.g. width 1960 gives 2.0; later size changes do not update it.
        if (scale == 0) {
            scale = getWidth() / 980f;
        }
        return scale;
    }


    private void build() {
        // With x = place·0.1·width in SeatRow, slots 1–9 span 10% to 90% of the width.
        for (int i = 1; i <= 9; i++) {
            possiblePlaces.add(i);
        }

        Table table = new Table();
        table.setSize(getWidth(), getHeight() * 0.7f);
        addActor(table);
        // Rows are created from index 7 down to 0, and each is 1/6 of the table height, so eight
        // rows take more than the table's height. Row 0 is added last and so drawn on top.
        for (int i = 7; i >= 0; i--) {
            SeatRow row = new SeatRow(i, this);
            table.addActor(row);
            row.setSize(getWidth(), table.getHeight() / 6f);
            seatRows.add(row);
        }
        ActorUtil.distributeVertical(table, false, table.getChildren());
        ActorUtil.placeActor(table, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        // Rows are built only after all are sized and distributed, so their fires are placed on
        // final geometry.
        for (SeatRow row : seatRows) {
            row.build();
        }

        Image railing = new Image(AssetHolder.getAtlasTexture("railing", EmGameInformation.getInstance().getAtlas().getPath()));
        ImageScaler.fitImage(railing, getWidth(), getHeight());
        ActorUtil.placeActor(railing, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(railing);

        // Firefighter anchor: horizontal centre at 15% of the area height.
        firefighter = new Firefighter(getWidth() / 2f, getHeight() * 0.15f, this);
        firefighter.build();
        addActor(firefighter);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        Gdx.input.isKeyJustPressed(32);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Shows a green "+1" or red "-1" at the point, scaled by fitBest. It rises 20% of a row height
     * in 0.3 s, then another 20% while fading over 0.2 s, and then removes itself.
     */
    public void infoLabel(Vector3 hitTaget, boolean corrctHit) {
        Color color = Color.RED;
        String label = "-";
        if (corrctHit) {
            color = Color.GREEN;
            label = "+";
        }
        FitLabel infoLabel = new FitLabel((label + "1"), FontAsset.OPENSANS_32_BOLD.getStyle(color));
        infoLabel.setAlignment(Align.center);
        infoLabel.setPosition(hitTaget.x, hitTaget.y);
        infoLabel.fitBest(1.5f);
        addActor(infoLabel);
        LogControl.log("labelPlacement", infoLabel.getX(), infoLabel.getY());
        infoLabel.addAction(Actions.sequence(
                Actions.moveBy(0, seatRows.first().getHeight() * 0.2f, 0.3f),
                Actions.parallel(
                        Actions.moveBy(0, seatRows.first().getHeight() * 0.2f, 0.2f),
                        Actions.fadeOut(0.2f)),
                Actions.removeActor()
        ));
    }

    public void firefighterShot(Vector3 hitTaget, EmGameServerLink emLink, int hits) {
        firefighter.firefighterImage.setX(hitTaget.x - firefighter.firefighterImage.getOriginX() * firefighter.firefighterImage.getWidth());
        // Vertical distance from the image origin to the target, rounded to hundreds: target y 520
        // and origin y 200 give 320/100 = 3.2, which rounds to 3 and selects key 300.
        int particleToSet = Math.round((hitTaget.y - (firefighter.firefighterImage.getY() + firefighter.firefighterImage.getOriginY() * firefighter.firefighterImage.getHeight())) / 100f) * 100;

        // Every stream is stopped first, so only the chosen one shows.
        for (Map.Entry<Integer, WaterParticle> currentMap : firefighter.particles.entrySet()) {
            currentMap.getValue().setDuration(0);
        }
        if (firefighter.particles.containsKey(particleToSet)) {
            firefighter.particles.get(particleToSet).shot(hitTaget);
        } else {
            // no matching stream: use the one with the highest key
            Map.Entry<Integer, WaterParticle> toShot = null;
            // E.g. a distance of 1260 rounds to 1300, which has no stream on desktop, so key 1000
            // is used.
            for (Map.Entry<Integer, WaterParticle> currentMap : firefighter.particles.entrySet()) {
                if (toShot == null || currentMap.getKey() > toShot.getKey()) {
                    toShot = currentMap;
                }
            }
            toShot.getValue().shot(hitTaget);
        }
    }

    /**
     * The 0.5 s delay matches the delay before Fire.takeDmg shows its label. A miss shows a red
     * "-1" here and reports fireMissed. A hit reports the count; its labels come from the fires.
     * Both branches then call shoot.
     */
    public void updateShots(final Vector3 hit, final int hits, final EmGameServerLink emLink) {
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (hits == 0) {
                            emLink.fireMissed();
                            infoLabel(hit, false);
                            emLink.shoot();
                        } else {
                            emLink.fireHit(hits);
                            emLink.shoot();
                        }
                        return true;
                    }
                }
        ));
    }
}
