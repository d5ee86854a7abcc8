/*
 * Shows a texture region scaled to fit inside a nine-patch border, and draws that border through
 * the EDGE shader. Calling setSize runs build, which fits the image into the requested size minus
 * the border on each side. It then shrinks the table to the image plus the border, so the final
 * size can be smaller than the one requested. act advances a time value kept in [0,1). The
 * border's draw method passes this time, the two colors and the border ratio to the shader on
 * every frame.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.ShaderAsset;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ShaderFramedImage extends Table {
	private Image image;
	/**
	 * When true, the border is drawn with whatever shader the batch already has, and no uniforms
	 * are set.
	 */
	private boolean stop = false;
	private Vector3 firstColor = new Vector3(1.0f,1.0f,1.0f),secondColor = new Vector3(0.5f,0.5f,1.0f);
	/**
	 * time is the shader phase and stays in [0,1). timeFaktor scales delta, so the default of 0.5
	 * makes one cycle last 2 seconds.
	 */
	private float time = 0, timeFaktor = 0.5f;
	private int border = 10;
	private TextureRegion region;
	private ShaderProgram program;

	public ShaderFramedImage(TextureRegion region) {
		this.region = region;
		program = ShaderAsset.EDGE.getAsset();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	public void setTimeFaktor(float timeFaktor) {
		this.timeFaktor = timeFaktor;
	}
	public void setColors(Vector3 firstColor, Vector3 secondColor) {
		this.firstColor = firstColor;
		this.secondColor = secondColor;
	}
	public void setBorder(int border) {
		this.border = border;
	}

	private void build() {

		image = new Image(region);
		// Example: setSize(200,100) with border 10 fits the image into 180x80. An image scaled to
		// 160x80 then leaves the table at 180x100.
		ImageScaler.fitImage(image, getWidth() - border * 2, getHeight() - border * 2);
		// setWidth and setHeight are used here instead of setSize, so build is not run again.
		setWidth(image.getWidth() + border * 2);
		setHeight(image.getHeight() + border * 2);

		Image borderImage = new Image(new NinePatch(AssetHolder.getRegionForShader(border, 32), border, border, border, border)) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				if (!stop) {
					// The program is bound only for this draw and reset to null afterwards, so
					// later actors draw with the batch's default shader.
					batch.setShader(program);
					program.setUniformf("time", time);
					program.setUniformf("firstColor", firstColor);
					program.setUniformf("secondColor", secondColor);
					// Passes the border as a fraction of 32 + 2·border; border 10 gives 10/52,
					// about 0.192, for both axes.
					program.setUniformf("width", (float) border / (32 + border * 2));
					program.setUniformf("height", (float) border / (32 + border * 2));
					super.draw(batch, parentAlpha);
					batch.setShader(null);
				} else {
					super.draw(batch, parentAlpha);
				}
			}
		};
		// The border covers the whole table after the resize above.
		borderImage.setSize(getWidth(), getHeight());

		addActor(borderImage);

		// Centering leaves a margin of exactly border on each side that is limited by the fit.
		ActorUtil.centerActor(image, this);
		addActor(image);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta * timeFaktor;
		// Subtracting 1 instead of resetting to 0 keeps the overshoot, e.g. 0.98 + 0.05 becomes
		// 0.03.
		if (time >= 1)
			time -= 1;

	}
	public Image getImage() {
		return image;
	}
	/**
	 * Returns a new empty table added at the image's position and size, so callers can lay actors
	 * over the image. This needs build to have run, because image is null until setSize is called.
	 */
	public Table getImageCoveringTable() {
		Table t = new Table();
		t.setSize(image.getWidth(), image.getHeight());
		t.setPosition(image.getX(), image.getY());
		addActor(t);
		return t;
	}
}
