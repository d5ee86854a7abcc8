/*
 * Table that runs an empty build step every time setSize is called.
 */
package de.bralevik.feuerwehrspiel._dummies;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ViewDummy extends Table {

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        build();
    }

    private void build() {

    }
}
