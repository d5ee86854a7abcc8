/*
 * Shows one special building from the server and lays out its controls according to the building's
 * state: buildable, building, protectable or protected. Opening by id sends a view request, and
 * only a reply with a "building" object fills the shared `building` field and hands the screen to
 * the game instance; the JSON constructor does the same from a reply already received. build()
 * clears and redraws the whole layout from `building`. Each action button sends a request whose
 * reply replaces `building` and calls build() again. Progress bars report completion through
 * done(), which fetches fresh state, and protection mode views report selection through changed().
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.specialbuildingscreen.SpecialBuilding;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.specialbuildingscreen.BuildingTrainingProgress;
import de.bralevik.feuerwehrspiel.ui.specialbuildingscreen.ProtectionModusView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * Acts as the ValueListener for its ProtectionModusView children, which receive it in
 * showProtectionModi, and as the DoneListener for the progress bars of running training and
 * protection.
 */
public class SpecialBuildingScreen extends Screen implements ValueListener, DoneListener{

    /**
     * Set only when showProtectionStart creates the start button; changed() relabels it with the
     * chosen mode's costs when it is not null.
     */
    private Button startProtection;
    /**
     * Set by build() to 1% of the content height before any helper runs; every helper uses it as
     * the gap between stacked or side by side parts.
     */
    private float verticalPadding = 0;
    /**
     * Emptied at the start of each build() and filled by showProtectionModi, so that changed()
     * only highlights views of the current layout.
     */
    private Array<ProtectionModusView> views = new Array<ProtectionModusView>();
    /**
     * The mode number of the selected protection mode, sent as "modus" with the protect request;
     * it stays 0 until changed() receives a mode.
     */
    private int activeModus = 0;
    /**
     * Building id sent with the view, reload and switch requests; the JSON constructor takes it
     * from the parsed building.
     */
    private int id;
    /**
     * Replaced as a whole by each server reply that holds a "building" object; every layout helper
     * reads from it.
     */
    private SpecialBuilding building;

    /**
     * Nothing is shown until the view request answers; load() then parses the building and
     * registers the screen.
     */
    public SpecialBuildingScreen(int id){
        super(true);
        this.id = id;
        load();
    }

    /**
     * When the JSON has no "building" key, nothing is parsed and the screen is never handed to the
     * game instance, so `building` stays null.
     */
    public SpecialBuildingScreen(JsonValue json){
        super(true);
        if(json.has("building")){
            JsonParser.checkHelp(json, true);
            building = new SpecialBuilding(json.get("building"));
            id = building.getId();
            this.locationName = building.getName();

            Main.getGameInstance().newScreen(this);
        }
    }

