/*
 * Builds the detail card for one team building: a title, a framed header image, a description, the
 * requirements panel from TeamBuildingDetailView and an upgrade button. The elements are stacked
 * from the top down, and each one is placed directly under the y of the one above it. Clicking the
 * button sends a TEAM_BUILDING_START request with the building id, passing the parent screen as
 * the network listener. done() reloads the parent screen.
 */
package de.bralevik.feuerwehrspiel.ui.teambuildingscreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TeamBuildingScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class TeamBuildingView extends Table implements DoneListener{

	private TeamBuildingData data;
	private TeamBuildingScreen parentScreen;

	public TeamBuildingView(TeamBuildingData data, TeamBuildingScreen parentScreen) {
		this.data = data;
		this.parentScreen = parentScreen;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Layout is derived from the size, so it is built here and not in the constructor.
		build();
	}

	private void build() {
		Table table;
		Frame frame = new Frame(FrameType.INSIDE_DARK, this);
		table = frame.getPaddingTable();
		
		FitLabel caption = new FitLabel(data.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		// Caption 8%, header 35%, middle 15% and detail 30% of the padding table's height add up
		// to 88%, which leaves the remaining strip for the button.
		caption.setSize(table.getWidth(), table.getHeight() * 0.08f);
		ActorUtil.placeActor(caption, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		caption.setAlignment(Align.center);
		caption.fitBest(1.5f);
		table.addActor(caption);

		FramedImage headerImage = new FramedImage(data.getHeaderTexture());
		headerImage.fit(table.getWidth(), table.getHeight() * 0.35f);
		ActorUtil.placeActor(headerImage, table, ActorUtil.Align.CENTER, caption.getY() - headerImage.getHeight());
		table.addActor(headerImage);

		Table middleView = new Table();
		middleView.setSize(table.getWidth(), table.getHeight() * 0.15f);
		ActorUtil.placeActor(middleView, table, ActorUtil.Align.CENTER, headerImage.getY() - middleView.getHeight());
		table.addActor(middleView);
		// In this code the middle area only ever holds the description.
		showDescriptionOrTimer(middleView);

		TeamBuildingDetailView detailView = new TeamBuildingDetailView(data);
		// Sizing the detail view triggers its own build, and its height is then read to place it,
		// so setSize must come before placeActor.
		detailView.setSize(table.getWidth() * 0.4f, table.getHeight() * 0.3f);
		ActorUtil.placeActor(detailView, table, ActorUtil.Align.CENTER, middleView.getY() - detailView.getHeight());
		table.addActor(detailView);
		
		Button dropButton = new Button("Ausbauen");
		dropButton.setSize(table.getWidth() * 0.4f, table.getHeight() * 0.11f);
		ActorUtil.centerActorHorizontal(dropButton, table);
		// centerBelow puts the button in the space under the detail view, after it has been
		// centered horizontally.
		ActorUtil.centerBelow(dropButton, table, detailView);
		dropButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Response logging is switched on once, right before this request.
				HTTP.logResponseOnce();
				HTTP.doHTTP(NetworkConstants.RequestType.TEAM_BUILDING_START, parentScreen, true, new Pair<String, Object>("building", data.getId()));
			}
		});
		// At the maximum level the button is still shown but inactive, which matches the "-"
		// values in the detail panel.
		dropButton.setActive(!data.isMax());
		table.addActor(dropButton);
	}

	private void showDescriptionOrTimer(Table table) {
		FitLabel description = new FitLabel(data.getDescription());
		description.setSize(table.getWidth(), table.getHeight());
		description.setAlignment(Align.center);
		description.fitBest(1.25f);
		table.addActor(description);
	}

	@Override
	public void done() {
		parentScreen.reload();
	}
	
}
