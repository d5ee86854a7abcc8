/*
 * Dimmed overlay that shows an animated "Lädt ..." text while an HTTP load runs. setSize makes the
 * table itself touchable, so touches land on it. build adds the background and the label and
 * starts a never-ending action that adds up the seconds shown. remove(Runnable) waits until at
 * least minShowTime has passed, then runs the callback and detaches the view.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.StringBuilder;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;

public class HTTPLoadingView extends Table {

	private final float minShowTime = .5f;
	private float showTime = 0;

	public HTTPLoadingView() {
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		setTouchable(Touchable.enabled);
		// Each call adds another listener. build reads getWidth and getHeight, so setSize has to
		// run before build.
		addListener(new ClickListener());
	}

	public void build() {
		showTime = 0;

		Image blackBackground = new Image(AssetHolder.getColorRegion(new Color(0, 0, 0, 0.8f)));
		blackBackground.setSize(getWidth(), getHeight());
		addActor(blackBackground);

		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Returning false keeps the action alive, so showTime keeps growing for remove to
				// read.
				showTime += delta;
				return false;
			}
		});

		final FitLabel textLabel = new FitLabel("Lädt ...", FontAsset.OPENSANS_32_BOLD.getStyle());
		textLabel.setSize(getWidth(), getHeight() * .1f);
		textLabel.fitBest(2.5f);
		textLabel.setPosition(getWidth() / 2 - textLabel.getPrefWidth() / 2, getHeight() / 2 - textLabel.getHeight() / 2);
		textLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(.5f), new Action() {

			int count = 4;
			StringBuilder text = new StringBuilder(textLabel.getText());

			@Override
			public boolean act(float delta) {
				// count starts at 4, so the first tick cuts the three dots off, leaving "Lädt ",
				// and resets. The next three ticks add one dot each, back to "Lädt ...", and then
				// the cutting repeats. Each tick follows a 0.5 s delay.
				if (count > 3) {
					text.setLength(text.length - 3);
					count = 0;
				} else {
					text.append(".");
				}
				count++;
				textLabel.setText(text.toString());
				return true;
			}
		})));
		addActor(textLabel);
	}

	public boolean remove(final Runnable run) {
		// The delay is whatever remains of minShowTime: shown for 0.2 s gives 0.3 s, and anything
		// over 0.5 s gives 0.
		addAction(Actions.sequence(
				Actions.delay(Math.max(0, minShowTime - showTime)),
				new Action() {
					@Override
					public boolean act(float delta) {
						if (run != null) {
							run.run();
						}
						HTTPLoadingView.this.remove();
						return true;
					}
				})
		);
		// The actual removal happens later inside the action, so the caller always gets false
		// here.
		return false;
	}
}
