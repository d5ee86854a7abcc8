package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.ui.dialog.AvatarChangeDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.BraveryRecoveryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.StaminaRecoveryDialog;
import de.bralevik.feuerwehrspiel.ui.tooltip.XPBarToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Profile panel inside a FloatView, laid out top to bottom: name and rank, then the avatar with a
 * change bar, then the level, stamina and bravery rows. Each value registers for its overlay event
 * during build, so it follows updates sent from the app.
 */
public class ProfileView extends FloatView {

    @Override
    protected void build() {

        //Create and show the top of the ProfileView containing the JobHead, Player's name and current fedStateRank
        Table nameAndRankHolder = new Table();
        // Vertical split of contentHolder: 20% for name and rank at the top, then 47.5% for the
        // avatar with a gap of 5% of the avatar's height, and the details get 95% of the space
        // under the avatar. With height 1000: the header spans 800–1000, the avatar sits at y =
        // 800 − 498.75 = 301.25, and the details are 286.2 high starting at y 0.
        nameAndRankHolder.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.2f);
        ActorUtil.placeActor(nameAndRankHolder, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentHolder.addActor(nameAndRankHolder);
        showNameAndRank(nameAndRankHolder);

        //Create the avatarView
        AvatarView avatarView = new AvatarView();
        avatarView.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.475f);
        // Uses nameAndRankHolder.getY(), so the header must be placed before this line.
        ActorUtil.placeActor(avatarView, contentHolder, ActorUtil.Align.CENTER, nameAndRankHolder.getY() - avatarView.getHeight() * 1.05f);
        //Listen for avatar updates
        avatarView.listenForUpdates();
        //Show the profile on click
        avatarView.showProfileOnClick(OverlayDataHandler.getInstance().getUser_id());
        //Show the badge
        avatarView.showBadge();
        avatarView.badgeListenForUpdates();
        avatarView.badgeOpenOverviewOnClick();
        contentHolder.addActor(avatarView);

