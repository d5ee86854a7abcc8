/*
 * Builds one row of the fight history list. The row is a dark frame with a defend/attack icon on
 * the left and the opponent's avatar, job, name, rank and team across the top. Date, credits and
 * honour run along the bottom, and two action icons sit on the right. Nothing is laid out in the
 * constructor: every piece is sized from the row's own dimensions, so the layout is built when
 * setSize is called. The camera icon asks the server for a fight review, and the challenge icon
 * starts a new fight against the same opponent, reloading the parent tab once that fight dialog
 * runs its callback.
 */
package de.bralevik.feuerwehrspiel.ui.fightscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightHistoryEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.fightscreentabs.FightHistoryTab;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class FightHistoryRow extends Table {

    /**
     * Source of all texts, numbers and ids shown in the row and sent with both requests.
     */
    private FightHistoryEntryData entryData;
    /**
     * May be null; startFightResponse then skips the reload after a fight.
     */
    private FightHistoryTab parentTab;

    public FightHistoryRow(FightHistoryEntryData entry, FightHistoryTab parentTab){
        this.entryData = entry;
        this.parentTab = parentTab;
    }

    /**
     * Each call runs build and adds the frame and all children against the new size.
     */
    @Override
    public void setSize(float width, float height){
        super.setSize(width, height);
        build();
    }

    /**
     * The order matters: topTable's width and position depend on typeTable and optionsTable, and
     * bottomTable's height is topTable.getY(). With an 800x100 padding area, the type cell is
     * 100x75 and options is 100x100. The top part is 600x75 placed at y=25, leaving a 700x25
     * bottom strip.
     */
    private void build(){
        Frame background = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = background.getPaddingTable();

        Table typeTable = new Table();
        typeTable.setSize(paddingTable.getWidth() * 0.125f, paddingTable.getHeight() * 0.75f);
        ActorUtil.placeActor(typeTable, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        paddingTable.addActor(typeTable);
        showTypeImage(typeTable);

        Table optionsTable = new Table();
        optionsTable.setSize(paddingTable.getWidth() * 0.125f, paddingTable.getHeight());
        ActorUtil.placeActor(optionsTable, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        paddingTable.addActor(optionsTable);
        showOptions(optionsTable);

        Table topTable = new Table();
        topTable.setSize(paddingTable.getWidth() - typeTable.getWidth() - optionsTable.getWidth(), paddingTable.getHeight() * 0.75f);
        ActorUtil.placeActor(topTable, paddingTable, typeTable, optionsTable, ActorUtil.Align.TOP);
        paddingTable.addActor(topTable);
        fillTopPart(topTable);

        Table bottomTable = new Table();
        bottomTable.setSize(paddingTable.getWidth() - optionsTable.getWidth(), topTable.getY());
        ActorUtil.placeActor(bottomTable, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(bottomTable);
        fillBottomPart(bottomTable);
    }

    /**
     * Picks the icon by comparing the stored attacker id with the opponent's id.
     */
    private void showTypeImage(Table target){
        // the enemy started the fight -> we defended
        Image typeImage = new Image((this.entryData.attackerID == this.entryData.enemy.id ? AtlasTexture.ICON_DUEL_DEFENSE : AtlasTexture.ICON_DUEL_ATTACK).getAsRegion());
        ImageScaler.fitImage(typeImage, target);
        ActorUtil.centerActor(typeImage, target);
        target.addActor(typeImage);
    }

    /**
     * Avatar takes 17.5% of the width on the left, and the remaining width is split into three
     * stacked rows each a third high.
     */
    private void fillTopPart(Table target){
        AvatarView avatar = new AvatarView(entryData.enemy.avatarString);
        avatar.setSize(target.getWidth() * 0.175f, target.getHeight());
        ActorUtil.placeActor(avatar, target, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        avatar.showProfileOnClick(this.entryData.enemy.id);
        target.addActor(avatar);

        Table nameContainer = new Table();
        nameContainer.setSize(target.getWidth() - avatar.getWidth(), target.getHeight() / 3);
        ActorUtil.placeActor(nameContainer, target, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        target.addActor(nameContainer);
        showJobAndName(nameContainer);

        // The rank row is placed directly under the name row. With a height of 75, the name row
        // sits at y=50, the rank at y=25 and the team label at y=0.
        RankAndDiff rankAndDiff = new RankAndDiff(entryData.enemy.federalStateRank, entryData.enemy.federalStateRankNumber, 0.8f);
        rankAndDiff.setSize(target.getWidth() - avatar.getWidth(), target.getHeight() / 3);
        ActorUtil.placeActor(rankAndDiff, target, ActorUtil.Align.RIGHT, nameContainer.getY() - rankAndDiff.getHeight());
        rankAndDiff.getRankLabel().setColor(new Color(-258539265));
        rankAndDiff.getRankLabel().fitBest(1.25f, false);
        target.addActor(rankAndDiff);

        // A team name of "0" marks an opponent without a team, and teamName must not be null here.
        // In that case a fixed text is shown in grey instead.
        boolean hasTeam = !this.entryData.enemy.teamName.equals("0");

        FitLabel teamLabel = new FitLabel(hasTeam ? this.entryData.enemy.teamName : "In keinem Team!");
        teamLabel.setSize(target.getWidth() - avatar.getWidth(), target.getHeight() / 3);
        ActorUtil.placeActor(teamLabel, target, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);

        if(!hasTeam){
            teamLabel.setColor(Color.GRAY);
        }

        target.addActor(teamLabel);
    }

    /**
     * The job head is fitted into 10% of the width. The name label's width is reduced by 1.1 times
     * the job head's width, which leaves a small gap between them.
     */
    private void showJobAndName(Table target){
        JobHead job = new JobHead(this.entryData.enemy.job);
        ImageScaler.fitImage(job, target.getWidth() * 0.1f, target.getHeight());
        ActorUtil.placeActor(job, target, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        target.addActor(job);

        FitLabel nameLabel = new FitLabel(this.entryData.enemy.name, FontAsset.OPENSANS_32_BOLD.getStyle());
        nameLabel.setSize(target.getWidth() - job.getWidth() * 1.1f, target.getHeight());
        ActorUtil.placeActor(nameLabel, target, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        nameLabel.fitBest(1.25f);
        target.addActor(nameLabel);
    }

    /**
     * Both icons are fitted into 80% of the column width and 45% of its height, centred
     * horizontally, and then spread vertically by distributeVertical.
     */
    private void showOptions(Table target){
        Image playImage = new Image(AtlasTexture.ICON_CAMERA.getAsRegion());
        ImageScaler.fitImage(playImage, target.getWidth() * 0.8f, target.getHeight() * 0.45f);
        ActorUtil.centerActorHorizontal(playImage, target);
        playImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Called right before each request, on both icons.
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.FIGHT_REVIEW, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object parameter) {
                        // Responses without "fightData" are ignored and nothing opens.
                        if (response.has("fightData")) {
                            // Opened with no finish callback, so a review never reloads the parent
                            // tab.
                            new FightDialog(JsonParser.parseFight(response.get("fightData")), null).isReview();
                        }
                    }
                }, true, new Pair("fight", FightHistoryRow.this.entryData.id));
            }
        });
        target.addActor(playImage);

        Image fightImage = new Image(AtlasTexture.ICON_DUELL_CHALLENGE.getAsRegion());
        ImageScaler.fitImage(fightImage, target.getWidth() * 0.8f, target.getHeight() * 0.45f);
        ActorUtil.centerActorHorizontal(fightImage, target);
        fightImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends the opponent's id, not the history entry's id, so a new fight is started
                // against that player.
                HTTP.doHTTP(NetworkConstants.RequestType.FIGHT_START, startFightResponse(), true,
                        new Pair("user", FightHistoryRow.this.entryData.enemy.id));
            }
        });
        target.addActor(fightImage);
        // Without the revenge flag, the listener stays attached, but Touchable.disabled stops the
        // icon from receiving input, and grey marks it as unavailable.
        if(!this.entryData.revenge){
            fightImage.setTouchable(Touchable.disabled);
            fightImage.setColor(Color.GRAY);
        }

        ActorUtil.distributeVertical(target, target.getChildren());
    }

    /**
     * Date takes the left 40% and honour the right 30%. Credits are placed between those two, so
     * both must be placed first.
     */
    private void fillBottomPart(Table target){
        Table dateContainer = new Table();
        dateContainer.setSize(target.getWidth() * 0.4f, target.getHeight());
        ActorUtil.placeActor(dateContainer, target, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        target.addActor(dateContainer);
        showDate(dateContainer);

        Table honorContainer = new Table();
        honorContainer.setSize(target.getWidth() * 0.3f, target.getHeight());
        ActorUtil.placeActor(honorContainer, target, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        target.addActor(honorContainer);
        showHonor(honorContainer);

        Table creditsContainer = new Table();
        creditsContainer.setSize(target.getWidth() * 0.3f, target.getHeight());
        ActorUtil.placeActor(creditsContainer, target, dateContainer, honorContainer, ActorUtil.Align.CENTER);
        target.addActor(creditsContainer);
        showCredits(creditsContainer);
    }

    private void showDate(Table target){
        // Formats the timestamp through the platform bridge as day.month.two-digit-year
        // hour:minute.
        FitLabel dateLabel = new FitLabel(Main.getGameInstance().compatibilityBridge.getTimeString(this.entryData.timestamp, "dd.MM.yy HH:mm"));
        dateLabel.setSize(target.getWidth(), target.getHeight());
        dateLabel.fitBest(1.25f);
        target.addActor(dateLabel);
    }

    /**
     * The icon is fitted to the whole container. The label starts at 1.1 times the icon width and
     * fills the rest.
     */
    private void showCredits(Table target){
        Image image = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
        ImageScaler.fitImage(image, target);
        target.addActor(image);

        // Only positive values get a "+" prefix, so 1500 shows as "+" before the formatted 1500,
        // and 0 shows with no sign.
        FitLabel creditsLabel = new FitLabel((entryData.credits > 0 ? "+" : "") + Numberformater.addThousandsSeparator(this.entryData.credits));
        creditsLabel.setSize(target.getWidth() - image.getWidth() * 1.1f, target.getHeight());
        creditsLabel.setX(image.getWidth() * 1.1f);
        creditsLabel.fitBest(2.0f);
        target.addActor(creditsLabel);
    }

    private void showHonor(Table target){
        Image image = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());
        ImageScaler.fitImage(image, target);
        target.addActor(image);

        // Same sign rule as credits: only values above zero get the "+" prefix.
        FitLabel honorLabel = new FitLabel((entryData.honor > 0 ? "+" : "") + Numberformater.addThousandsSeparator(this.entryData.honor));
        honorLabel.setSize(target.getWidth() - image.getWidth() * 1.1f, target.getHeight());
        honorLabel.setX(image.getWidth() * 1.1f);
        honorLabel.fitBest(2.0f);
        target.addActor(honorLabel);
    }

    /**
     * Creates the handler for the fight start request, whose dialog callback refreshes the history
     * list after the new fight.
     */
    private NetworkListener startFightResponse(){
        return new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object parameter) {
                if(response.has("fightData")){
                    new FightDialog(JsonParser.parseFight(response.get("fightData")), new Runnable() {
                        @Override
                        public void run() {
                            if (FightHistoryRow.this.parentTab != null){
                                FightHistoryRow.this.parentTab.reload();
                            }
                        }
                    });
                }
            }
        };
    }
}
