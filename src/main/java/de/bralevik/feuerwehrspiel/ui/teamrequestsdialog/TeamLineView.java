package de.bralevik.feuerwehrspiel.ui.teamrequestsdialog;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Line in a table which show team logo, name, building, member and honor plus buttons to accept or/and cancel requests
 */
public class TeamLineView extends Table {
    /**
     * {@link TeamData} which should be shown
     */
    private TeamData team;
    /**
     * implementation of {@link NetworkListener} for http calls
     */
    private NetworkListener listener;
    /**
     * if true the cancel and the accept button will be shown, otherwise only the cancel button
     */
    private boolean accept;

    /**
     * Creates an object of {@link TeamLineView}
     *
     * @param team     {@link TeamData} which should be shown
     * @param listener {@link NetworkListener} for http calls
     */
    public TeamLineView(TeamData team, NetworkListener listener) {
        this(team, listener, false);
    }

    /**
     * Creates an object of {@link TeamLineView}
     *
     * @param team     {@link TeamData} which should be shown
     * @param listener {@link NetworkListener} for http calls
     * @param accept   if true the cancel and the accept buttons will be shown
     */
    public TeamLineView(TeamData team, NetworkListener listener, boolean accept) {
        this.team = team;
        this.listener = listener;
        this.accept = accept;
    }

    /**
     * Sets the size of {@link TeamLineView} and builds all {@link com.badlogic.gdx.scenes.scene2d.ui.Widget}
     *
     * @param width  width of the table
     * @param height height of the table
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    /**
     * builds all {@link com.badlogic.gdx.scenes.scene2d.ui.Widget}
     */
    private void build() {
        Table t = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();
        TeamEmblem te = new TeamEmblem(team.getLogo());
        ImageScaler.fitImage(te, t.getWidth(), t.getHeight());
        placeActor(te, t, Align.LEFT, Align.CENTER);
        te.openProfileOnClick(team.getId());
        t.addActor(te);

        Table tr = new Table();
        tr.setSize(t.getWidth() - te.getWidth() * 1.05f, t.getHeight());
        placeActor(tr, t, Align.RIGHT, Align.CENTER);
        t.addActor(tr);

        Table trLeft = new Table();
        trLeft.setSize(tr.getWidth() * 0.5f, t.getHeight());
        placeActor(trLeft, t, Align.LEFT, Align.CENTER);
        tr.addActor(trLeft);

        this.showInfos(trLeft);

        Table trRightTop = new Table();
        trRightTop.setSize(tr.getWidth() - trLeft.getWidth() * 1.05f, t.getHeight() * 0.48f);
        placeActor(trRightTop, tr, Align.RIGHT, Align.TOP);
        tr.addActor(trRightTop);

        this.showHonor(trRightTop);

        Table trRightBottom = new Table();
        trRightBottom.setSize(tr.getWidth() - trLeft.getWidth() * 1.05f, t.getHeight() * 0.48f);
        placeActor(trRightBottom, tr, Align.RIGHT, Align.BOTTOM);
        tr.addActor(trRightBottom);

        this.showActions(trRightBottom);
    }

    /**
     * shows actions (cancel/delete and accept(if {@link TeamLineView#accept}) buttons
     *
     * @param table table where to place actions
     */
    private void showActions(Table table) {
        final Image delete = new Image(AtlasTexture.ICON_TEAM_DELETE.getAsRegion());
        ImageScaler.fitImage(delete, table.getWidth() / 2f, table.getHeight());
        placeActor(delete, table, Align.RIGHT, Align.CENTER);

        delete.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(
                        accept ? NetworkConstants.RequestType.TEAM_DECLINE_REQUEST : NetworkConstants.RequestType.TEAM_REMOVE_REQUEST,
                        listener, true, new Pair("team", team.getId()));
            }
        });

        table.addActor(delete);

        if (accept) {
            final Image add = new Image(AtlasTexture.ICON_TEAM_ADD.getAsRegion());
            ImageScaler.fitImage(add, table.getWidth() / 2f, table.getHeight());
            placeActor(add, table, delete.getX() - add.getWidth() * 1.15f, Align.CENTER);

            add.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_ACCEPT_REQUEST, listener, true, new Pair("team", team.getId()));
                }
            });

            table.addActor(add);
        }

    }

    /**
     * shows team name, member and building
     *
     * @param table table where to place information
     */
    private void showInfos(Table table) {
        FitLabel prName = new FitLabel(team.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        prName.setSize(table.getWidth(), table.getHeight() * 0.4f);
        placeActor(prName, table, Align.CENTER, Align.TOP);
        prName.fitBest(1.25f);
        table.addActor(prName);

        FitLabel prLevel = new FitLabel(team.getMember());
        prLevel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        placeActor(prLevel, table, Align.CENTER, prName.getY() - prLevel.getHeight());
        prLevel.setColor(new Color(0xf09700ff));
        prLevel.fitBest(1.25f);
        table.addActor(prLevel);

        FitLabel prTitle = new FitLabel(team.getBuilding());
        prTitle.setSize(table.getWidth(), table.getHeight() * 0.3f);
        placeActor(prTitle, table, Align.CENTER, Align.BOTTOM);
        prTitle.fitBest(1.25f);
        table.addActor(prTitle);
    }

    /**
     * shows team honor
     *
     * @param table table where to place honor
     */
    private void showHonor(Table table) {
        Image pHonorHead = new Image(AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());

        ImageScaler.fitImage(pHonorHead, table.getWidth(), table.getHeight());
        placeActor(pHonorHead, table, Align.RIGHT, Align.CENTER);
        table.addActor(pHonorHead);


        FitLabel pHonor = new FitLabel(team.getHonor(), FontAsset.OPENSANS_32_BOLD.getStyle());
        pHonor.setSize(table.getWidth() - pHonorHead.getWidth() * 1.15f, table.getHeight());
        placeActor(pHonor, table, Align.LEFT, Align.CENTER);

        pHonor.setAlignment(com.badlogic.gdx.utils.Align.right);
        pHonor.fitBest(1.25f);

        table.addActor(pHonor);
    }
}
