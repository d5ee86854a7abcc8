/*
 * Shows one selectable protection mode as a framed tile with a clock icon and its duration, and
 * reports the mode to a ValueListener when clicked. A parent can highlight the chosen tile by
 * calling setActiveIfModus on each tile with the selected mode.
 */
package de.bralevik.feuerwehrspiel.ui.specialbuildingscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.specialbuildingscreen.SpecialBuilding;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ProtectionModusView extends Table {

    /**
     * Kept so setActiveIfModus can recolor it. It is only created in build, so setSize must run
     * before that method is called.
     */
    private Frame frame;
    private SpecialBuilding.ProtectionModus modus;
    private ValueListener listener;

    public ProtectionModusView(SpecialBuilding.ProtectionModus modus, ValueListener listener) {
        this.modus = modus;
        this.listener = listener;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        frame = new Frame(FrameType.INSIDE_DARK, this);
        Table padding = frame.getPaddingTable();

        Image icon = new Image(AtlasTexture.ICON_CLOCK.getAsRegion());
        ImageScaler.fitImage(icon, padding.getWidth(), padding.getHeight() * 0.5f);
        ActorUtil.placeActor(icon, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        padding.addActor(icon);

        FitLabel durationLabel = new FitLabel(modus.getDuration(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The label's height is the icon's y position, which is exactly the free space below the
        // icon once the icon sits at the top.
        durationLabel.setSize(padding.getWidth(), icon.getY());
        durationLabel.setAlignment(Align.center);
        durationLabel.fitBest(1.3f, false);
        ActorUtil.placeActor(durationLabel, padding, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        padding.addActor(durationLabel);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // With a null listener the tile still takes clicks but reports nothing.
                if (listener != null) {
                    listener.changed(modus);
                }
            }
        });
    }

    public void setActiveIfModus(SpecialBuilding.ProtectionModus modus) {
        // The modes are compared with ==, so only the identical mode instance turns yellow; every
        // other tile is reset to white.
        if (modus == this.modus) {
            frame.colorize(Color.YELLOW);
        } else {
            frame.colorize(Color.WHITE);
        }
    }
}
