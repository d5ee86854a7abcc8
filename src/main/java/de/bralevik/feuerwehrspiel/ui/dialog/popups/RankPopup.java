/*
 * Shows the rank-up pop-up: an animated header cut from a sprite sheet, the new rank title and
 * badge, lines pointing to the shop and tech lab (plus one for a new slot when the data reports
 * it), the stat gains and a confirm button. build places most actors relative to the fitted header
 * image, so the image must be sized and placed before the title, badge and new-things table.
 * Clicking the shop or lab icon closes the dialog and puts a runnable in runOnExit that creates
 * the matching screen. For some rank numbers build also sends a named event through the game's
 * compatibility bridge.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RankPopupData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.screens.ShopInventoryScreen;
import de.bralevik.feuerwehrspiel.screens.TechLabScreen;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ImageAmountView;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RankPopup extends PopUpDialog {

    private RankPopupData data;

    public RankPopup(RankPopupData data, int popUpCount) {
        super(popUpCount); this.data = data;
        this.closeOnBackClick = true;

        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.8f);
    }

    @Override
    protected void build() {
        Table content = new Frame(FrameType.INSIDE_BRIGHT, this.content).getPaddingTable();

        // Cuts the sheet into 435×322 tiles in row-major order. The loops below take at most the
        // first 12, stopping mid-row if needed, so a larger sheet is cut short and a smaller one
        // gives fewer frames.
        final TextureRegion[][] headerAtlas = SingleTexture.HEADER_PROMOTION.getAsRegion().split(435, 322);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        int maxFrames = 12;
        for (int rows = 0; rows < headerAtlas.length && maxFrames > 0; rows++)
            for (int frame1 = 0; frame1 < headerAtlas[rows].length && maxFrames > 0; frame1++) {
                maxFrames--;
                frames.add(headerAtlas[rows][frame1]);
            }
        // 0.1 s per frame in LOOP mode: with 12 frames one cycle lasts 1.2 s, and a state time of
        // 1.25 s maps to frame index 12 mod 12 = 0.
        final Animation<TextureRegion> animation = new Animation<TextureRegion>(0.1f, frames, Animation.PlayMode.LOOP);

        final Image introImage = new Image(animation.getKeyFrame(0f)) {
            // Accumulated time that drives the animation; it only advances in act, so the header
            // only animates while act is called on it.
            float statetime = 0f;

            @Override
            public void act(float delta) {
                super.act(delta);

                statetime += delta;
                // A new drawable is created on every act call to swap in the current key frame.
                this.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(statetime)));
            }
        };

        // The width limit adds the frame type's left/right padding to the content width, so the
        // header can extend into the padding instead of stopping at it.
        ImageScaler.fitImage(introImage, content.getWidth() + FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), content.getHeight());
        // y is content height plus top padding minus image height, so the image's top edge reaches
        // into the top padding; the image's final y is then the anchor for the title and the
        // newThings table.
        ActorUtil.placeActor(introImage,
                content,
                ActorUtil.Align.CENTER,
                content.getHeight() + FrameType.INSIDE_BRIGHT.getPaddingTop() - introImage.getHeight());
        content.addActor(introImage);

        FitLabel headline = new FitLabel("Neuer Dienstgrad erreicht", FontAsset.OPENSANS_32_BOLD.getStyle());
        headline.setSize(content.getWidth(), content.getHeight() * 0.05f);
        // Puts the headline's top edge at 97.5% of the content height.
        ActorUtil.placeActor(headline, content, ActorUtil.Align.CENTER, content.getHeight() * 0.975f - headline.getHeight());
        headline.setAlignment(Align.center);
        headline.fitBest(1.1f);
        content.addActor(headline);

        RankLabel title = new RankLabel(data.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW));
        title.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.05f);
        // The title sits 5% of the image height above the image's bottom edge, so it overlaps the
        // lower part of the header.
        ActorUtil.placeActor(title, content, ActorUtil.Align.CENTER, introImage.getY() + introImage.getHeight() * 0.05f);
        title.setAlignment(Align.center);
        title.fitBest(1.25f, false);
        content.addActor(title);

        Badge badge = new Badge(data.getJob(), data.getState(), data.getEmblemRank());
        badge.setSize(content.getWidth(), content.getHeight() * 0.175f);
        // y is the title's top plus 20% of the badge height, leaving that gap between the title
        // and the badge above it.
        ActorUtil.placeActor(badge, content, ActorUtil.Align.CENTER, title.getY() + title.getHeight() + badge.getHeight() * 0.2f);
        content.addActor(badge);

        Table newThings = new Table();
        newThings.setSize(0.9f * content.getWidth(), 0.25f * content.getHeight());
        // Placed so its top edge touches the header image's bottom edge.
        ActorUtil.placeActor(newThings, content, ActorUtil.Align.CENTER, introImage.getY() - newThings.getHeight());
        content.addActor(newThings);
        showNewThings(newThings);

        Button continueButton = new Button("Bestätigen");
        continueButton.setSize(content.getWidth() * 0.4f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(continueButton, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                close();
            }
        });
        content.addActor(continueButton);
        TutorialActor.LEVEL_UP_OKAY.register(continueButton);

        Frame improvesFrame = new Frame(FrameType.INSIDE_DARK);
        improvesFrame.setSize(content.getWidth() * 0.8f, content.getHeight() * 0.225f);
        // Positioned with newThings and continueButton as references, which is why both are placed
        // before this frame.
        ActorUtil.placeActor(improvesFrame, content, ActorUtil.Align.CENTER, newThings, continueButton);
        content.addActor(improvesFrame);
        showImprove(improvesFrame.getPaddingTable());

        // Only rank numbers 3, 5, 10, 20, 25 and 30 send an event, each with its own name; every
        // other rank sends none.
        if (data.getRankNumber() > 0) {
            switch (data.getRankNumber()) {
                case 3:
                    Main.getGameInstance().compatibilityBridge.customBranchEvent("ACHIEVE_LEVEL_3"); break;
                case 5:
                    Main.getGameInstance().compatibilityBridge.customBranchEvent("ACHIEVE_LEVEL_5"); break;
                case 10:
                    Main.getGameInstance().compatibilityBridge.customBranchEvent("ACHIEVE_LEVEL_10"); break;
                case 20:
                    Main.getGameInstance().compatibilityBridge.customBranchEvent("ACHIEVE_LEVEL_20"); break;
                case 25:
                    Main.getGameInstance().compatibilityBridge.customBranchEvent("ACHIEVE_LEVEL_25"); break;
                case 30:
                    Main.getGameInstance().compatibilityBridge.customBranchEvent("ACHIEVE_LEVEL_30"); break;
            }
        }
    }

    /**
     * Each line takes 31% of the table's height, so two lines use 62% and three use 93%, and
     * distributeVertical then lays out whichever lines were added.
     */
    private void showNewThings(Table newThings) {
        Table shopLine = new Table();
        shopLine.setSize(newThings.getWidth(), newThings.getHeight() * 0.31f);
        newThings.addActor(shopLine);
        fillLine(shopLine,
                new Image(AtlasTexture.ICON_SHOP.getAsRegion()),
                "Im Feuerwehrshop stehen dir jetzt bessere Gegenstände zur Verfügung.",
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        close();
                        // Replaces the runnable the constructor may have stored, so after this
                        // click runOnExit holds one that creates ShopInventoryScreen instead of
                        // asking PopUpHandler for more pop-ups.
                        runOnExit = new Runnable() {
                            @Override
                            public void run() {
                                new ShopInventoryScreen();
                            }
                        };
                    }
                });

        Table labLine = new Table();
        labLine.setSize(newThings.getWidth(), newThings.getHeight() * 0.31f);
        newThings.addActor(labLine);
        fillLine(labLine,
                new Image(AtlasTexture.ICON_LAB.getAsRegion()),
                "Im Technikzentrum stehen dir jetzt neue Einsatzgeräte zur Verfügung.",
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        close();
                        // Same replacement as in the shop line, here with a runnable that creates
                        // TechLabScreen.
                        runOnExit = new Runnable() {
                            @Override
                            public void run() {
                                new TechLabScreen();
                            }
                        };
                    }
                });

        // The slot line is added only when the data reports a slot, so the table holds either two
        // or three lines.
        if (data.isSlot()) {
            Table seatLine = new Table();
            seatLine.setSize(newThings.getWidth(), newThings.getHeight() * 0.31f);
            newThings.addActor(seatLine);
            fillLine(seatLine,
                    new Image(AtlasTexture.ICON_CARTYPE_ALL.getAsRegion()),
                    "Du hast einen Neuen Remisenplatz freigeschaltet.",
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                        }
                    });
        }

        ActorUtil.distributeVertical(newThings, newThings.getChildren());
    }

    /**
     * The image gets at most 17.5% of the line width and the full height, centred on the left. The
     * label gets the remaining width minus another 10% of the image width as a gap. Example: on a
     * 400-wide line an image fitted to 70 wide leaves the label 400 - 77 = 323. Only the image
     * gets the click listener; the label gets none.
     */
    private void fillLine(Table lineContainer, Image image, String text, ClickListener clickListener) {
        ImageScaler.fitImage(image, lineContainer.getWidth() * 0.175f, lineContainer.getHeight());
        ActorUtil.placeActor(image, lineContainer, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        image.addListener(clickListener);
        lineContainer.addActor(image);

        FitLabel label = new FitLabel(text);
        label.setSize(lineContainer.getWidth() - image.getWidth() * 1.1f, lineContainer.getHeight());
        ActorUtil.placeActor(label, lineContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.left);
        label.fitBest(1.1f);
        lineContainer.addActor(label);
    }

    /**
     * The headline takes the top 27.5% of the frame and a 2%-high divider sits directly under it.
     * The three stat views share the space below the divider, each one fifth of the width and
     * 97.5% of the divider's y in height. Values get a leading plus, so a dexterity of 2 reads +2.
     */
    private void showImprove(Table improvesFrame) {
        FitLabel headline = new FitLabel("Deine Werte haben sich verbessert", FontAsset.OPENSANS_32_BOLD.getStyle());
        headline.setSize(improvesFrame.getWidth(), improvesFrame.getHeight() * 0.275f);
        ActorUtil.placeActor(headline, improvesFrame, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.1f, false);
        improvesFrame.addActor(headline);

        Image devider = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        devider.setSize(improvesFrame.getWidth(), improvesFrame.getHeight() * 0.02f);
        ActorUtil.placeActor(devider, improvesFrame, ActorUtil.Align.CENTER, headline.getY() - devider.getHeight());
        improvesFrame.addActor(devider);

        ImageAmountView bonusDexterity = new ImageAmountView(AtlasTexture.ICON_DEXTERITY.getAsRegion(), "+" + data.getDexterity());
        bonusDexterity.setSize(improvesFrame.getWidth() / 5f , devider.getY() * 0.975f);
        improvesFrame.addActor(bonusDexterity);

        ImageAmountView bonusIntelligence = new ImageAmountView(AtlasTexture.ICON_INTELLIGENCE.getAsRegion(), "+" + data.getIntelligence());
        bonusIntelligence.setSize(improvesFrame.getWidth() / 5f , devider.getY() * 0.975f);
        improvesFrame.addActor(bonusIntelligence);

        ImageAmountView bonusStrength= new ImageAmountView(AtlasTexture.ICON_STRENGTH.getAsRegion(), "+" + data.getStrength());
        bonusStrength.setSize(improvesFrame.getWidth() / 5f , devider.getY() * 0.975f);
        improvesFrame.addActor(bonusStrength);

        // Only the three stat views are passed in, so the headline and divider keep their
        // positions.
        ActorUtil.distributeHorizontal(improvesFrame, true, new Actor[]{bonusDexterity, bonusIntelligence, bonusStrength});
    }
}
