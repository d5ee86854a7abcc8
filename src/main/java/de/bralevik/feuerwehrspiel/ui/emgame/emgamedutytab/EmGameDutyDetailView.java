/*
 * Shows the reward for one duty step in a framed panel: a fixed "Belohnung" heading, a white
 * divider, and below it a water icon over the step's water amount in litres. The amount is
 * coloured by the step's water details and carries a tooltip with those details. The panel is
 * rebuilt on every resize and whenever update swaps in another step.
 */
package de.bralevik.feuerwehrspiel.ui.emgame.emgamedutytab;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameDutyStep;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.ValueDetailToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class EmGameDutyDetailView extends Table {

	private EmGameDutyStep current;

	public EmGameDutyDetailView(EmGameDutyStep current) {
		this.current = current;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		// Removes the actors of the previous build so repeated resizes or updates do not stack
		// frames.
		clearChildren();
		Frame frame = new Frame(FrameType.INSIDE_DARK, this);
		Table fContainer = frame.getPaddingTable();
		FitLabel rewardAndIcon = new FitLabel("Belohnung", FontAsset.OPENSANS_32_BOLD.getStyle());
		rewardAndIcon.setSize(fContainer.getWidth() * 0.90f, fContainer.getHeight() * 0.3f);
		ActorUtil.placeActor(rewardAndIcon, fContainer, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		rewardAndIcon.setAlignment(Align.center);
		rewardAndIcon.fitBest(1.2f);
		fContainer.addActor(rewardAndIcon);
		WhiteBar wbar = new WhiteBar(fContainer.getWidth());
		ActorUtil.placeActor(wbar, fContainer, ActorUtil.Align.CENTER, rewardAndIcon.getY() - wbar.getHeight());
		fContainer.addActor(wbar);
		Table rewardContainer = new Table();
		// The divider's y is its distance from the container's bottom, so the reward area fills
		// 95% of the space below the divider.
		rewardContainer.setSize(fContainer.getWidth(), wbar.getY() * 0.95f);
		fContainer.addActor(rewardContainer);
		Image rewardicon = new Image(AtlasTexture.ICON_WATER.getAsRegion());
		// The icon takes the upper half of the reward area and the amount label the lower half; a
		// 200-high area gives each 100.
		ImageScaler.fitImage(rewardicon, rewardContainer.getWidth(), rewardContainer.getHeight() * 0.5f);
		ActorUtil.placeActor(rewardicon, rewardContainer, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		rewardContainer.addActor(rewardicon);
		// The label text is the water value with thousands separators, followed by " L".
		FitLabel waterAmount = new FitLabel(Numberformater.addThousandsSeparator(current.water) + " L",
				FontAsset.OPENSANS_32_BOLD.getStyle(current.waterDetails.getLabelColor()));
		waterAmount.setSize(rewardContainer.getWidth(), rewardContainer.getHeight() * 0.5f);
		ActorUtil.placeActor(waterAmount, rewardContainer, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		waterAmount.setAlignment(Align.center);
		waterAmount.fitBest(1.15f);
		rewardContainer.addActor(waterAmount);
		new ValueDetailToolTip(current.waterDetails, waterAmount);
	}

	/**
	 * Replaces the shown step and redraws at the current size, so the label colour and tooltip
	 * come from the new step's water details.
	 */
	public void update(EmGameDutyStep current) {
		this.current = current;
		build();
	}
}
