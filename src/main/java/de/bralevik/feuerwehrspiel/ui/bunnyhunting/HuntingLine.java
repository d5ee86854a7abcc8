/*
 * One horizontal strip of bushes that spawns animals from them. Setting the size builds the strip,
 * but only for indexes covered by a LineData entry. The strip gets one bush just off the left
 * edge, one per x position of that entry, and one at the right edge, numbered left to right. It
 * then spawns three animals. spawnNewAnimal is also public, so it can be called again to refill
 * the line.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class HuntingLine extends Table
{
	private Array<Bush> bushes;

	private int index;
	private HuntingArea ownHuntingArea;

	public HuntingLine(int index, HuntingArea ownHuntingArea)
	{
		this.index = index;
		this.ownHuntingArea = ownHuntingArea;
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		build();
	}

	private void build()
	{
		// For an index without LineData, no bushes are built and no animals are spawned.
		if (index >= Constants.BunnyHunting.LineData.values().length) return;

		bushes = new Array<>();

		//Büsche und Abstände zwischen den Büschen abhängig vom Index der Linie
		Constants.BunnyHunting.LineData thisLine = Constants.BunnyHunting.LineData.values()[index];

		Bush first = new Bush(0, this);
		ImageScaler.fitImage(first, getWidth(), getHeight());
		// The first bush is placed at minus its own width, so it starts outside the left edge of
		// the line.
		ActorUtil.placeActor(first, this, -first.getWidth(), ActorUtil.Align.CENTER);
		addActor(first);
		bushes.add(first);

		int bushNumer = 1;
		for (float bushPosition : thisLine.getxPositions())
		{
			Bush middleBush = new Bush(bushNumer, this);
			ImageScaler.fitImage(middleBush, getWidth(), getHeight());
			// Each x position is a fraction of the line width. For example, 0.5 on an 800-wide
			// line places the bush at 400.
			ActorUtil.placeActor(middleBush, this, getWidth() * bushPosition, ActorUtil.Align.CENTER);
			addActor(middleBush);
			bushes.add(middleBush);
			bushNumer++;
		}

		Bush last = new Bush(bushNumer, this);
		ImageScaler.fitImage(last, getWidth(), getHeight());
		// The last bush is placed at the full width, at the right edge.
		ActorUtil.placeActor(last, this, getWidth(), ActorUtil.Align.CENTER);
		addActor(last);
		bushes.add(last);

		spawnBunnies();
	}

	private void spawnBunnies()
	{
		for (int i = 0; i < 3; i++)
		{
			spawnNewAnimal();
		}
	}

	/**
	 * Verteilt neue Tiere auf dem Hasenjagdbereich.
	 */
	public void spawnNewAnimal()
	{
		// There is a 20 percent chance that the animal appears from an edge bush, split evenly
		// between left and right.
		if (Math.random() < 0.2f)
		{
			//Von links oder Rechts??
			if (MathUtils.randomBoolean()) //Links
			{
				bushes.first().createAnimal();
			}
			else //Rechts
			{
				bushes.get(bushes.size - 1).createAnimal();
			}
		}
		else //Aus einem der mittleren Büsche
		{
			// Both bounds are inclusive, so only inner bushes are picked. With 5 bushes, the index
			// is 1, 2 or 3.
			bushes.get(MathUtils.random(1, bushes.size - 2)).createAnimal();
		}
	}

	public Array<Bush> getBushes()
	{
		return bushes;
	}

	public HuntingArea getOwnHuntingArea()
	{
		return ownHuntingArea;
	}
}
