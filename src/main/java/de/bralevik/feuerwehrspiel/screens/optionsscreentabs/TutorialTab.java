/*
 * Builds the options-screen tab that lets the player jump back into the offline tutorial at a
 * chosen topic. build sizes the tab from the parent screen's content table, pins a horizontally
 * flipped character image to the top-right corner, frames an explanatory label to its left, and
 * fills the area below the image with a scrolling list of topic buttons. Each button's click
 * handler asks the game instance to start the tutorial at one KaschiSteps step. init runs build
 * before show, so the layout is recomputed from the current content-table size each time.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TutorialTab extends ScreenTab
{

    public TutorialTab(TabScreen parentScreen)
    {
        super(parentScreen, false, "Tutorial");
    }

    @Override
    public void init()
    {
        // The tab's children and size must exist before show is called, because they are created
        // and measured here.
        build();
        show();
    }

    @Override
    public void build()
    {
        super.build();

        Table tabContentTable = parentScreen.getTabContentTable();
        // Size comes from the parent's content table on every build, and clearChildren drops
        // actors from an earlier build so repeated calls do not stack duplicates.
        setSize(tabContentTable.getWidth(), tabContentTable.getHeight());
        clearChildren();

        ActorUtil.Align horiz = ActorUtil.Align.RIGHT;
        ActorUtil.Align vert = ActorUtil.Align.TOP;

        TextureRegion data = AtlasTexture.KASCHI.getAsNewRegion();
        data.flip(true, false);
        Image image = new Image(data);
        // The image is fitted into a box of 30% of the tab width by the full height; a 1000x600
        // tab gives a 300x600 box.
        ImageScaler.fitImage(image, getWidth() * 0.3f, getHeight());
        ActorUtil.placeActor(image, this, horiz, vert);
        addActor(image);

        FitLabel fitLabel = new FitLabel("Wähle ein Thema mit dem du ins Tutorial starten möchtest. Deine Aktionen im Tutorial haben übrigens keinen Einfluss auf deinen echten Account. Du kannst also ruhig Wartezeiten mit Florianstalern abkürzen.", Color.BLACK);
        // The label gets the width left of the image minus the frame's horizontal padding (1000 -
        // 300 - 40 = 660 with 40 padding) and the image's height.
        fitLabel.setSize(getWidth() - image.getWidth() - FrameType.ITEMDIALOG.getPaddingLeftRight(), image.getHeight());
        fitLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        fitLabel.fitBest(1.1f);
        fitLabel.shrink();

        // The frame is auto-sized from the label's size as it stands after the label has been
        // fitted and shrunk, so those label steps must run first.
        Frame descriptionFrame = new Frame(FrameType.ITEMDIALOG);
        descriptionFrame.autoSize(fitLabel.getWidth(), fitLabel.getHeight());
        descriptionFrame.getPaddingTable().addActor(fitLabel);
        // The frame's right edge meets the image's left edge, and its vertical centre lines up
        // with the image's centre: y = image.y + image.height / 2 - frame.height / 2.
        descriptionFrame.setPosition(image.getX() - descriptionFrame.getWidth(), image.getY() + image.getHeight() / 2f - descriptionFrame.getHeight() / 2f);
        addActor(descriptionFrame);

        Table tabPart = new Table();
        // The button area spans the full width and 97.5% of the space below the image, whose y
        // marks the bottom of the top-right block.
        tabPart.setSize(getWidth(), image.getY() * 0.975f);
        addActor(tabPart);

        showTutorialSteps(tabPart);
    }

    private void showTutorialSteps(Table tabPart) {
        Array<Button> buttons = new Array<>();

        Button buttonMission = new Button("Missionen / Lehrgänge");
        // Every topic button follows the same pattern: the click goes to the game instance's
        // startTutorialAtStep with a different entry step.
        buttonMission.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Main.getGameInstance().startTutorialAtStep(KaschiSteps.PRE_MISSION_MENU);
            }
        });
        buttons.add(buttonMission);

        Button buttonTech = new Button("Technikzentrum");
        buttonTech.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Main.getGameInstance().startTutorialAtStep(KaschiSteps.PRE_TECHLAB);
            }
        });
        buttons.add(buttonTech);

        Button buttonOP = new Button("Einsätze");
        buttonOP.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Main.getGameInstance().startTutorialAtStep(KaschiSteps.PRE_OPERATION);
            }
        });
        buttons.add(buttonOP);

        Button buttonShop = new Button("Händler");
        buttonShop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Main.getGameInstance().startTutorialAtStep(KaschiSteps.PRE_SHOP);
            }
        });
        buttons.add(buttonShop);

        Button buttonDuel = new Button("Wettkampf");
        buttonDuel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Main.getGameInstance().startTutorialAtStep(KaschiSteps.ENTER_DUELL);
            }
        });
        buttons.add(buttonDuel);

        Array<Actor> wrapTables = new Array<>();

        // two buttons per row
        for(int i = 0; i < buttons.size; i+=2) {
            Table wrapTable = new Table();
            wrapTable.setSize(tabPart.getWidth(), tabPart.getHeight() * 0.15f);
            wrapTables.add(wrapTable);
            if(i < buttons.size) {
                Button leftButton = buttons.get(i);
                // Two buttons at 47.5% of the row width each leave 5% of the width as spacing.
                leftButton.setSize(wrapTable.getWidth() * 0.475f, wrapTable.getHeight());
                wrapTable.addActor(leftButton);
            }
            if(i + 1 < buttons.size){
                Button rightButton = buttons.get(i + 1);
                rightButton.setSize(wrapTable.getWidth() * 0.475f, wrapTable.getHeight());
                wrapTable.addActor(rightButton);
            }

            // The row is split into two slots even when it holds a single button.
            ActorUtil.distributeHorizontal(wrapTable, 2, wrapTable.getChildren());
        }

        // The rows are stacked in a scroll pane inside tabPart, with a gap of 2.5% of its height
        // between rows.
        Actorbuilder.ScrollPaneTable.buildScrollPane(tabPart, wrapTables, tabPart.getHeight() * 0.025f);
    }

    @Override
    public TextureRegion getIcon() {
        // The icon uses the same atlas texture as the tab content, but without the horizontal
        // flip.
        return AtlasTexture.KASCHI.getAsRegion();
    }
}
