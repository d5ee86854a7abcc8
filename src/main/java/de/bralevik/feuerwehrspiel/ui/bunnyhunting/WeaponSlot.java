/*
 * Shows one weapon of the hunting screen as a slot with a background, the weapon picture, a
 * "current/max" ammo label, a cooldown countdown and a premium refill button. All children are
 * built on setSize, so shoot, refill, activate and the cooldown methods need setSize to have run
 * first. shoot spends a round and starts the weapon's cooldown on the last one. checkMuni greys
 * the slot when it is empty. checkCooldown compares the stored cooldown with DeltaDistributor's
 * server time and shows the countdown and refill button while it lies ahead. When the countdown
 * finishes, done either refills the slot or restarts the countdown.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.datacontainer.easter.hunting.WeaponData;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class WeaponSlot extends Table implements DoneListener {

    private WeaponData weaponData;

    private Image back;
    private boolean active;

    private Image weaponImage;

    private Button reload;

    private CountDownLabel countDownLabel;

    private FitLabel muniLabel;

    /**
     * Rounds left and magazine size, copied from WeaponData in the constructor and afterwards
     * changed only through setMuni.
     */
    private int currentMuni;
    private int maxMuni;

    public WeaponSlot(WeaponData weaponData) {
        this.weaponData = weaponData;

        this.currentMuni = weaponData.getCurrentMagazine();
        this.maxMuni = weaponData.getMagazine();
    }

    /**
     * Each call builds a new set of children from the given size, so the slot is empty until the
     * first setSize.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        back = new Image(AssetHolder.getAtlasTexture("canon-background", HuntingInformation.getInstance().getAtlas()
                .getPath()));
        // The slot takes the fitted background's size, so every later placement is measured
        // against the background and not against the requested size.
        ImageScaler.fitImage(back, getWidth(), getHeight());
        setWidth(back.getWidth());
        setHeight(back.getHeight());
        addActor(back);

        weaponImage = new Image(AssetHolder.getAtlasTexture(weaponData.getTextureName(), HuntingInformation
                .getInstance().getAtlas().getPath()));
        ImageScaler.fitImage(weaponImage, getWidth(), getHeight());
        ActorUtil.placeActor(weaponImage, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(weaponImage);

        muniLabel = new FitLabel(currentMuni + "/" + maxMuni, FontAsset.OPENSANS_32_BOLD.getStyle());
        muniLabel.setSize(getWidth(), weaponImage.getHeight() * 0.3f);
        ActorUtil.placeActor(muniLabel, this, ActorUtil.Align.CENTER, weaponImage.getY() + muniLabel.getHeight() / 2);
        muniLabel.setAlignment(Align.center);
        muniLabel.fitBest(1.2f);
        addActor(muniLabel);

        reload = new Button(weaponData.getPremium() + " -i- Auffüllen", Button.PREMIUM);
        // The button is 1.75 times the slot width and reaches from the bottom up to the ammo
        // label's lower edge, so it sticks out past both sides of the slot.
        reload.setSize(getWidth() * 1.75f, muniLabel.getY());
        ActorUtil.placeActor(reload, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        reload.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Sends the weapon's id as the "canon" parameter of the refill request. The
                // response handler does nothing beyond the adapter's default.
                HTTP.logResponseOnce();
                HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getRefill(), new
                        NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue result, NetworkConstants.RequestType request, Object extra)
                            {
                                super.response(result, request, extra);
                            }
                        }, true, new Pair("canon", weaponData.getWeaponId()));
            }
        });
        addActor(reload);


        // Created at zero and paused; checkCooldown at the end of build decides whether it starts
        // running.
        countDownLabel = new CountDownLabel(0);
        countDownLabel.setSize(muniLabel.getWidth(), muniLabel.getHeight());
        countDownLabel.setAlignment(Align.center);
        countDownLabel.addFinishListener(this);
        countDownLabel.pause();
        ActorUtil.placeActor(countDownLabel, this, ActorUtil.Align.CENTER, muniLabel.getTop());
        addActor(countDownLabel);

        // Both checks read back, weaponImage, reload and countDownLabel, so they must run after
        // all of these are created.
        checkMuni();
        checkCooldown();
    }

    /**
     * Returns true only when the slot goes from inactive to active with at least one round left.
     * An already active or empty slot returns false and keeps its tint.
     */
    public boolean activate() {
        if (!active && currentMuni > 0) {
            active = true;
            weaponImage.setColor(Color.WHITE);
            return true;
        } else {
            return false;
        }
    }

    public void deactivate() {
        active = false;
        weaponImage.setColor(Color.DARK_GRAY);
    }

    public boolean empty() {
        return currentMuni <= 0;
    }

    /**
     * Example: at 1/3 the call sets the cooldown and leaves 0/3; setMuni then greys the slot and
     * clears active. An empty slot returns null and changes nothing.
     */
    public WeaponData shoot() {
        if (empty())
            return null;

        // The cooldown is stored but checkCooldown is not called, so the refill button and
        // countdown stay hidden until updateCooldown or refill runs.
        if (currentMuni - 1 == 0)
            weaponData.setCurrentCooldown(weaponData.getCooldown());

        setMuni(currentMuni - 1, maxMuni);

        return weaponData;
    }

    private void setMuni(int currentMuni, int maxMuni) {
        this.currentMuni = currentMuni;
        this.maxMuni = maxMuni;

        muniLabel.setText(currentMuni + "/" + maxMuni);
        checkMuni();
    }

    /**
     * When empty, the slot is forced inactive and both images are greyed. When there is ammo, only
     * the background is whitened; the weapon picture keeps the tint from activate or deactivate.
     */
    private void checkMuni() {
        if (empty()) {
            active = false;
            back.setColor(Color.DARK_GRAY);
            weaponImage.setColor(Color.DARK_GRAY);
        } else {
            back.setColor(Color.WHITE);
        }

    }

    public boolean isActive() {
        // Re-running checkMuni makes an empty slot report inactive even if active was set before
        // it ran dry.
        if (empty()) checkMuni();
        return active;
    }

    public String getWeaponId() {
        return weaponData.getWeaponId();
    }

    /**
     * Fills the magazine to capacity and clears the stored cooldown before checkCooldown
     * re-evaluates the refill controls.
     */
    public void refill() {
        setMuni(maxMuni, maxMuni);

        weaponData.setCurrentCooldown(0);

        checkCooldown();
    }

    public void updateCooldown(int cooldown) {
        weaponData.setCurrentCooldown(cooldown);
        checkCooldown();
    }

    /**
     * Example: with cooldown 1060 and server time 1000, both controls are shown and the countdown
     * runs from 60. Once server time reaches the cooldown, both are hidden and the countdown
     * pauses.
     */
    private void checkCooldown() {
        if (weaponData.getCurrentCooldown() > DeltaDistributor.getServerTime()) {
            reload.setVisible(true);
            countDownLabel.setVisible(true);
            countDownLabel.setSeconds(weaponData.getCurrentCooldown() - DeltaDistributor.getServerTime());
            countDownLabel.run();
        } else {
            reload.setVisible(false);
            countDownLabel.setVisible(false);
            countDownLabel.pause();
        }
    }

    /**
     * Called by countDownLabel when it finishes. If server time has not yet reached the cooldown,
     * the countdown is restarted with the time still left.
     */
    @Override
    public void done() {
        if (weaponData.getCurrentCooldown() <= DeltaDistributor.getServerTime()) {
            refill();
        } else {
            checkCooldown();
        }
    }
}
