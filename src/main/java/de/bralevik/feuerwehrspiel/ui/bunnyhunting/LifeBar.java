/*
 * A progress bar showing the remaining hit points out of a fixed maximum. Each hit lowers the
 * value, recolours the bar on a red-to-green scale and shows a red "-damage" label that floats up,
 * fades and is removed.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class LifeBar extends ProgressBar
{
	private int max;
	private int current;

	public LifeBar(int max)
	{
		super(AssetHolder.getColorRegion(Color.WHITE));

		this.max = max;
		this.current = max;
	}

	public boolean getHit(int dmg)
	{
		// Health never goes below zero. For example, 2 health and 5 damage gives 0.
		current = Math.max(0, current - dmg);
		setProgress((float) current / (float) max, false);

		FitLabel message = new FitLabel("-" + dmg, FontAsset.OPENSANS_32_BOLD.getStyle(Color.RED));
		message.setSize(this.getWidth(), this.getHeight() * 4f);
		message.setAlignment(Align.center);
		ActorUtil.placeActor(message, this, ActorUtil.Align.CENTER, this.getHeight());
		message.fitBest(1.25f);
		addActor(message);
		// The label rises 1.5 bar heights in 0.3 s. It then rises one more height while fading out
		// over 0.2 s, and is removed.
		message.addAction(Actions.sequence(
				Actions.moveBy(0, this.getHeight() * 1.5f, 0.3f),
				Actions.parallel(
						Actions.moveBy(0, this.getHeight() * 1.0f, 0.2f),
						Actions.fadeOut(0.2f)
				),
				Actions.removeActor()));

		// This returns true on the hit that reaches zero, and again on every later hit.
		return current == 0;
	}

	@Override
	public void build()
	{
		super.build();

		// The current health is applied again after build, so the fill and colour match the health
		// value.
		setProgress((float) current / (float) max, false);
	}

	@Override
	public void setProgress(float percent, boolean animate)
	{
		super.setProgress(percent, animate);

		// Every progress change, animated or not, also recolours the bar.
		tintBar(percent);
	}

	/**
	 * Verändert die Farbe der Lebensleiste auf einem Gradienten von Rot für geringe Gesundheit bis Grün für volle Gesundheit
	 */
	private void tintBar(float percent)
	{
		Color green = Color.GREEN;
		Color red = Color.RED;

		Color colour = new Color(0f, 0f, 0f, 1f);
		// This blends linearly from RED (1,0,0) to GREEN (0,1,0). At 0.4, the colour is r 0.6, g
		// 0.4, b 0.
		colour.r = red.r + (green.r - red.r) * percent;
		colour.g = red.g + (green.g - red.g) * percent;
		colour.b = red.b + (green.b - red.b) * percent;

		barImage.setColor(colour);
	}
}
