/*
 * A hot-air balloon image, which ignores input, drifts horizontally across its parent table and
 * bobs up and down on a sine wave. It starts fully outside one side, chosen at random. Once it has
 * passed the opposite edge, it reverses direction and build places it outside again.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class HotAirBalloon extends Image
{
	private Table parent;
	private float stateTime = 0;
	private boolean fromLeft;

	public HotAirBalloon(Table parent)
	{
		super(AssetHolder.getAtlasTexture("hot-air-balloon", HuntingInformation.getInstance().getAtlas().getPath()));
		this.parent = parent;
		// The start side is chosen at random. After that it alternates on each crossing.
		this.fromLeft = MathUtils.randomBoolean();

		setTouchable(Touchable.disabled);

		build();
	}

	private void build()
	{
		stateTime = 0;
		ImageScaler.fitImage(this, parent.getWidth(), parent.getHeight() * 0.5f);
		// From the left, the start x is -1.5 widths, so the balloon is entirely off-screen. From
		// the right, it starts half a width past the parent's right edge. Both values match the
		// exit test in act.
		setPosition(fromLeft ? -1.5f * getWidth() : parent.getWidth() + getWidth() / 2, parent.getHeight() / 2 - getHeight() / 2);
		parent.addActor(this);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		// Dividing by 3 slows the bob, so one full sine cycle takes about 6π, or roughly 19
		// seconds.
		stateTime += delta / 3;

		// The step is fixed per act call and ignores delta. For a parent 980 wide, the balloon
		// moves 0.1225 pixels per frame.
		setX(getX() + (fromLeft ? parent.getWidth() : -parent.getWidth()) / 8000f);
		// The centre line is half the parent height, with a swing of ±25 percent of it.
		setY(parent.getHeight() / 2 - getHeight() / 2 + (float) Math.sin(stateTime) * parent.getHeight() * 0.25f);

		if (fromLeft ? getX() > parent.getWidth() + getWidth() / 2 : getX() < -getWidth() * 1.5f)
		{
			fromLeft = !fromLeft;

			build();
		}
	}
}
