/*
 * Shows contest reward stages for either the single player or the team. init sends CONTEST_REWARD
 * with "reward" set to 1 for team or 0 for solo. The listener stores the overview, mode, duration
 * and both information texts plus help, then builds and shows the tab. build places a framed
 * switch panel at the top, adds two information labels in solo mode only, and fills the rest with
 * a StagesRewardView. Flipping the switch changes rewardTeam and calls init again, so each mode
 * change redraws from a new response.
 */
package de.bralevik.feuerwehrspiel.screens.contestscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.StageRewardOverviewData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.StagesRewardView;
import de.bralevik.feuerwehrspiel.ui.Switch;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RewardsContestTab extends ScreenTab {

    /**
     * Filled from the response's "overview" object and passed whole to StagesRewardView.
     */
    private StageRewardOverviewData data;

    /**
     * Starts false, so the first request asks for solo rewards; each response then overwrites it.
     */
    private boolean rewardTeam;
    private String topInformation;
    private String durationText;
    private String bottomInformation;

    public RewardsContestTab(TabScreen parentScreen) {
        super(parentScreen, false, "Belohnungen");

        listener = new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object networkArgument) {

                data = new StageRewardOverviewData(response.get("overview"));
                // The server's value replaces whatever the switch set, so the layout follows the
                // response, not the last click.
                rewardTeam = response.getBoolean("rewardTeam");
                durationText = response.getString("durationText");

                // These strings and "rewardTeam" are read without defaults; libGDX's JsonValue
                // throws if one of the keys is missing.
                bottomInformation = response.getString("bottomInformation");

                topInformation = response.getString("topInformation");

                help = JsonParser.checkHelp(response, false);

                build();
                show();
            }
        };

    }

    @Override
    public void init() {

        HTTP.logResponseOnce();
        // The current mode is sent as an int: 1 for team, 0 for solo.
        HTTP.doHTTP(NetworkConstants.RequestType.CONTEST_REWARD, listener, true, new Pair[]{new Pair("reward", rewardTeam ? 1 : 0)});

    }

    @Override
    public void build() {
        super.build();
        // Each response rebuilds the whole tab, so earlier actors are removed first.
        clearChildren();

        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());

        // The panel takes the top fifth of the tab and holds the icons, the switch and the
        // duration text.
        Frame switchContainer = new Frame(FrameType.INSIDE_DARK);
        switchContainer.setSize(getWidth(), getHeight() * 0.2F);

        ActorUtil.placeActor(switchContainer, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        addActor(switchContainer);

        {

            addTeamSoloSwitch(switchContainer.getPaddingTable());

        }

        // After top placement, the panel's y is the height left below it. For a 1000-high tab the
        // panel is 200 high at y 800, giving a space of 16 and an availableHeight of 784.
        float space = switchContainer.getY() * 0.02F;
        float availableHeight = switchContainer.getY() * 0.98F;

        // In solo mode each label is 12.5% of the height minus the space. In the 1000 example that
        // is 125 − 16 = 109 each, leaving 784 − 218 = 566 for the stages.
        if(!rewardTeam) {

            FitLabel topInformationLabel = new FitLabel(topInformation);
            topInformationLabel.setSize(getWidth(), getHeight() * 0.125F - space);
            topInformationLabel.setAlignment(Align.center);
            topInformationLabel.fitBest(1.3F);

            addActor(topInformationLabel);

            availableHeight -= topInformationLabel.getHeight();

            FitLabel bottomInformationLabel = new FitLabel(bottomInformation);
            bottomInformationLabel.setSize(getWidth() * 0.75F, getHeight() * 0.125F - space);
            bottomInformationLabel.setAlignment(Align.center);
            bottomInformationLabel.fitBest(1.3F);
            bottomInformationLabel.setColor(Color.ORANGE);

            addActor(bottomInformationLabel);

            availableHeight -= bottomInformationLabel.getHeight();

            // both information labels are stacked below the stages view
            ActorUtil.placeActor(topInformationLabel, contentTable, ActorUtil.Align.CENTER, switchContainer.getY() - space - availableHeight - topInformationLabel.getHeight());
            // Tracing the example, the top label sits at y = 800 − 16 − 566 − 109 = 109, and the
            // bottom label at 109 − 109 = 0, so both fill the strip below the stages.
            ActorUtil.placeActor(bottomInformationLabel, contentTable, ActorUtil.Align.CENTER, topInformationLabel.getY() - bottomInformationLabel.getHeight());

        }


        StagesRewardView stagesView = new StagesRewardView(data, true);
        stagesView.setSize(getWidth(), availableHeight);

        // In team mode the view sits at y 0 with height 784, reaching up to just under the space
        // below the panel. In solo mode it starts at 800 − 16 − 566 = 218, directly above the top
        // label.
        if(rewardTeam)
            ActorUtil.placeActor(stagesView, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        else
            ActorUtil.placeActor(stagesView, contentTable, ActorUtil.Align.CENTER, switchContainer.getY() - space - stagesView.getHeight());

        addActor(stagesView);

    }

    /**
     * Fills the panel's padding table: the top half holds the friends icon on the left, the team
     * icon on the right and the switch between them; the bottom half holds the duration label.
     */
    private void addTeamSoloSwitch(Table teamSoloSwitchContainer) {

        /// add images
        Image friendIcon = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
        ImageScaler.fitImage(friendIcon, teamSoloSwitchContainer.getWidth(), teamSoloSwitchContainer.getHeight() * 0.5F);

        ActorUtil.placeActor(friendIcon, teamSoloSwitchContainer, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);

        teamSoloSwitchContainer.addActor(friendIcon);


        Image teamIcon = new Image(AtlasTexture.ICON_TEAM.getAsRegion());
        ImageScaler.fitImage(teamIcon, teamSoloSwitchContainer.getWidth(), teamSoloSwitchContainer.getHeight() * 0.5F);

        ActorUtil.placeActor(teamIcon, teamSoloSwitchContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);

        teamSoloSwitchContainer.addActor(teamIcon);

        // The icon of the active mode is drawn white and the other one gray.
        if(!rewardTeam) {

            friendIcon.setColor(Color.WHITE);
            teamIcon.setColor(Color.GRAY);

        } else {

            friendIcon.setColor(Color.GRAY);
            teamIcon.setColor(Color.WHITE);

        }

        /// add switch
        {

            // The switch starts on its first side when in solo mode, and a callback value of true
            // maps back to solo. init only sends a request; the redraw waits for the response.
            Switch s = new Switch(!rewardTeam, "Spieler", "Team", new Switch.SwitchListener() {
                @Override
                public void switched(boolean b) {
                    rewardTeam = !b;

                    init();
                }
            });
            // While the tutorial is active, clicks on the switch are ignored, so the mode cannot
            // change.
            s.ignoreClicks(Main.getGameInstance().tutorialActive());

            s.colors(Color.DARK_GRAY, new Color(0x3c7098ff), new Color(0x82282bff));

            // The width comes from the horizontal gap between the two icons, with a tenth of the
            // friends icon's width passed as the third argument.
            s.setSize(ActorUtil.getHorizontalPlaceBetween(friendIcon, teamIcon, friendIcon.getWidth() * 0.1F), teamSoloSwitchContainer.getHeight() * 0.5F);

            ActorUtil.placeActor(s, teamSoloSwitchContainer, friendIcon, teamIcon, ActorUtil.Align.TOP);

            teamSoloSwitchContainer.addActor(s);

        }

        /// add duration label
        {

            FitLabel durationLabel = new FitLabel(durationText, Color.ORANGE);
            durationLabel.setSize(teamSoloSwitchContainer.getWidth(), teamSoloSwitchContainer.getHeight() * 0.5F);
            durationLabel.setAlignment(Align.center);
            durationLabel.fitBest(1.3F, false);

            ActorUtil.placeActor(durationLabel, teamSoloSwitchContainer, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

            teamSoloSwitchContainer.addActor(durationLabel);

        }

    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANDOM.getAsRegion();
    }

}
