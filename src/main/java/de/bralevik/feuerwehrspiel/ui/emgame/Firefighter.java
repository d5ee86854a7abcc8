/*
 * Builds the firefighter image near the bottom of the game area and one WaterParticle stream per
 * effect file, keyed by the number in the file name. GameArea.firefighterShot slides the image to
 * the target x and starts the stream whose key best matches the vertical distance to the target.
 * It rounds that distance to hundreds to choose the key.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

import java.util.HashMap;
import java.util.Map;

public class Firefighter extends Table {

    public Image firefighterImage;
    /**
     * Key is the file-name suffix after "water-", e.g. "water-300" gives 300 and "water--200"
     * gives -200.
     */
    public Map<Integer, WaterParticle> particles = new HashMap<Integer, WaterParticle>();
    public WaterParticle particle;
    private float x, y, cutOffHeight;
    private GameArea ownGameArea;

    public Firefighter(float x, float y, GameArea gameArea) {
        this.x = x;
        this.y = y;
        this.ownGameArea = gameArea;
    }

    public void build() {
        firefighterImage = new Image(AssetHolder.getAtlasTexture("firefighter", EmGameInformation.getInstance().getAtlas().getPath()));
        firefighterImage.setOrigin(0.81f, 0.7633f);
        ImageScaler.fitImage(firefighterImage, ownGameArea.getWidth() * 0.15f, ownGameArea.getHeight());
        // The same origin-fraction placement as Fire, so the origin point lands at (x, y).
        firefighterImage.setPosition(x - firefighterImage.getOriginX() * firefighterImage.getWidth(), y - firefighterImage.getOriginY() * firefighterImage.getHeight());
        // Must follow setPosition because WaterParticle.build reads the image's y. Adding the
        // streams before the image also draws them behind it.
        addParticleEffect();
        addActor(firefighterImage);
    }

    private void addParticleEffect() {

        // Desktop builds the file names from a fixed range; other platforms list the effect
        // directory instead.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Steps from -200 to 1000 by 100, giving 13 streams.
            for (int i = -200; i <= 1000; i = i + 100) {
                FileHandle file = Gdx.files.internal("!dontZIP/effects/em/water/water-" + i);
                WaterParticle current = new WaterParticle(this, file);
                addActor(current);
                current.build();
                // substring(6) strips "water-", so parseInt sees "-200" … "1000".
                particles.put(Integer.parseInt(file.name().substring(6)), current);

            }
        } else {
            for (FileHandle file : Gdx.files.internal("!dontZIP/effects/em/water").list()) {
                // The length check skips a bare "water-". Any file starting with "water-" needs an
                // integer suffix, or parseInt throws NumberFormatException.
                if (file.name().length() > 6 && file.name().substring(0, 6).equals("water-")) {
                    LogControl.log("file", file.name().substring(6), Integer.parseInt(file.name().substring(6)));
                    WaterParticle current = new WaterParticle(this, file);
                    addActor(current);
                    current.build();
                    particles.put(Integer.parseInt(file.name().substring(6)), current);
                }
            }
        }
    }

    public GameArea getOwnGameArea() {
        return ownGameArea;
    }

    public void setOwnGameArea(GameArea ownGameArea) {
        this.ownGameArea = ownGameArea;
    }
}
