/*
 * Keeps one shared registry of the fires that can currently be hit and tests a screen-space shot
 * against each of them. Fires register when they become visible and unregister when they sink or
 * are hit. reset drops the shared instance, so the next getInstance starts with an empty registry.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class ExtinguishCalculator {
    private static ExtinguishCalculator instance;
    private Array<Fire> fires;
    private Circle lastHit;

    public static ExtinguishCalculator getInstance() {
        if (instance == null) {
            instance = new ExtinguishCalculator();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public void registerFire(Fire newFire) {
        if (fires == null) {
            fires = new Array<Fire>();
        }
        fires.add(newFire);
    }

    public void unregisterFire(Fire deletedFire) {
        fires.removeValue(deletedFire, true);
    }

    /**
     * Iterates a copy because takeDmg unregisters the fire and so removes it from the live array
     * during the loop. Each fire whose emitting particle box contains the point is damaged and
     * counted, so overlapping fires can all count for one shot. The count is 0 when nothing has
     * registered yet.
     */
    public int shoot(Vector3 positionOnScreen) {
        lastHit = new Circle(positionOnScreen.x, positionOnScreen.y, 10);
        int hits = 0;
        if (fires != null) {
            Array<Fire> checkedFires = new Array<Fire>(fires);
            for (Fire singleFire : checkedFires) {
                if (singleFire.particleCollission(positionOnScreen)) {
                    singleFire.takeDmg(positionOnScreen);
                    hits++;
                }
            }
        }
        return hits;
    }
}
