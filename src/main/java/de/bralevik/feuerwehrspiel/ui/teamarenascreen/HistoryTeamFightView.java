/*
 * Shows one finished team fight as a framed row. The left 70% holds the attack or defense icon,
 * the enemy emblem and enemy info. The right part stacks the date above an honor row. That row's
 * camera icon requests the fight replay over HTTP with the fight id and, if the response carries
 * fight data, opens it in a `FightDialog`. Everything is built when `setSize` is called, from the
 * data given to the constructor.
 */
package de.bralevik.feuerwehrspiel.ui.teamarenascreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.HistoryTeamFightData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class HistoryTeamFightView extends Table {

    private HistoryTeamFightData data;

    public HistoryTeamFightView(HistoryTeamFightData data) {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        // The frame wraps this view, and its padding table gives the inner area, so the size must
        // already be set.
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table table = frame.getPaddingTable();

        Table left = new Table();
        left.setSize(table.getWidth() * 0.7f, table.getHeight());
        ActorUtil.placeActor(left, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(left);

        fillLeft(left);

        Table right = new Table();
        // The right part gets the width left after 1.05 times the left part, which leaves a gap of
        // 5% of the left width. For example, width 1000 gives a left part of 700, a gap of 35 and
        // a right part of 265.
        right.setSize(table.getWidth() - left.getWidth() * 1.05f, table.getHeight());
        ActorUtil.placeActor(right, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(right);

        fillRight(right);
    }

    private void fillLeft(Table left) {
        Image imgOrder = new Image((data.isAttack() ? AtlasTexture.ICON_DUEL_ATTACK : AtlasTexture.ICON_DUEL_DEFENSE).getAsRegion());
        // The icon is limited to 65% of the row height, and the emblem after it may use the full
        // height.
        ImageScaler.fitImage(imgOrder, left.getWidth(), left.getHeight() * 0.65f);
        ActorUtil.placeActor(imgOrder, left, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        left.addActor(imgOrder);

        TeamEmblem emblem = new TeamEmblem(data.getEnemy().getLogo());
        ImageScaler.fitImage(emblem, left.getWidth(), left.getHeight());
        // The emblem starts 10% of the icon's width after the icon's right edge.
        ActorUtil.placeActor(emblem, left, imgOrder.getX() + imgOrder.getWidth() * 1.1f, ActorUtil.Align.CENTER);
        emblem.openProfileOnClick(data.getEnemy().getId());
        left.addActor(emblem);

        Table infos = new Table();
        // The info block takes the width right of the emblem, minus a gap of 10% of the emblem
        // width.
        infos.setSize(left.getWidth() - (emblem.getX() + emblem.getWidth() * 1.1f), left.getHeight());
        ActorUtil.placeActor(infos, left, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        left.addActor(infos);
        showTeamInfos(infos);
    }

    /**
     * The name takes the top 40%, the member line sits directly under it, and the building takes
     * the bottom 30%, so the three rows fill the block.
     */
    private void showTeamInfos(final Table table) {
        FitLabel name = new FitLabel(data.getEnemy().getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(table.getWidth(), table.getHeight() * 0.4f);
        ActorUtil.placeActor(name, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        name.setAlignment(Align.left);
        name.fitBest(1.25f);
        table.addActor(name);

        FitLabel member = new FitLabel(data.getEnemy().getMember(), new Color(0xF09700FF));
        member.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(member, table, ActorUtil.Align.CENTER, name.getY() - member.getHeight());
        member.setAlignment(Align.left);
        member.fitBest(1.1f);
        table.addActor(member);


        FitLabel fireDepartment = new FitLabel(data.getEnemy().getBuilding());
        fireDepartment.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(fireDepartment, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        fireDepartment.setAlignment(Align.left);
        fireDepartment.fitBest(1.1f);
        table.addActor(fireDepartment);
    }

    private void fillRight(Table right) {
        // Neither the date nor the honor table is positioned here; `distributeVertical` arranges
        // both children of the right part after they are added.
        FitLabel date = new FitLabel(data.getDate());
        date.setSize(right.getWidth(), right.getHeight() * 0.3f);
        date.setAlignment(Align.right);
        date.fitBest(1.25f);
        right.addActor(date);

        Table honorTable = new Table();
        honorTable.setSize(right.getWidth(), right.getHeight() * 0.4f);

        right.addActor(honorTable);
        showHonor(honorTable);

        ActorUtil.distributeVertical(right, right.getChildren());
    }

    /**
     * The row is built from right to left: the camera at the right edge, the honor icon left of it
     * with a gap of 10% of its width, then the value text flush against the icon.
     */
    private void showHonor(final Table table) {
        Image camera = new Image(AtlasTexture.ICON_CAMERA.getAsRegion());
        ImageScaler.fitImage(camera, table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.placeActor(camera, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        camera.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // The replay request sends the fight id under the key "fight".
                HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_REPLAY, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType type, Object arg) {
                        // A dialog opens only if the response has "fightData"; any other response
                        // leaves the screen unchanged.
                        if (result.has("fightData")) {
                            new FightDialog(JsonParser.parseFight(result.get("fightData")), null).isReview();
                        }
                    }
                }, true, new Pair("fight", data.getFightID()));

            }
        });
        table.addActor(camera);

        Image honor = new Image(AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());
        ImageScaler.fitImage(honor, table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.placeActor(honor, table, camera.getX() - honor.getWidth() * 1.1f, ActorUtil.Align.CENTER);
        table.addActor(honor);

        // Only positive values get a "+" prefix, so zero shows no sign. For example, 1500 becomes
        // "+" followed by the short form of 1500.
        FitLabel honorValue = new FitLabel((data.getHonor() > 0 ? "+" : "") + Numberformater.shortIt(data.getHonor()));
        // The label first gets all the space left of the honor icon to choose its font scale. Its
        // width is then cut to its preferred width so it can be placed ending exactly at the
        // icon's left edge.
        honorValue.setSize(honor.getX(), table.getHeight());
        honorValue.setAlignment(Align.center);
        honorValue.fitBest(1.25f);
        honorValue.setWidth(honorValue.getPrefWidth());
        ActorUtil.placeActor(honorValue, table, honor.getX() - honorValue.getWidth(), ActorUtil.Align.CENTER);
        table.addActor(honorValue);

    }

}
