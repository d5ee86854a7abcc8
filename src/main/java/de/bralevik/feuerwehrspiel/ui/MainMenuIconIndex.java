/*
 * Shows a main-menu badge icon with a number on it, and hides the badge at zero. setSize fits the
 * icon, shrinks the table to the icon and creates the label at 72.5 percent of that size. update
 * must come after setSize, since the label exists only then.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MainMenuIconIndex extends Table {

    private FitLabel amount;

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        Image icon = new Image(AtlasTexture.ICON_INDEX_MAINMENUICON.getAsRegion());
        ImageScaler.fitImage(icon, this);
        setWidth(icon.getWidth());
        setHeight(icon.getHeight());
        addActor(icon);

        amount = new FitLabel("0", FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        amount.setSize(getWidth() * 0.725f, getHeight() * 0.725f);
        ActorUtil.centerActor(amount, this);
        amount.setAlignment(Align.center);
        amount.fitBest(1.25f);
        addActor(amount);
    }

    public void update(int amount) {
        // Zero hides the whole badge and leaves the old text in place; any other value, negative
        // included, is printed and refitted.
        if (amount == 0) {
            setVisible(false);
        } else {
            setVisible(true);
            this.amount.setText("" + amount);
            this.amount.fitBest(1.25f);
        }
    }
}
