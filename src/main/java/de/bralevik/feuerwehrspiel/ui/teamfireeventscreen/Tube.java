/*
 * Draws a water cannon that turns toward a point, shoots a stretching water jet at it and, on a
 * hit, shows a short smoke puff. setSize builds the cannon and puts the rotation pivot at its
 * centre. addWaterTable must run before shootTo, which uses the jet. The shooting flag turns away
 * new shots until the current one ends.
 */
package de.bralevik.feuerwehrspiel.ui.teamfireeventscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.ui.CustomAnimation;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class Tube extends Table {

	private Image tube, water;
	private boolean shooting = false;
	private int stage;
	
	public Tube(int stage) {
		super();
		setTransform(true);
		this.stage = stage;
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}
	
	private void build() {
		tube = new Image(AssetHolder.getAtlasTexture("img-kanone", Atlas.valueOf("TEAMFIRE_PH" + stage).getPath()));
		ImageScaler.fitImage(tube, getWidth(), getHeight());
		ActorUtil.placeActor(tube, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		addActor(tube);
		// The whole Table turns about the cannon's centre, so the jet and the smoke turn with it.
		super.setOrigin(tube.getX() + tube.getWidth() / 2f, tube.getY() + tube.getHeight() / 2f);
		// 360 matches the upright pose that shootTo computes for a target straight above.
		setRotation(360f);
	}
	
	public void addWaterTable() {
		water = new Image(AssetHolder.getAtlasNinepatch("water", Atlas.valueOf("TEAMFIRE_PH" + stage).getPath()));
		// The jet starts with zero height, centred on the cannon, with its bottom sunk its
		// preferred height below the cannon top.
		water.setSize(water.getPrefWidth(), 0);
		water.setPosition(tube.getX() + tube.getWidth() / 2f - water.getWidth() / 2f, tube.getTop() - water.getPrefHeight());
		addActor(water);
		water.toBack();
	}
	
	public void shootTo(final Vector2 toShootTo, final Runnable runAtHit, final boolean hit) {
		if(shooting) {
			return;
		}
		
		shooting = true;
		
		Vector2 thisPos = new Vector2(getX() + getOriginX(), getY() + getOriginY());
		// The angle from target to pivot plus 90 gives the rotation. A target straight above
		// yields 270 + 90 = 360, and one to the right yields 180 + 90 = 270.
		final float rotation = thisPos.sub(toShootTo).angle() + 90f;
		
		// Turning takes 0.005 seconds per degree, so going from 360 to 270 takes 0.45 seconds.
		addAction(Actions.sequence(
				Actions.rotateTo(rotation, Math.abs(getRotation() - rotation) * 0.005f),
				new Action() {
					@Override
					public boolean act(float delta) {
						// The length runs from the jet's bottom to the target: the distance from
						// the pivot, less half the cannon height to reach its top, plus the sunk
						// part.
						float length = Vector2.dst(getX() + getOriginX(), getY() + getOriginY(), toShootTo.x, toShootTo.y) - tube.getHeight() / 2f + water.getPrefHeight();
						
						water.addAction(Actions.sequence(
								Actions.sizeTo(water.getWidth(), length, 0.25f), 
								new Action() {
									
									@Override
									public boolean act(float delta) {
										if(!hit) {
											return true;
										}
										
										Array<TextureRegion> frames = new Array<TextureRegion>();
										
										for(int i = 1;i <= 5;i++) {
											frames.add(AssetHolder.getAtlasTexture("img-smoke-0" + i, Atlas.valueOf("TEAMFIRE_PH" + stage).getPath()));
										}
										
										Array<int[]> seqs = new Array<int[]>();
										seqs.add(new int[]{0,1,2,3,4});
										seqs.add(new int[]{4});
										
										CustomAnimation smoke = new CustomAnimation(frames, seqs, 0.11f);
										smoke.setSize(getWidth() * 0.4f, getHeight() * 0.25f);
										// The puff's pivot sits 30% up its height, at the jet's
										// tip. Rotating by -rotation undoes the Table's turn, so
										// the puff stays upright.
										smoke.setPosition(water.getX() + water.getWidth() / 2f - smoke.getWidth() / 2f, length - water.getPrefHeight() + tube.getY() + tube.getHeight() - smoke.getHeight() * 0.3f);
										smoke.setOrigin(smoke.getWidth() / 2f, smoke.getHeight() * 0.3f);
										smoke.addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor()));
										
										addActor(smoke);
										
										smoke.setTransform(true);
										smoke.setRotation(-rotation);
										
										return true;
									}
								},
								Actions.delay(0.3f),
								new Action() {
									
									@Override
									public boolean act(float delta) {
										// Runs 0.55 seconds after the jet starts growing, whether
										// the shot hit or missed.
										if(runAtHit != null) {
											runAtHit.run();
										}
										return true;
									}
								},
								Actions.parallel(
									Actions.sizeTo(water.getWidth(), water.getPrefHeight(), 0.25f),
									Actions.moveTo(water.getX(), length - water.getPrefHeight() + water.getY(), 0.25f)
								),
								Actions.moveTo(water.getX(), water.getY()),
								new Action() {
									
									@Override
									public boolean act(float delta) {
										// Before this, the jet shrinks toward the target with its
										// tip held in place, then jumps back to its start, ready
										// for the next shot.
										shooting = false;
										return true;
									}
								}
						));
						
						
						
						return true;
					}
				}
		));
	}
}
