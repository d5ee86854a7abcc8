/*
 * Shows the terms-of-service consent dialog, the first step before the data-protection dialog. In
 * COMPLETE mode, agreeing sends an accept request; policyToo then decides whether
 * DSGVOPolicyDialog opens next or login continues straight from the stored DSGVOData. In REGISTER
 * mode no request is sent: the dialog closes and hands the RegisterData to DSGVOPolicyDialog,
 * which finishes the registration. The header is two labels centered together, the second linking
 * to an external page about the law. The close button is rewired like the one in the policy
 * dialog, so that skippable consent is reported before moving on.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.landingscreen.DSGVOData;
import de.bralevik.feuerwehrspiel.datacontainer.landingscreen.RegisterData;
import de.bralevik.feuerwehrspiel.enums.DSGVODialogMode;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.WebViewController;

public class DSGVOTermsDialog extends Dialog {
    private DSGVOData data;
    private RegisterData registerData;
    /**
     * True when the policy dialog must follow after this one; always true in REGISTER mode.
     */
    private boolean policyToo;
    private DSGVODialogMode mode;

    public DSGVOTermsDialog(DSGVOData data, boolean policyToo){
        this.policyToo = policyToo;
        this.data = data;
        this.mode= DSGVODialogMode.COMPLETE;
        readyToShow();
    }

    public DSGVOTermsDialog(RegisterData registerData) {
        // Registration must always pass through the policy dialog, since that dialog sends the
        // registration request.
        this.policyToo = true;
        this.registerData = registerData;
        this.mode= DSGVODialogMode.REGISTER;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // Same width as the policy dialog, but only 45% of the stage height because there is no
        // scrolling text.
        return new Vector2(Constants.currentFrontStageWidth*0.85f,Constants.currentFrontStageHeight*0.45f);
    }

    @Override
    protected void build() {
        Frame mask = new Frame(FrameType.INSIDE_BRIGHT,content);
        Table paddingTable = mask.getPaddingTable();

        // The "Neue" prefix marks changed terms for existing players; new registrations see the
        // plain wording.
        FitLabel title0 = new FitLabel(mode==DSGVODialogMode.COMPLETE? "Neue AGB nach ":"AGB nach ", FontAsset.OPENSANS_32_BOLD.getStyle());
        title0.setSize(paddingTable.getWidth()*0.75f,paddingTable.getHeight()*0.125f);
        title0.setAlignment(Align.center);
        title0.fitBest(1.75f,false);
        // Shrinks the label to its text width so the two header labels can be centered as one
        // line.
        title0.setWidth(title0.getPrefWidth());
        paddingTable.addActor(title0);

        FitLabel title1 = new FitLabel("DSGVO",FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        title1.setSize(paddingTable.getWidth()-(title0.getX()+title0.getWidth()),paddingTable.getHeight()*0.125f);
        title1.setAlignment(Align.left);
        title1.fitBest(1.75f,false);
        title1.setWidth(title1.getPrefWidth());
        title1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://dsgvo-gesetz.de/");
            }
        });
        paddingTable.addActor(title1);

        // Centers the pair: with panel width 800, title0 300 wide and title1 100 wide, title0
        // starts at 400-150-50 = 200 and title1 at 500, so the pair spans 200 to 600.
        title0.setPosition(paddingTable.getWidth()/2-title0.getWidth()/2-title1.getWidth()/2,paddingTable.getHeight()-title0.getHeight()*1.1f);
        title1.setPosition(title0.getX()+title0.getWidth(),paddingTable.getHeight()-title1.getHeight()*1.1f);

        Table box = new Table();
        // The box takes 95% of the height below the header.
        box.setSize(content.getWidth(),title1.getY()*0.95f);
        ActorUtil.placeActor(box,paddingTable,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        paddingTable.addActor(box);

        FitLabel title2 = new FitLabel("Mit \"Weiter\" bestätigst Du, dass Du volljährig bist.");
        title2.setSize(box.getWidth()*0.9f,box.getHeight()*0.3f);
        ActorUtil.placeActor(title2,box,ActorUtil.Align.CENTER,ActorUtil.Align.TOP);
        title2.setAlignment(Align.center);
        title2.fitBest(1.25f);
        box.addActor(title2);

        FitLabel title3 = new FitLabel("Es gelten folgende Geschäftsbedingungen:");
        title3.setSize(box.getWidth()*0.9f,box.getHeight()*0.2f);
        ActorUtil.placeActor(title3,box,ActorUtil.Align.CENTER,ActorUtil.Align.CENTER);
        title3.setAlignment(Align.center);
        title3.fitBest(1.25f);
        box.addActor(title3);

        FitLabel title4 = new FitLabel("AGB",FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        title4.setSize(box.getWidth()*0.5f,box.getHeight()*0.1f);
        // Placed directly under title3, its top touching title3's bottom.
        ActorUtil.placeActor(title4,box,ActorUtil.Align.CENTER,title3.getY()-title4.getHeight());
        title4.setAlignment(Align.center);
        title4.fitBest(1.5f);
        title4.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WebViewController.showURL("AGB", "https://www.game-portal.example/auth/terms");
            }
        });
        box.addActor(title4);


        Button button = new Button("Zustimmung AGB und weiter");
        button.setFontsize(1.25f);
        button.setSize(box.getWidth()*0.9f,box.getHeight()*0.2f);
        ActorUtil.placeActor(button,box,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In COMPLETE mode the server must confirm the accept before the next step opens.
                if(mode==DSGVODialogMode.COMPLETE){
                    HTTP.doHTTP(NetworkConstants.RequestType.DSGVO_TERMS_ACCEPT, new NetworkListenerAdapter() {
                        @Override
                        public void done(NetworkConstants.RequestType type) {
                            super.done(type);
                            // Either chains into the policy dialog with the same data or resumes
                            // login when only the terms needed consent.
                            if(policyToo) {
                                close();
                                if(mode==DSGVODialogMode.COMPLETE)
                                    new DSGVOPolicyDialog(data);
                                else
                                    new DSGVOPolicyDialog(registerData);
                            } else
                                JsonParser.parseLogin(data.getJson(),data.getBagToReturn());
                        }
                    },false);
                }else{
                    // In registration, nothing is sent here; the terms choice is sent later as
                    // part of the registration request.
                    close();
                    new DSGVOPolicyDialog(registerData);
                }
            }
        });
        box.addActor(button);
        Button warningDialogButton = addCloseButton();
        // The default close is replaced so a skip can be reported; with registerData, data is null
        // and the button only closes.
        warningDialogButton.clearListeners();
        warningDialogButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(data!=null&&data.getData().getBoolean("DSGVO_skipable")){
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.DSGVO_TERMS_SKIP, new NetworkListenerAdapter() {
                        @Override
                        public void done(NetworkConstants.RequestType type) {
                            super.done(type);
                            // After a skip the flow goes on just as after an accept: first the
                            // policy dialog if required, otherwise login.
                            if(policyToo) {
                                close();
                                if(mode==DSGVODialogMode.COMPLETE)
                                    new DSGVOPolicyDialog(data);
                                else
                                    new DSGVOPolicyDialog(registerData);
                            } else
                                JsonParser.parseLogin(data.getJson(),data.getBagToReturn());
                        }
                    },false);
                }else
                    close();
            }
        });
    }
}
