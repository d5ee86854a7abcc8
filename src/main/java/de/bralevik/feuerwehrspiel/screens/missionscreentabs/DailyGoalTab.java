/*
 * Shows the daily goal tab. On init it requests the daily-goal view from the server, and only when
 * that reply arrives does it wrap the JSON in a DailyGoalScreenData and build the tab. build
 * clears the parent screen's tab content table, places a header image at the top, then fills a
 * scrollable table below it with an info frame followed by one frame per goal. build relies on
 * data, which is set only in the response handler.
 */
package de.bralevik.feuerwehrspiel.screens.missionscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.dailygoalscreen.DailyGoalScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.dailygoalscreen.GoalData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class DailyGoalTab extends ScreenTab {
    private DailyGoalScreenData data;
    /**
     * Top padding of the bright inside frame, used both to shrink the scroll region and as the row
     * spacing passed to the scroll pane builder.
     */
    private float rowPaddingHeight=FrameType.INSIDE_BRIGHT.getPaddingTop();

    public DailyGoalTab(TabScreen parentScreen) {
        super(parentScreen, true,"Feuerwache");
    }

    @Override
    public void init() {
        load();
    }

     @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DAILYGOAL.getAsRegion();
    }

    private void load(){
        final NetworkListenerAdapter l= new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue response, RequestType type, Object identifier) {
                // Replies of other request types are ignored, so only a DAILYGOAL_VIEW reply
                // replaces data and rebuilds the tab.
                if(type==RequestType.DAILYGOAL_VIEW){
                    data=new DailyGoalScreenData(response);
                    build();
                    // The help check runs only after the new content has been built.
                    JsonParser.checkHelp(response, true);
                }
            }
        };

        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.DAILYGOAL_VIEW, l, true);
    }

    /**
     * Nothing is rebuilt right away; the tab is redrawn when the new reply reaches the listener in
     * load.
     */
    public void reload(){
        load();
    }

    @Override
    public void build() {
        super.build();
        // The content table belongs to the parent screen, so its old children are cleared before
        // this tab adds its own.
        Table umwucht= parentScreen.getTabContentTable();

        //SET SELF SIZE
        this.setSize(umwucht.getWidth(),umwucht.getHeight());


        /*
         * Clear previous Content
         */
        umwucht.clearChildren();

        /*
         * Create Header image
         */
        FramedImage header=new FramedImage(AtlasTexture.MISSION_HEADER.getAsRegion());
        header.fit(umwucht.getWidth(),umwucht.getHeight());
        ActorUtil.placeActor(header, umwucht, Align.CENTER, Align.TOP);
        umwucht.addActor(header);

        /*
         * Create Scrollable region
         */
        Table t =new Table();
        // Region height is tab height minus header height minus one padding row, e.g. 800 - 200 -
        // 10 = 590. Anchored to the bottom, it sits under the header.
        t.setSize(this.getWidth(), this.getHeight()-header.getHeight()-rowPaddingHeight);
        ActorUtil.placeActor(t, this, Align.CENTER, Align.BOTTOM);
        umwucht.addActor(t);

        Array<Actor> goals=new Array<>();
        // The info frame is always the first row; goal rows follow in the order data.getGoals()
        // returns them.
        goals.add(showInfo());

        for(GoalData d: data.getGoals()){
            goals.add(buildGoal(d));
        }

        Actorbuilder.ScrollPaneTable.buildScrollPane(t, goals, rowPaddingHeight);
    }

    private Frame buildGoal(GoalData goal){
        Frame f=new Frame(FrameType.INSIDE_DARK);
        // Each goal frame is 20% of the tab height; inside it the text takes the top 40%, the icon
        // row 45% in the centre and the bar 15% at the bottom.
        f.setSize(getWidth(), getHeight()*.2f);

        Table t=f.getPaddingTable();

        FitLabel description=new FitLabel("Du hast bisher [#EF9700]"+goal.current+" von "+goal.need+"[] der benötigten Ausdauer verbraucht.");
        // Markup is switched on so the [#EF9700] colour tag and its closing [] render as coloured
        // numbers instead of literal text.
        description.getStyle().font.getData().markupEnabled=true;
        description.setSize(t.getWidth(),t.getHeight()*.4f);
        description.setAlignment(com.badlogic.gdx.utils.Align.center);
        description.fitBest(1.5f);
        ActorUtil.placeActor(description, t, Align.CENTER, Align.TOP);
        t.addActor(description);

        Table middle=new Table();
        middle.setSize(t.getWidth(), t.getHeight()*.45f);
        ActorUtil.placeActor(middle, t, Align.CENTER, Align.CENTER);
        t.addActor(middle);

        Image iconsImage=new Image(AssetHolder.getAtlasTexture(goal.icon));
        iconsImage.setScaling(Scaling.fit);

        // The xp icon keeps its own size; every other icon is shrunk to 55% of its width and
        // height.
        if(goal.icon.equals("icon-xp")){
            middle.add(iconsImage).left().spaceRight(5);
        }else{
            middle.add(iconsImage).left().width(iconsImage.getWidth()*.55f).height(iconsImage.getHeight()*.55f).spaceRight(5);
        }


        middle.add(new FitLabel(goal.text));

        // The bar turns green once current reaches or passes need, and is orange before that.
        ProgressBar pb=new ProgressBar(AssetHolder.getColorRegion(goal.current>=goal.need?new Color(0x60C328FF):new Color(0xF09700FF)));
        pb.setSize(t.getWidth(), t.getHeight()*.15f);
        ActorUtil.placeActor(pb, t, Align.CENTER, Align.BOTTOM);
        // Multiplying by 1f forces float division, e.g. current 30 and need 120 give 0.25 instead
        // of integer 0.
        pb.setProgress(1f*goal.current/goal.need, false);
        t.addActor(pb);

        return f;
    }

    private Frame showInfo(){
        Frame info=new Frame(FrameType.INSIDE_DARK);
        // The info frame is 15% of the tab height, with the title in its top 45% at 70% of its
        // width.
        info.setSize(this.getWidth(), this.getHeight()*.15f);

        FitLabel header=new FitLabel("Tagesziel", FontAsset.OPENSANS_32_BOLD.getStyle());
        header.setSize(info.getWidth()*.7f, info.getHeight()*.45f);
        ActorUtil.placeActor(header, info, Align.CENTER, Align.TOP);
        header.setAlignment(com.badlogic.gdx.utils.Align.center);
        header.fitBest(1.5f);
        info.addActor(header);


        FitLabel description=new FitLabel("Ausdauerverbrauch! Beende Missionen und starte Einsätze, um dir zusätzliche Belohnungen zu verdienen.");
        description.setSize(info.getWidth()*.95f, info.getHeight()*.5f);
        description.setAlignment(com.badlogic.gdx.utils.Align.center);
        description.fitBest(1.6f);
        // Placing it at the header's y minus its own height puts its top edge right at the
        // header's bottom edge.
        ActorUtil.placeActor(description, info, Align.CENTER, header.getY()-description.getHeight());
        info.addActor(description);

        return info;
    }
}
