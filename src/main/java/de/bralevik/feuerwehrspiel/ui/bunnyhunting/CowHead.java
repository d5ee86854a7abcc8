/*
 * Draws a cow head from two atlas animations and replays each one at its own random interval. The
 * mouth animation fills the whole actor. The eye animation covers the upper half and the left 73
 * percent of the width. Both clocks advance with the frame delta inside draw, so the animations
 * only move while the head is drawn. After a clip ends it stays on its last frame until the clock
 * passes the random delay and resets.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;

public class CowHead extends Image
{
	private float stateTimeMouth = 0;
	private float stateTimeEyes = 0;

	/**
	 * MathUtils.random(int, int) includes both ends, so each delay is a whole number of seconds
	 * from 2 to 6.
	 */
	private float delayMouth = MathUtils.random(2, 6);
	private float delayEyes = MathUtils.random(2, 6);

	private Animation<TextureRegion> head;
	private Animation<TextureRegion> eyes;

	public CowHead()
	{
		super();

		this.setDrawable(new TextureRegionDrawable(AssetHolder.getAtlasTexture("cow_head", HuntingInformation.getInstance().getAtlas().getPath())));

		// PlayMode.NORMAL together with getKeyFrame(..., false) in draw holds the last frame once
		// the clip is over, until the state time is reset.
		this.head = new Animation<TextureRegion>(0.15f, AssetHolder.getAnimationFromAtlas("cow_head", HuntingInformation.getInstance().getAtlas()), Animation.PlayMode.NORMAL);
		this.eyes = new Animation<TextureRegion>(0.15f, AssetHolder.getAnimationFromAtlas("cow_eyes", HuntingInformation.getInstance().getAtlas()), Animation.PlayMode.NORMAL);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		stateTimeMouth += Gdx.graphics.getDeltaTime();
		stateTimeEyes += Gdx.graphics.getDeltaTime();


		final Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		batch.draw(head.getKeyFrame(stateTimeMouth, false), getX(), getY(), getWidth(), getHeight());
		// With a 200 by 100 actor at (10, 20), the eyes are drawn at (10, 70) with size 146 by 50.
		batch.draw(eyes.getKeyFrame(stateTimeEyes, false), getX(), getY() + 0.5F * getHeight(), 0.73F * getWidth(), 0.5F * getHeight());

		// The reset comes after drawing, so the frame shown in this call still uses the old time.
		// Then a new delay is drawn for the next replay.
		if (stateTimeMouth > delayMouth)
		{
			stateTimeMouth = 0;
			delayMouth = MathUtils.random(2, 6);
		}
		if (stateTimeEyes > delayEyes)
		{
			stateTimeEyes = 0;
			delayEyes = MathUtils.random(2, 6);
		}
	}

	/**
	 * Gibt die Hitbox des Kuhkopfes zurück. D.h. sein Umriss, um anderes zu berechnen.
	 *
	 * @return die Hitbox des Kuhkopfes
	 */
	public Rectangle getBounds()
	{
		// The cast drops the fraction from each value. For example, x 12.9 becomes 12 and width
		// 80.6 becomes 80.
		return new Rectangle((int) getX(), (int) getY(), (int) getWidth(), (int) getHeight());
	}
}
