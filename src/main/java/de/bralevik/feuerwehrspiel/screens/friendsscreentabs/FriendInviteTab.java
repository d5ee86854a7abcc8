/*
 * Builds the invite tab of the friends screen from a FRIENDS_INVITE server response. init sends
 * the request, and its listener parses the reply into data, clears the old actors, reads the help
 * value and then calls build and show, so build always works on the latest reply. build stacks
 * these parts from top to bottom, each placed just below the one before: a header image, three
 * text labels, an E-Mail button that constructs an invite dialog, and a read-only link field with
 * a copy button.
 */
package de.bralevik.feuerwehrspiel.screens.friendsscreentabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendInviteData;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.CreateFriendInviteDialog;

public class FriendInviteTab extends ScreenTab {

    /**
     * Filled only by the network response; build reads its fields directly, so build must not run
     * before the first reply has arrived.
     */
    private FriendInviteData data;

    public FriendInviteTab(TabScreen parentScreen) {
        super(parentScreen, "Einladen");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();

        // Everything that touches data happens inside this callback; clearing the children before
        // build keeps a second reply from stacking a second copy of the layout on top of the
        // first.
        HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_INVITE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object token) {
                // get data
                data = JsonParser.parseFriendInviteView(response);

                // clear previous view
                clearChildren();

                // set the help value
                help = JsonParser.checkHelp(response, false);

                // build view
                build();

                // show tab again
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        Table contentTable = parentScreen.getTabContentTable();
        // The tab takes the full size of the parent's content table, so every fraction below is
        // relative to that size.
        setSize(contentTable.getWidth(), contentTable.getHeight());

        // Header
        FramedImage headline = new FramedImage(AtlasTexture.FRIENDS_HEADER.getAsRegion());
        headline.fit(this);
        // The header sits flush at the top, and its y is then the height left below it; that value
        // is the unit for every later height and gap. For example, a tab 800 high with a header
        // 300 high gives a unit of 500, so the headline label is 75 high at y 425 and the allowed
        // label is 50 high at y 375.
        headline.setY(getHeight() - headline.getHeight());
        addActor(headline);

        FitLabel label = new FitLabel(data.headline);
        label.setSize(getWidth(), headline.getY() * .15f);
        label.setY(headline.getY() - label.getHeight());
        label.fitBest(1.5f);
        label.setAlignment(Align.center);
        addActor(label);

        FitLabel allowedLabel = new FitLabel(data.allowed);
        allowedLabel.setSize(getWidth(), headline.getY() * .1f);
        allowedLabel.setY(label.getY() - allowedLabel.getHeight());
        allowedLabel.fitBest(1.15f);
        allowedLabel.setAlignment(Align.center);
        addActor(allowedLabel);

        // describes what the button does
        label = new FitLabel(data.buttonDescription);
        label.setSize(getWidth(), headline.getY() * .1f);
        // Extra gap of 6.5% of the unit; with a unit of 500 this label starts at 375 - 50 - 32.5 =
        // 292.5.
        label.setY(allowedLabel.getY() - label.getHeight() - headline.getY() * .065f);// add additional padding
        label.fitBest(1.5f);
        label.setAlignment(Align.center);
        addActor(label);

        // Button E-Mail
        Table table = new Table();
        table.setSize(getWidth() * .75f, headline.getY() * .15f);
        // The table is 75% of the tab wide, centred horizontally and placed just below the
        // description label.
        table.setPosition(getWidth() / 2 - table.getWidth() / 2, label.getY() - table.getHeight());
        addActor(table);

        Button button = new Button("E-Mail");
        button.setSize(table.getWidth() * .45f, table.getHeight());
        // x is relative to the table, so the button, 45% of the table wide, is centred inside it.
        button.setX(table.getWidth() / 2 - button.getWidth() / 2);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A new dialog is constructed on every click; nothing here keeps a reference to
                // it.
                new CreateFriendInviteDialog();
            }
        });
        table.addActor(button);

        // desc link
        label = new FitLabel(data.linkDescription);
        label.setSize(getWidth(), headline.getY() * .1f);
        // This gap is 7.5% of the unit, a little larger than the one above the E-Mail button.
        label.setY(table.getY() - label.getHeight() - headline.getY() * .075f);// add additional padding
        label.fitBest(1.5f);
        label.setAlignment(Align.center);
        addActor(label);

        // Link Buttons
        table = new Table();
        table.setSize(getWidth() * .9f, headline.getY() * .15f);
        table.setPosition(getWidth() / 2 - table.getWidth() / 2, label.getY() - table.getHeight());
        addActor(table);

        TextField linkField = new TextField(data.link, StyleHolder.getTextFieldStyle());
        // The field takes 80% and the copy button the remaining 20% of a table that is 90% of the
        // tab wide, so together they fill the row.
        linkField.setSize(table.getWidth() * .8f, table.getHeight());
        linkField.setDisabled(true);// disable editing
        table.addActor(linkField);

        button = new Button("Link kopieren");
        button.setSize(table.getWidth() * .2f, table.getHeight());
        // Starts exactly at the field's right edge.
        button.setX(linkField.getX() + linkField.getWidth());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Copies data.link, the text the field was created with, not whatever the field
                // currently shows.
                Gdx.app.getClipboard().setContents(data.link);

                new SimpleMessage("Link wurde in die Zwischenablage gelegt.");
            }
        });
        table.addActor(button);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_PLAYER_ADD.getAsRegion();
    }
}
