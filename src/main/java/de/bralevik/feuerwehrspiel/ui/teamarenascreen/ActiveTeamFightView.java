/*
 * Shows one running team fight against an enemy team inside a dark frame. The top 60% holds an
 * attack or defense icon, the enemy emblem and three lines of enemy info. The bottom 40% holds a
 * time progress bar, the participant text, a button and a done mark. The `DoneListener` from the
 * constructor is handed to the progress bar. The button opens the fight's detail screen whatever
 * its caption.
 */
package de.bralevik.feuerwehrspiel.ui.teamarenascreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.ActiveTeamFightData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.screens.TeamFightDetailScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ActiveTeamFightView extends Table {

    private ActiveTeamFightData data;
    private DoneListener listener;

    public ActiveTeamFightView(final ActiveTeamFightData data, final DoneListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void setSize(final float width, final float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {

        // The frame is built on this view, and its padding table is the area all content is placed
        // in, so `super.setSize` must run first.
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);

        Table table = frame.getPaddingTable();

        Table top = new Table();
        top.setSize(table.getWidth(), table.getHeight() * 0.6f);
        ActorUtil.placeActor(top, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(top);

        fillTop(top);

        Table bottom = new Table();
        bottom.setSize(table.getWidth(), table.getHeight() * 0.4f);
        ActorUtil.placeActor(bottom, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(bottom);

        fillBottom(bottom);
    }

    private void fillTop(final Table top) {

        // The icon depends on `isAttack` and is kept to 75% of the top height so it stays smaller
        // than the emblem.
        Image imgOrder = new Image((data.isAttack() ? AtlasTexture.ICON_DUEL_ATTACK : AtlasTexture.ICON_DUEL_DEFENSE).getAsRegion());
        ImageScaler.fitImage(imgOrder, top.getWidth(), top.getHeight() * 0.75f);
        ActorUtil.placeActor(imgOrder, top, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        top.addActor(imgOrder);

        TeamEmblem emblem = new TeamEmblem(data.getEnemy().getLogo());
        ImageScaler.fitImage(emblem, top.getWidth(), top.getHeight());
        // The emblem starts a quarter of the icon's width after the icon. For example, an icon at
        // x 0 with width 40 puts the emblem at x 50.
        ActorUtil.placeActor(emblem, top, imgOrder.getX() + imgOrder.getWidth() * 1.25f, ActorUtil.Align.CENTER);
        emblem.openProfileOnClick(data.getEnemy().getId());
        top.addActor(emblem);

        Table infos = new Table();
        // The info block fills what remains right of the emblem, minus a gap of 10% of the emblem
        // width. For example, width 600 with the emblem at 50 and 80 wide gives 600 - 138 = 462.
        infos.setSize(top.getWidth() - (emblem.getX() + emblem.getWidth() * 1.1f), top.getHeight());
        ActorUtil.placeActor(infos, top, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        top.addActor(infos);
        showTeamInfos(infos);
    }

    /**
     * The three rows take 40%, 30% and 30% of the height, so the name at the top, the member line
     * right under it and the building at the bottom fill the block without gaps.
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
        // The member row's y is the name's y minus its own height, so its top edge touches the
        // name's bottom edge.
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

    private void fillBottom(final Table bottom) {
        // Elapsed time is the duration minus the countdown, truncated to int. For example, a
        // duration of 3600 and a countdown of 1200.5 give 2399 of 3600.
        TimeProgressBar progress = new TimeProgressBar((int) (data.getDuration() - data.getCountdown()), (int) data.getDuration(), TimeLabel.Format.SIMPLE);
        progress.setSize(bottom.getWidth() * 0.5f, bottom.getHeight() * 0.5f);
        ActorUtil.placeActor(progress, bottom, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        bottom.addActor(progress);
        // The caller learns of the bar's completion through the listener passed into this view.
        progress.setDoneListener(listener);

        // The participant text is green once the fight is full and white otherwise.
        FitLabel participant = new FitLabel(data.getParticipant(), new Color(data.isFull() ? Color.FOREST : Color.WHITE));
        participant.setSize(bottom.getWidth() * 0.5f, bottom.getHeight() * 0.4f);
        ActorUtil.placeActor(participant, bottom, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        participant.setAlignment(Align.center);
        participant.fitBest(1.1f);
        bottom.addActor(participant);

        // The caption reads "Übersicht" when the player already takes part or the fight is full,
        // and "Teilnehmen" otherwise. Both open the same detail screen.
        Button btnJoin = new Button(data.isPart() || data.isFull() ? "\u00dcbersicht" : "Teilnehmen");
        btnJoin.setSize(bottom.getWidth() * 0.4f, bottom.getHeight() * 0.75f);
        // The button is centred in the space after the progress bar, then centred vertically in
        // the bottom area.
        ActorUtil.centerAfter(btnJoin, bottom, progress);
        ActorUtil.centerActorVertical(btnJoin, bottom);
        btnJoin.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                new TeamFightDetailScreen(data.getId());
            }
        });
        bottom.addActor(btnJoin);

        Image imgParticiped = new Image(AtlasTexture.ICON_DONE.getAsRegion());
        // The done mark fits into the width from 90% of the way across the button to the right
        // edge, at the button's height. It therefore overlaps the button's last tenth, and touch
        // is disabled so clicks on that overlap still reach the button.
        ImageScaler.fitImage(imgParticiped, bottom.getWidth() - (btnJoin.getX() + btnJoin.getWidth() * 0.9f), btnJoin.getHeight());
        ActorUtil.placeActor(imgParticiped, bottom, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        imgParticiped.setTouchable(Touchable.disabled);
        imgParticiped.setVisible(data.isPart());
        bottom.addActor(imgParticiped);

    }

}
