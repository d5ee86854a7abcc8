/*
 * A table that lays out the bush lines of the hunting scene and adds scenery depending on
 * HuntingInformation.type. Type 1 adds a cow and type 2 adds a gravestone. Setting the size
 * triggers build. Build creates one HuntingLine per line and stacks them vertically, then adds the
 * scenery. The cow and gravestone register protective rectangles with SplashCalculator on their
 * first act. That calculator also draws on top of the area each frame, and pressing D triggers its
 * debug call.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.SplashCalculator;

public class HuntingArea extends Table
{
	/**
	 * The array is filled from the highest line index down to index 0.
	 */
	private Array<HuntingLine> huntingLines = new Array<>(Constants.BunnyHunting.LINES_OF_BUSHES);
	private float scale = 0;

	public HuntingArea()
	{
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		build();
	}

	/**
	 * 980 is the reference width. For example, a width of 1960 gives a scale of 2. The value is
	 * cached on the first call, so the width at that moment counts, unless the width was 0 then.
	 */
	public float getScale()
	{
		if (scale == 0)
		{
			scale = getWidth() / 980f;
		}
		return scale;
	}

	private void build()
	{
		//Jagdbereiche erstellen
		for (int i = Constants.BunnyHunting.LINES_OF_BUSHES - 1; i >= 0; i--)
		{
			//Höhe der Linien nimmt mit steigendem Index ab
			final HuntingLine huntingLine = new HuntingLine(i, this);
			huntingLine.setSize(getWidth(), getHeight() / (Constants.BunnyHunting.LINES_OF_BUSHES + 0.5f) * (1f - i * 0.1f));
			huntingLines.add(huntingLine);
			addActor(huntingLine);
		}
		ActorUtil.distributeVertical(this, false, getChildren());

		//Umwelt erstellen
		switch (HuntingInformation.type)
		{
			// Any other type adds no scenery.
			case 1: //Kuh
			{
				buildCow();
				break;
			}
			case 2: //Grab
			{
				buildGrave();
				break;
			}
		}
	}

	private void buildGrave()
	{
		Image grave = new Image(AssetHolder.getAtlasTexture("grabstein", HuntingInformation.getInstance().getAtlas().getPath()));
		ImageScaler.fitImage(grave, getWidth() * 0.23f, getHeight() * 0.6f);
		grave.setPosition(getWidth() * 0.155f, getHeight() * 0.19f);
		addActor(grave);
		// A z-index only takes effect once the actor has a parent, so it is set after addActor.
		grave.setZIndex(3);
		//wartet bis zum ersten act, dann wird der Grabstein beim Splashcalc registriert
		grave.addAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				registerGraveAtSplashCalc(grave); //Grabstein bei Berechnung der Hundespritzschutzbereiche registrieren
				return true; //dieses Action wird dann nur einmal ausgeführt
			}
		});
	}

	private void buildCow()
	{
		Image cowBack = new Image(AssetHolder.getAtlasTexture("cow_body_back", HuntingInformation.getInstance().getAtlas().getPath()));
		ImageScaler.fitImage(cowBack, getWidth() * 0.23f, getHeight() * 0.66f);
		cowBack.setPosition(getWidth() * 0.0875f, getHeight() * 0.2775f);
		addActor(cowBack);
		cowBack.setZIndex(2);

		Image cowFront = new Image(AssetHolder.getAtlasTexture("cow_body_front", HuntingInformation.getInstance().getAtlas().getPath()));
		cowFront.setSize(cowBack.getWidth(), cowBack.getHeight());
		cowFront.setPosition(cowBack.getX(), cowBack.getY());
		addActor(cowFront);

		CowHead head = new CowHead();
		ImageScaler.fitImage(head, cowFront.getWidth() * 0.45f, cowFront.getHeight() * 0.45f);
		// The head sticks out slightly past the body's left edge, by 7.5 percent of its own width.
		// Its top lines up with the top of the body.
		head.setPosition(cowFront.getX() - head.getWidth() * 0.075f, cowFront.getTop() - head.getHeight());
		addActor(head);

		//wartet bis zum ersten act, dann wird die Kuh beim Splashcalc registriert
		cowFront.addAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				registerCowAtSplashCalc(cowFront, cowBack); //Kuh bei Berechnung der Hundespritzschutzbereiche registrieren
				return true; //dieses Action wird dann nur einmal ausgeführt
			}
		});
	}

	private void registerCowAtSplashCalc(Image otherFront, Image otherBack)
	{
		// Vorderbein
		Vector2 legFront = otherFront.getParent().localToStageCoordinates(new Vector2(otherFront.getX() + otherFront.getWidth() * 0.38f, otherFront.getY() + otherFront.getHeight() * 0.55f));
		// The rectangle starts at 38 percent of the front image's width and 55 percent of its
		// height. It is 40 percent wide and 30 percent high, all measured on the front image.
		SplashCalculator.getInstance().registerCow(new Rectangle(legFront.x, legFront.y, otherFront.getWidth() * 0.4f, otherFront.getHeight() * 0.3f));
	}

	private void registerGraveAtSplashCalc(Image other)
	{
		Vector2 grave = other.getParent().localToStageCoordinates(new Vector2(other.getX() + other.getWidth() * 0.45f, other.getY() + other.getHeight() * 0.25f));
		// A narrow strip in the gravestone's middle, 10 percent of its width, starting at 45
		// percent across. It starts a quarter of the way up and reaches up to three quarters of
		// the height.
		SplashCalculator.getInstance().registerGrave(new Rectangle(grave.x, grave.y, other.getWidth() * 0.1f, other.getHeight() * 0.5f));
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		if (Gdx.input.isKeyJustPressed(Input.Keys.D))
		{
			SplashCalculator.getInstance().debug();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);

		// SplashCalculator draws after the children, so its output lies over the bushes and
		// scenery.
		SplashCalculator.getInstance().draw(batch, parentAlpha);
	}
}
