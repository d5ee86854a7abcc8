/*
 * Draws a rectangle over the actor's bounds with its own colour at each corner, blended across the
 * area by a ShapeRenderer instead of the stage batch. The projection is copied once in the
 * constructor from the camera of the current screen's tutorial stage, so a game instance with a
 * current screen must exist. draw pauses any running batch around the shape pass. Leaving the
 * stage disposes the renderer, and draw rebuilds it when needed.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import de.bralevik.feuerwehrspiel.Main;

public class GradientImage extends Actor {

	private ShapeRenderer renderer = new ShapeRenderer();
	private final Matrix4 projection = new Matrix4();
	private Color leftBottom, rightBottom, rightTop, leftTop;

	public GradientImage(Color mleftBottom, Color mrightBottom, Color mrightTop, Color mleftTop) {
		projection.set(Main.getGameInstance().getCurrentScreen().getTutorialStage().getCamera().combined);
		renderer.setProjectionMatrix(projection);
		leftBottom = mleftBottom;
		rightBottom = mrightBottom;
		rightTop = mrightTop;
		leftTop = mleftTop;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		boolean isDrawing = batch.isDrawing();
		if (isDrawing) {
			batch.end();
		}

		// After setStage(null) has disposed the renderer, this creates a new one with the stored
		// projection, so an actor that is removed and added again still draws.
		if (renderer == null) {
			renderer = new ShapeRenderer();
			renderer.setProjectionMatrix(projection);
		}
		// Blending is enabled so that alpha in the corner colours lets whatever lies beneath show
		// through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.rect(getX(), getY(), getWidth(), getHeight(), leftBottom, rightBottom, rightTop, leftTop);
		renderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		if (isDrawing) {
			batch.begin();
		}
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && renderer != null) {
			renderer.dispose();
			renderer = null;
		}
	}
}
