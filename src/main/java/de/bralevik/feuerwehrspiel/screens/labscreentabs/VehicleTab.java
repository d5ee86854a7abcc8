/*
 * Lists tech lab vehicles in a scroll pane below a Solo/Team switch. The vehicles come from the
 * constructor, or from a TECHLAB_VIEW request with filter -1 when none were passed or reload is
 * set; init then calls build and show. The static soloVehicle flag is shared by all instances and
 * handed to each TechLabVehicleView. build records it in buildAsSolo, and show runs init again if
 * the flag has changed since. Toggling the switch saves the scroll position in lastYScroll so that
 * the rebuilt pane returns to it.
 */
package de.bralevik.feuerwehrspiel.screens.labscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TechLabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.Switch;
import de.bralevik.feuerwehrspiel.ui.techlabscreen.OrderVehicleView;
import de.bralevik.feuerwehrspiel.ui.techlabscreen.TechLabVehicleView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class VehicleTab extends ScreenTab {
    /**
     * Hides the inherited parentScreen with the narrower TechLabScreen type.
     */
    public TechLabScreen parentScreen;
    private AtlasTexture icon;
    private Array<TechLabVehicle> vehicles;
    public static boolean soloVehicle = true;
    private boolean buildAsSolo;
    private ScrollPane pane;
    /**
     * -1 means there is no saved scroll position to restore.
     */
    private float lastYScroll = -1f;

    public VehicleTab(TechLabScreen parentScreen, AtlasTexture icon, Array<TechLabVehicle> vehicles, boolean reload, String title, String help) {
        super(parentScreen, reload, title);
        this.icon = icon;
        this.vehicles = vehicles;
        this.help = help;
        this.parentScreen = parentScreen;
    }


    @Override
    public void init() {

        // reload forces a fresh request even when vehicles were passed in.
        if (vehicles == null || reload) {
            HTTP.logResponseOnce();
            HTTP.doHTTP(NetworkConstants.RequestType.TECHLAB_VIEW, new NetworkListenerAdapter() {
                @Override
                public void response(JsonValue result, NetworkConstants.RequestType type, Object object) {
                    if (type == NetworkConstants.RequestType.TECHLAB_VIEW) {
                        vehicles = JsonParser.parseTechLabData(result);
                        if (vehicles.size > 0) {
                            build();
                            show();
                        } else {
                            // With an empty list the tab is neither built nor shown, and only a
                            // short message appears.
                            new SimpleMessage("Keine offenen Bestellungen", 1f);
                        }
                    }
                }
            }, true, new Pair<String, String>("filter", "-1"));
        } else {
            build();
            show();
        }

    }

    @Override
    public void build() {
        super.build();
        Table tabContentTable = parentScreen.getTabContentTable();
        setSize(tabContentTable.getWidth(), tabContentTable.getHeight());
        clearChildren();
        Frame soloTeam = new Frame(FrameType.INSIDE_DARK);
        // The switch strip takes the top eighth of the tab.
        soloTeam.setSize(getWidth(), getHeight() * 0.125f);
        ActorUtil.placeActor(soloTeam, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(soloTeam);
        addTeamSoloSwitch(soloTeam.getPaddingTable());


        Table fahrzeugAnforderung = new Table();
        // The list fills the space below the strip, leaving a gap of 1% of the tab height.
        fahrzeugAnforderung.setSize(getWidth(), soloTeam.getY() - getHeight() * 0.01f);


        ActorUtil.placeActor(fahrzeugAnforderung, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(fahrzeugAnforderung);

        Array<Actor> tabContents = new Array<Actor>();
        Actor test = null;
        for (TechLabVehicle vs : vehicles) {
            // An end time of 0 gives a selectable vehicle view; any other value is a running
            // order, which hides the switch strip and gives the list the full tab height.
            if (vs.getEndTime() == 0) {
                TechLabVehicleView view = new TechLabVehicleView(vs, this, soloVehicle);
                view.setSize(getWidth(), getHeight() * 0.45f);
                tabContents.add(view);
                // test ends up as the last available vehicle, which the pane scrolls to when no
                // position is saved.
                if (vs.isAvailable()) {
                    test = view;
                }
            } else {
                OrderVehicleView orderView = new OrderVehicleView(vs, this);
                orderView.setSize(getWidth(), getHeight() * 0.55f);
                tabContents.add(orderView);
                soloTeam.setVisible(false);
                fahrzeugAnforderung.setHeight(getHeight());
            }
        }


        ScrollPane pane = Actorbuilder.ScrollPaneTable.buildScrollPane(fahrzeugAnforderung, tabContents, getHeight() * 0.01f);
        this.pane = pane;

        // layout runs first so that the pane knows its content size before the saved percentage is
        // applied; updateVisualScroll jumps there without animation, and the reset makes the
        // restore happen once.
        if (lastYScroll != -1) {
            pane.layout();
            this.pane.setScrollPercentY(lastYScroll);
            this.pane.updateVisualScroll();
            lastYScroll = -1f;
        } else if (test != null) {
            ActorUtil.ScrollPane.scrollToActor(pane, test);
        }


        // Remembers which mode this content was built for, so show can detect a switch made
        // elsewhere.
        buildAsSolo = soloVehicle;
    }

    private void addTeamSoloSwitch(Table parent) {
        Image soloIcon = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
        ImageScaler.fitImage(soloIcon, parent.getWidth(), parent.getHeight());
        ActorUtil.placeActor(soloIcon, parent, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        parent.addActor(soloIcon);
        Image teamIcon = new Image(AtlasTexture.ICON_TEAM.getAsRegion());
        ImageScaler.fitImage(teamIcon, parent.getWidth(), parent.getHeight());
        ActorUtil.placeActor(teamIcon, parent, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        parent.addActor(teamIcon);

        if (soloVehicle) {
            soloIcon.setColor(Color.WHITE);
            teamIcon.setColor(Color.GRAY);

        } else {
            soloIcon.setColor(Color.GRAY);
            teamIcon.setColor(Color.WHITE);
        }

        Switch soloTeamSwitch = new Switch(soloVehicle, "Solo", "Team", new Switch.SwitchListener() {

            @Override
            public void switched(boolean toggleTo) {
                // Setting the static flag changes the mode for every VehicleTab; init then
                // rebuilds, fetching again only if reload is set.
                VehicleTab.soloVehicle = toggleTo;
                if (pane != null) {
                    lastYScroll = pane.getScrollPercentY();
                }
                VehicleTab.this.init();
            }
        });
        // During the tutorial the switch ignores clicks.
        soloTeamSwitch.ignoreClicks(Main.getGameInstance().tutorialActive());
        soloTeamSwitch.colors(Color.DARK_GRAY, new Color(0x3C7098FF), new Color(0x82282BFF));
        soloTeamSwitch.setSize(ActorUtil.getHorizontalPlaceBetween(soloIcon, teamIcon, soloIcon.getWidth() * 0.1f), parent.getHeight());
        ActorUtil.placeActor(soloTeamSwitch, parent, soloIcon, teamIcon, ActorUtil.Align.CENTER);
        parent.addActor(soloTeamSwitch);
    }

    @Override
    public void show() {
        // Rebuilds instead of showing content built for the other mode.
        if (buildAsSolo != soloVehicle) {
            init();
        } else {
            super.show();
        }
    }

    @Override
    public TextureRegion getIcon() {
        return icon.getAsRegion();
    }

    @Override
    public boolean isAllowed() {
        if (Main.getGameInstance().tutorialActive()) {
            // During the tutorial the tab is refused once vehicles are loaded and either none
            // exist or the step has reached TECHLAB_ORDER_RUNNING; before loading it stays
            // allowed.
            if (vehicles != null && (vehicles.size <= 0 || Main.getGameInstance().getOfflineTutorialController()
                    .getKaschiStep().ordinal() >= KaschiSteps.TECHLAB_ORDER_RUNNING.ordinal())) {
                return false;
            }
        }
        return true;
    }
}
