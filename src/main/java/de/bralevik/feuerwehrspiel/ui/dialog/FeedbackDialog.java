/*
 * Shows a rating prompt with a title, an explanatory text and three answer rows (yes, later, no),
 * each pairing a smiley image with a button. The constructor gates display through the static
 * shown flag and the current screen. build lays out the frame from the top down and hands the
 * lower area to showButtons, which builds one row per answer. Each button sends an APPRATING
 * request carrying its answer code, and closes the dialog and clears shown only when the JSON
 * reply holds a boolean success set to true.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Dialog zum Einholen von Feedback
 * <p>
 * Dieser Dialog wird nur angezeigt, wenn sich der Spieler im Hauptmenu befindet. Der Dialog
 * wird nur einmalig angezeigt, bis der Spieler erfolgreich geantwortet hat.
 */
public class FeedbackDialog extends Dialog {
    /**
     * Shared by all instances for the whole run: set when an instance passes the gate in the
     * constructor and cleared only after a reply with success true, so after a failed or
     * unsuccessful request no later instance passes the gate.
     */
    private static boolean shown = false;

    public FeedbackDialog() {
        // Checked once, at construction: if the flag is already set or the current screen is not a
        // MainMenuScreen, readyToShow is not called and the instance is left unused.
        if (!shown && Main.getGameInstance().getCurrentScreen() instanceof MainMenuScreen) {
            shown = true;
            readyToShow();
        }
    }

    @Override
    protected Vector2 getWishedSize() {
        // Computed from the current front stage size on each call as 80% of its width and 40% of
        // its height, so a stage of 1000 by 500 gives 800 by 200.
        return new Vector2(Constants.currentFrontStageWidth * 0.80f, Constants.currentFrontStageHeight * 0.4f);
    }

    @Override
    protected void build() {
        Table table = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();

        //Label: Bewerte uns
        FitLabel rateUsLabel = new FitLabel("Bewerte Feuerwehrspiel", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The title takes the top 15% of the padded frame; the text below is positioned from the
        // title's y, so the title must be placed first.
        rateUsLabel.setSize(table.getWidth(), table.getHeight() * .15f);
        ActorUtil.placeActor(rateUsLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        rateUsLabel.setAlignment(Align.center);
        rateUsLabel.fitBest(1.4f);
        table.addActor(rateUsLabel);

        //Label: Text
        FitLabel label = new FitLabel("Wenn dir unsere App gefällt, bewerte uns bitte im " + getStoreName() + ". Dieses Feedback ist für uns sehr hilfreich. Danke!");
        label.setSize(table.getWidth(), table.getHeight() * .3f);
        // Placed directly under the title with 30% of the height: with a table 100 high and the
        // title's bottom at 85, the text spans 55 to 85.
        ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, rateUsLabel.getY() - label.getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1.1f);
        table.addActor(label);

        //Buttons
        Table buttons = new Table();
        // The button area is as tall as the space below the text, 55 in the example above, so it
        // fills the rest of the frame down to the bottom.
        buttons.setSize(table.getWidth(), label.getY());
        ActorUtil.placeActor(buttons, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(buttons);

        showButtons(buttons);
    }

    private void showButtons(Table table) {
        //Ja Bewerten
        Table rateNow = new Table();
        // Each answer row gets 30% of the button area's height, so the three rows fill 90% and
        // leave 10% free.
        rateNow.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.centerActorHorizontal(rateNow, table);
        table.addActor(rateNow);
        addYesButton(rateNow);

        //Vielleicht später
        Table rateMaybe = new Table();
        rateMaybe.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.centerActorHorizontal(rateMaybe, table);
        table.addActor(rateMaybe);
        addRemindButton(rateMaybe);

        //Nie bewerten
        Table rateNever = new Table();
        rateNever.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.centerActorHorizontal(rateNever, table);
        table.addActor(rateNever);
        addNoButton(rateNever);

        // Called after all three rows are added, so their vertical positions are set with every
        // row present; the rows are added in the order yes, later, no.
        ActorUtil.distributeVertical(table);
    }

    private void addYesButton(Table table) {
        Image image = new Image(AtlasTexture.SMILEY_YES.getAsRegion());
        // The smiley is fitted into a square as tall as the row and the button takes 60% of the
        // row's width; both are added before distributeHorizontal sets their horizontal positions.
        ImageScaler.fitImage(image, table.getHeight(), table.getHeight());
        table.addActor(image);

        Button button = new Button("Ja, jetzt bewerten");
        button.setSize(table.getWidth() * 0.6f, table.getHeight());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.APPRATING, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType request, Object data) {
                        super.response(result, request, data);
                        // Each part of the check guards the next: a reply without success, or with
                        // a non-boolean success, skips the block and leaves the dialog open with
                        // shown still set.
                        if (result.has("success") && result.get("success").isBoolean() && result.getBoolean("success")) {
                            // The yes answer is the only one that opens the store, and it does so
                            // before closing the dialog.
                            Main.getGameInstance().compatibilityBridge.openStore();
                            close();
                            shown = false;
                        }
                    }
                }, true, new Pair("answer", 1));

            }
        });
        table.addActor(button);

        ActorUtil.distributeHorizontal(table);
    }

    private void addRemindButton(Table table) {
        Image image = new Image(AtlasTexture.SMILEY_MAYBE.getAsRegion());
        ImageScaler.fitImage(image, table.getHeight(), table.getHeight());
        table.addActor(image);

        Button button = new Button("Vielleicht später");
        button.setSize(table.getWidth() * 0.6f, table.getHeight());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.APPRATING, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType request, Object data) {
                        super.response(result, request, data);
                        // Same success check as the yes button, but on success it only closes the
                        // dialog and clears the flag.
                        if (result.has("success") && result.get("success").isBoolean() && result.getBoolean("success")) {
                            close();
                            shown = false;
                        }
                    }
                }, true, new Pair("answer", 2));

            }
        });
        table.addActor(button);

        ActorUtil.distributeHorizontal(table);
    }

    private void addNoButton(Table table) {
        Image image = new Image(AtlasTexture.SMILEY_NO.getAsRegion());
        ImageScaler.fitImage(image, table.getHeight(), table.getHeight());
        table.addActor(image);

        Button button = new Button("Nein, nicht bewerten");
        button.setSize(table.getWidth() * 0.6f, table.getHeight());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.APPRATING, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType request, Object data) {
                        super.response(result, request, data);
                        // Only a confirmed reply closes the dialog; this button sends answer code
                        // 0.
                        if (result.has("success") && result.get("success").isBoolean() && result.getBoolean("success")) {
                            close();
                            shown = false;
                        }
                    }
                }, true, new Pair("answer", 0));

            }
        });
        table.addActor(button);

        ActorUtil.distributeHorizontal(table);
    }

    private String getStoreName() {
        // iOS gets the first store name and every other application type, desktop included, the
        // second; the result is spliced into the text built in build.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return "App Store";
        } else {
            return "Play Store";
        }
    }

    @Override
    public boolean showInFrontOfTutorial() {
        return false;
    }
}
