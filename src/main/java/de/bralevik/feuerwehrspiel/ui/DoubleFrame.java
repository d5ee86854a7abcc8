package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * Frame with a second frame nested inside its padding table.
 */
public class DoubleFrame extends Frame {
	private FrameType type;

	public DoubleFrame(FrameType first, FrameType second) {
		super(first);
		this.type = second;
	}

	/**
	 * The superclass builds the outer frame only on its first setSize (and again after
	 * resizeToFit), and buildSecond runs only when it did.
	 */
	@Override
	public void setSize(float width, float height) {
		Table built = paddingTable;
		super.setSize(width, height);
		if (paddingTable != built)
			buildSecond();
	}

	private void buildSecond() {
		// The outer padding table gets the second type's nine-patch. A new padding table with the
		// second type's paddings is built inside it, and getPaddingTable returns that inner one
		// from here on.
		getPaddingTable().setBackground(new NinePatchDrawable(type.getAsset().getAsNinePatch()));
		paddingTable = Actorbuilder.PaddingTable.build(getPaddingTable(), type.getPaddingLeft(), type.getPaddingRight(),
				type.getPaddingTop(), type.getPaddingBottom());
	}

	@Override
	public Table getPaddingTable() {
		return paddingTable;
	}
}
