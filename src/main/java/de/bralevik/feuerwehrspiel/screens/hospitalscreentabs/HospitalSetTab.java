/*
 * Loads hospital data from the server, lays it out as a tab in three stacked sections (a header
 * with image and text, a row of selectable set parts, and a row of needed gifts with an action
 * button), and lets the player request the chosen set part. init and reload both fetch a HOSPITAL
 * response into data and call build, which reads data throughout, so build only runs from those
 * callbacks. The selected part is kept in itemChoosen across rebuilds, changed by the item click
 * listeners with deactivateAll clearing the others first. The button sends a HOSPITAL_CHANGE
 * request carrying that selection, then reloads to rebuild from fresh data.
 */
package de.bralevik.feuerwehrspiel.screens.hospitalscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalResourceData;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.AutoCenterTable;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemAmountView;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class HospitalSetTab  extends ScreenTab implements DoneListener {


    /**
     * Null until the first HOSPITAL response arrives; replaced on every reload before build runs
     * again.
     */
    private HospitalScreenData data;
    /**
     * Recreated on every build, so deactivateAll only touches the views of the current layout.
     */
    private Array<ItemView> itemViews;
    /**
     * One-based position of the selected set part, starting at the first; it is not reset by
     * build, so a reload reselects the same part, and it is sent as the "type" value of the change
     * request.
     */
    private int itemChoosen = 1;

    public HospitalSetTab(TabScreen parentScreen) {
        super(parentScreen, "Krankenhaus");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object flag) {
                // Only HOSPITAL responses are handled; show follows build so the tab is displayed
                // once its content exists.
                if (type == NetworkConstants.RequestType.HOSPITAL) {
                    data = JsonParser.parseHospital(response);
                    JsonParser.checkHelp(response, true);
                    build();
                    show();
                }
            }
        }, true);
    }


    /**
     * Unlike init, this skips the help check and show, since the tab is already on screen; it is
     * called after a change request to rebuild with updated amounts.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object flag) {
                if (type == NetworkConstants.RequestType.HOSPITAL) {
                    data = JsonParser.parseHospital(response);
                    build();
                }
            }
        }, true);
    }

    @Override
    public void build() {

        super.build();

        Table parentTable = parentScreen.getTabContentTable();
        setSize(parentTable.getWidth(), parentTable.getHeight());
        // Build can run repeatedly, so old actors are removed first to avoid stacking a second
        // layout on the first.
        clearChildren();


        // HEADER
        Table headerTable = new Table();
        headerTable.setSize(getWidth(), getHeight() * 0.4f);
        // The header takes the top 40% of the tab; its y is set so its top edge meets the tab's
        // top edge.
        headerTable.setY(getHeight() - headerTable.getHeight());
        addActor(headerTable);

        // True only when the gender value is 1, which selects the female image; any other value
        // gives the male one.
        boolean gender = OverlayDataHandler.getInstance().getGender() == 1;
        // IMAGE
        AtlasTexture headerTex;
        if (!gender)
            headerTex = AtlasTexture.HOSPITAL_HEADER_MALE;
        else
            headerTex = AtlasTexture.HOSPITAL_HEADER_FEMALE;

        TextureRegion flippedRegion = headerTex.getAsNewRegion();
        // Mirrors the header image horizontally.
        flippedRegion.flip(true, false);
        FramedImage headerImage = new FramedImage(flippedRegion);
        headerImage.fit(headerTable);
        headerTable.addActor(headerImage);

        // TEXT
        Frame headerFrame = new Frame(FrameType.INSIDE_DARK);
        // The text frame takes the width left beside the image, minus a gap of 5% of the image
        // width; for a 1000 wide header and a 300 wide image that is 1000 - 315 = 685, pinned to
        // the right.
        headerFrame.setSize(headerTable.getWidth() -  headerImage.getWidth() * 1.05f, headerTable.getHeight());
        ActorUtil.placeActor(headerFrame, headerTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        headerTable.addActor(headerFrame);

        Table headerTextTable = headerFrame.getPaddingTable();
        FitLabel headerTextLabel = new FitLabel(data.getHeader(), FontAsset.OPENSANS_32_BOLD.getStyle());
        headerTextLabel.setSize(headerTextTable.getWidth(), headerTextTable.getHeight() * 0.125f);
        headerTextLabel.fitBest(1.5f, false);
        // The title is 12.5% of the padded height and sits below the top with a margin of a tenth
        // of its own height.
        headerTextLabel.setY(headerTextTable.getHeight() - headerTextLabel.getHeight() * 1.1f);
        headerTextLabel.setAlignment(Align.center);
        headerTextTable.addActor(headerTextLabel);

        FitLabel headerTextTextLabel = new FitLabel(data.getText());
        // The body text fills 97.5% of the space below the title's y and is pinned to the bottom.
        headerTextTextLabel.setSize(headerTextLabel.getWidth(), headerTextLabel.getY() * 0.975f);
        headerTextTextLabel.fitBest(1f);
        ActorUtil.placeActor(headerTextTextLabel, headerTextTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        headerTextTextLabel.setAlignment(Align.center);
        headerTextTable.addActor(headerTextTextLabel);

        // SETSELECTION
        Frame setFrame = new Frame(FrameType.INSIDE_DARK);
        setFrame.setSize(getWidth(),  getHeight() * 0.25f);
        // The set section is a quarter of the tab height, placed under the header with a gap of
        // 3.5% of its own height.
        setFrame.setY(headerTable.getY() - setFrame.getHeight() * 1.035f);
        addActor(setFrame);

        Table setTopInfoTable = setFrame.getPaddingTable();
        AutoCenterTable labelTable = new AutoCenterTable();
        labelTable.setSize(setTopInfoTable.getWidth(), setTopInfoTable.getHeight() * 0.175f);
        setTopInfoTable.addActor(labelTable);

        // The two trailing spaces separate the set name from the countdown that follows it in the
        // same row.
        FitLabel chosenSetLabel = new FitLabel(data.getSetname() + "  ");
        chosenSetLabel.setSize(labelTable.getWidth() * 0.75f, labelTable.getHeight());
        chosenSetLabel.setAlignment(Align.center);
        chosenSetLabel.setColor(new Color(0xFFEA89FF));
        chosenSetLabel.fitBest(1.25f, false);
        // Shrinking to the preferred width after fitting means the countdown width computed next
        // is what remains of the row.
        chosenSetLabel.setWidth(chosenSetLabel.getPrefWidth());

        CountDownLabel setEndTimeLabel = new CountDownLabel(data.getEndtime(), FontAsset.OPENSANS_32_BOLD.getStyle());
        setEndTimeLabel.setFontScaleFaktor(1.25f);
        setEndTimeLabel.setSize(labelTable.getWidth() - chosenSetLabel.getWidth(), labelTable.getHeight());
        // This tab is registered for the countdown's end, but done has an empty body, so nothing
        // happens here when it finishes.
        setEndTimeLabel.addFinishListener(this);
        setEndTimeLabel.setWidth(setEndTimeLabel.getPrefWidth());

        labelTable.addLabels(chosenSetLabel, setEndTimeLabel);
        ActorUtil.placeActor(labelTable, setTopInfoTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        FitLabel setPStatusLabel = new FitLabel("Wähle ein Setteil aus", FontAsset.OPENSANS_32_BOLD.getStyle());
        setPStatusLabel.setSize(setTopInfoTable.getWidth(), setTopInfoTable.getHeight() * 0.18f);
        setPStatusLabel.setY(labelTable.getY() - setPStatusLabel.getHeight());
        setPStatusLabel.setAlignment(Align.center);
        setPStatusLabel.fitBest(1.5f, false);
        setTopInfoTable.addActor(setPStatusLabel);

        // SETITEMTABLE
        Table setItemTable = new Table();
        setItemTable.setSize(setTopInfoTable.getWidth(), setPStatusLabel.getY() * 0.9f);
        ActorUtil.placeActor(setItemTable, setTopInfoTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        setTopInfoTable.addActor(setItemTable);

        float itemViewSize = setItemTable.getWidth() * 0.025f;
        // Each view is its slot width minus a gap of 2.5% of the row width, capped by the row
        // height; for a row 800 wide with 4 parts that is 800 / 4 - 20 = 180. With no parts the
        // float division gives infinity, so the height wins and the loop adds nothing.
        itemViewSize = Math.min(setItemTable.getHeight(), setItemTable.getWidth() / data.getSetItems().size - itemViewSize);

        itemViews = new Array<>();


        for (int i = 0; i < data.getSetItems().size; i++) {

            ItemView itemView = data.getSetItems().get(i).getItemView();
            itemView.dontShowItemDialogOnClick();

            itemView.setSize(itemViewSize, itemViewSize);
            // Centers each view in its equal-width slot; for 800 wide and 4 parts the centers are
            // 100, 300, 500 and 700.
            itemView.setX(setItemTable.getWidth()/ data.getSetItems().size * (i + 0.5f) , Align.center);

            // A final copy of the loop index for the listener; it is stored plus one to match the
            // one-based itemChoosen.
            final int c = i;

            itemView.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    super.clicked(event, x, y);

                    // Clearing every view before activating the clicked one keeps exactly one part
                    // active and only that one opening its item dialog.
                    deactivateAll();
                    itemChoosen = c + 1;

                    itemView.setActive(true);
                    itemView.showItemDialogOnClick();
                }
            });

            // Restores the active state and dialog for the previously chosen part after a rebuild.
            itemView.setActive(i+1 == itemChoosen);

            if (i+1 == itemChoosen) itemView.showItemDialogOnClick();

            setItemTable.addActor(itemView);

            // During the tutorial the parts cannot be clicked, so the selection stays unchanged.
            if (Main.getGameInstance().tutorialActive()) itemView.setTouchable(Touchable.disabled);

            itemViews.add(itemView);
        }


        // GIFTTABLE
        Frame giftFrame = new Frame(FrameType.INSIDE_DARK);
        // The gift section fills 97.5% of the space below the set section and is pinned to the
        // tab's bottom.
        giftFrame.setSize(getWidth(), setFrame.getY() * 0.975f);
        ActorUtil.placeActor(giftFrame, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(giftFrame);

        Table giftTable = giftFrame.getPaddingTable();

        FitLabel sTartText = new FitLabel("Benötigte Geschenke", FontAsset.OPENSANS_32_BOLD.getStyle());
        sTartText.setSize(giftTable.getWidth(), giftTable.getHeight() * 0.15f);
        sTartText.setY(giftTable.getHeight() - sTartText.getHeight());
        sTartText.setAlignment(Align.center);
        sTartText.fitBest(1.5f, false);
        giftTable.addActor(sTartText);

        FitLabel sTartTextCo = new FitLabel("Du erhältst Geschenke bei Einsätzen.");
        sTartTextCo.setSize(giftTable.getWidth(), giftTable.getHeight() * 0.125f);
        sTartTextCo.setY(sTartText.getY() - sTartTextCo.getHeight());
        sTartTextCo.setAlignment(Align.center);
        sTartTextCo.setColor(new Color(0xFFEA89FF));
        sTartTextCo.fitBest(1.25f, false);
        giftTable.addActor(sTartTextCo);

        final Table resourceTable = new Table();
        resourceTable.setSize(giftTable.getWidth(), giftTable.getHeight() * 0.475f);
        // The resource row sits directly under the subtitle and takes 47.5% of the padded height.
        ActorUtil.placeActor(resourceTable, giftTable, ActorUtil.Align.CENTER, sTartTextCo.getY() - resourceTable.getHeight());
        giftTable.addActor(resourceTable);

        float workItemViewSize = resourceTable.getWidth() * 0.025f;
        // Same sizing rule as the set parts: slot width minus a 2.5% gap, capped by the row
        // height.
        workItemViewSize = Math.min(resourceTable.getHeight(), resourceTable.getWidth() / data.getNeededResources().size - workItemViewSize);

        boolean allneeded = true;

        for (int i = 0; i < data.getNeededResources().size; i++) {

            HospitalResourceData resourceData = data.getNeededResources().get(i);

            ItemAmountView itemAmountView = new ItemAmountView(resourceData.getItem().getItemView(), Numberformater.addThousandsSeparator(resourceData.getAmount()));
            itemAmountView.setNeededAmount(String.valueOf(resourceData.getNeed()));
            itemAmountView.setSize(workItemViewSize, workItemViewSize);
            itemAmountView.setX(resourceTable.getWidth()/ data.getNeededResources().size * (i + 0.5f) , Align.center);
            // Fill level is owned amount over needed amount as a float, so 50 of 200 gives 0.25
            // and amounts above the need give more than 1; a need of 0 yields infinity, or NaN
            // when the amount is also 0.
            itemAmountView.setFillLevel((float) resourceData.getAmount() / resourceData.getNeed());
            resourceTable.addActor(itemAmountView);

            if (Main.getGameInstance().tutorialActive()) itemAmountView.setTouchable(Touchable.disabled);

            // Once one resource falls short the flag stays false for the rest of the loop; with an
            // empty list it stays true.
            if (allneeded) {
                if (resourceData.getAmount() >= resourceData.getNeed()) allneeded = true;
                else allneeded = false;
            }
        }

        Button sTartButton = new Button("Umwerben");
        // Half the width, and 95% of the height left below the resource row.
        sTartButton.setSize(giftTable.getWidth() * 0.5f, resourceTable.getY() * 0.95f);

        ActorUtil.placeActor(sTartButton, giftTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        sTartButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL_CHANGE, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType type, Object flag) {
                        // If the response carries a hospital_change entry a reward popup is
                        // created from it; reload then rebuilds the tab while keeping itemChoosen.
                        super.response(response, type, flag);
                        if (type == NetworkConstants.RequestType.HOSPITAL_CHANGE) {
                            if (response.has("hospital_change")) new RewardPopUp(response.get("hospital_change"), 0);
                            reload();
                        };
                    }
                }, true, new Pair("type", itemChoosen));
            }
        });

        // The button is only active when every needed resource is at or above its need.
        sTartButton.setActive(allneeded);
        giftTable.addActor(sTartButton);
    }

    /**
     * Resets the views from the most recent build to inactive with no item dialog, ahead of
     * activating a single one.
     */
    private void deactivateAll() {
        for (ItemView itemView : itemViews) {
            itemView.setActive(false);
            itemView.dontShowItemDialogOnClick();
        }
    }

    @Override
    public TextureRegion getIcon() {
        // Icon used for this tab in the parent screen.
        return AtlasTexture.ICON_ITEMS.getAsRegion();
    }

    @Override
    public void done() {

    }
}
