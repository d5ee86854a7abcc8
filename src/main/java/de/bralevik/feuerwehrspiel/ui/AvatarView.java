/*
 * Shows a user's avatar as a framed image built from an avatar string, optionally topped by a
 * Badge at its upper left. Every setSize call rebuilds the image and then shrinks the table to the
 * fitted frame, so the badge methods should run after sizing because they read the resulting width
 * and height. Listener methods hook the image and badge to overlay events, and a click can open
 * the profile dialog for a given user id.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.ui.dialog.ProfileDialog;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

/**
 * Schlichte Version eines AvatarViews mit einem Bild
 * als Hintergrund und einem das Bild umrahmenden Frame.
 * Anstelle von vielen verschiedenen Bildern wird anhand des
 * avatarString mithilfe der AvatarTextureBuilder Klasse ein
 * zusammengesetztes AvatarImage generiert.
 */
public class AvatarView extends Table {

    private FramedImage avatar;
    private Badge badge;
    /**
     * Read only inside build, so flipAvatar must be called before setSize to take effect.
     */
    private boolean flip = false;
    /**
     * Taken from the constructor argument or, with no argument, from the overlay data at
     * construction time.
     */
    private String avatarString;

    public AvatarView(String avatarString){
        this.avatarString = avatarString;
    }

    public AvatarView() {
        this.avatarString = OverlayDataHandler.getInstance().getAvatarString();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Sizing is what triggers building, so an unsized view has no image.
        build();
    }

    public void flipAvatar() {
        flip = true;
    }

    /**
     * Baut über AvatarTextureBuilder einen String in eine Grundlage für die View
     * und fügt diese der dem Table zu.
     */
    private void build() {
        TextureRegion build;
        // A flipped avatar uses the synchronous builder with the flip flag; otherwise the async
        // builder is used.
        if (flip) {
            build = AvatarTextureBuilder.buildTextureFromString(avatarString, flip);
        } else {
            build = AvatarTextureBuilder.buildTextureFromStringAsync(avatarString);
        }
        // Removes the previous image so repeated setSize calls leave a single avatar actor.
        if (avatar != null) {
            avatar.remove();
        }
        avatar = new FramedImage(build);
        avatar.fit(this);
        // The table takes the fitted frame's size, so it can end up smaller than requested.
        setWidth(avatar.getWidth());
        setHeight(avatar.getHeight());
        addActor(avatar);
    }

    public void listenForUpdates() {
        // The event's first argument is the new avatar string, and only the image drawable is
        // swapped. The frame is kept, so the view must already be built when the event arrives.
        Events.OVERLAY_AVATAR.register(new ParamRunnable() {
            @Override
            public void run(Object... obj) {
                TextureRegion t = AvatarTextureBuilder.buildTextureFromStringAsync((String) obj[0]);
                avatar.getImage().setDrawable(new TextureRegionDrawable(t));
            }
        });
    }

    public void showBadge() {
        showBadge(OverlayDataHandler.getInstance().getJob(),
                OverlayDataHandler.getInstance().getState(),
                OverlayDataHandler.getInstance().getEmblemRank());
    }

    public void showBadge(int job, int state, int emblemRank) {
        badge = new Badge(job, state, emblemRank);
        // The badge asks for 60% of the width and 40% of the height, then is placed by its own
        // final size. A 60x40 badge on a 100-high view lands at x = -30 and y = 62, half outside
        // the left edge and 2 units above the top.
        badge.setSize(getWidth() * 0.6f, getHeight() * 0.4f);
        badge.setPosition(-badge.getWidth() / 2, getHeight() - badge.getHeight() * 0.95f);
        addActor(badge);
    }

    public void badgeListenForUpdates() {
        // Does nothing unless showBadge was called first.
        if (badge != null)
            badge.listenForUpdates();
    }

    public void badgeOpenOverviewOnClick() {
        if (badge != null) {
            badge.openOverViewOnClick();
        }
    }

    public void showProfileOnClick(final int userID) {
        this.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Badge's image listener cancels its click, and this check keeps such a cancelled
                // click from also opening the profile dialog.
                if (!event.isCancelled()){
                    new ProfileDialog(userID);
                }
            }
        });
    }



}
