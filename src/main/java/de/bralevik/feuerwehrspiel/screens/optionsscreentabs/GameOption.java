/*
 * Builds the game settings tab. init fetches GAME_SETTINGS and parses the reply into groups of
 * options, then builds and shows the tab. All groups go into one frame whose height is estimated
 * beforehand from the number of groups and the line count of each option. Each group gets a title
 * label, and each option gets a checkbox that stores the option's key. Save sends GAME_SETTINGS
 * again with "settings"="1" and one key="on" pair per checked box. On "success" it shows a message
 * whose callback re-runs init and refreshes the AjaxController; otherwise it calls init at once.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.GameOptionData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.GeneralOption;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.AjaxController;

public class GameOption extends ScreenTab {

    private Array<GameOptionData> data;
    /**
     * Rebuilt on every build and read by getSettings when Save is clicked. It must hold exactly
     * the checkboxes that are currently on screen.
     */
    private Array<CheckBox> checkBoxes;

    public GameOption(TabScreen parentScreen) {
        super(parentScreen, "Spieleinstellungen");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.GAME_SETTINGS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, RequestType requestType, Object extraArg) {
                data = JsonParser.parseGameOptionData(result);
                build();
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        Table parent = parentScreen.getTabContentTable();
        setSize(parent.getWidth(), parent.getHeight());
        clearChildren();
        // Starting a new list here keeps the checkboxes of a previous build out of the save
        // request.
        checkBoxes = new Array<CheckBox>();

        Array<Actor> content = new Array<Actor>();

        //Punkte für Höhe berechnen
        float contentHeight = 0;

        // The height estimate adds 0.09 of the tab height at the top, 0.1 per group, 0.06 per
        // option line and 0.09 for the button, plus frame padding. For a 1000-pixel tab with two
        // groups holding 3 and 2 one-line options: 90 + 200 + 300 + 90 = 680, plus padding.
        contentHeight += parent.getHeight() * 0.09f;

        for (GameOptionData go : data) {
            contentHeight += parent.getHeight() * 0.1f;

            for (GeneralOption ops : go.getOptions()) {
                contentHeight += parent.getHeight() * 0.06f * ops.getLines();
            }
        }

        contentHeight += parent.getHeight() * 0.09f;

        contentHeight += FrameType.INSIDE_BRIGHT.getPaddingTopBottom();

        Frame generalOptionsFrame = new Frame(FrameType.INSIDE_DARK);
        generalOptionsFrame.setSize(parent.getWidth(), contentHeight);
        content.add(generalOptionsFrame);
        buildGeneralOptions(generalOptionsFrame.getPaddingTable());

        Actorbuilder.ScrollPaneTable.buildScrollPane(this, content, parent.getHeight() * 0.01f);
    }

    private void buildGeneralOptions(Table parent) {
        for (GameOptionData go : data) {
            FitLabel title = new FitLabel(go.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
            // Sizes use this tab's height, which build set equal to the content table's height, so
            // they follow the fractions used in the estimate. Only horizontal positions are set
            // here; no y is set for titles, rows or the button before distributeVertical runs at
            // the end.
            title.setSize(parent.getWidth(), getHeight() * 0.08f);
            ActorUtil.centerActorHorizontal(title, parent);
            title.setAlignment(Align.center);
            title.fitBest(1.5f);
            parent.addActor(title);

            for (GeneralOption ops : go.getOptions()) {
                Table item = new Table();
                item.setSize(parent.getWidth() * 0.65f, getHeight() * 0.06f * ops.getLines());
                ActorUtil.centerActorHorizontal(item, parent);
                parent.addActor(item);

                CheckBox check = new CheckBox(" " + ops.getName(), StyleHolder.getCheckBoxStyle());
                // The option key is stored as the user object, and getSettings sends its toString
                // as the parameter name.
                check.setUserObject(ops.getKey());
                check.setSize(item.getWidth() * 0.8f, item.getHeight() * 0.9f);
                // The width is reset to the preferred width so the box is only as wide as its
                // label, then placed at the left of its row and centered vertically.
                check.setWidth(check.getPrefWidth());
                ActorUtil.placeActor(check, item, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                check.getImage().setScaling(Scaling.fit);
                check.setChecked(ops.isChecked());
                item.addActor(check);
                checkBoxes.add(check);
            }

        }

        Button save = new Button("Speichern");
        save.setSize(parent.getWidth() * 0.25f, getHeight() * 0.08f);
        ActorUtil.centerActorHorizontal(save, parent);
        save.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(RequestType.GAME_SETTINGS, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, RequestType requestType, Object o) {
                        if (result.has("success")) {
                            new SimpleMessage("Einstellungen wurden gespeichert.", new Runnable() {
                                @Override
                                public void run() {
                                    init();
                                    AjaxController.getInstance().refresh();
                                }
                            });
                        } else {
                            init();
                        }
                    }
                }, true, getSettings().toArray());
            }
        });
        parent.addActor(save);

        ActorUtil.distributeVertical(parent);
    }

    /**
     * Unchecked options are left out entirely rather than sent with an "off" value. If key "a" is
     * checked and "b" is not, the result is ("settings","1"), ("a","on").
     */
    private Array<Pair<String, String>> getSettings() {
        Array<Pair<String, String>> result = new Array<Pair<String, String>>(Pair.class);

        result.add(new Pair<String, String>("settings", "1"));

        for (CheckBox check : checkBoxes) {
            if (check.isChecked()) result.add(new Pair<String, String>(check.getUserObject().toString(), "on"));
        }

        return result;
    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.BTN_ICON_OPTION.getAsRegion();
    }
}
