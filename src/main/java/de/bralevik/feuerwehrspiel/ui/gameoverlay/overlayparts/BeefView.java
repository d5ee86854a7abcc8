/*
 * Draws a bar with an icon cap at each end and a BeefBar filling the space between, plus a clipped
 * table that can slide open. setSize builds everything and adds a click listener that acts only
 * when the current screen is not a RankingScreen. reduceOrExpand animates the clipped table and
 * tells GameOverlay to shift its movable part. The moving flag blocks a second animation until the
 * first has finished.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.screens.RankingScreen;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.GameOverlay;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class BeefView extends Table {

    private boolean reduced = true;
    private Table expandableTable;
    private boolean moving;
    private float amountToExpand;
    /**
     * The slide-out height is this multiple of the view's height.
     */
    private float expandMulti = 2f;

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // This is computed before build, because addExpandableTable sizes its table from it;
        // example: height 50 gives 100.
        amountToExpand = height * expandMulti;

        build();
        addExpandAction();
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A RankingScreen with argument 5 is only constructed when the current screen is
                // not already one.
                boolean rankingScreen = Main.getGameInstance().getCurrentScreen() instanceof RankingScreen;
                if (!rankingScreen) {
                    RankingScreen ranking = new RankingScreen(5);
                }
            }
        });
    }

    private void reduceOrExpand() {
        // Calls during an animation are ignored; the final action of the sequence clears the flag.
        if (moving) return;

        moving = true;

        float move = amountToExpand;
        // The overlay gets the state from before the toggle below.
        GameOverlay.getInstance().moveMovablePart(reduced, move);

        reduced = !reduced;

        // When collapsing, the height shrinks by amountToExpand while y rises by the same amount,
        // so the top edge stays put; expanding mirrors this, over 0.5 s with a swing curve.
        expandableTable.addAction(Actions.sequence(Actions.parallel(
                Actions.sizeBy(0, reduced ? -amountToExpand : amountToExpand, 0.5f, (reduced ? Interpolation.swingIn : Interpolation.swingOut)),
                Actions.moveBy(0, reduced ? amountToExpand : -amountToExpand, 0.5f, (reduced ? Interpolation.swingIn : Interpolation.swingOut))
        ), new Action() {
            @Override
            public boolean act(float delta) {
                // This runs once after both tweens end; returning true finishes the sequence.
                moving = false;
                return true;
            }
        }));
    }

    private void build() {
        Image left = new Image(AtlasTexture.BEEF_LEFT.getAsRegion());
        // Both caps are fitted to the full view size; the left one sits at x 0 and the right one
        // flush with the right edge.
        ImageScaler.fitImage(left, getWidth(), getHeight());
        left.setPosition(0, 0);
        this.addActor(left);

        Image leftIcon = new Image(AtlasTexture.ICON_HEAD_BLUE.getAsRegion());
        ImageScaler.fitImage(leftIcon, left.getWidth() * 0.75f, left.getHeight() * 0.75f);
        ActorUtil.centerActor(leftIcon, left);
        this.addActor(leftIcon);


        Image right = new Image(AtlasTexture.BEEF_RIGHT.getAsRegion());
        ImageScaler.fitImage(right, getWidth(), getHeight());
        right.setPosition(getWidth() - right.getWidth(), 0);
        this.addActor(right);

        Image rightIcon = new Image(AtlasTexture.ICON_HEAD_RED.getAsRegion());
        ImageScaler.fitImage(rightIcon, right.getWidth() * 0.75f, right.getHeight() * 0.75f);
        ActorUtil.centerActor(rightIcon, right);
        this.addActor(rightIcon);


        BeefBar bar = new BeefBar();
        // The bar takes the width left between the two caps and is centered.
        bar.setSize(getWidth() - left.getWidth() - right.getWidth(), getHeight());
        ActorUtil.centerActor(bar, this);
        this.addActor(bar);

        addExpandableTable();
    }

    private void addExpandableTable() {
        expandableTable = new Table();
        expandableTable.setTransform(true);
        expandableTable.setSize(getWidth(), amountToExpand);
        expandableTable.setPosition(0, 0);
        expandableTable.setClip(true);
        this.addActor(expandableTable);

        // Contents are laid out at full height before the collapse, matching the initial reduced =
        // true.
        showExpandedInfos(expandableTable);

        expandableTable.setHeight(0);
    }

    private void addExpandAction() {
    }


    private void showExpandedInfos(Table table) {


    }
}
