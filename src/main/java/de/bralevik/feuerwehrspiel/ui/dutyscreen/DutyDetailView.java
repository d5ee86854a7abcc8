/*
 * Shows the reward panel of the duty screen: a "Belohnung" heading, a divider, and a credits row
 * plus, when a season is active, a season row, each an icon with a right-aligned number. The
 * numbers start from the data's current state. A single static DUTY_HOURS listener later replaces
 * them: it reads the duty hours from the panel stored in shown and picks the matching entry of the
 * credits and season step lists.
 */
package de.bralevik.feuerwehrspiel.ui.dutyscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.dutyscreen.DutyScreenData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class DutyDetailView extends Table {

    private DutyScreenData data;

    private FitLabel creditsLabel;
    /**
     * Only assigned when the season is active, so it stays null for panels without a season row.
     */
    private FitLabel seasonsLabel;

    /**
     * The DUTY_HOURS listener is registered once and refreshes the panel built last, so rebuilds
     * do not add listeners that keep updating detached panels.
     */
    private static DutyDetailView shown;
    /**
     * Guards the single registration with Events.DUTY_HOURS; being static, it stays true for every
     * later instance.
     */
    private static boolean hoursListenerRegistered;

    public DutyDetailView(DutyScreenData data) {

        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // Built here because every size below is a fraction of the final width and height, read
        // through the frame's padding table.
        build();
    }

    private void build() {

        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table frameTable = frame.getPaddingTable();

        FitLabel topLabel = new FitLabel("Belohnung", FontAsset.OPENSANS_32_BOLD.getStyle());
        topLabel.setSize(frameTable.getWidth() * 0.9f, frameTable.getHeight() * 0.33f);
        ActorUtil.placeActor(topLabel, frameTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        topLabel.setAlignment(Align.center);
        topLabel.fitBest(1.2f);
        frameTable.addActor(topLabel);

        Image dividerTop = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        dividerTop.setSize(frameTable.getWidth(), frameTable.getHeight() * 0.02f);
        // The divider sits directly below the heading: its y is the heading's bottom edge minus
        // its own height.
        ActorUtil.placeActor(dividerTop, frameTable, ActorUtil.Align.CENTER, topLabel.getY() - dividerTop.getHeight());
        frameTable.addActor(dividerTop);

        Table canvas = new Table();
        // The canvas fills the space under the divider, cut to 95% of the divider's y; for a
        // divider at y 200 the canvas is 190 high.
        canvas.setSize(frameTable.getWidth(), dividerTop.getY() * 0.95f);
        frameTable.addActor(canvas);

        // Without a season the credits row gets 80% of the canvas height, centred vertically; with
        // one, each row gets half the height, credits at the top and season at the bottom.
        ActorUtil.Align alignIconVert = ActorUtil.Align.CENTER;
        float factor = 0.8f;
        if (data.isSeasonActive()) {
            alignIconVert = ActorUtil.Align.TOP;
            factor = 0.5f;
        }

        Image creditsIcon = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
        ImageScaler.fitImage(creditsIcon, canvas.getWidth(), canvas.getHeight() * factor);
        ActorUtil.placeActor(creditsIcon, canvas, ActorUtil.Align.LEFT, alignIconVert);
        canvas.addActor(creditsIcon);

        int creditsValue;
        // Before duty starts, step 0, the one-hour reward, is shown; while active, the full
        // credits amount from the data is shown instead.
        if (!data.isActive()) {
            creditsValue = data.getCreditsSteps().get(0);
        } else {
            creditsValue = data.getCreditsFull();
        }

        creditsLabel = new FitLabel(Numberformater.addThousandsSeparator(creditsValue));
        creditsLabel.setSize(canvas.getWidth() - creditsIcon.getWidth(), canvas.getHeight() * factor);
        ActorUtil.placeActor(creditsLabel, canvas, ActorUtil.Align.RIGHT, alignIconVert);
        creditsLabel.setAlignment(Align.right);
        creditsLabel.fitBest(1.15f);
        canvas.addActor(creditsLabel);

        if (data.isSeasonActive()) {

            Image seasonsIcon = new Image(AtlasTexture.ICON_SEASON.getAsRegion());
            ImageScaler.fitImage(seasonsIcon, canvas.getWidth(), canvas.getHeight() * factor);
            ActorUtil.placeActor(seasonsIcon, canvas, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
            canvas.addActor(seasonsIcon);

            int seasonsValue;
            if (!data.isActive()) {
                seasonsValue = data.getSeasonsSteps().get(0);
            } else {
                seasonsValue = data.getSeason();
            }

            seasonsLabel = new FitLabel(Numberformater.addThousandsSeparator(seasonsValue));
            seasonsLabel.setSize(canvas.getWidth() - creditsIcon.getWidth(), canvas.getHeight() * factor);
            ActorUtil.placeActor(seasonsLabel, canvas, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            seasonsLabel.setAlignment(Align.right);
            seasonsLabel.fitBest(1.15f);
            canvas.addActor(seasonsLabel);
        }

        // Set on every build before the registration check, so the one listener always writes to
        // the panel built last.
        shown = this;
        if (!hoursListenerRegistered) Events.DUTY_HOURS.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {

                shown.creditsLabel.setText(Numberformater.addThousandsSeparator(shown.chooseCreditsAmount()));
                shown.creditsLabel.fitBest(1.15f);
                // Checks the current panel's data, because seasonsLabel only exists when that
                // panel built a season row.
                if (shown.data.isSeasonActive()) {

                    shown.seasonsLabel.setText(Numberformater.addThousandsSeparator(shown.chooseSeasonsAmount()));
                    shown.seasonsLabel.fitBest(1.15f);
                }
            }
        });
        hoursListenerRegistered = true;
    }

    /**
     * Maps duty hours 1, 2, 4, 6, 8, 10 and 12 to indexes 0 to 6 of the credits steps; for 6 hours
     * it returns step 3. Any other hour value falls back to step 0.
     */
    private int chooseCreditsAmount() {

        switch (data.getDutyHours()) {

            case 1:
                return data.getCreditsSteps().get(0);

            case 2:
                return data.getCreditsSteps().get(1);

            case 4:
                return data.getCreditsSteps().get(2);

            case 6:
                return data.getCreditsSteps().get(3);

            case 8:
                return data.getCreditsSteps().get(4);

            case 10:
                return data.getCreditsSteps().get(5);

            case 12:
                return data.getCreditsSteps().get(6);

            default:
                return data.getCreditsSteps().get(0);
        }
    }

    /**
     * Same mapping as chooseCreditsAmount, applied to the season steps; 12 hours gives step 6, and
     * an unlisted value such as 3 gives step 0.
     */
    private int chooseSeasonsAmount() {

        switch (data.getDutyHours()) {

            case 1:
                return data.getSeasonsSteps().get(0);

            case 2:
                return data.getSeasonsSteps().get(1);

            case 4:
                return data.getSeasonsSteps().get(2);

            case 6:
                return data.getSeasonsSteps().get(3);

            case 8:
                return data.getSeasonsSteps().get(4);

            case 10:
                return data.getSeasonsSteps().get(5);

            case 12:
                return data.getSeasonsSteps().get(6);

            default:
                return data.getSeasonsSteps().get(0);

        }
    }
}