    /**
     * The reply is checked for a "building" key before parsing; a reply without one leaves the
     * screen unregistered and unseen.
     */
    private void load(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                super.response(json, type, data);

                if(json.has("building")){
                    JsonParser.checkHelp(json, true);
                    building = new SpecialBuilding(json.get("building"));
                    locationName = building.getName();

                    Main.getGameInstance().newScreen(SpecialBuildingScreen.this);
                }
            }
        }, true, new Pair<String, Object>("building", id));
    }

    /**
     * Unlike load(), this neither calls checkHelp nor registers a new screen; it refreshes
     * `building` and redraws this screen in place, as done() needs when a timer runs out.
     */
    private void reload(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                super.response(json, type, data);

                if(json.has("building")){
                    building = new SpecialBuilding(json.get("building"));
                    build();
                }
            }
        }, true, new Pair<String, Object>("building", id));
    }

    /**
     * Direction is -1 for the left arrow and 1 for the right arrow; it is sent together with the
     * current building id.
     */
    private void switchBuilding(int direction){
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_SWITCH, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                super.response(json, type, data);

                // The reply is handed to a new SpecialBuildingScreen, which only registers itself
                // when the reply holds a building.
                new SpecialBuildingScreen(json);

                if(json.has("building")){
                    new OperationStartScreen(json);
                }else if (json.has("norender") && json.get("norender").isBoolean() && json.getBoolean("norender")){
                    new SimpleMessage("Keine anderes Gebäude verfügbar!", 1);
                }
            }
        }, true, new Pair<String, Object>("direction", direction), new Pair<String, Object>("building", id));
    }

    /**
     * Stacks the sections from the top: the header gets up to 30% of the content height, the
     * description frame 22.5%, the centre 34%, and the bottom takes whatever remains. For example,
     * with a content height of 1000, verticalPadding is 10, the description is 225 high and the
     * centre 340 high, and the bottom area is the centre's y minus 10.
     */
    @Override
    public void build() {
        // Children and views are cleared first because every server reply calls build() again;
        // without this, actors would pile up and changed() would reach views that are no longer
        // shown.
        screenContentHolder.clearChildren();
        views.clear();

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table container = frame.getPaddingTable();
        // This must be computed before any helper runs, because all of them read the padding.
        verticalPadding = container.getHeight() * 0.01f;

        FramedImage header = new FramedImage(building.getHeader());
        header.fit(container.getWidth(), container.getHeight() * 0.3f);
        ActorUtil.placeActor(header, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        container.addActor(header);

        // Sized and centred on the header image so that the info bars from showInfos overlay the
        // image itself and not the header's frame.
        Table nestedContainer = new Table();
        nestedContainer.setSize(header.getImage().getWidth(), header.getImage().getHeight());
        ActorUtil.centerActor(nestedContainer, header);
        header.addActor(nestedContainer);


        showInfos(nestedContainer);

        Frame descriptionFrame = new Frame(FrameType.INSIDE_DARK);
        descriptionFrame.setSize(container.getWidth(), container.getHeight() * 0.225f);
        // The y position puts the frame's top one padding below the header's bottom.
        ActorUtil.placeActor(descriptionFrame, container, ActorUtil.Align.CENTER, header.getY() - verticalPadding - descriptionFrame.getHeight());
        container.addActor(descriptionFrame);

        // Both arrow buttons take 10% of the description width and the top quarter of its height,
        // in opposite corners, leaving the middle 80% for the title.
        ImageButton buttonLeft = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        buttonLeft.setSize(descriptionFrame.getPaddingTable().getWidth() * 0.1f, descriptionFrame.getPaddingTable().getHeight() * 0.25f);
        ActorUtil.placeActor(buttonLeft, descriptionFrame.getPaddingTable(), ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        buttonLeft.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchBuilding(-1);
            }
        });
        descriptionFrame.getPaddingTable().addActor(buttonLeft);

        ImageButton buttonRight = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        buttonRight.setSize(descriptionFrame.getPaddingTable().getWidth() * 0.1f, descriptionFrame.getPaddingTable().getHeight() * 0.25f);
        ActorUtil.placeActor(buttonRight, descriptionFrame.getPaddingTable(), ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        buttonRight.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchBuilding(1);
            }
        });
        descriptionFrame.getPaddingTable().addActor(buttonRight);

        // The same colour value 0xffea89ff is used for every highlighted text on this screen:
        // title, bonus, stage gain and the highlight markup colour.
        FitLabel title = new FitLabel(building.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        title.setSize(descriptionFrame.getPaddingTable().getWidth() * 0.8f, descriptionFrame.getPaddingTable().getHeight() * 0.25f);
        title.setAlignment(Align.center);
        ActorUtil.placeActor(title, descriptionFrame.getPaddingTable(), ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.fitBest(1.5f);
        descriptionFrame.getPaddingTable().addActor(title);

        // Fills the lower 75% of the description frame, directly under the quarter used by the
        // title and arrows.
        FitLabel description = new FitLabel(building.getDescription());
        description.setSize(descriptionFrame.getPaddingTable().getWidth(), descriptionFrame.getPaddingTable().getHeight() * 0.75f);
        description.setAlignment(Align.center);
        ActorUtil.placeActor(description, descriptionFrame.getPaddingTable(), ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        description.fitBest(1.2f);
        descriptionFrame.getPaddingTable().addActor(description);

        Table centralContainer = new Table();
        centralContainer.setSize(container.getWidth(), container.getHeight() * .34f);
        // Placed directly under the description frame with no padding gap.
        ActorUtil.placeActor(centralContainer, container, ActorUtil.Align.CENTER, descriptionFrame.getY() - centralContainer.getHeight());

        container.addActor(centralContainer);
        fillCenter(centralContainer);


        Table bottomContainer = new Table();
        // Its height is the centre's y minus one padding, so when it is anchored at the bottom, a
        // padding gap remains below the centre.
        bottomContainer.setSize(container.getWidth(), centralContainer.getY()-verticalPadding);
        ActorUtil.placeActor(bottomContainer, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        container.addActor(bottomContainer);
        fillBottom(bottomContainer);
    }

    /**
     * BUILDABLE and BUILDING share the training list, and PROTECTABLE and PROTECTED share the mode
     * selection; any other state leaves the centre empty.
     */
    private void fillCenter(Table container){
        switch(building.getState()){
            case BUILDING:
            case BUILDABLE:
                showTrainingList(container);
                break;
            case PROTECTABLE:
            case PROTECTED:
                showProtectionModi(container);
                break;
        }
    }

    /**
     * Each of the four states gets its own bottom panel; any other state leaves the bottom empty.
     */
    private void fillBottom(Table container){
        switch (building.getState()){
            case BUILDABLE:
                showTrainingStart(container);
                break;
            case BUILDING:
                showRunningTraining(container);
                break;
            case PROTECTABLE:
                showProtectionStart(container);
                break;
            case PROTECTED:
                showRunningProtection(container);
                break;
        }
    }

    /**
     * The button is only created when at least one mode exists. Its first label uses the first
     * mode, which matches the mode that showProtectionModi picks as active by default. Premium
     * modes use button style 1 and the others style 2.
     */
    private void showProtectionStart(Table container) {
        if(building.getModi() != null && building.getModi().size > 0) {
            startProtection = new Button(Numberformater.addThousandsSeparator(building.getModi().first().getCosts()) + " -i- Schützen", building.getModi().first().isPremium() ? 1 : 2);
            startProtection.setSize(container.getWidth() * .5f, container.getHeight() * .6f);
            ActorUtil.centerActor(startProtection, container);
            startProtection.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    // The selected mode is sent as activeModus, so the request uses whatever
                    // changed() last recorded.
                    HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_PROTECT, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                            super.response(json, type, data);

                            if (json.has("building")) {
                                building = new SpecialBuilding(json.get("building"));
                                build();
                            }
                        }
                    }, true, new Pair<String, Object>("building", building.getId()), new Pair<String, Object>("modus", activeModus));
                }
            });
            container.addActor(startProtection);
        }
    }

    private void showRunningTraining(Table container) {
        // The bar starts at the elapsed time, duration minus countdown, out of the full duration;
        // for example, a duration of 3600 with a countdown of 900 starts it at 2700 of 3600.
        TimeProgressBar progressBar = new TimeProgressBar(building.getDuration()-building.getCountdown(), building.getDuration(), TimeLabel.Format.SIMPLE);
        progressBar.setSize(container.getWidth() * .7f, container.getHeight() * .3f);
        ActorUtil.placeActor(progressBar, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        progressBar.setDoneListener(this);
        container.addActor(progressBar);

        final Button finish = new Button(building.getFinishPrice() + " -i- Beenden", 1);
        finish.setSize(container.getWidth() * .5f, container.getHeight() * .6f);
        ActorUtil.centerActorHorizontal(finish, container);
        ActorUtil.centerBelow(finish, container, progressBar);
        // Rechecks the finish price about once a second and relabels the button only when the
        // price has changed. Subtracting 1 instead of resetting keeps any leftover time, so the
        // checks do not drift. Returning false keeps the action attached for as long as the button
        // lives.
        finish.addAction(new Action() {

            private float stateTime = 0;
            // Starts at 0, so the first check after one second relabels the button unless the
            // price is 0.
            private int price = 0;

            @Override
            public boolean act(float delta) {
                stateTime += delta;

                if(stateTime > 1f){
                    stateTime -= 1f;

                    int newPrice = building.getFinishPrice();

                    if(price != newPrice){
                        price = newPrice;

                        finish.transform(price + " -i- Beenden", 1);
                    }
                }
                return false;
            }
        });
        finish.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_BUILD_FINISH, new NetworkListenerAdapter(){
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                        super.response(json, type, data);

                        if(json.has("building")){
                            building = new SpecialBuilding(json.get("building"));
                            build();
                        }
                    }
                }, true, new Pair<String, Object>("building", building.getId()));
            }
        });
        container.addActor(finish);
    }

    private void showTrainingList(Table container){
        // Shows the remaining trainings and the next stage; for example, with 10 maximum, 3 done
        // and stage 2, it reads "Noch 7 Ausbildungen bis Stufe 3".
        FitLabel description = new FitLabel("Noch " + (building.getMaxTraining()-building.getTraining()) + " Ausbildungen bis Stufe " + (building.getCurrentStage() + 1), FontAsset.OPENSANS_32_BOLD.getStyle());
        description.setSize(container.getWidth(), container.getHeight() * .14f);
        ActorUtil.placeActor(description, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        description.setAlignment(Align.center);
        description.fitBest(1.2f, false);
        container.addActor(description);

        Table stepsContainer = new Table();
        // Its height is the label's y, so the steps fill everything below the label.
        stepsContainer.setSize(container.getWidth(), description.getY());
        container.addActor(stepsContainer);

        showSteps(stepsContainer);
    }

    private void showSteps(Table container) {
        Array<Pair<String, Boolean>> steps = building.getTrainings();
        // Row height divides the container among the maximum number of steps after subtracting the
        // gaps between them; for example, a height of 300 with 5 steps and a padding of 10 gives
        // (300 - 40) / 5 = 52.
        float height = (container.getHeight() - (building.getMaxTrainingsSteps() - 1) * verticalPadding) / building.getMaxTrainingsSteps();

        // The loop runs to the larger of the data count and the maximum step count; rows past the
        // data get null and show as dimmed empty frames. The active row is the one whose index
        // equals the training count, and the last data row is marked as last.
        for(int i = 0; i < steps.size || i < building.getMaxTrainingsSteps(); i++){
            addStep(container, height, steps.size > i ? steps.get(i) : null, i == building.getTraining(), i == steps.size - 1);
        }

        // Rows are added without positions; distributeVertical places them.
        ActorUtil.distributeVertical(container, false, container.getChildren());
    }

    private void addStep(Table container, float height, Pair<String, Boolean> data, boolean active, boolean last){
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(container.getWidth(), height);
        container.addActor(frame);

        if(data != null){
            // Text stays white for the active row and for finished rows, and turns gray only for
            // rows that are neither.
            Color color = Color.WHITE;

            if(!active && !data.second){
                color = Color.GRAY;
            }

            String content = data.first;
            // Only the last data row gets the stage gain, as the "[highlight]" markup tag followed
            // by " (+ impact)". The named colour is registered once in the libGDX Colors table, so
            // later rows reuse it.
            if(last){
                String name = "highlight";
                if(Colors.get(name) == null){
                    Colors.put(name, new Color(0xffea89ff));
                }
                content += "[" + name + "] (+ " + building.getImpactPerStage() + ")";
            }

            FitLabel title = new FitLabel(content, FontAsset.OPENSANS_32_BOLD.getStyle(color));
            // Markup must be enabled on the font data, or the "[highlight]" tag would show as
            // plain text instead of switching colour.
            title.getStyle().font.getData().markupEnabled = true;
            // The title takes 85% of the frame width minus the frame's left padding; the icon is
            // then fitted into the width left between the title's right edge and the padding
            // table's width.
            title.setSize(frame.getWidth()*.85f - FrameType.INSIDE_DARK.getPaddingLeft(), frame.getHeight() * .975f);
            ActorUtil.placeActor(title, frame, FrameType.INSIDE_DARK.getPaddingLeft(), ActorUtil.Align.CENTER);
            title.setAlignment(Align.left);
            title.fitBest(1.25f, false);
            frame.addActor(title);

            Image icon = new Image((data.second ? AtlasTexture.ICON_DONE : AtlasTexture.ICON_UNDONE).getAsRegion());
            ImageScaler.fitImage(icon, frame.getPaddingTable().getWidth()-title.getRight(), frame.getHeight() * .975f);
            // Right-aligned inside the padding table and vertically centred in the frame.
            icon.setPosition(frame.getPaddingTable().getRight() - icon.getWidth(), frame.getHeight() / 2f - icon.getHeight() / 2f);
            frame.addActor(icon);

            if(!data.second) {
                icon.getColor().a = .5f;
            }
        }else{
            // A row without data is shown as a half-transparent empty frame.
            frame.getColor().a = .5f;
        }
    }

    /**
     * The duration label takes the top 30% and the start button is centred below it. While the
     * building still burns, the button shows a warning text and is set inactive.
     */
    private void showTrainingStart(Table container) {
        FitLabel duration = new FitLabel("Dauer: " + building.getDurationString(), FontAsset.OPENSANS_32_BOLD.getStyle());
        duration.setSize(container.getWidth(), container.getHeight() * .3f);
        ActorUtil.placeActor(duration, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        duration.setAlignment(Align.center);
        duration.fitBest(1.25f, false);
        container.addActor(duration);

        Button start = new Button(building.isStillBurning() ? "Gebäude brennt!" : "Starten");
        start.setSize(container.getWidth() * .5f, container.getHeight() * .6f);
        ActorUtil.centerActorHorizontal(start, container);
        ActorUtil.centerBelow(start, container, duration);
        start.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_BUILD_START, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                        super.response(json, type, data);

                        if(json.has("building")){
                            building = new SpecialBuilding(json.get("building"));
                            build();
                        }
                    }
                }, true, new Pair<String, Object>("building", building.getId()));

            }
        });

        if(building.isStillBurning()){
            start.setActive(false);
        }
        container.addActor(start);
    }

    /**
     * Two bands, each 20% of the header image height, are pinned to the image's top and bottom
     * edges.
     */
    private void showInfos(Table container) {
        Table topInfos = new Table();
        topInfos.setSize(container.getWidth(), container.getHeight() * .2f);
        ActorUtil.placeActor(topInfos, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        // 0x00000066 is RGBA8888 black with alpha 0x66, a translucent band behind the text. The
        // bottom band uses the same colour.
        topInfos.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x00000066))));
        container.addActor(topInfos);

        showTopInfos(topInfos);

        Table bottomInfos = new Table();
        bottomInfos.setSize(container.getWidth(), container.getHeight() * .2f);
        ActorUtil.placeActor(bottomInfos, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        bottomInfos.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x00000066))));
        container.addActor(bottomInfos);

        showBottomInfos(bottomInfos);
    }

    private void showTopInfos(Table container){
        Table infos = new Table();
        infos.setSize(container.getWidth()*.975f, container.getHeight() * .95f);
        ActorUtil.centerActor(infos, container);
        container.addActor(infos);

        // Shows current stage over maximum stage, such as "Stufe 2/5", right-aligned in the
        // rightmost 30% of the top band.
        FitLabel level = new FitLabel("Stufe " + building.getCurrentStage() + "/" + building.getMaxStage(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        level.setSize(infos.getWidth()*.3f, infos.getHeight());
        ActorUtil.placeActor(level, infos, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        level.setAlignment(Align.right);
        level.fitBest(1.25f);
        infos.addActor(level);
    }

    private void showBottomInfos(Table container){
        Table infos = new Table();
        infos.setSize(container.getWidth()*.975f, container.getHeight() * .95f);
        ActorUtil.centerActor(infos, container);
        container.addActor(infos);

        // The bonus text comes from the building as it is, left-aligned across the whole bottom
        // band.
        FitLabel bonus = new FitLabel(building.getCurrentBonus(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(0xffea89ff)));
        bonus.setSize(infos.getWidth(), infos.getHeight());
        ActorUtil.placeActor(bonus, infos, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        bonus.setAlignment(Align.left);
        bonus.fitBest(1.25f);
        infos.addActor(bonus);
    }

    private void showProtectionModi(Table container) {
        Table modiContainer = new Table();
        // The views share a 65% by 70% area centred in the middle section.
        modiContainer.setSize(container.getWidth()*.65f, container.getHeight()*.7f);
        ActorUtil.centerActor(modiContainer, container);
        container.addActor(modiContainer);

        SpecialBuilding.ProtectionModus active = null;

        // The first mode becomes the active one. Each view's width divides the area among all
        // modes after subtracting the gaps; for example, a width of 600 with 3 modes and a padding
        // of 10 gives (600 - 20) / 3 ≈ 193.3.
        for(SpecialBuilding.ProtectionModus modus : building.getModi()){
            if(active == null){
                active = modus;
            }

            ProtectionModusView view = new ProtectionModusView(modus, this);
            view.setSize((modiContainer.getWidth() - verticalPadding*(building.getModi().size-1)) / building.getModi().size, modiContainer.getHeight());
            modiContainer.addActor(view);
            views.add(view);
        }

        // changed() runs only after all views are in `views`, so every view gets the highlight,
        // and activeModus matches the first mode.
        if(active != null){
            changed(active);
        }

        // Views are added without positions; distributeHorizontal places them side by side.
        ActorUtil.distributeHorizontal(modiContainer, false, modiContainer.getChildren());
    }

    private void showRunningProtection(Table container) {
        // Elapsed time is the duration minus the remaining time, protection end minus server time,
        // cut to int; for example, a duration of 7200 with the end 1000 away starts the bar at
        // 6200.
        TimeProgressBar progressBar = new TimeProgressBar(building.getProtectionDuration()-(int)(building.getProtectionEnd()-DeltaDistributor.getServerTime()), building.getProtectionDuration(), TimeLabel.Format.SIMPLE);
        progressBar.setSize(container.getWidth() * .7f, container.getHeight() * .3f);
        ActorUtil.placeActor(progressBar, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        progressBar.setDoneListener(this);
        container.addActor(progressBar);

        Button cancel = new Button("Brandschutz abbrechen");
        // The cancel button takes 85% of the height below the progress bar and is anchored at the
        // bottom.
        cancel.setSize(container.getWidth() * .5f, progressBar.getY() * .85f);
        ActorUtil.placeActor(cancel, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.SPECIALBUILDING_PROTECT_CANCEL, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
                        super.response(json, type, data);
                        if (json.has("building")) {
                            building = new SpecialBuilding(json.get("building"));
                            build();
                        }
                    }
                }, true, new Pair<String, Object>("building", building.getId()));
            }
        });
        container.addActor(cancel);
    }

    /**
     * Builds a framed block sized from the training icon. It stacks, each one padding apart, the
     * training name, the icon, a row with "Teil x/y" and the highlighted stage gain, and a
     * progress display filling the rest down to the bottom. The block is 1.5 times the icon's
     * height, and the frame is auto-sized around it.
     */
    private Actor buildTraining(Table container){
        FramedImage image = new FramedImage(building.getTrainingsIcon());
        image.fit(container.getWidth()*.5f, container.getHeight());

        Table infosAboveImage = new Table();
        infosAboveImage.setSize(image.getWidth(), image.getHeight()*1.5f);

        FitLabel trainingName = new FitLabel(building.getTrainingName(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        trainingName.setSize(infosAboveImage.getWidth(), image.getHeight() * .125f);
        trainingName.setAlignment(Align.center);
        trainingName.fitBest(1.5f);
        ActorUtil.placeActor(trainingName, infosAboveImage, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infosAboveImage.addActor(trainingName);

        ActorUtil.placeActor(image, infosAboveImage, ActorUtil.Align.CENTER, trainingName.getY() - image.getHeight() - verticalPadding);
        infosAboveImage.addActor(image);

        FitLabel training = new FitLabel("Teil " + building.getTraining() + "/" + building.getMaxTraining(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        training.setSize(infosAboveImage.getWidth(), image.getHeight() * .125f);
        training.setAlignment(Align.left);
        training.fitBest(1.5f, false);
        // Both labels are shrunk to their text so the row's width is their sum and the row can be
        // centred as one unit.
        training.shrink();

        FitLabel addStage = new FitLabel("  + " + building.getImpactPerStage(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(0xffea89ff)));
        addStage.setSize(infosAboveImage.getWidth() - training.getWidth(), image.getHeight()*.125f);
        addStage.setAlignment(Align.left);
        addStage.fitBest(1.5f, false);
        addStage.shrink();

        Table rightBottomPart = new Table();
        rightBottomPart.setSize(training.getWidth() + addStage.getWidth(), Math.max(training.getHeight(), addStage.getHeight()));

        ActorUtil.placeActor(training, rightBottomPart, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        rightBottomPart.addActor(training);

        ActorUtil.placeActor(addStage, rightBottomPart, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        rightBottomPart.addActor(addStage);

        ActorUtil.placeActor(rightBottomPart, infosAboveImage, ActorUtil.Align.CENTER, image.getY() - rightBottomPart.getHeight() - verticalPadding);
        infosAboveImage.addActor(rightBottomPart);

        BuildingTrainingProgress progress = new BuildingTrainingProgress(building.getTraining() - 1, building.getMaxTraining());
        progress.setSize(infosAboveImage.getWidth(), rightBottomPart.getY() - verticalPadding);
        ActorUtil.placeActor(progress, infosAboveImage, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        infosAboveImage.addActor(progress);

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.autoSize(infosAboveImage);
        frame.getPaddingTable().addActor(infosAboveImage);

        return frame;
    }

    @Override
    public void changed(Object value) {
        if(value instanceof SpecialBuilding.ProtectionModus){
            SpecialBuilding.ProtectionModus active = (SpecialBuilding.ProtectionModus)value;
            activeModus = active.getModus();

            for(ProtectionModusView view : views){
                view.setActiveIfModus(active);
            }

            if(startProtection != null) {
                startProtection.transform(Numberformater.addThousandsSeparator(active.getCosts()) + " -i- Schützen", active.isPremium() ? 1 : 2);
            }
        }
    }

    @Override
    public void done() {
        reload();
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
