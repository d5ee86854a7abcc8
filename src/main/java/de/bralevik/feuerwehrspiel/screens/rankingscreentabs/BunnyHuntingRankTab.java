/*
 * Loads the team ranking for the request type chosen by HuntingInformation and lists each team as
 * a TeamEntryView inside a scroll pane above a page button row. The constructor stores the sizing
 * table and calls init at once. The response callback replaces data, page and help and then
 * rebuilds. Rows are padded with empty frames up to the page's entry limit.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.BunnyHuntingEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;

public class BunnyHuntingRankTab extends RankTab<BunnyHuntingEntryData> {

	/**
	 * Supplies the tab's size in build; the local Table named parent there shadows this field.
	 */
	private final Table parent;

	public BunnyHuntingRankTab(Table parent) {
		this.parent = parent;
		init();
	}

	@Override
	public void init() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getRanking(), new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue response, NetworkConstants.RequestType type, Object id) {
				// The response is accepted only if it matches the ranking type HuntingInformation
				// reports when the response arrives.
				if (type == HuntingInformation.getInstance().getRequestType().getRanking()) {
					clearChildren();
					data = JsonParser.parseBunnyHuntingRanking(response);
					page = data.getPageData().index;

					help = JsonParser.checkHelp(response, false);
					build();
				}
			}
		}, true, page == -1 ? new Pair<>("self", true) : new Pair<>("page", page));
	}

	@Override
	public void build() {
		super.build();
		setSize(parent.getWidth(), parent.getHeight());

		Table parent = new Table();
		parent.setWidth(getWidth());

		// Reduces to height / 180, so a height of 900 gives a padding of 5.
		float padBottom = (getHeight() / 5 - getHeight() / 6) / 6;
		for (BunnyHuntingEntryData entry : data.getRankingEntries()) {
			TeamEntryView teamEntry = new TeamEntryView(entry);
			teamEntry.setStyle(TeamEntryView.Style.BUNNYHUNTINGRANKING);
			teamEntry.setPosition(entry.rank);
			teamEntry.setChased(entry.chasedOverallAverage);
			teamEntry.setStageText(entry.stageText);
			teamEntry.disableTeamProfile();
			teamEntry.autoSize(parent.getWidth(), false);
			parent.add(teamEntry)
					.expand()
					.size(teamEntry.getWidth(), teamEntry.getHeight())
					.padBottom(padBottom)
					.row();
		}

		// Empty filler frames use the single-line entry height, so short pages keep the same row
		// spacing.
		while (parent.getChildren().size < data.getPageData().entryLimit) {
			Frame emptyUserView = new Frame(FrameType.INSIDE_DARK);
			emptyUserView.setSize(parent.getWidth(), TeamEntryView.getSingleLineVersionHeight(false));
			parent.add(emptyUserView)
					.expand()
					.size(emptyUserView.getWidth(), emptyUserView.getHeight())
					.padBottom(padBottom)
					.row();
		}

		addPageButtonRow(0f);
		addScrollPane(pageRow.getHeight(), getHeight() - pageRow.getHeight(), parent);
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_TEAMS.getAsRegion();
	}
}
