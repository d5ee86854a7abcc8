/*
 * Draws a nine-patch background taken from its FrameType and lays content out in an inner padding
 * table inset by the type's paddings. The first setSize builds the background, the touch actor and
 * the padding table once; later setSize calls only resize the table itself. resized rebuilds just
 * the padding table, while resizeToFit clears all children and resets the flag so that the next
 * sizing builds everything again.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * Rahmen aus einem 9patch mit innerer Padding-Tabelle, die beim ersten Setzen der Dimensionen angelegt wird.
 */
public class Frame extends Table {

	protected Table paddingTable;
	protected FrameType type;
	private NinePatchDrawable down;
	private NinePatchDrawable up;
	private Actor touch;
	private boolean inited = false;

	public Frame(FrameType type) {
		this.type = type;
	}

	/**
	 * Sizes itself to the parent before being added, so the frame covers the whole parent.
	 */
	public Frame(FrameType type, Group parent) {
		this.type = type;
		this.setSize(parent.getWidth(), parent.getHeight());
		parent.addActor(this);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		if (!inited) {
			build();
			inited = true;
		}
	}

	public void resized() {
		if (paddingTable != null) {
			paddingTable.remove();
			paddingTable = Actorbuilder.PaddingTable.build(this, type.getPaddingLeft(), type.getPaddingRight(),
					type.getPaddingTop(), type.getPaddingBottom());
		}
	}

	private void build() {
		up = new NinePatchDrawable(type.getAsset().getAsNinePatch());
		this.setBackground(up);
		// colorize, disableTouchActor and the click feedback rely on up and touch, so they need
		// this build to have run.
		touch = new Actor();
		touch.setSize(getWidth(), getHeight());
		this.addActor(touch);
		paddingTable = Actorbuilder.PaddingTable.build(this, type.getPaddingLeft(), type.getPaddingRight(),
				type.getPaddingTop(), type.getPaddingBottom());
	}

	public void disableTouchActor() {
		touch.setTouchable(Touchable.disabled);
	}

	public Table getPaddingTable() {
		return paddingTable;
	}

	public void enableClickFeedback() {
		if (type.getAssetDown() != null)
			enableClickFeedback(new NinePatchDrawable(type.getAssetDown().getAsNinePatch()));
	}

	public void enableClickFeedback(NinePatchDrawable down) {
		this.down = down;
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				setBackground(down);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Touch-up always restores the untinted up patch, which replaces any tint set by
				// colorize.
				setBackground(up);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public Frame colorize(Color color) {
		setBackground(up.tint(color));
		return this;
	}

	public void autoSize(float width, float height) {
		// Grows the requested size by the type's combined horizontal and vertical paddings.
		this.setSize(width + type.getPaddingLeftRight(), height + type.getPaddingTopBottom());
	}

	public void autoSize(Actor child) {
		this.setSize(child.getWidth() + type.getPaddingLeftRight(), child.getHeight() + type.getPaddingTopBottom());
	}

	public void resizeToFit(float width, float height) {
		this.clearChildren();
		inited = false;
		this.autoSize(width, height);
	}
}
