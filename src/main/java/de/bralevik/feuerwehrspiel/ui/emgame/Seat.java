/*
 * A seat-row image whose texture is chosen by row index: index 7 loads "seat-row-01" and index 0
 * loads "seat-row-08".
 */
package de.bralevik.feuerwehrspiel.ui.emgame;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;

public class Seat extends Image {

    private int index;
    private SeatRow ownSeatRow;

    public Seat(int index, SeatRow seatRow) {
        super(AssetHolder.getAtlasTexture("seat-row-0" + (8 - index), EmGameInformation.getInstance().getAtlas().getPath()));
        this.index = index;
        this.ownSeatRow = seatRow;
    }

}
