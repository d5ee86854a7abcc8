/*
 * Shows one tech-lab vehicle order as a framed panel with three areas. The top area holds the
 * vehicle picture, name and description. The middle row has info boxes: order time, plus XP,
 * credits and gift for solo vehicles or the extinguish value for team vehicles. The bottom area
 * holds the order controls. On setSize, preCalc measures the image and description label and may
 * grow the view's height, and then build places everything using those values. While the server
 * time is before the order's end time, the controls are a progress bar, an instant-finish button
 * whose price is refreshed each second, an optional ad button and cancel. Afterwards they offer
 * pick-up or handing the vehicle back, and the requests lead the parent tab back to tab 0.
 */
package de.bralevik.feuerwehrspiel.ui.techlabscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.VehicleTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class OrderVehicleView extends Table{

    /**
     * Height of the middle info frame, 20% of the inner padding height; set in preCalc and read by
     * build.
     */
    private float defaultInfoFrameHeight;
    /**
     * Height of the bottom button area, 35.75% of the inner padding height; set in preCalc and
     * read by build.
     */
    private float defaultButtonHolderHeight;
    /**
     * Description label height measured in preCalc so showText can size the label without
     * measuring again.
     */
    private float calcedLabelHeight;
    /**
     * Created and fitted in preCalc because its width decides the space left for the description;
     * placed later by showDescription.
     */
    private VehicleImage vehicleImage;

    private TechLabVehicle vehicle;
    private VehicleTab parentTab;

    public OrderVehicleView(TechLabVehicle vehicle, VehicleTab parentTab){
        this.vehicle = vehicle;
        this.parentTab = parentTab;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        preCalc();
        build();
    }

    private void preCalc(){
        // This frame serves only to learn the width and height of the inner padding area for the
        // measurements below.
        Frame paddingFrame = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = paddingFrame.getPaddingTable();

        defaultInfoFrameHeight = paddingTable.getHeight() * 0.20f;
        defaultButtonHolderHeight = paddingTable.getHeight() * 0.3575f;
        // The premium look comes from isPremium for solo vehicles and from isPremiumTeam for team
        // vehicles; showInfos uses the same choice to decide whether an order time is shown.
        vehicleImage = new VehicleImage(vehicle.getId(), vehicle.isSolo(), (vehicle.isSolo()? vehicle.isPremium(): vehicle.isPremiumTeam()));
        vehicleImage.fit(paddingTable.getWidth() * 0.4f, paddingTable.getHeight() * 0.4f);
        vehicleImage.showTypeIcon(vehicle.getType(), 0.8f);

        FitLabel label = new FitLabel(vehicle.getDescription());
        // Measured against the width left beside the image, which is the image width plus a 5%
        // gap; showDescription uses the same width for the text box.
        label.autoSize(paddingTable.getWidth() - (vehicleImage.getWidth() * 1.05f), paddingTable.getHeight() * 0.32f, 1.1f);
        // If the text needs more than its 32% share, the whole view grows by the overflow. For
        // example, an inner height of 500 gives a budget of 160, and a label 190 high adds 30 to
        // this view's height.
        if(paddingTable.getHeight() * 0.32f < label.getHeight()){
            setHeight(getHeight() + (label.getHeight() - paddingTable.getHeight() * 0.32f));
        }
        calcedLabelHeight = label.getHeight();
    }

    /**
     * Stacks the areas from bottom to top inside the padding: the buttons, then the info frame,
     * then the description filling whatever is left at the top.
     */
    private void build(){
        Frame paddingFrame = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = paddingFrame.getPaddingTable();

        Table buttonHolder = new Table();
        buttonHolder.setSize(paddingTable.getWidth(), defaultButtonHolderHeight);
        ActorUtil.placeActor(buttonHolder, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(buttonHolder);
        showButton(buttonHolder);

        Frame infoFrame = new Frame(FrameType.INSIDE_BRIGHT);
        infoFrame.setSize(paddingTable.getWidth(), defaultInfoFrameHeight);
        // The info frame sits just above the button holder, offset by 105% of the holder's height
        // to leave a small gap.
        ActorUtil.placeActor(infoFrame, paddingTable, ActorUtil.Align.CENTER, (buttonHolder.getHeight() * 1.05f));
        paddingTable.addActor(infoFrame);
        showInfos(infoFrame.getPaddingTable());

        Table descriptionTable = new Table();
        // The description area starts above the info frame plus a gap of 7.5% of the frame's
        // height. For example, a frame at y 157.5 with height 100 gives y 265, and the description
        // gets the inner height minus 265.
        float y = infoFrame.getY() + (infoFrame.getHeight() * 1.075f);
        descriptionTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() - (y));
        ActorUtil.placeActor(descriptionTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(descriptionTable);
        showDescription(descriptionTable);

        // Unavailable vehicles get a tinted overlay frame over the whole view that shows when they
        // become available.
        if(!vehicle.isAvailable()){
            Frame lockFrame = new Frame(FrameType.INSIDE_DARK, this);
            lockFrame.colorize(new Color(221));
            showAvailableInfo(lockFrame.getPaddingTable());
        }
    }

    /**
     * Places the pre-fitted image at the top left and the text box in the remaining width to its
     * right, with the same 5% gap as in preCalc.
     */
    private void showDescription(Table table){
        ActorUtil.placeActor(vehicleImage, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        table.addActor(vehicleImage);

        Table textBox = new Table();
        textBox.setSize(table.getWidth() - vehicleImage.getWidth() * 1.05f, table.getHeight());
        ActorUtil.placeActor(textBox, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(textBox);
        showText(textBox);
    }

    /**
     * Maps vehicle type codes 1 to 5 to their type icons; any other code yields null.
     */
    private TextureRegion chooseTypeImage(){
        switch (vehicle.getType()){
            case 1: return AtlasTexture.ICON_CARTYPE_LEAD.getAsRegion();
            case 2: return AtlasTexture.ICON_CARTYPE_FIRE.getAsRegion();
            case 3: return AtlasTexture.ICON_CARTYPE_TECHNIC.getAsRegion();
            case 4: return AtlasTexture.ICON_CARTYPE_UA.getAsRegion();
            case 5: return AtlasTexture.ICON_CARTYPE_SPEZIAL.getAsRegion();
        }
        return null;
    }

    /**
     * Puts the description at the bottom of the text box and gives the headline whatever height is
     * left above it, so a taller description shrinks the headline.
     */
    private void showText(Table table){
        FitLabel description = new FitLabel(vehicle.getDescription());
        // Height precomputed in preCalc
        description.setSize(table.getWidth(), calcedLabelHeight);
        ActorUtil.placeActor(description, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        description.setAlignment(Align.top | Align.left);
        // Uses the same factor 1.1 as the autoSize call in preCalc.
        description.fitBest(1.1f);
        table.addActor(description);

        FitLabel headline = new FitLabel(vehicle.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        headline.setSize(table.getWidth(), table.getHeight() - description.getHeight());
        ActorUtil.placeActor(headline, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.left);
        headline.fitBest(1.15f);
        table.addActor(headline);
    }

    private void showInfos(Table table){
        Table timeBox = new Table();
        timeBox.setSize(table.getWidth() * 0.3f, table.getHeight());
        table.addActor(timeBox);
        // Premium vehicles show a dash instead of an order time.
        showInfo(timeBox, new Image(AtlasTexture.ICON_CLOCK.getAsRegion()),
                new FitLabel((vehicle.isSolo()? vehicle.isPremium(): vehicle.isPremiumTeam())? "   -" : " " + vehicle.selectOrderTimeString(), FontAsset.OPENSANS_32_BOLD.getStyle()));

        // Solo vehicles add three more boxes and team vehicles add one. Widths are fractions of
        // the row, so a solo row uses 30% + 3 × 22.5% = 97.5%.
        if(vehicle.isSolo()){
            addSoloInfos(table);
        }else{
            addTeamInfos(table);
        }

        // Spreads every box added above across the row; the second argument is true for team
        // vehicles.
        ActorUtil.distributeHorizontal(table, !vehicle.isSolo(), table.getChildren());
    }

    private void addSoloInfos(Table table){
        Table xpBox = new Table();
        xpBox.setSize(table.getWidth() * 0.225f, table.getHeight());
        table.addActor(xpBox);
        showInfo(xpBox, new Image(AtlasTexture.ICON_XP.getAsRegion()),
                new FitLabel(" +" + vehicle.getXp(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));

        Table creditBox = new Table();
        creditBox.setSize(table.getWidth() * 0.225f, table.getHeight());
        table.addActor(creditBox);
        showInfo(creditBox, new Image(AtlasTexture.ICON_CREDITS.getAsRegion()),
                new FitLabel(" +" + vehicle.getCredits(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));

        // The gift box is always added so solo rows keep the same box count, but it only gets an
        // icon and label when the gift is above zero.
        Table giftBox = new Table();
        giftBox.setSize(table.getWidth() * 0.225f, table.getHeight());
        table.addActor(giftBox);
        if(vehicle.getGift() > 0.0f){
            // The gift is a fraction shown as a whole percentage, truncated by the int cast: 0.157
            // shows as +15%.
            showInfo(giftBox, new Image(AtlasTexture.ICON_GIFT.getAsRegion()),
                    new FitLabel(" +" + (int)(vehicle.getGift() * 100.0f) +"%", FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
        }
    }

    private void addTeamInfos(Table table){
        Table waterBox = new Table();
        waterBox.setSize(table.getWidth() * 0.225f, table.getHeight());
        table.addActor(waterBox);
        showInfo(waterBox, new Image(AtlasTexture.ICON_WATER.getAsRegion()),
                    new FitLabel(" +" + Numberformater.addThousandsSeparator(vehicle.getExtinguish()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
    }

    /**
     * Fits the icon into the left 30% of the box, then gives the label the width left beside the
     * icon's actual fitted width.
     */
    private void showInfo(Table table, Image info, FitLabel label){
        ImageScaler.fitImage(info, table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.placeActor(info, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(info);

        label.setSize(table.getWidth() - info.getWidth(), table.getHeight());
        ActorUtil.placeActor(label, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.left);
        label.fitBest(1.0f);
        table.addActor(label);
    }

    private void showButton(final Table parent){
        // The holder is cleared first because the action below calls showButton again when the
        // order finishes, which replaces the building controls with the done controls.
        parent.clearChildren();
        // The order is still running while its end time lies after the server time. The progress
        // bar starts at the elapsed time, which is the total minus the remaining time: a
        // 600-second order with 200 seconds left starts at 400 of 600.
        if(vehicle.getEndTime() > DeltaDistributor.getServerTime()){
            // ------ BUILDING-MODE ----
            TimeProgressBar progressBar = new TimeProgressBar(vehicle.selectOrderTime() - ((int)(vehicle.getEndTime() - DeltaDistributor.getServerTime())),
                    vehicle.selectOrderTime(),
            TimeLabel.Format.SIMPLE);
            progressBar.setSize(parent.getWidth() * 0.475f , parent.getHeight() * 0.4f);
            ActorUtil.placeActor(progressBar, parent, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
            parent.addActor(progressBar);

            // The label starts with the current finish price; the action below keeps it up to
            // date.
            final Button premiumButton = new Button(vehicle.getFinishPremium() + " -i- Sofort abholen", 1);
            premiumButton.setSize(parent.getWidth() * 0.5f , parent.getHeight() * 0.48f);
            ActorUtil.placeActor(premiumButton, parent, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
            // Runs every frame but only checks the order state once per accumulated second.
            premiumButton.addAction(new Action() {
                private float stateTime = 0.0f;
                // Last price written by this action. Because it starts at 0, the first check
                // rewrites the label unless the price is 0.
                private int price = 0;
                @Override
                public boolean act(float delta) {
                    stateTime += delta;
                    // Subtracting 1.0 rather than zeroing keeps the leftover delta, so checks stay
                    // about one second apart.
                    if(stateTime > 1.0f){
                        //---Time is done!----
                        if(vehicle.getEndTime() <= DeltaDistributor.getServerTime()){
                            if(Main.getGameInstance().tutorialActive()){
                                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.TECHLAB_ORDER_DONE, true);
                            }
                            // Rebuilds the holder in done mode; returning true ends this action.
                            showButton(parent);
                            return true;
                        }
                        //---Update the price shown on the button-------
                        stateTime -= 1.0f;
                        int premiumPrice = vehicle.getFinishPremium();
                        // The button is only transformed when the price actually changed.
                        if(price != premiumPrice){
                            price = premiumPrice;
                            premiumButton.transform(price + " -i- Sofort abholen", 1);
                        }
                    }
                    return false;
                }
            });
            premiumButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Requests the instant finish and sends isTeamVehicle as 0 for solo and 1 for
                    // team vehicles. A response of this request type returns to tab 0, and the
                    // runnable passed with the request does the same.
                    HTTP.doHTTP(null, NetworkConstants.RequestType.TECHLAB_FINISH, new NetworkListenerAdapter(){
                        @Override
                        public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object extraData) {
                            if(type == NetworkConstants.RequestType.TECHLAB_FINISH){
                                parentTab.switchToTab(0);
                            }
                        }
                    },
                    new Pair<Runnable, Boolean>(new Runnable() {
                        @Override
                        public void run() {
                            parentTab.switchToTab(0);
                        }
                    }, false),
                    new Pair("isTeamVehicle", vehicle.isSolo()? 0: 1));
                }
            });
            parent.addActor(premiumButton);
            // Registered so the offline tutorial can refer to this button.
            TutorialActor.TECHLAB_ORDER_PREMIUM.register(premiumButton);

            // The ad shortcut is left out entirely while the tutorial runs.
            if(!Main.getGameInstance().tutorialActive()) {
               Button adButton = new Button("-i- Abkürzen", 10);
               adButton.setSize(parent.getWidth() * 0.4f, parent.getHeight() * 0.48f);
               adButton.addListener(new ClickListener(){
                   @Override
                   public void clicked(InputEvent event, float x, float y) {
                       super.clicked(event, x, y);
                       Main.getGameInstance().compatibilityBridge.playAd(8, String.valueOf(vehicle.isSolo() ? 0 : 1));
                   }
               });
                parent.addActor(adButton);
               // Enabled only when no ad was watched for this order yet, the screen allows ads and
               // an ad is loaded.
               adButton.setActive(vehicle.getAdWatched() == 0 && parentTab.parentScreen.isCanWatchAd && Main.getGameInstance().compatibilityBridge.isAdLoaded());
               // Centered horizontally under the progress bar, at the bottom of the holder.
               ActorUtil.placeActor(adButton, parent, progressBar.getWidth() / 2.0f - adButton.getWidth() / 2.0f, ActorUtil.Align.BOTTOM);
               parent.addActor(adButton);
           }

            Button cancel = new Button("Stornieren");
            cancel.setSize(parent.getWidth() * 0.4f, parent.getHeight() * 0.48f);
            // Centered horizontally under the premium button, at the bottom of the holder.
            ActorUtil.placeActor(cancel, parent, premiumButton.getX() + (premiumButton.getWidth() / 2.0f) - cancel.getWidth() / 2.0f, ActorUtil.Align.BOTTOM);
            cancel.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Unlike the finish request, any response here returns to tab 0 without
                    // checking the request type.
                    HTTP.doHTTP(null, NetworkConstants.RequestType.TECHLAB_CANCEL, new NetworkListenerAdapter(){
                        @Override
                        public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object extraData) {
                            parentTab.switchToTab(0);
                        }
                    },
                    new Pair<Runnable, Boolean>(new Runnable() {
                        @Override
                        public void run() {
                            parentTab.switchToTab(0);
                        }
                    }, false),
                    new Pair("isTeamVehicle", vehicle.isSolo()? 0: 1));
                }
            });
            parent.addActor(cancel);
        }else{
            // ----- DONE -MODE ------
            Button finish = new Button("Jetzt abholen");
            // The pick-up and hand-back buttons share one centered column, one at the top and one
            // at the bottom.
            finish.setSize(parent.getWidth() * 0.3f, parent.getHeight() * 0.48f);
            ActorUtil.placeActor(finish, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            finish.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Uses the doHTTP variant without the fallback runnable. After a matching
                    // response the global refresh runs before the view returns to tab 0.
                    HTTP.doHTTP(NetworkConstants.RequestType.TECHLAB_DONE, new NetworkListenerAdapter(){
                        @Override
                        public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object extraData) {
                            if(type == NetworkConstants.RequestType.TECHLAB_DONE){
                                AjaxController.getInstance().refresh();
                                parentTab.switchToTab(0);
                            }
                        }
                    },
                    true,
                    new Pair("isTeamVehicle", vehicle.isSolo()? 0: 1));
                }
            });
            parent.addActor(finish);
            // Registered so the offline tutorial can refer to the pick-up button.
            TutorialActor.TECHLAB_ORDER_FINISH.register(finish);

            Button sellButton = new Button("Abgeben");
            sellButton.setSize(parent.getWidth() * 0.3f, parent.getHeight() * 0.48f);
            ActorUtil.placeActor(sellButton, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            sellButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Hands the finished vehicle back; as with cancel, any response or the
                    // runnable returns to tab 0.
                    HTTP.doHTTP(null, NetworkConstants.RequestType.TECHLAB_SELL, new NetworkListenerAdapter(){
                        @Override
                        public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object extraData) {
                            parentTab.switchToTab(0);
                        }
                    },
                    new Pair<Runnable, Boolean>(new Runnable() {
                        @Override
                        public void run() {
                            parentTab.switchToTab(0);
                        }
                    }, false),
                    new Pair("isTeamVehicle", vehicle.isSolo()? 0: 1));
                }
            });
            parent.addActor(sellButton);
        }
    }

    /**
     * Shows the availability date centered, with a smaller yellow caption stacked on top of it.
     */
    private void showAvailableInfo(Table table){
        FitLabel dateLabel = new FitLabel(vehicle.getAvailableAt());
        dateLabel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(dateLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        dateLabel.setAlignment(Align.center);
        dateLabel.fitBest(1.5f);
        table.addActor(dateLabel);

        FitLabel infoLabel = new FitLabel("Verfügbar ab:", FontAsset.OPENSANS_32_REGULAR.getStyle(Color.YELLOW));
        infoLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        // The caption's y is the top edge of the date label, so the two labels touch.
        ActorUtil.placeActor(infoLabel, table, ActorUtil.Align.CENTER, (dateLabel.getY() + dateLabel.getHeight()));
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.0f);
        table.addActor(infoLabel);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

}
