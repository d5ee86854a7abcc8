/*
 * Draws a framed panel for a set bonus: the set's name as a heading, a white divider under it, and
 * a row of item views below, one per set item. Each item view is lit when that item is equipped
 * and gets a set-bonus tooltip. The whole panel is laid out from the container's measured size, so
 * it is built from the stored data each time its size is set.
 */
package de.bralevik.feuerwehrspiel.ui.emgame.emgamedutytab;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameWaterData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.EmGameSetWaterBonusToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DutySetBonusView extends Table {

	private EmGameWaterData data;

	public DutySetBonusView(EmGameWaterData data) {
		this.data = data;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Layout depends on the new size, so each resize rebuilds the content; nothing is drawn
		// until setSize is first called.
		build();
	}

	private void build() {
		// A rebuild replaces the children of the last one.
		clearChildren();
		Frame frame = new Frame(FrameType.INSIDE_DARK, this);
		Table fContainer = frame.getPaddingTable();
		FitLabel setName = new FitLabel(data.currentSetBonus, FontAsset.OPENSANS_32_BOLD.getStyle());
		setName.setSize(fContainer.getWidth() * 0.90f, fContainer.getHeight() * 0.3f);
		ActorUtil.placeActor(setName, fContainer, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		setName.setAlignment(Align.center);
		setName.fitBest(1.2f);
		fContainer.addActor(setName);
		WhiteBar wbar = new WhiteBar(fContainer.getWidth());
		// The bar sits directly under the heading: its y is the heading's bottom minus the bar's
		// own height.
		ActorUtil.placeActor(wbar, fContainer, ActorUtil.Align.CENTER, setName.getY() - wbar.getHeight());
		fContainer.addActor(wbar);
		Array<Actor> items = new Array<>();
		for (ItemData item : data.setItems) {
			ItemView iv = item.getItemView();
			iv.dontShowItemDialogOnClick();
			// Each item takes a sixth of the container width, e.g. 600 wide gives 100 per item,
			// and 90% of the height left below the bar.
			float size = fContainer.getWidth() / 6.0f;
			iv.setSize(size, wbar.getY() * 0.9f);
			iv.setActive(item.isEquipped());
			ActorUtil.centerBelow(iv, fContainer, wbar);
			fContainer.addActor(iv);
			items.add(iv);
			new EmGameSetWaterBonusToolTip(data, iv);
		}
		// The row is spread out only after the loop, once every item view has been added.
		ActorUtil.distributeHorizontal(fContainer, items);
	}
}
