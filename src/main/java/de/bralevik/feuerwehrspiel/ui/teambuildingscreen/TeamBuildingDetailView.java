/*
 * Shows the requirements panel for a team building: a caption, a divider line, then a medal icon
 * with the next medal count and, when the next HQ stage is not "0", a team-care icon with that
 * stage. All positions and sizes come from the size passed to setSize, which triggers build, so
 * nothing is laid out until a parent sizes the view. When the building is at its maximum level,
 * each shown value is replaced by "-".
 */
package de.bralevik.feuerwehrspiel.ui.teambuildingscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamBuildingDetailView extends Table{
	
	private TeamBuildingData data;

	public TeamBuildingDetailView(TeamBuildingData data) {
		this.data = data;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Layout depends on the current width and height, which is why building happens on sizing
		// and not in the constructor.
		build();
	}

	private void build() {
		Table table;
		Frame frame = new Frame(FrameType.INSIDE_BRIGHT, this);
		table = frame.getPaddingTable();

		FitLabel captionLabel = new FitLabel("Anforderung", FontAsset.OPENSANS_32_BOLD.getStyle());
		captionLabel.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.35f);
		ActorUtil.placeActor(captionLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		captionLabel.setAlignment(Align.center);
		captionLabel.fitBest(1.3f);
		table.addActor(captionLabel);

		Image horizontalLine = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
		horizontalLine.setSize(table.getWidth(), table.getHeight() * 0.02f);
		// The divider sits directly under the caption: its y is the caption's bottom edge minus
		// the divider's own height.
		ActorUtil.placeActor(horizontalLine, table, ActorUtil.Align.CENTER, captionLabel.getY() - horizontalLine.getHeight());
		table.addActor(horizontalLine);

		Table bottomTable = new Table();
		// The bottom table fills the space below the divider, keeping 5% of that height as a gap;
		// for example, a divider at y=100 gives a table 95 high, anchored at y=0.
		bottomTable.setSize(table.getWidth(), horizontalLine.getY() * 0.95f);
		table.addActor(bottomTable);

		Image image = new Image(AtlasTexture.ICON_MEDAL.getAsRegion());
		ImageScaler.fitImage(image, bottomTable.getWidth(), bottomTable.getHeight() * 0.5f);
		// The medal row is centered at 75% of the bottom table's height, the middle of its upper
		// half; for a height of 95 the icon's center is at 71.25.
		image.setPosition(0, bottomTable.getHeight() * 0.75f - image.getHeight() / 2);
		bottomTable.addActor(image);

		String medals = data.isMax() ? "-" : data.getNextMedals();
		FitLabel medalLabel = new FitLabel(medals);
		medalLabel.setSize(bottomTable.getWidth() - image.getWidth(), bottomTable.getHeight() * 0.5f);
		// The label takes the width left of the icon, is right-aligned, and is vertically centered
		// on the icon's midpoint.
		medalLabel.setPosition(bottomTable.getWidth() - medalLabel.getWidth(), image.getY() + image.getHeight() / 2 - medalLabel.getHeight() / 2);
		medalLabel.setAlignment(Align.right);
		medalLabel.fitBest(1.3f);
		bottomTable.addActor(medalLabel);

		String care = "-";

		// A next stage of "0" leaves out the care row entirely; otherwise the row is centered at
		// 25% of the height, the middle of the lower half.
		if (!data.getNextHQStage().equals("0")) {
			care = data.isMax() ? "-" : data.getNextHQStage();
			image = new Image(AtlasTexture.ICON_TEAMCARE.getAsRegion());
			ImageScaler.fitImage(image, bottomTable.getWidth(), bottomTable.getHeight() * 0.5f);
			image.setPosition(0, bottomTable.getHeight() * 0.25f - image.getHeight() / 2);
			bottomTable.addActor(image);

			FitLabel careLabel = new FitLabel(care);
			careLabel.setSize(bottomTable.getWidth() - image.getWidth(), bottomTable.getHeight() * 0.5f);
			careLabel.setPosition(bottomTable.getWidth() - careLabel.getWidth(), image.getY() + image.getHeight() / 2 - careLabel.getHeight() / 2);
			careLabel.setAlignment(Align.right);
			careLabel.fitBest(1.3f);
			bottomTable.addActor(careLabel);
		}
	}

}
