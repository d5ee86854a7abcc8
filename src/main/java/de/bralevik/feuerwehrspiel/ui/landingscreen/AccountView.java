/*
 * Shows one saved login as a button with an avatar, user name, rank and server name. A tap on the
 * button starts the login flow on the landing screen. Two icons sit on the same button: one
 * deletes the saved login and the other toggles auto-login. Each icon cancels its click event, so
 * that tapping an icon does not also trigger a login. Changes are written through PrefHandler, and
 * the landing screen then redraws its content.
 */
package de.bralevik.feuerwehrspiel.ui.landingscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.ui.dialog.DecisionDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class AccountView extends FrameButton {

    /**
     * Identifies the saved account for the login flow, the deletion and the favorite changes.
     */
    private AccountLoginData data;
    private LandingScreen landingScreen;

    public AccountView(AccountLoginData accountLoginData, LandingScreen landingScreen) {
        super(FrameType.BUTTONSTYLE);

        this.data = accountLoginData;
        this.landingScreen = landingScreen;

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Icon listeners cancel the event; checking it here keeps an icon tap from also
                // logging in.
                if (!event.isCancelled()) {
                    LogControl.log("startLoginFlow", "6");
                    landingScreen.startLoginFlow(accountLoginData);
                }
            }
        });
    }

    /**
     * Column widths come from the avatar's right edge after it is sized. For example, with a right
     * edge of 100 in a 600-wide table, name and server are 440 wide at x 110, ending at 550, which
     * leaves 50 for each icon. The rank label is 490 wide and flush right.
     */
    @Override
    protected void build() {
        super.build();

        Table paddingTable = frame.getPaddingTable();

        AvatarView avatarView = new AvatarView(data.getAvatarString());
        avatarView.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        paddingTable.addActor(avatarView);

        FitLabel name = new FitLabel(data.getUserName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(paddingTable.getWidth() - avatarView.getRight() * 1.6f, paddingTable.getHeight() * .32f);
        name.setX(avatarView.getRight() * 1.1f);
        name.fitBest(1.2f);
        paddingTable.addActor(name);

        Image deleteImage = new Image(AtlasTexture.ICON_MUTE.getAsRegion());
        ImageScaler.fitImage(deleteImage, paddingTable.getWidth() - name.getRight(), name.getHeight());
        deleteImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.cancel();
                // Deletion needs one confirmation, or two when the account is not linked. Both
                // paths delete the saved data and call showContent with true, while the favorite
                // toggle passes false.
                new DecisionDialog("Logindaten von \"" + data.getUserName() + "\" auf Server " + data.getServername() + " löschen?", new Runnable() {
                    @Override
                    public void run() {

                        if (!data.isLinked()) {
                            new DecisionDialog("Achtung!\nDieser Account ist weder mit einer E-Mailadresse noch mit Facebook verknüpft!\nBist du dir sicher, dass du trotzdem löschen möchtest?", new Runnable() {
                                @Override
                                public void run() {
                                    PrefHandler.getInstance().deleteAccountData(data);
                                    landingScreen.showContent(true);

                                }
                            }, null);
                        }
                        else {
                            PrefHandler.getInstance().deleteAccountData(data);
                            landingScreen.showContent(true);
                        }

                    }
                }, null);
            }
        });
        paddingTable.addActor(deleteImage);


        RankLabel dgLabel = new RankLabel(data.getDgLong());
        dgLabel.setSize(paddingTable.getWidth() - avatarView.getRight() * 1.1f, paddingTable.getHeight() * .32f);
        dgLabel.setX(paddingTable.getWidth() - dgLabel.getWidth());
        dgLabel.fitBest(1.1f);
        paddingTable.addActor(dgLabel);

        FitLabel server = new FitLabel(data.getServername());
        server.setSize(paddingTable.getWidth() - avatarView.getRight() * 1.6f, paddingTable.getHeight() * .32f);
        server.setX(avatarView.getRight() * 1.1f);
        server.fitBest(1f);
        paddingTable.addActor(server);


        Image img = new Image(AtlasTexture.ICON_ACHIEVEMENT.getAsRegion());
        ImageScaler.fitImage(img, paddingTable.getWidth() - server.getRight(), server.getHeight());
        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.cancel();
                if (data.isFavorite()) {
                    new DecisionDialog("Nicht mehr automatisch mit diesem Account einloggen?", new Runnable() {
                        @Override
                        public void run() {
                            PrefHandler.getInstance().unFavoriteThis(data);
                            landingScreen.showContent(false);
                        }
                    }, null);
                }
                else {
                    new DecisionDialog("Bei Appstart immer automatisch in diesen Account einloggen?", new Runnable() {
                        @Override
                        public void run() {
                            PrefHandler.getInstance().favoriteThis(data);
                            landingScreen.showContent(false);
                        }
                    }, null);
                }
            }
        });

        // A gray tint marks an account that is not the auto-login favorite; a favorite keeps its
        // normal color.
        if (!data.isFavorite()) img.setColor(Color.GRAY);
        paddingTable.addActor(img);

        // Must run before the icons are placed, because their y positions are derived from the
        // labels' positions set here.
        ActorUtil.distributeVertical(paddingTable, false, name, dgLabel, server);

        // Centers each icon vertically on its label row: label y plus half the label's height
        // minus half the icon's height.
        ActorUtil.placeActor(deleteImage, paddingTable, ActorUtil.Align.RIGHT, name.getY() + name.getHeight() / 2 - deleteImage.getHeight() / 2);
        ActorUtil.placeActor(img, paddingTable, ActorUtil.Align.RIGHT, server.getY() + server.getHeight() / 2 - img.getHeight() / 2);
    }
}
