/*
 * Shows the data-protection consent dialog and, when the player agrees, either confirms consent
 * with the server or sends the pending registration. A DSGVOData constructor selects COMPLETE mode
 * and a RegisterData constructor selects REGISTER mode; only the field for the chosen mode is set,
 * the other stays null. build() lays out a title, a link that opens the policy page in a web view,
 * a scrollable consent text and an agree button. The agree button stays inactive until a per-frame
 * action in showText sees the text scrolled to its end. The close button is rewired so that
 * skippable consent is reported to the server before login continues.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.landingscreen.DSGVOData;
import de.bralevik.feuerwehrspiel.datacontainer.landingscreen.RegisterData;
import de.bralevik.feuerwehrspiel.enums.DSGVODialogMode;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.WebViewController;

public class DSGVOPolicyDialog extends Dialog {
    /**
     * Kept as a field so the scroll-watching action created in showText can switch it on once the
     * text has been read.
     */
    private Button forward;
    /**
     * COMPLETE means the player is already logged in and consent is confirmed by request; REGISTER
     * means consent is part of a new account and leads to completeRegistration.
     */
    private DSGVODialogMode mode;
    private DSGVOData data;

    private RegisterData registerData;

    public DSGVOPolicyDialog(DSGVOData data){
        this.data = data;
        this.mode = DSGVODialogMode.COMPLETE;
        // The fields are assigned before readyToShow() so that anything it triggers already sees
        // the mode and its data.
        readyToShow();
    }

    public DSGVOPolicyDialog(RegisterData registerData) {
        this.registerData = registerData;
        this.mode = DSGVODialogMode.REGISTER;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // Takes 85% of the front stage width and 65% of its height; for a 1000 by 800 stage that
        // is 850 by 520.
        return new Vector2(Constants.currentFrontStageWidth*0.85f,Constants.currentFrontStageHeight*0.65f);
    }

    @Override
    protected void build() {
        Frame mask = new Frame(FrameType.INSIDE_BRIGHT,content);
        Table paddingTable = mask.getPaddingTable();

        FitLabel title = new FitLabel("Datenschutz", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(paddingTable.getWidth()*0.75f,paddingTable.getHeight()*0.05f);
        // Centered horizontally with its bottom edge at panel height minus 1.1 title heights,
        // leaving a margin of a tenth of the title height above it.
        ActorUtil.placeActor(title,paddingTable, ActorUtil.Align.CENTER,paddingTable.getHeight()-title.getHeight()*1.1f);
        title.setAlignment(Align.center);
        title.fitBest(1.75f);
        paddingTable.addActor(title);

        Table box = new Table();
        // The box fills the space under the title, up to 97.5% of the title's y, so it never
        // overlaps the heading.
        box.setSize(content.getWidth(),title.getY()*0.975f);
        ActorUtil.placeActor(box,paddingTable,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        paddingTable.addActor(box);

        FitLabel title1 = new FitLabel("Hier findest du unsere ");
        title1.setSize(box.getWidth()*0.45f,box.getHeight()*0.1f);
        ActorUtil.placeActor(title1,box,getWidth()*0.05f,ActorUtil.Align.TOP);
        title1.setAlignment(Align.left);
        title1.fitBest(1.1f);
        box.addActor(title1);

        FitLabel title2 = new FitLabel("Datenschutzerklärung",FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        title2.setSize(box.getWidth()*0.44f,box.getHeight()*0.1f);
        // Starts where title1 ends, so the two labels read as one sentence with the bold coloured
        // word as the link.
        ActorUtil.placeActor(title2,box,title1.getX()+title1.getWidth(),ActorUtil.Align.TOP);
        title2.setAlignment(Align.left);
        title2.fitBest(1.1f,false);
        title2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WebViewController.showURL("Datenschutz", "https://www.game-portal.example/auth/policy");
            }
        });
        box.addActor(title2);

        Frame textFrame = new Frame(FrameType.INSIDE_DARK);
        textFrame.setSize(box.getWidth()*0.9f,box.getHeight()*0.74f);
        // Sits just below title2, with a gap of 2.5% of the frame's own height.
        ActorUtil.placeActor(textFrame,box,ActorUtil.Align.CENTER,title2.getY()-textFrame.getHeight()*1.025f);
        box.addActor(textFrame);

        // The scroll action built here reads forward only when the stage acts, which happens after
        // build() has assigned forward below.
        showText(textFrame.getPaddingTable());

        forward = new Button("Ich willige ein");
        forward.setFontsize(1.25f);
        // Its height is 92.5% of the frame's y, so the button fills most of the strip left beneath
        // the text frame.
        forward.setSize(box.getWidth()*0.9f,textFrame.getY()*0.925f);
        ActorUtil.placeActor(forward,box,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        forward.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In COMPLETE mode the login that was held back is resumed only after the server
                // has answered the accept request, using the stored JSON and return bag.
                if(mode==DSGVODialogMode.COMPLETE){
                    HTTP.doHTTP(NetworkConstants.RequestType.DSGVO_POLICY_ACCEPT, new NetworkListenerAdapter() {
                        @Override
                        public void done(NetworkConstants.RequestType type) {
                            super.done(type);
                            JsonParser.parseLogin(data.getJson(), data.getBagToReturn());
                        }
                    },false);
                }else{
                    completeRegistration();
                }


            }
        });
        // Disabled until the consent text has been scrolled to the end.
        forward.setActive(false);
        box.addActor(forward);

        Button button = addCloseButton();
        // The default close behaviour is removed so that closing can report a skip to the server
        // instead of only hiding the dialog.
        button.clearListeners();
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In REGISTER mode data is null, so the button only closes; a skip is sent only
                // when the server data marks consent as skippable.
                if(data!=null&&data.getData().getBoolean("DSGVO_skipable")){
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.DSGVO_POLICY_SKIP, new NetworkListenerAdapter() {
                        @Override
                        public void done(NetworkConstants.RequestType type) {
                            super.done(type);
                            JsonParser.parseLogin(data.getJson(), data.getBagToReturn());
                        }
                    },false);
                }else
                    close();
            }
        });
    }

    /**
     * Closes the dialog, points HTTP at the server chosen during registration and sends the
     * registration form; the server must be set before doHTTP or the request would go to the
     * previous server.
     */
    private void completeRegistration() {
        close();
        HTTP.setServer(NetworkConstants.ServerUrl.getServerAddress(registerData.getServername()));
        HTTP.logResponseOnce();
        HTTP.doHTTP(registerData,NetworkConstants.RequestType.REGISTER,registerData.getNetworkListenerAdapter(), true,
                new Pair<>("job", registerData.getSelectedJob()),
                new Pair<>("avatar", registerData.getAvatarString()),
                new Pair<>("state", registerData.getSelectedState()),
                new Pair<>("name", registerData.getName()),
                new Pair<>("policy", "on"),
                new Pair<>("terms", "on"),
                new Pair<>("newsletter", "off"),
                new Pair<>("place", registerData.getDepartment()),
                new Pair<>("platform", Gdx.app.getType()),
                Main.getGameInstance().compatibilityBridge.getCampaign().equals("unknown")? null:
                        new Pair<>("ref",Main.getGameInstance().compatibilityBridge.getCampaign()),
                new Pair<>("refparams",Main.getGameInstance().compatibilityBridge.getRefParams()));
    }

    private void showText(Table textTable) {
        Array<Actor> textActors = new Array<>();
        // The label is sized to fit the text area, and the pane scrolls it if it is taller than
        // that.
        FitLabel text = new FitLabel(getText(), FontAsset.OPENSANS_32_BOLD.getStyle());
        text.setAlignment(Align.topLeft);
        text.autoSize(textTable.getWidth(),textTable.getHeight(),1.1f);
        textActors.add(text);

        ScrollPane pane = Actorbuilder.ScrollPaneTable.buildScrollPane(textTable,textActors);
        // the consent button becomes active once the text has been scrolled to the end (or needs no scrolling)
        pane.addAction(new Action(){
            @Override
            public boolean act(float delta) {
                // The action runs every frame until the pane reports 100% vertical scroll or has
                // no vertical scrolling; returning true then ends the action, so the button is
                // activated once.
                if (pane.getScrollPercentY() >= 1 || pane.isScrollingDisabledY()) {
                    forward.setActive(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the fixed German consent text shown in the scroll pane.
     */
    private String getText() {
        return "Ich willige hiermit ein, dass Beispiel Studio GmbH meine für den Betrieb von Feuerwehrspiel erforderlichen Informationen speichert, nutzt und verarbeitet. Mir ist bewusst, dass es Partner geben kann, die außerhalb der EU/EWR ansässig sind und in diesen Ländern ein niedrigeres Datenschutzniveau gelten kann. Ich verstehe auch, dass ich meine Einwilligung jederzeit widerrufen kann (z.B. durch Änderungen meiner Kontoeinstellungen oder Mitteilung an Beispiel Studio GmbH.)";
    }
}
