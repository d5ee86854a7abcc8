/*
 * Shows the operation-disturber event. It fetches the event state from the server, then builds
 * either a completion picture or a scrolling page with the stage image, texts, required
 * attributes, rewards, progress, cooldown and action buttons. The constructor calls load, whose
 * response stores the parsed data and passes this screen to the game instance's newScreen; build
 * reads data throughout, so it must not run before that response. reload fetches again and calls
 * build directly, keeping the scroll position through lastScrollY. Layout is manual: each child is
 * sized as a fraction of its parent and placed relative to the actor placed just before it, so the
 * order of steps inside each builder matters.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberscreen.OperationDisturberData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.OperationDisturberFightDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class OperationDisturberScreen extends Screen {


    /**
     * Replaced by each server response; null until the first response arrives.
     */
    private OperationDisturberData data;
    /**
     * Assigned only on the branch of build that creates a scroll pane; reload reads its scroll
     * percentage from here.
     */
    private ScrollPane pane;
    /**
     * Scroll percentage saved by reload and restored once by the next build; 0 means there is
     * nothing to restore.
     */
    private float lastScrollY = 0;


    public OperationDisturberScreen() {
        super(true);

        // The location name depends on whether the Halloween global event task is active when the
        // screen is created.
        this.locationName = Tasks.GLOBAL_EVENT_HALLOWEEN.isActive() ? "Die Feuergeister" : "Die Einsatzst\u00f6rer";

        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.OPERATIONDISTURBER, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType requestType, Object UUID) {
                        data = JsonParser.parseOperationDisturberData(result);
                        Main.getGameInstance().newScreen(OperationDisturberScreen.this);
                    }
                },
                true);
    }

    private void reload() {
        // Captured before the request so the rebuilt pane can scroll back to where the player was.
        this.lastScrollY = pane.getScrollPercentY();
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.OPERATIONDISTURBER, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestedType, Object uuid) {
                        data = JsonParser.parseOperationDisturberData(response);
                        // Calls build on this screen directly with the new data instead of handing
                        // the screen to newScreen again.
                        build();
                    }
                },
                true);
    }


    @Override
    public void build() {
        // Clearing first makes each build replace the whole previous layout rather than stacking
        // on top of it.
        screenContentHolder.clearChildren();
        final Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        frame.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(frame);
        final Table padding = frame.getPaddingTable();
        // A finished event shows only the completion image, fitted and centred in the padding,
        // with no scroll pane.
        if (data.isDone()) {
            final FramedImage img = new FramedImage(AtlasTexture.OPERATIONDISTURBER_COMPLETE.getAsRegion());
            img.fit(padding.getWidth(), padding.getHeight());
            ActorUtil.centerActor(img, padding);
            padding.addActor(img);
        } else {
            final Array<Actor> holder = new Array<>();

            Table imgTable = new Table();
            // Starts at 47.5% of the padding height; addImage then shrinks the height to the
            // fitted image.
            imgTable.setSize(padding.getWidth(), padding.getHeight() * .475f);
            addImage(imgTable);
            holder.add(imgTable);

            Frame infoFrame = new Frame(FrameType.INSIDE_DARK);
            // At 1.1 times the padding height, the info frame alone is taller than the visible
            // area, so the pane always has content to scroll.
            infoFrame.setSize(padding.getWidth(), padding.getHeight() * 1.1f);
            holder.add(infoFrame);
            addInfos(infoFrame.getPaddingTable());

            this.pane = Actorbuilder.ScrollPaneTable.buildScrollPane(padding, holder, padding.getHeight() * 0.01f);
            // layout runs first so the pane knows its content size before the percentage is
            // applied. updateVisualScroll makes the visible position jump there instead of
            // animating. The reset makes later builds that do not come from reload start at the
            // top.
            if (lastScrollY != 0) {
                pane.layout();
                pane.setScrollPercentY(lastScrollY);
                pane.updateVisualScroll();
                lastScrollY = 0;
            }
        }
    }

    private void addImage(Table table) {
        FramedImage img = new FramedImage(chooseImage());
        img.fit(table.getWidth(), table.getHeight());
        table.addActor(img);
        // Shrinking the table to the fitted image height leaves no empty band between the image
        // and the info frame in the scroll list.
        table.setHeight(img.getHeight());
    }

    private TextureRegion chooseImage() {
        // Stages 1 to 3 each have their own picture; any other stage value gets the placeholder
        // texture.
        switch (data.getStage()) {
            case 1:
                return AtlasTexture.OPERATIONDISTURBER_STAGE1.getAsRegion();
            case 2:
                return AtlasTexture.OPERATIONDISTURBER_STAGE2.getAsRegion();
            case 3:
                return AtlasTexture.OPERATIONDISTURBER_STAGE3.getAsRegion();
            default:
                return AtlasTexture.PH_512.getAsRegion();
        }
    }

    private TextureRegion chooseAttributeImage() {
        // Picks the stage's attribute icon, which showNeeded pairs with the charisma icon; any
        // other stage gets the filler region.
        switch (data.getStage()) {
            case 1:
                return AtlasTexture.ICON_INTELLIGENCE.getAsRegion();
            case 2:
                return AtlasTexture.ICON_STRENGTH.getAsRegion();
            case 3:
                return AtlasTexture.ICON_DEXTERITY.getAsRegion();
            default:
                return AtlasTexture.FILLER.getAsRegion();
        }
    }

    private void addInfos(Table infoTable) {
        // Sections stack downward, each 2% of the info height below the previous one. Example with
        // an info height of 1000 and the text table placed at y 600: rewards sit at 600 - 200 - 20
        // = 380, and the bottom table gets height 380 - 20 = 360 from the bottom edge.
        float spacing = infoTable.getHeight() * .02f;

        Table textTable = new Table();
        textTable.setSize(infoTable.getWidth(), infoTable.getHeight() * .4f);
        ActorUtil.placeActor(textTable, infoTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoTable.addActor(textTable);
        addTexts(textTable);

        Table rewardTable = new Table();
        rewardTable.setSize(infoTable.getWidth(), infoTable.getHeight() * .2f);
        ActorUtil.placeActor(rewardTable, infoTable, ActorUtil.Align.CENTER, textTable.getY() - rewardTable.getHeight() - spacing);
        infoTable.addActor(rewardTable);
        addRewards(rewardTable);

        Table bottomTable = new Table();
        // The bottom table fills everything from the bottom edge up to one spacing below the
        // rewards, so its height depends on where rewardTable was placed.
        bottomTable.setSize(infoTable.getWidth(), rewardTable.getY() - spacing);
        ActorUtil.placeActor(bottomTable, infoTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        infoTable.addActor(bottomTable);
        addBottom(bottomTable);
    }

    private void addTexts(Table textTable) {
        FitLabel title = new FitLabel(data.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // Title and undertitle each take 10% of the text table height and the description 60%,
        // each placed directly under the previous one.
        title.setSize(textTable.getWidth(), textTable.getHeight() * .1f);
        ActorUtil.placeActor(title, textTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        textTable.addActor(title);

        FitLabel undertitle = new FitLabel(data.getUndertitle(), FontAsset.OPENSANS_32_ITALIC.getStyle());
        undertitle.setSize(textTable.getWidth(), textTable.getHeight() * .1f);
        ActorUtil.placeActor(undertitle, textTable, ActorUtil.Align.CENTER, title.getY() - undertitle.getHeight());
        undertitle.setAlignment(Align.center);
        undertitle.fitBest(1.1f);
        textTable.addActor(undertitle);

        FitLabel text = new FitLabel(data.getDescription());
        text.setSize(textTable.getWidth(), textTable.getHeight() * .6f);
        ActorUtil.placeActor(text, textTable, ActorUtil.Align.CENTER, undertitle.getY() - text.getHeight());
        text.setAlignment(Align.center);
        text.fitBest(1.25f);
        textTable.addActor(text);

        Table neededTable = new Table();
        // The needed-attributes table takes 95% of the space left below the description and sits
        // at the bottom.
        neededTable.setSize(textTable.getWidth(), text.getY() * .95f);
        ActorUtil.placeActor(neededTable, textTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        textTable.addActor(neededTable);
        showNeeded(neededTable);
    }

    private void showNeeded(Table neededTable) {
        // Two images are passed, matching the two -i- markers in the text: the stage-dependent
        // attribute first, then charisma for every stage.
        TextImageLine textLine = new TextImageLine("Ben\u00f6tigte Attribute: -i- + -i-", FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(chooseAttributeImage()), new Image(AtlasTexture.ICON_CHARISMA.getAsRegion()));
        textLine.setFontsize(1.25f);
        textLine.setLineAlignment(ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        textLine.setSize(neededTable.getWidth(), neededTable.getHeight() * .6f);
        ActorUtil.placeActor(textLine, neededTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        neededTable.addActor(textLine);
    }

    private void addRewards(Table rewardTable) {
        Frame reward = new Frame(FrameType.INSIDE_BRIGHT);
        // Both frames are 35% of the width. distributeHorizontal at the end spreads all children
        // of rewardTable, which at that point are only these two frames.
        reward.setSize(rewardTable.getWidth() * .35f, rewardTable.getHeight());
        ActorUtil.centerActorVertical(reward, rewardTable);
        rewardTable.addActor(reward);
        buildReward(reward.getPaddingTable());

        Frame bonus = new Frame(FrameType.INSIDE_BRIGHT);
        bonus.setSize(rewardTable.getWidth() * .35f, rewardTable.getHeight());
        ActorUtil.centerActorVertical(bonus, rewardTable);
        rewardTable.addActor(bonus);
        buildBonus(bonus.getPaddingTable());

        ActorUtil.distributeHorizontal(rewardTable, rewardTable.getChildren());
    }

    private void buildReward(Table rewardPadding) {
        FitLabel title = new FitLabel("Belohnung", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(rewardPadding.getWidth() * .9f, rewardPadding.getHeight() * .35f);
        ActorUtil.placeActor(title, rewardPadding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.3f);
        rewardPadding.addActor(title);

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        line.setSize(rewardPadding.getWidth(), rewardPadding.getHeight() * .02f);
        ActorUtil.placeActor(line, rewardPadding, ActorUtil.Align.CENTER, title.getY() - line.getHeight());
        rewardPadding.addActor(line);

        Table rewards = new Table();
        // Stays at the padding's origin and spans 95% of the height below the divider line.
        rewards.setSize(rewardPadding.getWidth(), line.getY() * .95f);
        rewardPadding.addActor(rewards);


        Image credits = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
        ImageScaler.fitImage(credits, rewards.getWidth(), rewards.getHeight() * .5f);
        // The credits row is centred at 75% of the rewards height and the XP row at 25%, each icon
        // fitted into half the height. Example: with height 100 and a fitted icon 40 tall, y = 75
        // - 20 = 55.
        credits.setPosition(0, rewards.getHeight() * .75f - credits.getHeight() / 2);
        rewards.addActor(credits);

        FitLabel creditslabel = new FitLabel(data.getCredits());
        creditslabel.setSize(rewards.getWidth() - credits.getWidth(), rewards.getHeight() * .5f);
        // The label takes the width left beside the icon, sits against the right edge, and shares
        // the icon's vertical centre.
        creditslabel.setPosition(rewards.getWidth() - creditslabel.getWidth(), credits.getY() + credits.getHeight() / 2 - creditslabel.getHeight() / 2);
        // The amount sits against the right edge.
        creditslabel.setAlignment(Align.right);
        creditslabel.fitBest(1.3f);
        rewards.addActor(creditslabel);


        Image xp = new Image(AtlasTexture.ICON_XP.getAsRegion());
        ImageScaler.fitImage(xp, rewards.getWidth(), rewards.getHeight() * .5f);
        xp.setPosition(0, rewards.getHeight() * .25f - xp.getHeight() / 2);
        rewards.addActor(xp);

        FitLabel exp = new FitLabel(data.getXp());
        exp.setSize(rewards.getWidth() - xp.getWidth(), rewards.getHeight() * .5f);
        exp.setPosition(rewards.getWidth() - exp.getWidth(), xp.getY() + xp.getHeight() / 2 - exp.getHeight() / 2);
        exp.setAlignment(Align.right);
        exp.fitBest(1.3f);
        rewards.addActor(exp);

    }

    private void buildBonus(Table bonusPadding) {
        FitLabel title = new FitLabel("Bonus", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(bonusPadding.getWidth() * .9f, bonusPadding.getHeight() * .35f);
        ActorUtil.placeActor(title, bonusPadding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.3f);
        bonusPadding.addActor(title);

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        line.setSize(bonusPadding.getWidth(), bonusPadding.getHeight() * .02f);
        ActorUtil.placeActor(line, bonusPadding, ActorUtil.Align.CENTER, title.getY() - line.getHeight());
        bonusPadding.addActor(line);

        Image content = new Image(selectBonusReward());
        ImageScaler.fitImage(content, bonusPadding.getWidth() * .6f, bonusPadding.getHeight() * .5f);
        // The bonus icon, fitted into 60% by 50% of the padding, is centred horizontally with its
        // centre at 32.5% of the height, below the title and divider.
        content.setPosition(bonusPadding.getWidth() / 2 - content.getWidth() / 2, bonusPadding.getHeight() * .325f - content.getHeight() / 2);
        bonusPadding.addActor(content);
    }

    private TextureRegion selectBonusReward() {
        // Order of precedence: a non-empty event reward name loads that atlas texture, otherwise a
        // gift shows the gift icon, otherwise the random icon.
        if (!data.getEventreward().isEmpty())
            return AssetHolder.getAtlasTexture(data.getEventreward());
        if (data.isGift())
            return AtlasTexture.ICON_GIFT.getAsRegion();

        return AtlasTexture.ICON_RANDOM.getAsRegion();
    }

    private void addBottom(Table bottomTable) {
        FitLabel progressTitle = new FitLabel(data.getProgressDescription(), FontAsset.OPENSANS_32_BOLD.getStyle());
        progressTitle.setSize(bottomTable.getWidth() * .9f, bottomTable.getHeight() * .15f);
        ActorUtil.placeActor(progressTitle, bottomTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        progressTitle.setAlignment(Align.center);
        progressTitle.fitBest(1.3f);
        bottomTable.addActor(progressTitle);

        ProgressBar progressBar = new ProgressBar();
        progressBar.setSize(bottomTable.getWidth() * .75f, bottomTable.getHeight() * .175f);
        // The bar sits below the title with a gap of 10% of the bar's own height.
        ActorUtil.placeActor(progressBar, bottomTable, ActorUtil.Align.CENTER, progressTitle.getY() - progressBar.getHeight() * 1.1f);
        progressBar.setProgress(data.getCurrentProgress(), data.getRequiredProgress(), true);
        bottomTable.addActor(progressBar);

        if (isCooldown()) {
            int timeNeeded = data.getCooldown();
            FitLabel needtime = new FitLabel("Wieder startbar in:", FontAsset.OPENSANS_32_ITALIC.getStyle());
            needtime.setSize(bottomTable.getWidth() * .6f, bottomTable.getHeight() * .1f);
            ActorUtil.placeActor(needtime, bottomTable, ActorUtil.Align.CENTER, progressBar.getY() - needtime.getHeight());
            needtime.setAlignment(Align.center);
            needtime.fitBest(1);
            bottomTable.addActor(needtime);

            // The subtraction reduces to elapsed time, server time minus last attack, with the
            // remaining time truncated to int first. Example: last attack 1000, cooldown 600,
            // server time 1200 gives 600 - 400 = 200 seconds already elapsed.
            int startProgress = data.getCooldown() - (int) (data.getLastAttack() + data.getCooldown() - DeltaDistributor.getServerTime());
            TimeProgressBar cooldownBar = new TimeProgressBar(startProgress, timeNeeded);
            cooldownBar.setSize(bottomTable.getWidth() * .6f, bottomTable.getHeight() * .15f);
            ActorUtil.placeActor(cooldownBar, bottomTable, ActorUtil.Align.CENTER, needtime.getY() - cooldownBar.getHeight() * 1.1f);
            bottomTable.addActor(cooldownBar);
            bottomTable.addAction(//reload once the cooldown is over
                    forever(sequence(
                            delay(2),
                            new Action() {
                                @Override
                                public boolean act(float v) {
                                    // The check runs after every 2-second delay; returning true
                                    // finishes this action, so forever starts the sequence again
                                    // until the cooldown ends.
                                    if (!isCooldown())
                                        reload();
                                    return true;
                                }
                            }
                    )));
        }

        FitLabel costs = new FitLabel(data.getCostsString());
        costs.setSize(bottomTable.getWidth() * .9f, bottomTable.getHeight() * .1f);
        ActorUtil.placeActor(costs, bottomTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        costs.setAlignment(Align.center);
        costs.fitBest(1);
        bottomTable.addActor(costs);

        Table buttonTable = new Table();
        buttonTable.setSize(bottomTable.getWidth(), bottomTable.getHeight() * .2f);
        // The button row sits just above the cost label, with a gap of 10% of the label's height.
        ActorUtil.placeActor(buttonTable, bottomTable, ActorUtil.Align.CENTER, costs.getY() + costs.getHeight() * 1.1f);
        bottomTable.addActor(buttonTable);


        Button next;
        if (isCooldown()) {
            // During cooldown the main button text is prefixed with the premium value and an -i-
            // marker and uses the two-argument constructor.
            next = new Button(data.getPremium() + " -i- " + data.getButtonName(), 1);
            Button abort = new Button("-i- Abk\u00fcrzen", 10);
            abort.setSize(buttonTable.getWidth() * .4f, buttonTable.getHeight());
            abort.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Only starts the ad; the refresh afterwards comes from closeAd.
                    Main.getGameInstance().compatibilityBridge.playAd(11,String.valueOf(data.getCooldown()));
                }
            });
            buttonTable.addActor(abort);
            // Enabled only if no ad was watched yet, the data allows watching one, and the bridge
            // reports an ad loaded.
            abort.setActive(data.getAdWatched() == 0 && data.isCanWatchAd() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
            ActorUtil.centerActorVertical(abort, buttonTable);
        } else {
            next = new Button(data.getButtonName());
        }
        next.setSize(buttonTable.getWidth() * .4f, buttonTable.getHeight());
        ActorUtil.centerActorVertical(next, buttonTable);
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.OPERATIONDISTURBER_START,
                        new NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue result, NetworkConstants.RequestType requestType, Object UUID) {
                                // Only responses carrying fightData have an effect here. reload
                                // runs before the dialog is created and only starts a new request,
                                // so the dialog opens while fresh data is loading.
                                if (result.has("fightData")) {
                                    reload();
                                    new OperationDisturberFightDialog(
                                            JsonParser.parseDisturberFight(result)
                                    );

                                }
                            }
                        },
                        true);
            }
        });
        buttonTable.addActor(next);
        // Spreads one or two buttons, depending on whether the abort button was added.
        ActorUtil.distributeHorizontal(buttonTable);
    }


    /////////////// HELPER //////////////////////

    private boolean isCooldown() {
        // Inclusive comparison: with last attack 1000 and cooldown 600, a server time of exactly
        // 1600 still counts as cooldown, and 1601 does not.
        return data.getLastAttack() + data.getCooldown() >= DeltaDistributor.getServerTime();
    }


    ////////////////// OVERRIDE ////////////////////////////////

    @Override
    public void closeAd() {
        // Fetches fresh data after an ad closes, so the cooldown and ad state shown match the
        // server.
        reload();
    }



    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}
