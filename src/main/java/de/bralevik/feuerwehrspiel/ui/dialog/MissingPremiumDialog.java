/*
 * Modal telling the player they lack the premium currency, with one button that just closes and
 * another that opens the premium shop screen before closing. build() puts a prompt label in the
 * top quarter and a button row in the bottom quarter, then fits an icon into the gap between them;
 * addButtons fills that row.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.screens.PremiumShopScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MissingPremiumDialog extends LandscapeDialog {

	public MissingPremiumDialog() {
		readyToShow();
	}

	@Override
	protected Vector2 getWishedSize() {
		// Landscape swaps which stage axis feeds each factor: with front stage width 1000 and
		// height 2000 the landscape branch gives 1200 x 400, the other branch 600 x 800.
		if (Constants.isLandscape()) {
			return new Vector2(Constants.currentFrontStageHeight * .6f, Constants.currentFrontStageWidth * .4f);
		} else {
			return new Vector2(Constants.currentFrontStageWidth * .6f, Constants.currentFrontStageHeight * .4f);
		}
	}

	@Override
	protected void build() {
		Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
		Table paddingTable = frame.getPaddingTable();

		FitLabel label = new FitLabel("Nicht genug Florianstaler.\nWelche besorgen?", FontAsset.OPENSANS_32_BOLD.getStyle());
		// The prompt takes the full inner width and the top 25% of the inner height; fitBest runs
		// after sizing and placing so it works on the final box.
		label.setSize(paddingTable.getWidth(), paddingTable.getHeight() * .25f);
		ActorUtil.placeActor(label, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		label.setAlignment(Align.center);
		label.fitBest(1.25f);
		paddingTable.addActor(label);

		Table buttonTable = new Table();
		buttonTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * .25f);
		ActorUtil.placeActor(buttonTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		paddingTable.addActor(buttonTable);
		addButtons(buttonTable);

		Image image = new Image(AtlasTexture.ICON_PREMIUM_BUY.getAsRegion());
		// The icon is sized from the gap between the label and the button row, so both must
		// already be sized and placed; the gap is reduced by a margin of 2% of the padding height.
		ImageScaler.fitImage(image, paddingTable.getWidth(), ActorUtil.getVerticalPlaceBetween(label, buttonTable, paddingTable.getHeight() * .02f));
		ActorUtil.placeActor(image, paddingTable, ActorUtil.Align.CENTER, label, buttonTable);
		paddingTable.addActor(image);
	}

	private void addButtons(Table paddingTable) {
		de.bralevik.feuerwehrspiel.ui.button.Button no = new de.bralevik.feuerwehrspiel.ui.button.Button("Nein");
		// Each button takes a third of the row width and 60% of the row height, leaving free width
		// for distributeHorizontal to spread the two.
		no.setSize(paddingTable.getWidth() / 3f, paddingTable.getHeight() * .6f);
		ActorUtil.centerActorVertical(no, paddingTable);
		no.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		paddingTable.addActor(no);

		de.bralevik.feuerwehrspiel.ui.button.Button yes = new de.bralevik.feuerwehrspiel.ui.button.Button("Gerne");
		yes.setSize(paddingTable.getWidth() / 3f, paddingTable.getHeight() * .6f);
		ActorUtil.centerActorVertical(yes, paddingTable);
		paddingTable.addActor(yes);
		yes.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
                // Constructing the shop screen is the whole accept action; the dialog then closes
                // itself.
                new PremiumShopScreen();
                close();
			}
		});

		// Runs after both buttons are sized and added, so their widths are known when the row is
		// spread.
		ActorUtil.distributeHorizontal(paddingTable, no, yes);

	}

}
