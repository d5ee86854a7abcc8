/*
 * Requests one page of the world operation ranking from the server and lays it out as a scrollable
 * list of team entries. init sends the request, asking for the player's own page while page is -1
 * and for a numbered page otherwise. The response callback stores the parsed ranking and the page
 * index the server reports, then calls build and show. build reads the entries and the page's
 * entry limit from data, so it must only run after a response has set data.
 */
package de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public class WorldOperationHighscoreTab extends RankTab<WorldOperationEntryData> {

	public WorldOperationHighscoreTab(TabScreen parentScreen) {
		super(parentScreen, false, "Rangliste");
	}

	@Override
	public void init() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.WORLD_OPERATION_RANKING, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue result, NetworkConstants.RequestType type, Object customData) {
				clearChildren();

				// parse data
				data = new RankingTabData<>(result, "worldOperationTeams", WorldOperationEntryData.class);
				// Takes the page index from the response, so a later init call asks for that page
				// by number instead of with the self flag.
				page = data.getPageData().index;
				// Releases whatever AvatarTextureBuilder holds before the new page's entry views
				// are built.
				AvatarTextureBuilder.dispose();
				help = JsonParser.checkHelp(result, false);

				build();
				show();
			}

		}, true, page == -1 ? new Pair("self", true) : new Pair("page", page));
	}

	@Override
	public void build() {
		super.build();
		Table cTable = parentScreen.getTabContentTable();
		setSize(cTable.getWidth(), cTable.getHeight());

		Table highscore = new Table();
		highscore.setWidth(getWidth());

		// compute some values
		float height = getHeight() / 6;
		float totalHeight = getHeight() / 5;
		float paddingY = (totalHeight - height)/6;

		// This leading spacer is a child of highscore, so it is left out of the entry count checked
		// below.
		Table paddingIncludingDummy = new Table();
		paddingIncludingDummy.setSize(highscore.getWidth() * 0.98f, paddingY);
		highscore.add(paddingIncludingDummy).expand().size(paddingIncludingDummy.getWidth(), paddingIncludingDummy.getHeight()).row();

		for(WorldOperationEntryData d : data.getRankingEntries()) {
			TeamEntryView teamView = new TeamEntryView(d);
			// Ranks 1 to 3 get the gold frame, and every other rank keeps the view's default
			// frame.
			if (d.rank <= 3) {
				teamView.useFrame(FrameType.INSIDE_DARK_GOLDFRAME);
			}
			teamView.setStyle(TeamEntryView.Style.WORLDOPERATIONRANKING);
			teamView.setPosition(d.rank);
			teamView.setExtinguishedText(d.extinguishedText);
			teamView.setExtinguished(d.extinguished);
			// Entries are 98% of the list width, like the spacer and the placeholders, so the
			// whole column lines up.
			teamView.autoSize(highscore.getWidth() * 0.98f);

			highscore.add(teamView).expand().size(teamView.getWidth(), teamView.getHeight()).padBottom(paddingY).row();
		}

		// Dummy frames if there are not enough entries to fill the page
		while(highscore.getChildren().size - 1 < data.getPageData().entryLimit) {
			// The loop adds placeholders until highscore has entryLimit children, spacer excluded.
			// It adds none when the page is already full.
			Frame disabledFrameDummy = new Frame(FrameType.INSIDE_DARK);
			disabledFrameDummy.setSize(highscore.getWidth() * 0.98f, height);
			highscore.add(disabledFrameDummy).expand().size(disabledFrameDummy.getWidth(), disabledFrameDummy.getHeight()).padBottom(paddingY).row();
		}

		this.addPageButtonRow(0f);
		// The scroll pane starts above the page button row and takes the remaining height, so it
		// reads pageRow and must come after addPageButtonRow.
		this.addScrollPane(pageRow.getHeight(), getHeight()-pageRow.getHeight(), highscore);
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_RANK.getAsRegion();
	}
}
