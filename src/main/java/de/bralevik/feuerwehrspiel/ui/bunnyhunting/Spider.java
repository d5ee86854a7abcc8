package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.BunnyHuntingServerLink;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.SplashCalculator;

public class Spider extends Table implements Animal
{
	private SpiderAnimation animation;

	private Table animationHolder;
	private LifeBar lifeBar;

	private float startX;
	private float targetX;

	private HuntingLine ownHuntingLine;

	private boolean flipped;

	public Spider(float unit, float startX, float targetX, HuntingLine ownHuntingLine)
	{
		super();
		this.startX = startX;
		this.targetX = targetX;
		this.ownHuntingLine = ownHuntingLine;
		// True when walking left.
		this.flipped = startX > targetX;

		build(unit);
		// startX is the spider's centre.
		setPosition(startX - getWidth() / 2, getHeight() * 0.05f);
		initMovement();

		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);

				// Clicks only lower the bar. The reward, unregistering and respawn happen only in
				// takeDmg.
				lifeBar.getHit(1);
			}
		});

		// The registration action shows it once the start delay has passed.
		setVisible(false); //wird erst sichtbar, wenn registriert
	}

	private void build(float unit)
	{
		// Frames are mirrored when walking right, the opposite of flipped.
		this.animation = new SpiderAnimation(startX < targetX, "spider_1");
		ImageScaler.fitImage(animation, unit * 5f, unit * 0.65f);
		// The spider is one unit tall and the animation at most 0.65, leaving room for the life
		// bar above it.
		setSize(animation.getWidth(), unit);

		animationHolder = new Table();
		animationHolder.setSize(animation.getWidth(), animation.getHeight());
		ActorUtil.placeActor(animationHolder, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		animationHolder.addActor(animation);
		animationHolder.setTransform(true);
		addActor(animationHolder);

		lifeBar = new LifeBar(5);
		lifeBar.setSize(getWidth() * 0.75f, getHeight() * 0.15f);
		ActorUtil.placeActor(lifeBar, this, ActorUtil.Align.CENTER, animation.getTop());
		addActor(lifeBar);
	}

	/**
	 * Bewegt die Spinne ein Stückchen weiter, ruht sich ein wenig aus.
	 */
	private void initMovement()
	{
		//Wie viele Schritte man abhängig von der Entfernung machen muss
		float scale = ownHuntingLine.getOwnHuntingArea().getScale();
		// 44 at the 980 reference width, so 88 in a 1960-wide area.
		float stepLength = 44f * scale; //Schrittlänge als Bruchteil der Breite
		float totalWay = Math.abs(startX - targetX); //Gesamtweg, welcher zurückgelegt werden muss
		int steps = Math.round(totalWay / stepLength); //Schritte, welche gegangen werden müssen
		// 500 with steps of 44 gives 11 steps of about 45.45. Under half a step gives 0 steps and
		// NaN or infinity here, but then no move is added.
		float actualStepLength = totalWay / steps; //Tatsächliche Schrittlänge
		if (flipped) actualStepLength *= -1;

		//Warten, Rest läuft so als Ketten-Aktion ab
		SequenceAction movement = Actions.sequence(Actions.delay(MathUtils.random(0f, 20f)), new Action()
		{
			// Runs after a random 0 to 20 s wait.
			@Override
			public boolean act(float delta)
			{
				SplashCalculator.getInstance().registerAnimal(Spider.this); //Ab hier darf die Spinne angeklickt und im Splash berücksihtigt werden
				setVisible(true);

				return true;
			}
		});

		for (int i = 0; i < steps; i++)
		{
			// Each step shows walk frames, moves over 0.86 s, sits, then pauses 0.5 to 1 s except
			// after the last.
			movement.addAction(Actions.sequence(new Action()
			{
				@Override
				public boolean act(float delta)
				{
					animation.setSitting(false);
					return true;
				}
			}, Actions.moveBy(actualStepLength, 0, 0.86f), new Action()
			{

				@Override
				public boolean act(float delta)
				{
					animation.setSitting(true);
					return true;
				}
			}, Actions.delay(i == steps - 1 ? 0 : MathUtils.random(0.5f, 1f))));
			//Am Ende nicht mehr warten
		}

		//Spinne als nicht mehr verfügbar markieren und aus dem Algo. nehmen
		movement.addAction(new Action()
		{
			// Reached only when the walk ends without a kill.
			@Override
			public boolean act(float delta)
			{
				SplashCalculator.getInstance().unregisterAnimal(Spider.this);
				ownHuntingLine.spawnNewAnimal(); //Direkt ein neues Tier spawnen
				return true;
			}
		});

		//Spinne von der Bühne entfernen
		movement.addAction(Actions.removeActor());

		//Actions starten
		addAction(movement);
	}

	@Override
	public Rectangle getHitBox()
	{
		return animation.getBounds();
	}

	@Override
	public void takeDmg(int amount, BunnyHuntingServerLink link)
	{
		if (lifeBar.getHit(amount))
		{
			link.bunnyChased();
			SplashCalculator.getInstance().unregisterAnimal(this);
			// Clearing the walk keeps its end action from running, so a killed spider spawns
			// exactly one replacement.
			clearActions();
			ownHuntingLine.spawnNewAnimal();
			// Fades out over 0.5 s, then leaves the stage.
			addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
		}
	}
}
