package de.bralevik.feuerwehrspiel.ui.aidescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideData;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideUserData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * View for the info of one aide
 * can display all aide info and has two buttons to buy the aide
 */
public class AideView extends Table {

    /**
     * Taken from the bright inside frame's top padding, so gaps between rows match that frame's
     * inset.
     */
    private float rowPaddingHeight; //space between widgets

    private AideData data; //all information about this aide
    private AideUserData aideUser; //information about the current user aide
    private NetworkListener listener; //to update the aideview after eventually buying an aide

    /**
     * public constructor
     * @param data see the instance variable
     * @param aideUser see the instance variable
     * @param listener see the instance variable
     */
    public AideView(AideData data, AideUserData aideUser, NetworkListener listener) {
        // Only stores its arguments; nothing is built until a size is set.
        rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();
        this.data = data;
        this.aideUser = aideUser;
        this.listener = listener;
    }

    /**
     * set dimension and build up all actors of the table
     * @param width of the table
     * @param height of the table
     */
    @Override
    public void setSize(float width, float height) {
        // The layout depends on the final width and height, so every call to setSize builds the
        // actors again from that size.
        super.setSize(width, height);
        build();
    }

    /**
     * getter for all data of the aide shown in the actor
     * @return data of this aideView
     */
    public AideData getData() {
        return data;
    }

