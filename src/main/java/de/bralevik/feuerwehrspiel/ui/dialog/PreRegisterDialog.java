/*
 * Pre-registration dialog whose content comes from the server: the constructor requests
 * PREREGISTER_VIEW and only calls readyToShow() once the response carries a data object, so
 * without it the dialog is never shown. build() stacks a header image, the server text, an
 * advantages list with a check icon per entry, the player name or a notice to link the account,
 * and a register button. The button either sends PREREGISTER_REGISTER for a linked account or
 * opens OptionsScreen with argument 1.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.PreRegisterdialogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.OptionsScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class PreRegisterDialog extends Dialog {

	private PreRegisterdialogData data;

	public PreRegisterDialog() {
		// Lets the back action close this dialog.
		closeOnBackClick = true;

		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.PREREGISTER_VIEW, new NetworkListenerAdapter() {

			@Override
			public void response(JsonValue response, NetworkConstants.RequestType requestType, Object additionalData) {
				super.response(response, requestType, additionalData);
				// A response without data leaves data null and readyToShow() uncalled.
				if (response.has("data")) {
					data = new PreRegisterdialogData(response.get("data"));
					readyToShow();
				}
			}

		}, true);

	}

	@Override
	protected Vector2 getWishedSize() {
		return new Vector2(Constants.currentFrontStageWidth * .9f, Constants.currentFrontStageHeight * .8f);
	}

	@Override
	protected void build() {
		// Clears any previous children so building again starts from an empty content table.
		content.clearChildren();

		Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
		Table paddingTable = frame.getPaddingTable();

		FramedImage bg = new FramedImage(AtlasTexture.S2_HEADER.getAsRegion());
		bg.fit(paddingTable);
		ActorUtil.placeActor(bg, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		paddingTable.addActor(bg);

		Table lowerTable = new Table();
		// The lower area fills 98% of the space beneath the header image, which is placed at the
		// top first so its y is known here.
		lowerTable.setSize(paddingTable.getWidth(), bg.getY() * .98f);
		ActorUtil.placeActor(lowerTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		paddingTable.addActor(lowerTable);

		FitLabel text = new FitLabel(data.getText());
		text.setSize(lowerTable.getWidth(), lowerTable.getHeight() * .375f);
		ActorUtil.placeActor(text, lowerTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		text.fitBest(1.1f);
		text.setAlignment(Align.top);
		lowerTable.addActor(text);

		FitLabel advantagesHeader = new FitLabel("Deine Vorteile auf einen Blick:", FontAsset.OPENSANS_32_BOLD.getStyle());
		advantagesHeader.setSize(lowerTable.getWidth(), lowerTable.getHeight() * .05f);
		// The header sits directly under the text label, touching its bottom edge.
		ActorUtil.placeActor(advantagesHeader, lowerTable, ActorUtil.Align.CENTER, text.getY() - advantagesHeader.getHeight());
		advantagesHeader.fitBest(1.2f);
		advantagesHeader.setAlignment(Align.center);
		lowerTable.addActor(advantagesHeader);

		// Linked accounts get one caption, others the other; the click handler checks the same
		// flag again at click time rather than relying on this caption.
		final Button register = new Button(PrefHandler.getInstance().isAccountLinked() ? "Registrieren" : "Verknüpfen");
		register.setSize(lowerTable.getWidth() * .4f, lowerTable.getHeight() * .08f);
		ActorUtil.placeActor(register, lowerTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

		register.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (PrefHandler.getInstance().isAccountLinked()) {
					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.PREREGISTER_REGISTER, new NetworkListenerAdapter() {

						@Override
						public void response(JsonValue response, NetworkConstants.RequestType requestType, Object additionalData) {
							super.response(response, requestType, additionalData);

						}
					}, true);
					// The button is deactivated as soon as the request is issued, not in the
					// response handler, which does nothing beyond the adapter's default.
					register.setActive(false);
				} else {
					new OptionsScreen(1);
				}

			}
		});
		// An inactive pre-registration from the server also disables the button up front.
		if (!data.isActive()) {
			register.setActive(false);
		}
		lowerTable.addActor(register);

		FitLabel playername;
		if (PrefHandler.getInstance().isAccountLinked()) {
			playername = new FitLabel("Dein Spielername: " + OverlayDataHandler.getInstance().getUsername(), FontAsset.OPENSANS_32_BOLD.getStyle());
		} else {
			playername = new FitLabel("Account muss zuerst verknüpft werden!", FontAsset.OPENSANS_32_BOLD.getStyle(Color.RED));
		}
		playername.setSize(lowerTable.getWidth(), lowerTable.getHeight() * .05f);
		// Places the name line just above the button, with a gap of 10% of the line's height.
		ActorUtil.placeActor(playername, lowerTable, ActorUtil.Align.CENTER, register.getTop() + playername.getHeight() * .1f);
		playername.fitBest(1.1f);
		playername.setAlignment(Align.center);
		lowerTable.addActor(playername);

		Table advantagesTable = new Table();
		advantagesTable.setWidth(lowerTable.getWidth());
		// Advantages fill the gap between header and name line, minus a margin of 10% of the name
		// line's height; both must be placed first.
		advantagesTable.setHeight(ActorUtil.getVerticalPlaceBetween(advantagesHeader, playername, playername.getHeight() * .1f));
		ActorUtil.placeActor(advantagesTable, lowerTable, ActorUtil.Align.CENTER, advantagesHeader, playername);
		lowerTable.addActor(advantagesTable);
		showAdvantages(advantagesTable);

		addCloseButton();

	}

	private void showAdvantages(Table advantagesTable) {
		for (final String s : data.getAdvantages()) {
			Table insideTable = new Table();
			// Each row gets the table height divided by count plus one: with 4 advantages and
			// height 250, rows are 50 high, leaving 50 spare for distributeVertical to spread.
			insideTable.setSize(advantagesTable.getWidth(), advantagesTable.getHeight() / (data.getAdvantages().size + 1));
			advantagesTable.addActor(insideTable);
			{
				Image dot = new Image(AtlasTexture.ICON_DONE.getAsRegion());
				// The icon fits within 15% of the row width and the smaller of the row height and
				// 15% of the table height; with 2 advantages and table height 300 rows are 100
				// high, so the icon height is capped at 45.
				ImageScaler.fitImage(dot, insideTable.getWidth() * .15f, Math.min(insideTable.getHeight(), advantagesTable.getHeight() * .15f));
				ActorUtil.placeActor(dot, insideTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
				insideTable.addActor(dot);

				FitLabel textLabel = new FitLabel(s, FontAsset.OPENSANS_32_BOLD.getStyle());
				// The text takes the row width to the right of the icon's right edge and is placed
				// against the row's right side.
				textLabel.setSize(insideTable.getWidth() - dot.getRight(), insideTable.getHeight());
				ActorUtil.placeActor(textLabel, insideTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
				textLabel.fitBest(1f);
				textLabel.setAlignment(Align.center);
				insideTable.addActor(textLabel);
			}
		}
		// Runs after every row is added so all of them are positioned over the table height
		// together.
		ActorUtil.distributeVertical(advantagesTable);
	}
}
