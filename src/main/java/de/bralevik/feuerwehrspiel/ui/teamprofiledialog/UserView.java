package de.bralevik.feuerwehrspiel.ui.teamprofiledialog;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Shows the user avatar, name, joining and honor
 *
 */
public class UserView extends Table {
    /**
     * user which should be shown
     */
    private UserData user;

    /**
     * creates an object of {@link UserView}
     *
     * @param user user which should be shown
     */
    public UserView(UserData user) {
        this.user = user;
    }

    /**
     * sets size and builds {@link com.badlogic.gdx.scenes.scene2d.ui.Widget}
     *
     * @param width  width of the table
     * @param height height of the table
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    /**
     * builds all {@link com.badlogic.gdx.scenes.scene2d.ui.Widget}
     */
    private void build() {
        Table t = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();

        AvatarView tp = new AvatarView(user.getAvatar());
        tp.setSize(t.getWidth(), t.getHeight());
        placeActor(tp, t, Align.LEFT, Align.CENTER);
        tp.showProfileOnClick(user.getId());
        t.addActor(tp);


        Table tpr = new Table();
        tpr.setSize(t.getWidth() - tp.getWidth() * 1.05f, t.getHeight());
        placeActor(tpr, t, Align.RIGHT, Align.CENTER);
        t.addActor(tpr);

        Table tprTop = new Table();
        tprTop.setSize(tpr.getWidth() * 0.5f, t.getHeight());
        placeActor(tprTop, t, Align.LEFT, Align.CENTER);
        tpr.addActor(tprTop);
        this.showInfos(tprTop);

        Table tprBottom = new Table();
        tprBottom.setSize(tpr.getWidth() - tprTop.getWidth() * 1.05f, t.getHeight());
        placeActor(tprBottom, tpr, Align.RIGHT, Align.CENTER);
        tpr.addActor(tprBottom);

        this.showDetails(tprBottom);
    }

    /**
     * shows important information of the user (job, name, rank and joining)
     *
     * @param table table where to place all information
     */
    private void showInfos(Table table) {

        Table header = new Table();
        header.setSize(table.getWidth(), table.getHeight() * 0.3f);
        placeActor(header, table, Align.CENTER, Align.TOP);
        table.addActor(header);

        this.fillTop(header);

        FitLabel prName = new FitLabel(user.getRank());
        prName.setSize(table.getWidth(), table.getHeight() * 0.4f);
        placeActor(prName, table, Align.CENTER, header.getY() - prName.getHeight());
        prName.setColor(new Color(0xf09700ff));
        prName.fitBest(1.25f);
        table.addActor(prName);

        FitLabel prLevel = new FitLabel(user.getJoined());
        prLevel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        placeActor(prLevel, table, Align.CENTER, Align.BOTTOM);
        prLevel.fitBest(1.25f);
        table.addActor(prLevel);
    }

    /**
     * fills first row of user information
     *
     * @param table table in which the first row has to put
     */
    private void fillTop(Table table) {
        JobHead jb = new JobHead(user.getJob());
        ImageScaler.fitImage(jb, table.getWidth() * 0.15f, table.getHeight());
        placeActor(jb, table, Align.LEFT, Align.CENTER);
        table.addActor(jb);

        FitLabel tName = new FitLabel(user.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        tName.setSize(table.getWidth() - jb.getWidth() * 1.05f, table.getHeight());

        placeActor(tName, table, Align.RIGHT, Align.CENTER);
        tName.setAlignment(com.badlogic.gdx.utils.Align.left);
        tName.fitBest(1.25f);

        table.addActor(tName);
    }

    /**
     * shows user detail (honor)
     *
     * @param table table where to place honor
     */
    private void showDetails(Table table) {

        Image pHonorHead = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());

        ImageScaler.fitImage(pHonorHead, (table.getWidth()) * 0.3f, table.getHeight() * 0.4f);
        placeActor(pHonorHead, table, Align.RIGHT, Align.CENTER);
        table.addActor(pHonorHead);


        FitLabel pHonor = new FitLabel(user.getHonor() + "", FontAsset.OPENSANS_32_BOLD.getStyle());
        pHonor.setSize(table.getWidth() - pHonorHead.getWidth() * 1.05f, table.getHeight() * 0.4f);
        placeActor(pHonor, table, Align.LEFT, Align.CENTER);

        pHonor.setAlignment(com.badlogic.gdx.utils.Align.right);
        pHonor.fitBest(1.25f);

        table.addActor(pHonor);
    }
}
