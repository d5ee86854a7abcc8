/*
 * Lets the player found a team by designing an emblem and entering a name, then sends both to the
 * server. build() splits the padded frame vertically into a heading strip, the emblem editor, and
 * a lower section that holds the name field and the submit button. The submit listener checks the
 * name's length and sends a TEAM_CREATE request. On a response, the shared data is refreshed, the
 * team menu is turned on and the main menu is opened.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.createteamscreen.TeamEmblemEditor;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.C;

public class CreateTeamScreen extends Screen {

    /**
     * Set in build(). The submit listener reads the logo from it and ignores clicks while it is
     * still null.
     */
    private TeamEmblemEditor editor;

    public CreateTeamScreen() {
        super(true);
        locationName = "Team - Gründen";
        Main.getGameInstance().newScreen(this);
    }

    @Override
    public void build() {
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        frame.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(frame);

        Table frameTable = frame.getPaddingTable();

        Table playerTitleTable = C.table(frameTable, frameTable.getWidth(), frameTable.getHeight() * 0.1f, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        fillTop(playerTitleTable);

        editor = new TeamEmblemEditor();
        editor.setSize(frameTable.getWidth(), frameTable.getHeight() * 0.6f);
        // The editor's y is the heading strip's y minus the editor's own height, so its top edge
        // meets the bottom edge of the strip.
        ActorUtil.placeActor(editor, frameTable, ActorUtil.Align.CENTER, playerTitleTable.getY() - editor.getHeight());
        frameTable.addActor(editor);

        // The height equals the editor's y, so this section fills exactly the space under the
        // editor: an editor that starts at y = 300 leaves a section 300 high.
        Table playerDescription = C.table(frameTable, frameTable.getWidth(), editor.getY(), ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        fillBottom(playerDescription);
    }

    private void fillTop(Table table) {
        C.label("Teamwappen", table, table.getWidth(), table.getHeight() * 0.55f, ActorUtil.Align.CENTER, ActorUtil.Align.TOP, Align.center, 1.5f, FontAsset.OPENSANS_32_BOLD.getStyle());
        C.label("Lege hier das Wappen für dein Team fest.", table, table.getWidth(), table.getHeight() * 0.45f, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM, Align.center, 1.25f);
    }

    private void fillBottom(Table table) {
        FitLabel title = C.label("Teamname", table, table.getWidth(), table.getHeight() * 0.2f, ActorUtil.Align.CENTER, ActorUtil.Align.TOP, Align.center, 1.5f, FontAsset.OPENSANS_32_BOLD.getStyle());

        FitLabel label = new FitLabel("Lege hier den Namen für dein Team fest.");
        label.setSize(table.getWidth(), table.getHeight() * 0.175f);
        ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, title.getY() - label.getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        table.addActor(label);

        final TextField name = new TextField("", StyleHolder.getTextFieldStyle());
        name.setSize(table.getWidth() * 0.8f, table.getHeight() * 0.25f);
        // The factor 1.1 leaves a gap of a tenth of the field's height. Title, text and field take
        // 20% + 17.5% + 27.5% of the height and the button takes 30% at the bottom, so 5% remains
        // between the field and the button.
        ActorUtil.placeActor(name, table, ActorUtil.Align.CENTER, label.getY() - name.getHeight() * 1.1f);
        name.setMessageText("Name");
        name.setAlignment(Align.center);
        table.addActor(name);

        Button create = new Button("Team gründen");
        create.setSize(table.getWidth() * 0.5f, table.getHeight() * 0.3f);
        ActorUtil.placeActor(create, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        create.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The name is checked first, so a rejected name shows its message even when the
                // editor is missing. Nothing is sent if either check fails.
                if (! checkName(name.getText()) || editor == null) {
                    return;
                }

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_CREATE, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object object) {
                        super.response(response, requestType, object);

                        // The shared data is refreshed and the team menu turned on before the main
                        // menu is constructed, so the new screen is created after both changes.
                        AjaxController.getInstance().refresh();
                        Main.getGameInstance().setTeamMenu(true);
                        new MainMenuScreen();
                    }
                }, true, new Pair<String, String>("name", name.getText()), new Pair<String, String>("logo", editor.getLogoJson().getWriter().getWriter().toString()));
            }
        });
        table.addActor(create);
    }

    private boolean checkName(String newText) {
        // Accepted lengths are 3 to 20 inclusive. A 21-character name hits the first branch; an
        // empty name or a 2-character name hits the second. Each rejection shows a message.
        if (newText.length() > 20) {
            new SimpleMessage("Name darf max. 20 Zeichen haben.");
            return false;
        }

        if (newText.length() < 3) {
            new SimpleMessage("Name muss min. 3 Zeichen haben.");
            return false;
        }

        return true;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
