/*
 * Shows a clipped smoke image that ignores touches and slowly sways left and right, only while the
 * phase is 0. setSize must come before setPhase because the image is scaled from the current size.
 * Any other phase clears the image and stops the sway.
 */
package de.bralevik.feuerwehrspiel.ui.teamfireeventscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SmokeOverlay extends Table {

	private Image overlay;
	private float defaultWidth = 980f;
	private int phase = -1;
	private float centerX, centerY;
	
	public SmokeOverlay() {
		super();
		overlay = new Image();
		addActor(overlay);
		setClip(true);
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
	}
	
	public void setPhase(int phase) {
		// Repeating the current phase leaves the running sway untouched.
		if(this.phase == phase) {
			return;
		}
		
		this.phase = phase;
		
		checkPhase();
	}
	
	private void checkPhase() {
		if(phase == 0) {
			TextureRegion t = AssetHolder.getAtlasTexture("overlay", Atlas.valueOf("TEAMFIRE_PH" + phase).getPath());
			overlay.setDrawable(new TextureRegionDrawable(t));
			// The target width is the table width times the region's width divided by 980, and the
			// height is the table's height.
			ImageScaler.fitImage(overlay, getWidth() * (t.getRegionWidth() / defaultWidth), getHeight());
			ActorUtil.placeActor(overlay, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
			centerX = overlay.getX();
			centerY = overlay.getY();
			// moveMax is 97.5% of the overhang on one side. A 1200-wide image in a 1000-wide table
			// gives 97.5, so the clipped edges stay out of view.
			float moveMax = (overlay.getWidth() - getWidth()) * 0.975f / 2f;
			
			// Each swing lasts 8, 9 or 10 whole seconds, because the int form of random is used,
			// and the image then eases back to its centred start.
			overlay.addAction(Actions.forever(
					Actions.sequence(
							Actions.moveBy( MathUtils.random(moveMax / 2f, moveMax) * (MathUtils.randomBoolean() ? 1 : -1), 0,  MathUtils.random(8, 10), Interpolation.pow2),
							Actions.moveTo(centerX, centerY,  MathUtils.random(8, 10), Interpolation.pow2)
					)
					));
		}
		else {
			overlay.setDrawable(null);
			overlay.clearActions();
		}
	}

}
