/*
 * A reward popup at 90% of the stage width with an extra block on top. getWishedSize reserves a
 * share of the stage height for that block, and after RewardPopUp's build the block gets an image
 * above a title and a description, all read from the reward data's additional data.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/** create a {@link RewardPopUp} with additional content */
public class TeamOperationEndPopUp extends RewardPopUp {

	public TeamOperationEndPopUp(JsonValue data, int cancelAllowed) {
		super(data, cancelAllowed, 0.9f);
	}

	@Override
	protected Vector2 getWishedSize() {
		//additional space defaults to 30% of the front stage height
		return calcNeededSize(Constants.currentFrontStageHeight * data.getAdditionalData().getFloat("additionalSpace", 0.3f));
	}

	@Override
	protected void build() {
		super.build();

		// Without an img entry, the reserved space stays empty.
		if (data.getAdditionalData().has("img")) {
			showAdditional(getAdditionalSpace());
		}
	}

	private void showAdditional(Table additionalSpace) {
		FramedImage image = new FramedImage(AssetHolder.getAtlasTexture(data.getAdditionalData().getString("img", "filler")));
		image.fit(additionalSpace.getWidth(), additionalSpace.getHeight() * 0.5f);
		ActorUtil.placeActor(image, additionalSpace, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		additionalSpace.addActor(image);

		Table descPlace = new Table();
		// descPlace runs from the bottom up to just below the image, leaving a gap of 2.5% of the
		// space height: an image whose bottom is at y 150 in a 300-tall space gives a height of
		// 142.5.
		descPlace.setSize(additionalSpace.getWidth(), image.getY() - additionalSpace.getHeight() * 0.025f);
		ActorUtil.placeActor(descPlace, additionalSpace, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		additionalSpace.addActor(descPlace);

		FitLabel titleLabel = new FitLabel(data.getAdditionalData().getString("name", "Missing title"), FontAsset.OPENSANS_32_BOLD.getStyle());
		titleLabel.setSize(descPlace.getWidth(), descPlace.getHeight() * 0.125f);
		ActorUtil.placeActor(titleLabel, descPlace, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		titleLabel.setAlignment(Align.center);
		titleLabel.fitBest(1.5f, false);
		descPlace.addActor(titleLabel);

		FitLabel descLabel = new FitLabel(data.getAdditionalData().getString("text", "Missing text"));
		// The description fills descPlace from its bottom up to the title's y minus a gap of 3% of
		// descPlace's height, and is aligned top-left.
		descLabel.setSize(descPlace.getWidth(), titleLabel.getY() - descPlace.getHeight() * 0.03f);
		ActorUtil.placeActor(descLabel, descPlace, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		descLabel.setAlignment(Align.top | Align.left);
		descLabel.fitBest(1.1f);
		descPlace.addActor(descLabel);
	}
}
