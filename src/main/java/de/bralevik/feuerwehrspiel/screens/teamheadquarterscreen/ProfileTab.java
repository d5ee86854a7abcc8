/*
 * Builds the team headquarters tab for editing the team profile. init asks the server for the
 * profile data, and its response handler parses the data, then calls build and show. build clears
 * the tab and stacks three framed sections (emblem editor, recruitment setting, pinboard notice)
 * in a scroll pane. Both save buttons send the same request type and are told apart by a "change"
 * pair. The viewSwitch field is created while the settings section is built and read when its save
 * button is clicked, and every section reads data, so build must not run before the response
 * arrives.
 */
package de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.EditTeamProfileTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.createteamscreen.TeamEmblemEditor;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ViewSwitch;

/**
 * Tab whose content depends on server data, so it is built from the response in init rather than
 * from the constructor.
 */
public class ProfileTab extends ScreenTab {

    /**
     * Filled only by init's response handler and null before that; each section dereferences it,
     * so build depends on the response having arrived.
     */
    private EditTeamProfileTabData data;
    /**
     * Replaced on every showYesNo call; the settings save listener reads the field at click time,
     * so after a rebuild it sends the index of the newest switch.
     */
    private ViewSwitch viewSwitch;

    /**
     * Passes the fixed tab title to ScreenTab; no content is created here.
     */
    public ProfileTab(TabScreen _parentScreen) {
        super(_parentScreen, "Profil bearbeiten");
    }

