/*
 * Shows an achievement medal as a stage-specific ground image with the achievement icon on top,
 * built on setSize. The no-argument constructor makes a placeholder that uses the stage 10 ground,
 * dimmed, with no icon and no click handling. A placed medal opens an AchievementInfoDialog on
 * click, but only after showInfoDialogOnClick has supplied a name, description and date. That call
 * may come before or after setSize, because the listener reads the fields at click time.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.ui.dialog.AchievementInfoDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MedalView extends Table {

    private int achievementId;
    private int stage;
    private boolean unsetMode;

    private boolean openInfoDialog;
    private String name;
    private String description;
    private String date;

    /**
     * Creates a dimmed placeholder for a medal that is not set
     */
    public MedalView() {
        this.openInfoDialog = false;
        this.unsetMode = true;
        // Stage 10 selects which ground texture the placeholder dims.
        this.stage = 10;
    }

    public MedalView(int achievementId, int stage) {
        this.unsetMode = false;
        this.openInfoDialog = false;
        this.achievementId = achievementId;
        this.stage = stage;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        if (unsetMode) {
            // achievement-ground-*
            Image ground = new Image(getGround());
            // The dark grey tint at half alpha marks the slot as empty.
            ground.setColor(Color.DARK_GRAY);
            ground.getColor().a = 0.5f;
            ImageScaler.fitImage(ground, this);

            setWidth(ground.getWidth());
            setHeight(ground.getHeight());

            addActor(ground);
        } else {
            // achievement-ground-*
            Image ground = new Image(getGround());
            ImageScaler.fitImage(ground, this);
            // Only the ground receives clicks; the icon drawn over it is made untouchable below,
            // so taps pass through to this listener.
            ground.addListener(generateClick());

            // The table takes the fitted ground's size, so the icon is fitted to 90 percent of the
            // medal itself rather than of the requested bounds.
            setWidth(ground.getWidth());
            setHeight(ground.getHeight());

            addActor(ground);

            // achievement-*
            Image icon = new Image(getIcon());
            ImageScaler.fitImage(icon, getWidth() * 0.9f, getHeight() * 0.9f);
            ActorUtil.centerActor(icon, this);
            icon.setTouchable(Touchable.disabled);

            addActor(icon);
        }
    }

    private ClickListener generateClick() {
        return new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // All three texts must be set; if any is null, the dialog is skipped silently.
                if(openInfoDialog && name != null && description != null && date != null) {
                    new AchievementInfoDialog(name, description, date);
                }
            }
        };
    }

    public TextureRegion getGround() {
        // The stage number is appended to the region name, so stage 3 looks up
        // icon-achievement-ground-3 in the general atlas.
        return AssetHolder.getAtlasTexture("icon-achievement-ground-" + stage, Atlas.GENERAL.getPath());
    }

    public TextureRegion getIcon() {
        // Looks up achievement followed by the id in the general atlas, passing the placeholder
        // texture as an extra argument.
        return AssetHolder.getAtlasTexture("achievement-" + achievementId, Atlas.GENERAL.getPath(), AtlasTexture.ACHIEVEMENT_PLACEHOLDER);
    }

    public void showInfoDialogOnClick(String name, String description, String date) {
        this.openInfoDialog = true;
        this.name = name;
        this.description = description;
        this.date = date;
    }

}
