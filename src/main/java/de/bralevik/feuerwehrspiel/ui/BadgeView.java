/*
 * Lays out one badge entry inside a dark frame, with the badge icon in a narrow left column and a
 * stack of texts in a wider right column. All of this happens in build, which setSize triggers, so
 * every size is a fraction of the view's size at that moment. The right column stacks each element
 * directly under the previous one by reading the earlier element's Y.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.BadgeData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class BadgeView extends Table {

    private BadgeData badgeData;

    public BadgeView(BadgeData badgeData) {
        this.badgeData = badgeData;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Frame badgeFrame = new Frame(FrameType.INSIDE_DARK);
        badgeFrame.setFillParent(true);
        badgeFrame.setSize(getWidth(), getHeight());
        addActor(badgeFrame);
        // The columns go into the frame's padding table, not into this table, so the frame's
        // padding applies to them.
        Table tab = badgeFrame.getPaddingTable();

        Table left = new Table(), right = new Table();
        // The left column takes 20% of the width and the right 72.5%, both at 85% of the height
        // and pinned to the top corners, which leaves about 7.5% of the width between them.
        left.setSize(getWidth() * 0.2f, getHeight() * 0.85f);
        right.setSize(getWidth() * 0.725f, getHeight() * 0.85f);
        ActorUtil.placeActor(left, tab, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        ActorUtil.placeActor(right, tab, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        tab.addActor(left);
        tab.addActor(right);

        // The right column's heights are info 15%, name 20%, separator 1.5%, rank text 48.5% and
        // dates 15%. These add up to 100%, so the bottom-aligned date label meets the rank text
        // exactly.
        FitLabel topText = new FitLabel(badgeData.getInfo());
        topText.setSize(right.getWidth(), right.getHeight() * 0.15f);
        ActorUtil.centerActorHorizontal(topText, right);
        ActorUtil.placeActor(topText, right, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        topText.setAlignment(Align.center);
        topText.fitBest(1.15f);
        right.addActor(topText);

        FitLabel name = new FitLabel(badgeData.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(right.getWidth(), right.getHeight() * 0.2f);
        // Placed just below topText, at topText's Y minus its own height. This needs topText
        // positioned before this line.
        ActorUtil.placeActor(name, right, ActorUtil.Align.CENTER, topText.getY() - name.getHeight());
        name.setAlignment(Align.center);
        name.fitBest(1.15f);
        right.addActor(name);

        Image seperator = new Image(AssetHolder.getColorRegion(new Color(1973597951)));
        // The separator is a solid-colour strip 1.5% of the column height, spanning the full
        // column width.
        seperator.setSize(right.getWidth(), right.getHeight() * 0.015f);
        ActorUtil.placeActor(seperator, right, ActorUtil.Align.CENTER, name.getY() - seperator.getHeight());
        right.addActor(seperator);

        FitLabel description = new FitLabel(badgeData.getRankText(), FontAsset.OPENSANS_32_BOLD.getStyle());
        description.setSize(right.getWidth(), right.getHeight() * 0.485f);
        ActorUtil.placeActor(description, right, ActorUtil.Align.CENTER, seperator.getY() - description.getHeight());
        description.setAlignment(Align.center);
        description.fitBest(1.25f);
        right.addActor(description);

        // The start and end values are joined with " - " into one label.
        FitLabel dateLabel = new FitLabel(badgeData.getStart() + " - " + badgeData.getEnd(), FontAsset.OPENSANS_32_ITALIC.getStyle());
        dateLabel.setSize(right.getWidth(), right.getHeight() * 0.15f);
        ActorUtil.placeActor(dateLabel, right, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        dateLabel.setAlignment(Align.center);
        dateLabel.fitBest(1.15f);
        right.addActor(dateLabel);

        Image logo = new Image(getIcon());
        // The logo fits within 90% of the left column and is centred there.
        ImageScaler.fitImage(logo, left.getWidth() * 0.9f, left.getHeight() * 0.9f);
        ActorUtil.centerActor(logo, left);
        // The logo ignores touches, so input at its spot is handled by the actors beneath it.
        logo.setTouchable(Touchable.disabled);
        left.addActor(logo);
    }

    public TextureRegion getGround() {
        return AssetHolder.getAtlasTexture("icon-achievement-ground-1", Atlas.GENERAL.getPath());
    }

    public TextureRegion getIcon(){
        // The image name comes from badgeData, with ACHIEVEMENT_PLACEHOLDER passed as the third
        // argument.
        return AssetHolder.getAtlasTexture(badgeData.getImg(), Atlas.GENERAL.getPath(), AtlasTexture.ACHIEVEMENT_PLACEHOLDER);
    }
}