        //Create a clickable bar at the bottom of the avatarView that opens the AvatarChangeDialog
        final Table changeAvatarHolder = new Table();
        // The bar covers the bottom 17.5% of the avatar at the same position. It is added after
        // avatarView, so it is drawn over the avatar and receives hits in that area first.
        changeAvatarHolder.setSize(avatarView.getWidth(), avatarView.getHeight() * 0.175f);
        changeAvatarHolder.setPosition(avatarView.getX(), avatarView.getY());
        changeAvatarHolder.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(170))));

        //Add a click listener to the changeAvatarHolder
        changeAvatarHolder.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //If the tutorial is active
                if(Main.getGameInstance().tutorialActive()) {
                    // While the tutorial is active the dialog is not opened; the tutorial
                    // controller is called instead.
                    Main.getGameInstance().getOfflineTutorialController().followPlease();
                } else {
                    //Create a new AvatarChangeDialog
                    new AvatarChangeDialog();
                }
            }
        });
        contentHolder.addActor(changeAvatarHolder);

        //Add the label
        FitLabel changeAvatarLabel = new FitLabel("Avatar ändern");
        changeAvatarLabel.setSize(changeAvatarHolder.getWidth() * 0.9f, changeAvatarHolder.getHeight() * 0.9f);
        // 90% of the bar's size, centred horizontally and aligned to its bottom.
        ActorUtil.placeActor(changeAvatarLabel, changeAvatarHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        changeAvatarLabel.setAlignment(Align.center);
        changeAvatarLabel.fitBest(1.25f);
        changeAvatarHolder.addActor(changeAvatarLabel);

        //Create and show the details
        Table detailsHolder = new Table();
        // detailsHolder is never placed, so it stays at 0,0. A height of 95% of the avatar's y
        // keeps a gap below the avatar.
        detailsHolder.setSize(contentHolder.getWidth(), avatarView.getY() * 0.95f);
        contentHolder.addActor(detailsHolder);
        showDetails(detailsHolder);
    }

    /**
     * Creates a table showing the JobHead with the players name next to it and the rank below
     * @param nameAndRankHolder   - the holding table
     */
    private void showNameAndRank(Table nameAndRankHolder) {

        //Show the jobHead
        JobHead jobHead = new JobHead(OverlayDataHandler.getInstance().getJob());
        // The top 45% holds the jobHead and the name, the bottom 45% holds the rank, leaving a 10%
        // gap between them.
        ImageScaler.fitImage(jobHead, nameAndRankHolder.getWidth(), nameAndRankHolder.getHeight() * 0.45f);
        ActorUtil.placeActor(jobHead, nameAndRankHolder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        nameAndRankHolder.addActor(jobHead);

        //Create the label for the players name
        final FitLabel name = new FitLabel(OverlayDataHandler.getInstance().getUsername(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The name's width leaves room on the left for the jobHead's width plus a further 10% of
        // it as a gap.
        name.setSize(nameAndRankHolder.getWidth() - (jobHead.getWidth() * 1.10f), nameAndRankHolder.getHeight() * 0.45f);
        ActorUtil.placeActor(name, nameAndRankHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        name.setAlignment(Align.left);
        name.fitBest(1.5f);
        nameAndRankHolder.addActor(name);

        // param[0] must be a String. The font is refitted because the new name can have a
        // different length.
        Events.OVERLAY_NAME.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                //Set new Text
                name.setText((String) param[0]);

                //Fit the font to the new text
                name.fitBest(1.5f);
            }
        });

        //Create the rankLabel
        final RankLabel rankLabel = new RankLabel(OverlayDataHandler.getInstance().getFederalStateRankLong());
        rankLabel.setSize(nameAndRankHolder.getWidth(), nameAndRankHolder.getHeight() * 0.45f);
        ActorUtil.placeActor(rankLabel, nameAndRankHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        rankLabel.setAlignment(Align.center);
        rankLabel.fitBest(1.0f);
        // Paired to OVERLAY_RANK_LONG rather than through a handler written here, unlike the name
        // label above.
        rankLabel.pairToEvent(Events.OVERLAY_RANK_LONG);
        nameAndRankHolder.addActor(rankLabel);
    }

    /**
     * Creates three holding tables in a table below the avatar for level, stamina and bravery with an image and a bar
     * @param detailsHolder   - the container to fill
     */
    private void showDetails(Table detailsHolder) {

        //Create and show the levelHolder
        Table levelHolder = new Table();
        // Three rows of 30% each, at top, centre and bottom, leave two 5% gaps. With height 100:
        // level is 70–100, stamina 35–65 and bravery 0–30.
        levelHolder.setSize(detailsHolder.getWidth(), detailsHolder.getHeight() * 0.3f);
        ActorUtil.placeActor(levelHolder, detailsHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        detailsHolder.addActor(levelHolder);
        fillLevelHolder(levelHolder);

        //Create and show the staminaHolder
        Table staminaHolder = new Table();
        staminaHolder.setSize(detailsHolder.getWidth(), detailsHolder.getHeight() * 0.3f);
        ActorUtil.placeActor(staminaHolder, detailsHolder, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        detailsHolder.addActor(staminaHolder);
        fillStaminaHolder(staminaHolder);

        //Create and show the braveryHolder
        Table braveryHolder = new Table();
        braveryHolder.setSize(detailsHolder.getWidth(), detailsHolder.getHeight() * 0.3f);
        ActorUtil.placeActor(braveryHolder, detailsHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        detailsHolder.addActor(braveryHolder);
        fillBraveryHolder(braveryHolder);
    }

    /* ************************************************* levelHolder ************************************************* */

    /**
     * Creates and shows the levelHolder with a level image, the number of levels and the xpBar
     * @param levelHolder   - the container to fill
     */
    private void fillLevelHolder(Table levelHolder) {

        //Create the levelImage
        Image levelIcon = new Image(AtlasTexture.ICON_XP.getAsRegion());
        ImageScaler.fitImage(levelIcon, levelHolder.getWidth(), levelHolder.getHeight());
        levelIcon.setPosition(0f, 0f);
        levelHolder.addActor(levelIcon);

        //Create the levelValue
        final FitLabel levelValue = new FitLabel(OverlayDataHandler.getInstance().getFederalStateRankNum() + "", FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        levelValue.setSize(levelIcon.getWidth(), levelIcon.getHeight());
        ActorUtil.centerActor(levelValue, levelIcon);
        levelValue.setAlignment(Align.center);
        levelValue.fitBest(1.0f);
        levelHolder.addActor(levelValue);

        Events.OVERLAY_RANKNUM.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                //Set new Text
                levelValue.setText(String.valueOf(param[0]));

                //Fit the font to the new text
                levelValue.fitBest(1.0f);
            }
        });

        //Create the xpBar
        final ProgressBar xpBar = new ProgressBar(AtlasTexture.BAR_PROFILE_XP.getAsRegion(), FrameType.LOCATION_FRAME);
        xpBar.setFontColor(Color.WHITE);
        xpBar.useFontAsset(FontAsset.OPENSANS_32_BOLD_SHADOW);
        // The bar takes the width left after 1.2 icon widths and is right-aligned, leaving 0.2
        // icon widths between icon and bar. With holder 500 and icon 50, the bar is 440 wide at x
        // 60.
        xpBar.setSize(levelHolder.getWidth() - (levelIcon.getWidth() * 1.2f), levelHolder.getHeight());
        xpBar.setPosition(levelHolder.getWidth() - xpBar.getWidth(), 0f);
        //Set the progress
        xpBar.setProgress(OverlayDataHandler.getInstance().getXp() / 100f, true);
        levelHolder.addActor(xpBar);

        //Attach the XP tooltip to the xpBar
        new XPBarToolTip(xpBar);

        //Listen for progress reports sent from the app
        Events.OVERLAY_XP_BAR.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                // param[0] must be a Float fraction and param[1] a Boolean, or the casts fail.
                xpBar.setProgress((Float) param[0], (Boolean) param[1]);
            }
        });
    }

    /* ********************************************** staminaHolder ********************************************** */

    /**
     * Creates and shows the staminaHolder with an icon, a plusButton and the progress bar for the current stamina
     * @param staminaHolder   - the container to fill
     */
    private void fillStaminaHolder(Table staminaHolder) {

        //Create the staminaImage
        Image staminaIcon = new Image(AtlasTexture.ICON_STAMINA.getAsRegion());
        ImageScaler.fitImage(staminaIcon, staminaHolder.getWidth(), staminaHolder.getHeight());
        staminaIcon.setPosition(0f, 0f);
        staminaHolder.addActor(staminaIcon);

        //Create the plusButton
        Image plusButton = new Image(AtlasTexture.BTN_PLUS_UP.getAsRegion());
        // The plus button is fitted to the holder and pinned to its right edge, and the bar sits
        // between the icon and the button.
        ImageScaler.fitImage(plusButton, staminaHolder);
        plusButton.setX(staminaHolder.getWidth() - plusButton.getWidth());
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //Open the StaminaRecoveryDialog
                new StaminaRecoveryDialog();
            }
        });
        staminaHolder.addActor(plusButton);

        //Create the staminaBar
        final ProgressBar staminaBar = new ProgressBar(AtlasTexture.BAR_PROFILE_STAMINA.getAsRegion(), FrameType.LOCATION_FRAME);
        staminaBar.setFontColor(Color.WHITE);
        staminaBar.useFontAsset(FontAsset.OPENSANS_32_BOLD_SHADOW);
        // The bar gets the width left after 1.2 icon widths and the button. With holder 500, icon
        // 60 and button 60, that is 368, placed at x 72 so it ends at 440 where the button starts.
        staminaBar.setSize(staminaHolder.getWidth() - (staminaIcon.getWidth() * 1.2f) - plusButton.getWidth(), staminaHolder.getHeight());
        staminaBar.setPosition(staminaHolder.getWidth() - staminaBar.getWidth() - plusButton.getWidth(), 0f);
        //Set the progress
        staminaBar.setProgress(OverlayDataHandler.getInstance().getCurrentStamina(), OverlayDataHandler.getInstance().getMaxStamina(), true);
        staminaHolder.addActor(staminaBar);

        //Listen for progress reports sent from the app
        Events.OVERLAY_STAMINA_BAR.register(new ParamRunnable() {
            // Expects Integer current, Integer maximum and a Boolean, matching the three-argument
            // setProgress used for the initial value.
            @Override
            public void run(Object... param) {
                //Update the progress of the staminaBar
                staminaBar.setProgress((Integer) param[0], (Integer) param[1], (Boolean) param[2]);
            }
        });
    }

    /* *********************************************** braveryHolder *********************************************** */

    /**
     * Creates and shows the braveryHolder with an icon, a plusButton and the progress Bar for the current bravery
     * @param braveryHolder   - the container to fill
     */
    private void fillBraveryHolder(Table braveryHolder) {

        //Create the braveryImage
        Image braveryImage = new Image(AtlasTexture.ICON_BRAVERY.getAsRegion());
        ImageScaler.fitImage(braveryImage, braveryHolder.getWidth(), braveryHolder.getHeight());
        braveryImage.setPosition(0f, 0f);
        braveryHolder.addActor(braveryImage);

        //Create the plusButton
        Image plusButton = new Image(AtlasTexture.BTN_PLUS_UP.getAsRegion());
        ImageScaler.fitImage(plusButton, braveryHolder);
        plusButton.setX(braveryHolder.getWidth() - plusButton.getWidth());
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //Open the BraveryRecoveryDialog
                new BraveryRecoveryDialog();
            }
        });
        braveryHolder.addActor(plusButton);

        //Create the braveryBar
        final ProgressBar braveryBar = new ProgressBar(AtlasTexture.BAR_PROFILE_BRAVERY.getAsRegion(), FrameType.LOCATION_FRAME);
        braveryBar.setFontColor(Color.WHITE);
        braveryBar.useFontAsset(FontAsset.OPENSANS_32_BOLD_SHADOW);
        braveryBar.setSize(braveryHolder.getWidth() - (braveryImage.getWidth() * 1.2f) - plusButton.getWidth(), braveryHolder.getHeight());
        // Same layout as the stamina row. The initial progress below uses a fixed maximum of 100,
        // while events supply their own maximum.
        braveryBar.setPosition(braveryHolder.getWidth() - braveryBar.getWidth() - plusButton.getWidth(), 0f);
        //Set the progress
        braveryBar.setProgress(OverlayDataHandler.getInstance().getBravery(), 100, false);
        braveryHolder.addActor(braveryBar);

        //Listen for progress reports sent from the app
        Events.OVERLAY_BRAVERY_BAR.register(new ParamRunnable() {
            @Override
            public void run(Object... param) {
                //Update the progress of the braveryBar
                braveryBar.setProgress((Integer) param[0], (Integer) param[1], (Boolean) param[2]);
            }
        });
    }





    /**
     * Forwards the flags and relative width to FloatView together with ICON_FRIENDS.
     */
    public ProfileView(boolean hasExitButton, float relWidth, boolean standardOpeningAnimation) {
        super(hasExitButton, relWidth, standardOpeningAnimation, AtlasTexture.ICON_FRIENDS);
    }

    /**
     * Empty override, so this view builds nothing when asked to build its trigger.
     */
    @Override
    public void buildTrigger(float x, float y, float width) {
        return;
    }
}
