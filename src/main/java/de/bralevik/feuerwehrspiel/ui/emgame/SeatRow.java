/*
 * One horizontal band of the stand: a seat image plus fires that appear one at a time in random
 * free slots. The row copies the game area's slot numbers. Each fire pops a slot when it spawns
 * and pushes it back when it ends, then calls spawnNewFire, so a row that started a fire keeps one
 * fire cycle running.
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SeatRow extends Table {

    public Seat seat;
    public Array<Integer> possiblePlaces;
    public int index;
    private Array<Fire> fires;
    private GameArea ownGameArea;

    public SeatRow(int index, GameArea gameArea) {
        possiblePlaces = new Array<Integer>();
        this.index = index;
        this.ownGameArea = gameArea;

    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    public void build() {
        for (Integer currentInteger : ownGameArea.possiblePlaces) {
            possiblePlaces.add(currentInteger);
        }

        // Rows 0–7 get a seat image, but only rows 0–4 start a fire cycle; an index of 8 or more
        // builds nothing.
        if (index < 8) {
            fires = new Array<Fire>();
            Seat seat = new Seat(index, this);
            ImageScaler.fitImage(seat, getWidth(), getOwnGameArea().getHeight());
            ActorUtil.placeActor(seat, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            addActor(seat);
            this.seat = seat;
            if (index < 5) {
                spawnFires();
            }
        } else {
            return;
        }
    }


    private void spawnFires() {
        spawnNewFire();
    }

    public void spawnNewFire() {
        // Shuffling then popping takes a random free slot and removes it until the fire returns
        // it.
        possiblePlaces.shuffle();
        int place = possiblePlaces.pop();
        // x = place·0.1·width, e.g. slot 3 in a 900-wide row gives 270.
        Fire toStart = new Fire(place, place * 0.1f * getWidth(), this);
        toStart.setSize(getWidth(), getHeight());
        addActor(toStart);
        ActorUtil.placeActor(toStart, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        toStart.build();
        // Sent behind the seat image so the seat covers the lower part of the fire.
        toStart.toBack();
    }

    public Array<Fire> getFires() {
        return fires;
    }

    public GameArea getOwnGameArea() {
        return ownGameArea;
    }
}
