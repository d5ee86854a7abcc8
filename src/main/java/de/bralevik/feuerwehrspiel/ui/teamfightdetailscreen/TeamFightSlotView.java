/*
 * Shows one slot of a team fight inside a dark frame: the slot name runs across the top, then
 * either the occupying user's avatar and details or, for an open slot, a clickable slot picture
 * with its description and bonuses. Everything is laid out by hand once setSize gives the view its
 * size, using absolute positions computed from the inner frame table. Clicking the picture of an
 * open slot sends a join request for this fight and slot, and the response goes to the listener
 * passed in.
 */
package de.bralevik.feuerwehrspiel.ui.teamfightdetailscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailSlotData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

public class TeamFightSlotView extends Table {


    private TeamFightDetailSlotData data;
    private String fightID;
    /**
     * Receives the response of the join request sent from the slot picture's click listener.
     */
    private NetworkListenerAdapter listener;


    public TeamFightSlotView(TeamFightDetailSlotData data, String fightID,NetworkListenerAdapter listener) {
        this.data = data;
        this.fightID = fightID;
        this.listener = listener;
    }

    /**
     * The layout is built only when a size is set, because each child's size and position are
     * fractions of it.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }


    private void build() {

        //########Frame erstellen
        Table t = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();
        //######### Slotbezeichung  anzeigen
        FitLabel l = new FitLabel(data.getInfo().getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xf09700ff)));
        l.setSize(t.getWidth(), 0.15f * t.getHeight());
        // Once the label is placed at the top, its y value is the height left beneath it, and
        // every lower section uses that as its own height.
        ActorUtil.placeActor(l, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        l.setAlignment(Align.center);
        l.fitBest(1.25f);
        t.addActor(l);
        //Slottyp ist Teilnehmer zeige Table mit UserInfos
        if (data.getUser() != null) {

            //Avatarview wenn  User vorhanden
            AvatarView avatar = new AvatarView(data.getUser().getAvatarString());
            avatar.setSize(t.getWidth(), l.getY());
            ActorUtil.placeActor(avatar, t, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
            t.addActor(avatar);


            //Userinfos tabelle
            Table infos = new Table();
            // The side table takes the width left of the avatar minus a 5% gap. For example, a
            // width of 400 with an avatar that ends up 120 wide leaves 400 - 126 = 274.
            infos.setSize(t.getWidth() - (avatar.getWidth() * 1.05f), l.getY());
            ActorUtil.placeActor(infos, t, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            t.addActor(infos);
            showUserInfos(infos);
        } else {

            //Detailsloturl Image mit Hintergurnd Image
            SlotImage img = new SlotImage(data.getSlotImage());
            img.setSize(t.getWidth(), l.getY());
            ActorUtil.placeActor(img, t, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
            img.addListener(addToFight());
            t.addActor(img);

            //Slotinformationen anzeigen
            Table informations = new Table();
            // img.getWidth() is read after setSize because SlotImage shrinks itself to the fitted
            // picture plus padding. The info column therefore starts just past the visible picture
            // instead of taking the full width.
            informations.setSize(t.getWidth() - (img.getWidth() * 1.05f), l.getY());
            ActorUtil.placeActor(informations, t, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            t.addActor(informations);
            showSlotInfos(informations);
        }
    }

    /**
     * Fills the info table from the top down. The job head and user name share the top row, and
     * each later label is placed directly under the one before it, using that label's y minus its
     * own height, so reordering the blocks breaks the stack. Row heights add up to 85% of the
     * table (17.5 + 12.5 + 15 + 15 + 12.5 + 12.5), leaving the bottom 15% empty.
     */
    private void showUserInfos(Table t) {

        //Joibheader des Users
        JobHead jobHead = new JobHead(data.getUser().getJob());
        ImageScaler.fitImage(jobHead, t.getWidth() * 0.2f, t.getHeight() * 0.175f);
        ActorUtil.placeActor(jobHead, t, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        t.addActor(jobHead);

        //User Name
        FitLabel userName = new FitLabel(data.getUser().getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The name takes the row width left of the job head, again with a 5% gap.
        userName.setSize(t.getWidth() - (jobHead.getWidth() * 1.05f), t.getHeight() * 0.175f);
        ActorUtil.placeActor(userName, t, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        userName.setAlignment(Align.left);
        userName.fitBest(1.25f, false);
        t.addActor(userName);

        //Rank
        RankLabel rank = new RankLabel(data.getUser().getRankName(), FontAsset.OPENSANS_32_REGULAR.getStyle(Color.ORANGE));
        rank.setSize(t.getWidth(), t.getHeight() * 0.125f);
        ActorUtil.placeActor(rank, t, ActorUtil.Align.CENTER, userName.getY() - rank.getHeight());
        rank.setAlignment(Align.left);
        rank.fitBest(1.1f, false);
        t.addActor(rank);

        //Speci
        FitLabel specJob = new FitLabel(data.getUser().getSpecialisation(),  FontAsset.OPENSANS_32_BOLD.getStyle());
        specJob.setSize(t.getWidth(), t.getHeight() * 0.15f);
        ActorUtil.placeActor(specJob, t, ActorUtil.Align.CENTER, rank.getY() - specJob.getHeight());
        specJob.setAlignment(Align.left);
        specJob.fitBest(1.25f, false);
        t.addActor(specJob);

        //Status
        FitLabel state = new FitLabel(data.getUser().getStateString(), FontAsset.OPENSANS_32_BOLD.getStyle());
        state.setSize(t.getWidth(), t.getHeight() * 0.15f);
        ActorUtil.placeActor(state, t, ActorUtil.Align.CENTER, specJob.getY() - state.getHeight());
        state.setAlignment(Align.left);
        state.fitBest(1.25f, false);
        t.addActor(state);

        //Department
        FitLabel department = new FitLabel(data.getUser().getDepartmentString());
        department.setSize(t.getWidth(), t.getHeight() * 0.125f);
        ActorUtil.placeActor(department, t, ActorUtil.Align.CENTER, state.getY() - department.getHeight());
        department.setAlignment(Align.left);
        department.fitBest(1.25f, false);
        t.addActor(department);

        //Since
        FitLabel since = new FitLabel(data.getUser().getSince(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.ORANGE));
        since.setSize(t.getWidth(), t.getHeight() * 0.125f);
        ActorUtil.placeActor(since, t, ActorUtil.Align.CENTER, department.getY() - since.getHeight());
        since.setAlignment(Align.left);
        since.fitBest(1.25f, false);
        t.addActor(since);

    }

    /**
     * Divides the height into seven steps but builds only the first row: a Training/Stufe header
     * placed at the top, with a separator line just under it.
     */
    private void showSpecialization(Table t) {

        float step = t.getHeight() / 7f;

        //Obere linie Trennung
        Image sep = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        sep.setSize(t.getWidth(), t.getHeight() * 0.01f);
        t.addActor(sep);

        Table active = new Table();
        active.setSize(t.getWidth(), step - sep.getHeight());
        ActorUtil.placeActor(active, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        t.addActor(active);
        fillLine(active, "Training", "Stufe", false);
        // The separator is positioned only after the row is placed, since its y is taken from the
        // row's y.
        ActorUtil.placeActor(sep, t, ActorUtil.Align.CENTER, active.getY() - sep.getHeight());
    }

    /**
     * Splits the row into two halves, with the left text left-aligned and the right text
     * right-aligned. Both use the highlight colour when active and white otherwise.
     */
    private void fillLine(Table t, String left, String right, boolean active) {
        FitLabel name = new FitLabel(left, active ? new Color(0xf09700ff) : Color.WHITE);
        name.setSize(t.getWidth() * 0.5f, t.getHeight());
        ActorUtil.placeActor(name, t, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        name.setAlignment(Align.left);
        name.fitBest(1.1f, false);
        t.addActor(name);


        FitLabel stage = new FitLabel(right, active ? new Color(0xf09700ff) : Color.WHITE);
        stage.setSize(t.getWidth() * 0.5f, t.getHeight());
        ActorUtil.placeActor(stage, t, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        stage.setAlignment(Align.right);
        stage.fitBest(1.1f, false);
        t.addActor(stage);
    }

    /**
     * Lays out an open slot's column: a thin separator at the top, the description, an optional
     * bonus line, and at the bottom a hint to click the picture, with a separator above that hint.
     */
    private void showSlotInfos(Table t) {


        Image sep = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        sep.setSize(t.getWidth(), t.getHeight() * 0.005f);
        ActorUtil.placeActor(sep, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        t.addActor(sep);
        //Slotinformations
        if (data.getInfo().getBonus().equals("0")) {
            FitLabel info = new FitLabel(data.getInfo().getDescription());
            info.setSize(t.getWidth(), t.getHeight() * 0.8f);
            ActorUtil.placeActor(info, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            info.setAlignment(Align.center);
            info.fitBest(1.25f);
            t.addActor(info);
        } else {
            FitLabel info = new FitLabel(data.getInfo().getDescription());
            info.setSize(t.getWidth(), t.getHeight() * 0.5f);
            ActorUtil.placeActor(info, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            info.setAlignment(Align.center);
            info.fitBest(1.25f);
            t.addActor(info);
            //Bonus Line
            Image ico1 = new Image(AtlasTexture.ICON_DEXTERITY.getAsRegion());
            ico1.setUserObject(0.5f);
            Image ico2 = new Image(AtlasTexture.ICON_INTELLIGENCE.getAsRegion());
            ico2.setUserObject(0.5f);
            Image ico3 = new Image(AtlasTexture.ICON_STRENGTH.getAsRegion());
            ico3.setUserObject(0.5f);
            // The same bonus value is shown three times, each behind an -i- marker, with the
            // dexterity, intelligence and strength icons passed alongside in that order.
            TextImageLine bonus = new TextImageLine("-i- +" + data.getInfo().getBonus() + "      -i- +" + data.getInfo().getBonus() + "      -i- +" + data.getInfo().getBonus(), ico1, ico2, ico3);
            bonus.setLineAlignment(ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            bonus.setFontsize(1.25f);
            bonus.setSize(t.getWidth(), t.getHeight() * 0.3f);
            // Placed from info's y so the bonus line sits right under the description.
            ActorUtil.placeActor(bonus, t, ActorUtil.Align.CENTER, info.getY() - bonus.getHeight());
            t.addActor(bonus);

        }

        FitLabel join = new FitLabel("Bild anklicken zum Teilnehmen", FontAsset.OPENSANS_32_REGULAR.getStyle(Color.GRAY));
        join.setSize(t.getWidth(), t.getHeight() * 0.15f);
        ActorUtil.placeActor(join, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        join.setAlignment(Align.left);
        join.fitBest(1.1f);
        t.addActor(join);
        sep = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        sep.setSize(t.getWidth(), t.getHeight() * 0.005f);
        // The lower separator sits 10% of the hint's height above the hint. For example, a hint 20
        // high at y 0 puts the line at y 22.
        ActorUtil.placeActor(sep, t, ActorUtil.Align.CENTER, join.getY() + (join.getHeight()*1.1f));
        t.addActor(sep);
    }

    /**
     * Returns a new listener for the slot picture. The fight and slot ids are read when the click
     * happens.
     */
    private ClickListener addToFight() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends a TEAMFIGHT_ADD request with the fight id and slot id as the fight and
                // slot parameters, and the result is handled by the listener given to the
                // constructor.
                HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_ADD, listener, true, new Pair[]{new Pair("fight", fightID), new Pair("slot", data.getSlotID())});
            }
        };
    }
}
