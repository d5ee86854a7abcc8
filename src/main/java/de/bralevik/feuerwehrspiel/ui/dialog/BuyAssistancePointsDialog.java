/*
 * Fetches the assistance-point packages from the server and shows them as selectable tiles above a
 * single buy button. Each package is an int array: index 0 is the price shown on the buy button,
 * index 1 the amount shown in the tile, and index 2 the modus value sent with the purchase.
 * Clicking a tile relabels the buy button, stores its modus in currentModus and moves the green
 * highlight to it. Clicking the buy button sends the same request type with that modus and closes
 * the dialog on response.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.buyassistancepointsdialog.BuyAssistancePointsDialogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class BuyAssistancePointsDialog extends Dialog {

    /**
     * Set in the load response before readyToShow; build, showPackages and addPackage all read it.
     */
    private BuyAssistancePointsDialogData dialogData;
    private Button buyButton;
    /**
     * Modus sent on purchase; it starts at 0, matching the tile that addPackage colours green when
     * its index 2 is 0.
     */
    private int currentModus = 0;
    /**
     * Every tile frame in creation order, so unhighlightAll can reset them all to white.
     */
    private Array<Frame> views = new Array<>();

    public BuyAssistancePointsDialog() {
        this.closeOnBackClick = true;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.ASSISTANCE_RECOVERY, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object object) {
                dialogData = new BuyAssistancePointsDialogData(response);
                readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * .95f, Constants.currentFrontStageHeight * .3f);
    }

    @Override
    protected void build() {

        content.clearChildren();

        Frame background = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table frameContent = background.getPaddingTable();

        FitLabel title = new FitLabel(dialogData.getText());
        title.setSize(frameContent.getWidth(), frameContent.getHeight() * .275f);
        ActorUtil.placeActor(title, frameContent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.1f);
        frameContent.addActor(title);

        /** Packages **/
        Table packages = new Table();
        packages.setSize(frameContent.getWidth(), frameContent.getHeight() * .4f);
        // Places the package row just under the title with a gap of 5% of the row's own height:
        // for a 40-high row, the top edge lands 2 units below the title's y.
        ActorUtil.placeActor(packages, frameContent, ActorUtil.Align.CENTER, title.getY() - (packages.getHeight() * 1.05f));
        frameContent.addActor(packages);

        showPackages(packages);

        /** Buy Button **/
        buyButton = new Button(dialogData.getPackages().get(0)[0] + " -i- Aufladen", 1);
        // Takes 85% of the height ActorUtil reports below the package row.
        buyButton.setSize(frameContent.getWidth() * .45f, ActorUtil.getPlaceBelowActor(packages, 0) * .85f);
        ActorUtil.centerActorHorizontal(buyButton, frameContent);
        ActorUtil.centerBelow(buyButton, frameContent, packages);
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();

                HTTP.doHTTP(NetworkConstants.RequestType.ASSISTANCE_RECOVERY, new NetworkListenerAdapter() {

                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType type, Object object) {
                        close();
                    }
                }, true, new Pair("modus", currentModus));
            }
        });
        frameContent.addActor(buyButton);
    }

    private void showPackages(Table packages) {
        for (int[] value : dialogData.getPackages()) {
            addPackage(packages, value);
        }

        ActorUtil.distributeHorizontal(packages, packages.getChildren());
    }

    private void addPackage(Table packages, int[] data) {

        Frame view = new Frame(FrameType.INSIDE_DARK);
        // Tile width is the smaller of 15% of the row and an even share over one more slot than
        // there are packages: a 1000-wide row gives 150 with four packages (share 200) and about
        // 111 with eight.
        view.setSize(Math.min(packages.getWidth() * .15f, (packages.getWidth() / (dialogData.getPackages().size + 1))), packages.getHeight() * .9f);
        ActorUtil.centerActorVertical(view, packages);
        packages.addActor(view);

        Table viewContent = view.getPaddingTable();

        Image image = new Image(AtlasTexture.ICON_ASSISTANCE_POINTS.getAsRegion());
        ImageScaler.fitImage(image, viewContent.getWidth(), viewContent.getHeight() / 2f);
        ActorUtil.placeActor(image, viewContent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        viewContent.addActor(image);

        FitLabel number = new FitLabel(data[1] + "", FontAsset.OPENSANS_32_BOLD.getStyle());
        number.setSize(viewContent.getWidth(), viewContent.getHeight() / 2f);
        ActorUtil.placeActor(number, viewContent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        number.setAlignment(Align.center);
        number.fitBest(1.1f);
        viewContent.addActor(number);

        view.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // buyButton is assigned in build after the tiles are created, but this runs only
                // on click, by which time the field is set.
                buyButton.transform(data[0] + " -i- Aufladen", 1);
                currentModus = data[2];

                // Clears every tile before greening this one, so only the clicked tile stays
                // highlighted.
                unhighlightAll();
                view.colorize(Color.GREEN);
            }
        });

        if (data[2] == 0) {
            view.colorize(Color.GREEN);
        }
        views.add(view);
    }

    private void unhighlightAll() {
        for (Frame f : views) {
            f.colorize(Color.WHITE);
        }
    }
}
