/*
 * Toggle control: a colored frame holds a knob 55% of the inner width that sits left when on and
 * right when off. setSize builds the frame, the knob and a click listener, so colors must be set
 * before it. A click or manuellSwitch flips the state at once and starts a slide that cross-fades
 * the on/off texts and blends the knob color. The listener is notified only when the slide ends.
 * Clicks are blocked while any slide runs, and the caller's ignoreClicks value is restored after
 * the last one.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.ColorHelper;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class Switch extends Table {
	private Table inner;
	private SwitchKnob switchKnob;
	private boolean on = true, ignoreClicks = false;
	private Color backColor = Color.DARK_GRAY, knobColorOn = Color.GRAY, knobColorOff = Color.GRAY;
	private float switchAnimationTime = 0.15f;
	private SwitchListener listener;
	private String onText, offText;

	public Switch(String onText, String offText, SwitchListener listener) {
		this.onText = onText;
		this.offText = offText;
		this.listener = listener;
	}

	public Switch(boolean on, String onText, String offText, SwitchListener listener) {
		this.on = on;
		this.onText = onText;
		this.offText = offText;
		this.listener = listener;
	}

	public void colors(Color backColor, Color knobColorOn, Color knobColorOff) {
		this.backColor = backColor;
		this.knobColorOn = knobColorOn;
		this.knobColorOff = knobColorOff;
	}

	public void ignoreClicks(boolean ignore) {
		ignoreClicks = ignore;
	}

	public void manuellSwitch() {
		switchState();
	}

	/**
	 * The state flips before the animation, because the animation reads on for its direction,
	 * colors and fades.
	 */
	private void switchState() {
		if (on)
			on = false;
		else
			on = true;

		switchKnob.switchAnimation();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		Frame frame = new Frame(FrameType.ITEMDIALOG_SWITCH, this);
		frame.colorize(backColor);
		inner = frame.getPaddingTable();

		switchKnob = new SwitchKnob();
		switchKnob.setSize(inner.getWidth() * 0.55f, inner.getHeight());
		// The knob's starting side comes from the current state.
		ActorUtil.placeActor(switchKnob, inner, on ? ActorUtil.Align.LEFT : ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		inner.addActor(switchKnob);

		// The listener is on the whole switch; the knob has touch disabled, so it does not take
		// the hit itself.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!ignoreClicks)
					switchState();
			}
		});
	}

	private class SwitchKnob extends Table {
		private Frame frame;
		private FitLabel textLabelOff, textLabelOn;
		private int runningAnimations = 0;
		private boolean clickIgnoreAfterAction;

		public SwitchKnob() {
			setTouchable(Touchable.disabled);
		}

		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			build();
		}

		private void build() {
			frame = new Frame(FrameType.ITEMDIALOG_SWITCH, this);
			frame.colorize(on ? knobColorOn : knobColorOff);
			Table padding = frame.getPaddingTable();

			textLabelOn = new FitLabel(onText, FontAsset.OPENSANS_32_BOLD.getStyle());
			textLabelOn.setSize(padding.getWidth(), padding.getHeight());
			textLabelOn.setAlignment(Align.center);
			// Alpha makes only the current state's text visible at build time.
			textLabelOn.getColor().a = on ? 1 : 0;
			padding.addActor(textLabelOn);

			textLabelOff = new FitLabel(offText, FontAsset.OPENSANS_32_BOLD.getStyle());
			textLabelOff.setSize(padding.getWidth(), padding.getHeight());
			textLabelOff.setAlignment(Align.center);
			textLabelOff.getColor().a = on ? 0 : 1;
			padding.addActor(textLabelOff);
		}

		private void switchAnimation() {
			// Only the first of overlapping animations saves the caller's setting. Later ones
			// would otherwise save the forced true.
			if (runningAnimations++ == 0)
				clickIgnoreAfterAction = ignoreClicks;
			// Blocks clicks until the end action below runs.
			ignoreClicks = true;
			// Free space for the knob, e.g. inner width 100 with a knob of 55 gives 45.
			float distance = inner.getWidth() - getWidth();

			// Turning on moves the knob left by that distance and turning off moves it right. The
			// color blend runs alongside, and the sequence then runs the notify step.
			addAction(Actions.sequence(Actions.parallel(Actions.moveBy(on ? -distance : distance, 0, switchAnimationTime), new Action() {
				float stateTime = 0;
				@Override
				public boolean act(float delta) {
					stateTime += delta;
					if (on) {
						frame.colorize(ColorHelper.getColorOfGradientCauseOfProgress(knobColorOff, knobColorOn, stateTime / switchAnimationTime));
					}
					else {
						frame.colorize(ColorHelper.getColorOfGradientCauseOfProgress(knobColorOn, knobColorOff, stateTime / switchAnimationTime));
					}
					// The blend finishes once the elapsed time passes the animation time, which
					// lets the sequence go on.
					return stateTime > switchAnimationTime;
				}
			}), new Action() {

				@Override
				public boolean act(float delta) {
					if (listener != null)
						listener.switched(on);
					// The saved click setting comes back only when the last running animation
					// ends.
					if (--runningAnimations == 0)
						ignoreClicks = clickIgnoreAfterAction;
					return true;
				}
			}));

			// Each text fades in or out over the same time as the slide.
			textLabelOn.addAction(on ? Actions.fadeIn(switchAnimationTime) : Actions.fadeOut(switchAnimationTime));
			textLabelOff.addAction(!on ? Actions.fadeIn(switchAnimationTime) : Actions.fadeOut(switchAnimationTime));
		}
	}

	public boolean isOn() {
		return on;
	}

	public interface SwitchListener {
		void switched(boolean on);
	}

}
