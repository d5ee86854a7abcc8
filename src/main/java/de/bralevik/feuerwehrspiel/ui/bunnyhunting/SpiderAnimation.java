/*
 * A spider image that plays a looping walk animation only while it is not sitting. It can be
 * mirrored horizontally. When walking starts or stops, the clock resets to the first frame, so a
 * sitting spider shows frame 0. getBounds gives an integer rectangle from the stage position and
 * the size.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;

public class SpiderAnimation extends Image
{
	private Animation<TextureRegion> animation;
	/**
	 * The spider starts sitting, so it shows a still first frame until setSitting(false) is
	 * called.
	 */
	private boolean sitting = true;
	private float stateTime = 0;
	private boolean flip;

	public SpiderAnimation(boolean flip, String animationName)
	{
		super();
		this.flip = flip;

		//Bild und Animation
		chooseImage(animationName);
	}

	private void chooseImage(String animationName)
	{
		this.setDrawable(new TextureRegionDrawable(AssetHolder.getAtlasTexture(animationName, HuntingInformation.getInstance().getAtlas().getPath())));

		Array<TextureAtlas.AtlasRegion> frames = AssetHolder.getAnimationFromAtlas(animationName, HuntingInformation.getInstance().getAtlas());

		//zuerst flippen, dann Animation erstellen
		if (flip)
		{
			for (TextureAtlas.AtlasRegion atlasRegion : frames)
			{
				atlasRegion.flip(true, false);
			}
		}

		// The NORMAL mode is bypassed by getKeyFrame(..., true) in draw, which loops the frames.
		animation = new Animation<TextureRegion>(0.14333333f, frames, Animation.PlayMode.NORMAL);
	}

	public boolean isSitting()
	{
		return sitting;
	}

	public void setSitting(boolean sitting)
	{
		this.sitting = sitting;
		// Resetting the clock makes each walk start at frame 0 and freezes a sitting spider on
		// that frame.
		this.stateTime = 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (!sitting)
		{
			// The clock uses the frame delta from Gdx, so the animation only moves while the
			// spider is drawn.
			stateTime += Gdx.graphics.getDeltaTime();
		}

		final Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		batch.draw(animation.getKeyFrame(stateTime, true), getX(), getY(), getWidth(), getHeight());
	}

	public Rectangle getBounds()
	{
		Vector2 stage = localToStageCoordinates(new Vector2(getX(), getY()));

		// Every value is cut to an integer. The width and height are the unscaled actor size.
		return new Rectangle((int) stage.x, (int) stage.y, (int) getWidth(), (int) getHeight());
	}
}
