/*
 * Draws one fire as a frame animation whose frames, size, position, transparency and click areas
 * come from four TeamFire entries, chosen by phase and side. setStage swaps the frames and
 * rebuilds the invisible click catchers. sizeSelf and positionSelf then lay the fire out against a
 * parent using that stage's fractions. Stepping past the last stage puts the fire out for good.
 * getHit floats a number, or a miss text, over the fire.
 */
package de.bralevik.feuerwehrspiel.ui.teamfireeventscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.data.TeamFireData.TeamFire;
import de.bralevik.feuerwehrspiel.ui.CustomAnimation;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class Fire extends CustomAnimation {

	private Array<TeamFire> phases = new Array<TeamFire>();
	private int stage = -1;
	private int phase;
	private boolean extinguished = false;
	private boolean left;
	
	private Array<Actor> clickCatcher = new Array<Actor>();
	
	private ClickListener clickListener;
	
	public Fire(int phase, boolean left) {
		super();
		this.phase = phase;
		this.left = left;
		selectPhases();
		// Each fire gets its own frame duration between 0.1 and 0.15 seconds, so several fires
		// animate out of step.
		frameTime = MathUtils.random(0.1f, 0.15f);
	}
	
	@Override
	protected void build() {
		// This method, positionSelf and sizeSelf all index phases by stage, so a valid stage from
		// 0 to 3 must be set first; once the fire is out it collapses to zero size.
		if(!extinguished) {
			super.build();
			setAlpha();
			checkClickCatcher();
		}
		else {
			this.setWidth(0f);
			this.setHeight(0f);
		}
	}
	
	public void positionSelf(Actor parent) {
		if(!extinguished) {
			TeamFire fire = phases.get(stage);
			// The stage's x and y are fractions of the parent's size: a parent at x 100 and 400
			// wide, with x 0.25, puts the fire at 200.
			setPosition(parent.getX() + parent.getWidth() * fire.getX(), parent.getY() + parent.getHeight() * fire.getY());
		}
	}
	
	public void sizeSelf(Actor parent) {	
		if(!extinguished) {
			setSize(parent.getWidth() * phases.get(stage).getWidthMulti(), parent.getHeight() * phases.get(stage).getHeightMulti());
		}
	}
	
	private void selectPhases() {
		phases.add(TeamFire.valueOf("PHASE" + phase + "_STAGE0_" + (left ? "LEFT" : "RIGHT")));
		phases.add(TeamFire.valueOf("PHASE" + phase + "_STAGE1_" + (left ? "LEFT" : "RIGHT")));
		phases.add(TeamFire.valueOf("PHASE" + phase + "_STAGE2_" + (left ? "LEFT" : "RIGHT")));
		phases.add(TeamFire.valueOf("PHASE" + phase + "_STAGE3_" + (!left ? "RIGHT" : "LEFT")));
	}

	public void setStage(int value) {
		if(value != stage) {
			stage = value;
			
			// Any value of 4 or more puts the fire out, and repeating the current value does
			// nothing.
			if(stage >= phases.size) {
				extinguished = true;
				stop();
				setVisible(false);
				setTouchable(Touchable.disabled);
			}
			else {
				frames = phases.get(stage).getFrames();
				checkAnimation(phases.get(stage).getSequence());
				splitSequence(phases.get(stage).getSequence());
				checkClickCatcher();
				setAlpha();
			}
		}
	}

	private void checkClickCatcher() {
		for(Actor a : clickCatcher) {
			a.remove();
		}
		clickCatcher.clear();
		
		// Each area holds x, y, width and height as fractions of the fire's current size. For
		// example, {0.1, 0.2, 0.5, 0.5} on a 200 by 100 fire gives a 100 by 50 catcher at (20,
		// 20). Each catcher gets whichever listener is stored at that moment.
		for(float[] area : phases.get(stage).getClickAreas()) {
			Actor a = new Actor();
			a.setSize(getWidth() * area[2], getHeight() * area[3]);
			a.setPosition(getWidth() * area[0], getHeight() * area[1]);
			a.addListener(clickListener);
			addActor(a);
			clickCatcher.add(a);
		}
	}
	
	public void addClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void setImageTouch(Touchable touch) {
		if(image != null) {
			image.setTouchable(touch);
		}
	}

	private void setAlpha() {
		if(image != null) {
			image.getColor().a = phases.get(stage).getAlpha();
		}
	}
	
	public void getHit(Vector2 position, int amount) {
		String text = "VERFEHLT!";
		if(amount > 0) {
			text = Numberformater.addThousandsSeparator(amount);
		}
		FitLabel label = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle(Color.ROYAL));
		label.setSize(Constants.currentFrontStageWidth * 0.1f, Constants.currentFrontStageHeight * 0.1f);
		label.setAlignment(Align.center);
		label.fitBest(1.5f, false);

		// Without a position the label is centred on the fire; otherwise it is centred on the
		// given point, read in this fire's local coordinates.
		if(position == null) {
			ActorUtil.centerActor(label, this);
		}
		else {
			label.setPosition(position.x - label.getWidth() / 2f, position.y - label.getHeight() / 2f);
		}
		
		addActor(label);
		
		// The label rises 1.5 to 2.5 label heights, with a sideways jitter of up to a quarter of
		// its width, starts fading after 0.25 seconds and is removed after 1.25 seconds.
		label.addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveBy(MathUtils.random(-label.getWidth() * 0.25f, label.getWidth() * 0.25f), MathUtils.random(label.getHeight() * 1.5f, label.getHeight() * 2.5f), 1),
						Actions.sequence(Actions.delay(0.25f), Actions.fadeOut(1))
				),
				Actions.removeActor()
		));
	}
}
