/*
 * Fetches the trophy exchange data and shows it as one scroll list: a header image, a description
 * panel with the cup count and icon, and a stacked column of box views. The first request uses a
 * separate listener that parses the data and then hands the screen to the game, so build always
 * has data. Afterwards the screen's own response method reparses, stores the scroll position as a
 * fraction of the range and rebuilds in place; each box view is given the screen itself.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.data.JsonParser.parseTeamCupChangeScreenData;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_BRIGHT_SHINY;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_DARK;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.*;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamCupChangeScreenData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.teamcupchangescreen.TeamBoxView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Screen bei welchem eigene Trophys gegen andere Trophys getauscht werden können
 */
public class TeamCupChangeScreen extends Screen {

    /**
     * Daten die vom Screen benötigt werden, um angezeigt zu werden
     */
    private TeamCupChangeScreenData data;
    /**
     * ScrollPane welche alle Boxen anzeigt
     */
    private ScrollPane pane;
    /**
     * Letzte Scroll-Position
     */
    private float lastScrollY = 0;

    public TeamCupChangeScreen() {
        super(true);
        locationName = "Tauschplatz";

        load();
    }

    /**
     * Lädt die Daten vom Server und zeigt den Screen an
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_TROPHY_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object arg) {
                super.response(json, type, arg);
                data = parseTeamCupChangeScreenData(json);
                JsonParser.checkHelp(json, true);

                // Comes after parsing because build and its helpers read description, cups and
                // boxes from data.
                Main.getGameInstance().newScreen(TeamCupChangeScreen.this);
            }
        }, true);
    }

    @Override
    public void build() {
        // Cleared because response calls build again on the same screen; otherwise old and new
        // frames would overlap.
        screenContentHolder.clearChildren();
        Frame screenframe = new Frame(INSIDE_BRIGHT_SHINY, screenContentHolder);

        Array<Actor> actors = new Array<Actor>();

        Table table = screenframe.getPaddingTable();

        //#################################
        // Image ganz oben anzeigen

        FramedImage frame = new FramedImage(AtlasTexture.TRADEMARKETHEADER.getAsRegion());
        frame.fit(table.getWidth(), table.getHeight());
        actors.add(frame);

        //#################################
        // Weiteres

        actors.add(descriptionPart(table));
        actors.add(boxarea(table));

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(table, actors, table.getHeight() * 0.01f);

        // Zero is the top, where a new pane starts anyway; otherwise the pane is laid out so its
        // range is known, set to the stored fraction, snapped there without scrolling, and the
        // value cleared so it applies once.
        if (lastScrollY != 0) {
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            lastScrollY = 0;
        }
    }

    /**
     * Zeigt den oberen Text an
     */
    private Frame descriptionPart(Table maintable) {
        // The panel is 30% of the frame's inner height; its label takes the top 60% and the cup
        // row the bottom 37.5%, so with an inner height of 100 a gap of 2.5 stays between them.
        Frame innerDescriptionFrame = new Frame(INSIDE_DARK);
        innerDescriptionFrame.setSize(maintable.getWidth(), maintable.getHeight() * 0.3f);

        Table table = innerDescriptionFrame.getPaddingTable();

        FitLabel descriptionLabel = new FitLabel(data.getDescription());
        descriptionLabel.setSize(table.getWidth(), table.getHeight() * .6f);
        placeActor(descriptionLabel, table, CENTER, TOP);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.25f);
        table.addActor(descriptionLabel);

        //### Cups und Icon Tabelle
        Table cupsTable = new Table();
        cupsTable.setSize(table.getWidth(), table.getHeight() * 0.375f);
        table.addActor(cupsTable);

        //#### Pokalzahl

        FitLabel cupsLabel = new FitLabel(data.getCups(), FontAsset.OPENSANS_32_BOLD.getStyle());
        cupsLabel.setSize(cupsTable.getWidth(), cupsTable.getHeight());
        cupsLabel.setAlignment(Align.center);
        cupsLabel.fitBest(1.5f);
        // After the font is fitted, the label shrinks to its text width so the row can be narrowed
        // to icon plus number and centred as one unit.
        cupsLabel.setWidth(cupsLabel.getPrefWidth());
        cupsTable.addActor(cupsLabel);

        //#### Icon

        Image cupsIcon = new Image(AtlasTexture.ICON_TEAMCHANGE.getAsRegion());
        // The icon is at most a tenth of the row's width and the row's full height.
        ImageScaler.fitImage(cupsIcon, cupsTable.getWidth() * 0.1f, cupsTable.getHeight());
        cupsTable.addActor(cupsIcon);

        // Must run after both widths are final and before the placements below, which measure LEFT
        // and RIGHT against this width, so icon and number end up side by side.
        cupsTable.setWidth(cupsIcon.getWidth() + cupsLabel.getWidth());

        placeActor(cupsIcon, cupsTable, LEFT, CENTER);
        placeActor(cupsLabel, cupsTable, RIGHT, CENTER);
        // The row is centred last, once its width has been narrowed.
        placeActor(cupsTable, table, CENTER, BOTTOM);

        return innerDescriptionFrame;
    }

    /**
     * Erstellt alle Boxen der Liste
     */
    private Table boxarea(Table maintable) {
        // padding holds the height of each box view, 35% of the frame's inner height, with 2% of
        // it between boxes.
        float padding = maintable.getHeight() * 0.35f;
        float spacing = maintable.getHeight() * 0.02f;

        int amount = data.getBoxes().size;
        Table parent = new Table();
        float currentY;
        Table table = new Table();
        table.setWidth(maintable.getWidth());
        // Fits n boxes and n minus one gaps; with an inner height of 1000 and three boxes this is
        // 3 x 350 + 2 x 20 = 1090.
        table.setHeight(padding * amount + spacing * (amount - 1));

        // Boxes are placed from the top down; in that example the first lands at y 740, currentY
        // becomes 720, the second lands at 370 and the third at 0.
        currentY = table.getHeight();
        for (TeamBoxData tbd : data.getBoxes()) {
            TeamBoxView view = new TeamBoxView(tbd, this);
            view.setSize(table.getWidth(), padding);
            placeActor(view, table, CENTER, currentY - view.getHeight());
            currentY = view.getY() - spacing;
            table.addActor(view);
        }

        parent.setSize(table.getWidth(), table.getHeight());
        parent.addActor(table);

        return parent;
    }

    @Override
    public void response(JsonValue json, NetworkConstants.RequestType type, Object arg) {
        super.response(json, type, arg);

        data = parseTeamCupChangeScreenData(json);
        // Taken before build replaces the pane; as a fraction the place stays roughly proportional
        // if a changed number of boxes alters the content height. The null check covers a response
        // before any pane exists.
        if(pane != null)lastScrollY = pane.getScrollPercentY();
        build();
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}
