/*
 * Resolves shots in the hunting minigame and draws a debug overlay of the hit areas. Callers
 * register a cow or grave rectangle and the live animals. shoot builds a hit circle from the
 * weapon radius and scale, drops the animals covered by the rectangle chosen by
 * HuntingInformation.type, damages each remaining animal the circle overlaps, reports the shot
 * through the server link and returns a splash animation. All state lives in one lazily created
 * instance that reset disposes and discards.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.datacontainer.easter.hunting.WeaponData;
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.Animal;
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.SplashAnimation;

public class SplashCalculator {
	
	private ShapeRenderer shapeRenderer;
	
	/**
	 * Created by the first registerAnimal; shoot and draw both check it for null.
	 */
	private Array<Animal> animals;
	private Rectangle cow;
	private Rectangle grave;
	/**
	 * The circle of the latest shot, kept so that draw can show it.
	 */
	private Circle lastHit;
	
	private static SplashCalculator instance;
	private boolean debug = false;
	
	/**
	 * Disposes the renderer the old instance owns before dropping it, so the next getInstance
	 * starts with no cover, animals or debug flag.
	 */
	public static void reset() {
		if(instance != null && instance.shapeRenderer != null) {
			instance.shapeRenderer.dispose();
		}
		instance = null;
	}
	
	public static SplashCalculator getInstance() {
		if(instance == null) {
			instance = new SplashCalculator();
		}
		return instance;
	}
	
	public void registerCow(Rectangle cow) {
		this.cow = cow;
	}
	
	public void registerGrave(Rectangle grave) {
		this.grave = grave;
	}
	
	public void registerAnimal(Animal animal) {
		if(animals == null) {
			animals = new Array();
		}
		animals.add(animal);
	}
	
	/**
	 * Removal compares by identity, not equals.
	 */
	public void unregisterAnimal(Animal animal) {
		animals.removeValue(animal, true);
	}
	
	public SplashAnimation shoot(WeaponData data, Vector2 pos, float scale, BunnyHuntingServerLink link) {
		lastHit = new Circle(pos.x, pos.y, data.getRadius() * scale);
		if(animals == null || animals.size == 0) {
			link.shoot(data);
			return new SplashAnimation((int)(data.getRadius() * scale), pos);
		}
		// Filtering a copy leaves the registered list unchanged.
		Array<Animal> copy = new Array(animals);
		// animals covered by the cow (type 1) or the grave (type 2) can't be hit
		switch(HuntingInformation.type)
		{
			case 1:
				// Walks backwards so that removeIndex does not shift entries that are still to be
				// checked.
				for(int i = copy.size - 1; i >= 0; i--) {
					if(Intersector.overlaps(copy.get(i).getHitBox(), cow))
						copy.removeIndex(i);
				}
				break;
			case 2:
				for(int i = copy.size - 1; i >= 0; i--) {
					if(Intersector.overlaps(copy.get(i).getHitBox(), grave)) {
						copy.removeIndex(i);
					}
				}
				break;
		}
		// Every overlapping animal takes the full damage, so one splash can hit several; e.g.
		// radius 20 at scale 1.5 gives a circle of radius 30.
		for(Animal a : copy) {
			if(Intersector.overlaps(lastHit, a.getHitBox()))
				a.takeDmg(data.getDamage(), link);
		}
		// The shot is reported once per call, whether or not anything was hit.
		link.shoot(data);
		return new SplashAnimation((int)(data.getRadius() * scale), pos);
	}
	
	public void debug() {
		// Toggles the overlay on each call.
		debug ^= true;
	}
	
	public void draw(Batch batch, float delta) {
		// The renderer is made on the first debug draw with the batch's projection at that moment;
		// later changes to that projection are not applied to it.
		if(debug && cow != null) {
			if(shapeRenderer == null) {
				shapeRenderer = new ShapeRenderer();
				shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			}
			
			// The batch is ended before the ShapeRenderer draws and begun again afterwards, since
			// the two cannot draw at the same time.
			batch.end();
			
			// Blending is enabled so that the colours, whose alpha is 0x55, come out translucent.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(new Color(0x00ff0055));
			if(animals != null)
				for(Animal a : animals) {
					Rectangle rect = a.getHitBox();
					shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
				}
			shapeRenderer.setColor(new Color(0xff000055));
			shapeRenderer.rect(cow.x, cow.y, cow.width, cow.height);
			if(lastHit != null) {
				shapeRenderer.setColor(new Color(0x00000055));
				shapeRenderer.circle(lastHit.x, lastHit.y, lastHit.radius);
			}
			shapeRenderer.end();
			
			batch.begin();
		}
		// When both cow and grave are set, the animals and the shot circle are drawn twice, once
		// by each block.
		if(debug && grave != null) {
			if(shapeRenderer == null) {
				shapeRenderer = new ShapeRenderer();
				shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			}
			
			batch.end();
			
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(new Color(0x00ff0055));
			if(animals != null)
				for(Animal a : animals) {
					Rectangle rect = a.getHitBox();
					shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
				}
			shapeRenderer.setColor(new Color(0xff000055));
			shapeRenderer.rect(grave.x, grave.y, grave.width, grave.height);
			if(lastHit != null) {
				shapeRenderer.setColor(new Color(0x00000055));
				shapeRenderer.circle(lastHit.x, lastHit.y, lastHit.radius);
			}
			shapeRenderer.end();
			
			batch.begin();
		}
	}
}
