/*
 * Extends the reward popup with a fight summary in its extra space. It shows the result as a
 * title, the opponent's avatar, and below it a row with job head and name plus the opponent's
 * rank, all read from the additional data. The lower block is sized from the space left under the
 * avatar, and its rows are spaced by ActorUtil.distributeVertical at the end.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class FightPopUp extends RewardPopUp{

    public FightPopUp (JsonValue data, int id) {
        super(data, id);
    }

    @Override
    protected Vector2 getWishedSize () {
        // Requests three tenths of the front stage height from calcNeededSize, more than
        // DisturberPopUp asks for.
        return calcNeededSize(Constants.currentFrontStageHeight * 0.3f);
    }

    @Override
    protected void build () {
        super.build();
        showAdditional(getAdditionalSpace());
    }

    private void showAdditional (Table add) {

//        additional
        FitLabel title = new FitLabel(data.getAdditionalData().getString("result", "Missing title"), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(add.getWidth(), add.getHeight() * 0.125f);
        ActorUtil.placeActor(title, add, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        add.addActor(title);
        // enemyAvatar, enemyJob and enemyRankNum are read without defaults, so JsonValue throws if
        // one is missing, unlike the string fields that have fallback text.
        AvatarView avatar = new AvatarView(data.getAdditionalData().getString("enemyAvatar"));
        avatar.setSize(add.getWidth(), add.getHeight() * 0.6f);
        // The avatar sits directly under the title, with its top edge at the title's bottom, and
        // takes 60% of the area height.
        ActorUtil.placeActor(avatar, add, ActorUtil.Align.CENTER, title.getY() - avatar.getHeight());
        add.addActor(avatar);

        Table c = new Table();
        // c takes all the height left below the avatar, with no gap, and is anchored to the
        // bottom.
        c.setSize(add.getWidth(), ActorUtil.getPlaceBelowActor(avatar, 0));
        ActorUtil.placeActor(c, add, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        add.addActor(c);

        JobHead head = new JobHead(data.getAdditionalData().getInt("enemyJob"));
        ImageScaler.fitImage(head, c.getWidth(), c.getHeight() * 0.4f);

        FitLabel name = new FitLabel(data.getAdditionalData().getString("enemyName", "Missing name"), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(c.getWidth() - head.getWidth(), c.getHeight() * 0.4f);
        name.fitBest(1.5f);
        // After fitBest the name is narrowed to its preferred width. That makes c2 exactly head
        // plus text wide, so centering c2 centers the pair.
        name.setWidth(name.getPrefWidth());

        Table c2 = new Table();
        c2.setSize(head.getWidth() + name.getWidth(), c.getHeight() * 0.4f);
        ActorUtil.centerActorHorizontal(c2, c);
        c.addActor(c2);

        ActorUtil.placeActor(head, c2, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        c2.addActor(head);
        ActorUtil.placeActor(name, c2, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        c2.addActor(name);

        RankAndDiff diff = new RankAndDiff(data.getAdditionalData().getString("enemyRank", "Missing rank"), data.getAdditionalData().getInt("enemyRankNum"), 0.8f);
        diff.setSize(c.getWidth() * 0.9f, c.getHeight() * 0.4f);
        ActorUtil.centerActorHorizontal(diff, c);
        // Color(int) reads the value as packed RGBA8888.
        diff.getRankLabel().setColor(new Color(0xf09700ff));
        diff.getRankLabel().fitBest(1.25f, false);
        diff.getRankLabel().setAlignment(Align.center);
        diff.centerPlease();
        c.addActor(diff);

        // c2 and diff are only centered horizontally above, and their vertical positions come from
        // this call once both are children of c.
        ActorUtil.distributeVertical(c);
    }
}