    @Override
    public void init(){
        HTTP.logResponseOnce();
        // The steps run in order: parse data, read the help flag, build, show, so the tab is shown
        // only after its content exists.
        HTTP.doHTTP(null, NetworkConstants.RequestType.TEAM_HQ_PROFILE_EDIT, new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue _root, NetworkConstants.RequestType _rType, Object _cobj) {
                super.response(_root, _rType, _cobj);
                data = JsonParser.parseTeamProfileEditData(_root);
                help = JsonParser.checkHelp(_root, false);
                build();
                show();
            }
        }, true, false, true, null, new Pair[0]);
    }

    @Override
    public void build() {
        super.build();
        // Clearing first makes build repeatable: a second call replaces the sections instead of
        // adding a second set below the first.
        clearChildren();
        Table tc = parentScreen.getTabContentTable();
        // Section heights are fractions of this height, e.g. 1000 gives frames of 750, 500 and
        // 350, 1600 in total, which is why the sections go into a scroll pane.
        this.setSize(tc.getWidth(), tc.getHeight());

        Array<Actor> elements = new Array<>();

        elements.add(this.emblemEditor());
        elements.add(this.options());
        elements.add(this.pinboard());

        // The spacing argument is 1% of the tab height, e.g. 10 for a height of 1000.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, elements, getHeight() * .01f);
    }

    private Actor emblemEditor(){
        //Wrapping::
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // Three quarters of the tab height; the title takes 10% of the padded content and the
        // editor 75%, leaving the bottom 15% for the button.
        frame.setSize(getWidth(), getHeight() * .75f);
        Table content = frame.getPaddingTable();

        //Title
        FitLabel lblTitle = new FitLabel("Teamwappen", FontAsset.OPENSANS_32_BOLD.getStyle());
        lblTitle.setSize(content.getWidth(), content.getHeight() * .1f);
        ActorUtil.placeActor(lblTitle, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        lblTitle.setAlignment(Align.center);
        lblTitle.fitBest(1.5f);
        content.addActor(lblTitle);

        //Editor
        final TeamEmblemEditor emblemEditor = new TeamEmblemEditor(data.getLogo());
        emblemEditor.setSize(content.getWidth(), content.getHeight() * .75f);
        // Its y is the title's y minus its own height, so the editor sits directly under the title
        // with no gap.
        ActorUtil.placeActor(emblemEditor, content, ActorUtil.Align.CENTER, lblTitle.getY() - emblemEditor.getHeight());
        content.addActor(emblemEditor);

        //Apply
        Button btnSave = new Button("Speichern");
        // The editor's y equals the free space below it, so the button takes 70% of that gap, e.g.
        // 70 when the editor starts at y 100.
        btnSave.setSize(content.getWidth() * .4f, emblemEditor.getY() * .7f);
        ActorUtil.centerActorHorizontal(btnSave, content);
        ActorUtil.centerBelow(btnSave, content, emblemEditor);

        // Permission is checked once, at build time: without it no listener is attached and the
        // button is deactivated.
        if(data.isAllowedToEdit()) {
            btnSave.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent _event, float _x, float _y) {
                    super.clicked(_event, _x, _y);
                    HTTP.logResponseOnce();
                    // The response handler only delegates to the adapter; the tab keeps its
                    // current state after a save. The logo is sent as the text of the editor's
                    // nested JSON writer, taken at click time.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_PROFILE_EDIT, new NetworkListenerAdapter(){
                        @Override
                        public void response(JsonValue _root, NetworkConstants.RequestType _rType, Object _cobj) {
                            super.response(_root, _rType, _cobj);
                        }
                    }, true, new Pair("change", "logo"),
                            new Pair("logo", emblemEditor.getLogoJson().getWriter().getWriter().toString()));
                }
            });
        }else{
            btnSave.setActive(false);
        }

        content.addActor(btnSave);


        return frame;
    }

    private Actor options(){
        //Wrapping::
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(getWidth(), getHeight() * .5f);
        Table content = frame.getPaddingTable();

        //Title
        FitLabel lblTitle = new FitLabel("Einstellungen", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The title (17.5%), description (25%), label (15%) and switch row (17.5%) fill the top
        // 75% of the content, leaving a quarter for the save button.
        lblTitle.setSize(content.getWidth(), content.getHeight() * .175f);
        ActorUtil.placeActor(lblTitle, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        lblTitle.setAlignment(Align.center);
        lblTitle.fitBest(1.5f);
        content.addActor(lblTitle);


        FitLabel lblDescription = new FitLabel("Hier könnt ihr einstellen, ob ihr derzeit Mitglieder sucht oder die Aufnahme stoppen wollt.");
        lblDescription.setSize(content.getWidth(), content.getHeight() * .25f);
        ActorUtil.placeActor(lblDescription, content, ActorUtil.Align.CENTER, lblTitle.getY() - lblDescription.getHeight());
        lblDescription.setAlignment(Align.center);
        lblDescription.fitBest(1.25f);
        content.addActor(lblDescription);


        FitLabel lblStop = new FitLabel("Bewerbungsstop", FontAsset.OPENSANS_32_BOLD.getStyle());
        lblStop.setSize(content.getWidth(), content.getHeight() * .15f);
        ActorUtil.placeActor(lblStop, content, ActorUtil.Align.CENTER, lblDescription.getY() - lblStop.getHeight());
        lblStop.setAlignment(Align.center);
        lblStop.fitBest(1.3f);
        content.addActor(lblStop);

        Table tutton = new Table();
        tutton.setSize(content.getWidth(), content.getHeight() * .175f);
        ActorUtil.placeActor(tutton, content, ActorUtil.Align.CENTER, lblStop.getY() - tutton.getHeight());
        content.addActor(tutton);

        // Puts the yes/no switch into the row and assigns the viewSwitch field that the save
        // listener below depends on.
        showYesNo(tutton);

        //Apply
        Button btnSave = new Button("Speichern");
        // Same sizing rule as the emblem save button: 70% of the space left below the switch row.
        btnSave.setSize(content.getWidth() * .4f, tutton.getY() * .7f);
        ActorUtil.centerActorHorizontal(btnSave, content);
        ActorUtil.centerBelow(btnSave, content, tutton);

        if(data.isAllowedToEdit()) {
            btnSave.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent _event, float _x, float _y) {
                    super.clicked(_event, _x, _y);
                    HTTP.logResponseOnce();
                    // Sends change=settings with the switch's centered index; on load that index
                    // is 1 when isPromotion is true and 0 otherwise.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_PROFILE_EDIT, new NetworkListenerAdapter(){
                                @Override
                                public void response(JsonValue _root, NetworkConstants.RequestType _rType, Object _cobj) {
                                    super.response(_root, _rType, _cobj);
                                }
                            }, true, new Pair("change", "settings"),
                            new Pair("promotion", viewSwitch.getCenteredIndex()));
                }
            });
        }else{
            btnSave.setActive(false);
        }

        content.addActor(btnSave);


        return frame;
    }

    /**
     * Fills the host row with a two-view switch flanked by arrow buttons and stores the switch in
     * the viewSwitch field.
     */
    private void showYesNo(Table _host){
        Array<Actor> views = new Array<>();

        //ViewSwitch
        viewSwitch = new ViewSwitch();
        // The switch is 35% of the row width and each arrow 10%, so the group covers the middle
        // 55%; the switch is placed first because the arrows are positioned from its edges.
        viewSwitch.setSize(_host.getWidth() * .35f, _host.getHeight());
        ActorUtil.placeActor(viewSwitch, _host, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        viewSwitch.setInterpolation(Interpolation.swingOut);

        FitLabel lblYes = new FitLabel("Ja", FontAsset.OPENSANS_32_BOLD.getStyle());
        lblYes.setSize(viewSwitch.getWidth(), viewSwitch.getHeight());
        lblYes.setAlignment(Align.center);
        lblYes.fitBest(1.25f);
        views.add(lblYes);

        FitLabel lblNo = new FitLabel("Nein", FontAsset.OPENSANS_32_BOLD.getStyle());
        lblNo.setSize(viewSwitch.getWidth(), viewSwitch.getHeight());
        lblNo.setAlignment(Align.center);
        lblNo.fitBest(1.25f);
        views.add(lblNo);

        // Views are added as yes, then no, and the start index picks the second view when the team
        // is marked for promotion.
        viewSwitch.addViews(views, data.isPromotion() ? 1 : 0);
        _host.addActor(viewSwitch);

        //Arrow left
        ImageButton btnArrowL = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        btnArrowL.setSize(_host.getWidth() * .1f, _host.getHeight() * .75f);
        // x is the switch's left edge minus the arrow width, so the arrow's right edge touches the
        // switch.
        ActorUtil.placeActor(btnArrowL, _host, viewSwitch.getX() - btnArrowL.getWidth(), ActorUtil.Align.CENTER);
        btnArrowL.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent _event, float _x, float _y) {
                super.clicked(_event, _x, _y);
                viewSwitch.slideRight();
            }
        });
        _host.addActor(btnArrowL);

        //Arrow right
        ImageButton btnArrowR = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        btnArrowR.setSize(_host.getWidth()*.1f, _host.getHeight() * .75f);
        // x is the switch's right edge, so the arrow starts exactly where the switch ends.
        ActorUtil.placeActor(btnArrowR, _host, viewSwitch.getX() + viewSwitch.getWidth(), ActorUtil.Align.CENTER);
        btnArrowR.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent _event, float _x, float _y) {
                super.clicked(_event, _x, _y);
                viewSwitch.slideLeft();
            }
        });
        _host.addActor(btnArrowR);
    }

    /**
     * Informational section only: it sends no request and needs no permission, and it points to
     * the browser version for editing.
     */
    private Actor pinboard(){
        //Wrapping::
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // 35% of the tab height; the title takes 25% and the description 30%, leaving 45% for the
        // link.
        frame.setSize(getWidth(), getHeight() * .35f);
        Table content = frame.getPaddingTable();

        //Title
        FitLabel lblTitle = new FitLabel("Pinnwand (intern/extern)", FontAsset.OPENSANS_32_BOLD.getStyle());
        lblTitle.setSize(content.getWidth(), content.getHeight() * .25f);
        ActorUtil.placeActor(lblTitle, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        lblTitle.setAlignment(Align.center);
        lblTitle.fitBest(1.5f);
        content.addActor(lblTitle);

        //Description
        FitLabel lblDescription = new FitLabel("Das Editieren der Pinnwände ist leider nur in der Browserversion möglich.");
        lblDescription.setSize(content.getWidth(), content.getHeight() * .3f);
        ActorUtil.placeActor(lblDescription, content, ActorUtil.Align.CENTER, lblTitle.getY() - lblDescription.getHeight() );
        lblDescription.setAlignment(Align.center);
        lblDescription.fitBest(1.25f);
        content.addActor(lblDescription);

        //Hyperlink
        FitLabel lblLink = new FitLabel("https://www.portal.example", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(Color.YELLOW)));
        // The link takes 70% of the space below the description and is centered in that gap, as
        // the save buttons are.
        lblLink.setSize(content.getWidth(), lblDescription.getY() * .7f);
        ActorUtil.centerActorHorizontal(lblLink, content);
        ActorUtil.centerBelow(lblLink, content, lblDescription);
        lblLink.setAlignment(Align.center);
        lblLink.fitBest(1.25f);
        lblLink.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent _event, float _x, float _y) {
                super.clicked(_event, _x, _y);
                // Opened through the platform's URI handler; the label is only styled as a link,
                // so this listener is what makes it clickable.
                Gdx.net.openURI("https://www.portal.example");
            }
        });
        content.addActor(lblLink);

        return frame;
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.BTN_ICON_OPTION.getAsRegion();
    }
}