    /**
     * build up all actors of the table
     * the aide information box
     * the buy buttons
     */
    private void build() {
        // to have the whole actor fill out by one frame and not only parts of it
        Table padding = new Table();
        padding.setSize(getWidth(), getHeight());
        // This table spans the whole view, so the scroll pane built into it fills the view with
        // one frame.
        ActorUtil.placeActor(padding, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(padding);

        Frame backFrame = new Frame(FrameType.INSIDE_DARK);
        backFrame.setSize(getWidth(), getHeight() * 1);
        addInfo(backFrame.getPaddingTable());

        Array<Actor> content = new Array<Actor>();
        content.add(backFrame);
        // The only content is the back frame. Calling layout() right away gives the scroll pane
        // its positions before the first draw.
        Actorbuilder.ScrollPaneTable.buildScrollPane(padding, content, rowPaddingHeight).layout();
    }

    /**
     * add the buttons of the actor and create them
     *
     * @param frame      reference frame for the position
     * @param horizontalAlignment y position below which the buttons are stacked
     */
    private void addButtons(Table frame, float horizontalAlignment) {
        Button buttonPremium; //either buy aide with premium
        Button buttonCredits; //or with credits

        //the text of the buttons depends on if this is the own aide or not
        boolean active = true;
        // A matching aide id means the shown aide is the user's own. It can be renewed, or it is
        // shown as requestable but disabled.
        if (data.getId() == aideUser.getAide_id()) {
            if (aideUser.isCanRenew()) {
                // The premium price is printed as is. Only the credit price gets thousands
                // separators.
                buttonPremium = new Button(data.getPremiumPrice() + " -i- Erneuern", 1);
                buttonCredits = new Button(Numberformater.addThousandsSeparator(data.getCreditPrice()) + " -i- Erneuern", 2);
            } else {
                buttonPremium = new Button(data.getPremiumPrice() + " -i- Anfordern", 1);
                buttonCredits = new Button(Numberformater.addThousandsSeparator(data.getCreditPrice()) + " -i- Anfordern", 2);
                // Both buttons use this flag, so neither premium nor credits can be used here.
                active = false; //you can not buy your aide if you can't renew it now
            }
        } else if (aideUser.getAide_id() != 0){
            buttonPremium = new Button(data.getPremiumPrice() + " -i- Wechseln", 1);
            buttonCredits = new Button(Numberformater.addThousandsSeparator(data.getCreditPrice()) + " -i- Wechseln", 2);
        } else {
            buttonPremium = new Button(data.getPremiumPrice() + " -i- Anfordern", 1);
            buttonCredits = new Button(Numberformater.addThousandsSeparator(data.getCreditPrice()) + " -i- Anfordern", 2);
        }

        // Both buttons are 60% of the frame's width and 6% of its height.
        buttonPremium.setSize(frame.getWidth() * 0.6f, frame.getHeight() * 0.06f);
        // The top edge sits one row gap below horizontalAlignment. For example, with
        // horizontalAlignment 500, height 30 and gap 10, y is 460.
        ActorUtil.placeActor(buttonPremium, frame, ActorUtil.Align.CENTER, horizontalAlignment - buttonPremium.getHeight() - rowPaddingHeight);
        buttonPremium.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Both buttons send the same request and differ only in the premium flag, "1" here
                // and "0" for credits. The listener receives the response.
                HTTP.doHTTP(NetworkConstants.RequestType.AIDE_ACTIVATE, listener, true, new Pair<String, String>("aide", "" + data.getId()), new Pair<String, String>("premium", "1"));
            }
        });
        buttonPremium.setActive(active);
        frame.addActor(buttonPremium);

        buttonCredits.setSize(frame.getWidth() * 0.6f, frame.getHeight() * 0.06f);
        // Stacked one row gap below the premium button, so the premium button must be placed
        // first.
        ActorUtil.placeActor(buttonCredits, frame, ActorUtil.Align.CENTER, buttonPremium.getY() - buttonCredits.getHeight() - rowPaddingHeight);
        buttonCredits.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.AIDE_ACTIVATE, listener, true, new Pair<String, String>("aide", "" + data.getId()), new Pair<String, String>("premium", "0"));
            }
        });
        buttonCredits.setActive(active);
        frame.addActor(buttonCredits);
    }

    /**
     * add the information in an aide actor
     * first image of the aide
     *    buttons for activating the aide
     * info text of the aide
     *    duration of aide
     *    the bonus of the aide
     *
     * @param paddingTable create information in here
     */
    private void addInfo(Table paddingTable) {
        //background for the aide info
        FramedImage image = new FramedImage(AssetHolder.getAtlasTexture(data.getImage()));
        // The image takes 98% of the width and about 84.5% of the height, which leaves the strip
        // below for the buttons.
        image.fit(paddingTable.getWidth() * 0.98f, paddingTable.getHeight() * 0.844976f);
        ActorUtil.placeActor(image, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(image);

        // The buttons are positioned from the image's y, so the image must be placed before this
        // call.
        addButtons(paddingTable, image.getY());

        Table contentTable = image.getPaddingTable();

        //aide tag-title
        FitLabel title = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        title.setSize(image.getWidth(), image.getHeight() * 0.08f);
        ActorUtil.placeActor(title, contentTable, ActorUtil.Align.CENTER, contentTable.getHeight() - title.getHeight());
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        contentTable.addActor(title);

        //info Table with the text of the aide
        Frame infoFrame = new Frame(FrameType.INSIDE_DARK);
        infoFrame.setSize(contentTable.getWidth() * 0.95f, contentTable.getHeight() * 0.25f);
        // The info frame sits near the bottom of the content area, lifted by 1% of its height.
        ActorUtil.placeActor(infoFrame, contentTable, ActorUtil.Align.CENTER, contentTable.getHeight() * 0.01f);
        contentTable.addActor(infoFrame);

        Table infoTable = infoFrame.getPaddingTable();

        //aide time info "Dauer:" in days, not in seconds
        FitLabel time = new FitLabel("Dauer: " + (data.getDuration() / (3600 * 24)) + " Tage", FontAsset.OPENSANS_32_BOLD.getStyle());
        time.setAlignment(Align.center);
        time.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.3f);
        time.fitBest(1.3f);
        ActorUtil.placeActor(time, infoFrame, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoFrame.addActor(time);

        Image seperator = new Image(AssetHolder.getColorRegion(new Color(1973597951)));
        seperator.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.025f);
        // Placed just below 95% of the time label's y.
        ActorUtil.placeActor(seperator, infoTable, ActorUtil.Align.CENTER, time.getY() * 0.95f - seperator.getHeight());
        infoTable.addActor(seperator);

        //info text of the aide
        float nextY = seperator.getY() -10;
        for (String infoLine : data.getInfo()) {
            FitLabel info = new FitLabel(infoLine, FontAsset.OPENSANS_32_REGULAR.getStyle());
            info.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.25f);
            info.setAlignment(Align.left);
            info.fitBest(1.2f);
            ActorUtil.placeActor(info, infoTable, ActorUtil.Align.CENTER, nextY - info.getHeight());
            infoTable.addActor(info);
            nextY = info.getY();
        }
    }
}
