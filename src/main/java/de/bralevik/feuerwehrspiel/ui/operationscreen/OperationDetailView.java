/*
 * Builds one of three boxes for an operation: its requirements, its rewards or its bonus gift.
 * Each box sits inside a dark frame and is sized as fractions of that frame. The constructor only
 * stores the box type and the OperationData; nothing is laid out until setSize calls build, which
 * picks the builder for the type. Each builder puts a heading and a divider strip at the top, then
 * rows that pair an icon with a right-aligned value. Listeners on OPERATION_DATA_CHANGED read the
 * same OperationData again to refresh labels, colours and tooltips.
 */
package de.bralevik.feuerwehrspiel.ui.operationscreen;

import static com.badlogic.gdx.graphics.Color.RED;
import static com.badlogic.gdx.graphics.Color.WHITE;
import static de.bralevik.feuerwehrspiel.assets.AssetHolder.getColorRegion;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_ASSISTANCE_POINTS;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_CLOCK;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_CREDITS;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_GIFT;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_SEASON;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_STAMINA;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_WATER;
import static de.bralevik.feuerwehrspiel.assets.AtlasTexture.ICON_XP;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_DARK;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.RIGHT;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.TOP;
import static de.bralevik.feuerwehrspiel.util.Numberformater.addThousandsSeparator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OperationData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.ui.tooltip.ValueDetailToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

import java.text.DecimalFormat;

public class OperationDetailView extends Table {

    /**
     * Chooses which of the three builders build runs.
     */
    private Type type;
    private String giftChance;
    private boolean giftChanceShow;
    /**
     * Read once while building and again inside every OPERATION_DATA_CHANGED listener, so the
     * labels follow later changes to this same object.
     */
    private OperationData operation;
    /**
     * The percentage tooltip currently shown on the bonus gift icon, kept so the next data change
     * can hide it before a new one is made.
     */
    private ToolTip tooltip;

    public OperationDetailView(Type type, OperationData operation) {
        this.type = type;
        this.operation = operation;
    }

    /**
     * Builds the contents right after the size is stored, because every child size is a fraction
     * of the frame, which depends on this table's size; calling it again builds and registers
     * listeners again.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    public void addGiftChance(String giftChance) {
        giftChanceShow = true;
    }

    /**
     * Attaches a Frame to this view and puts all children into its padding table, whose width and
     * height drive every fraction used by the builders.
     */
    private void build() {
        Table frame = new Frame(INSIDE_DARK, this).getPaddingTable();

        // Type has exactly three constants and each has a case, so every view gets a builder.
        switch (type) {
            case REQUIREMENT:
                buildRequirement(frame);
                break;
            case REWARD:
                buildReward(frame);
                break;
            case BONUS:
                buildBonus(frame);
                break;
        }
    }

    /**
     * The heading fills the top quarter, with the strip directly below it. Content fills the
     * height under the strip; with the strip at y = 100, content is 97.5 high. The stamina and
     * assistance rows appear only for solo operations.
     */
    private void buildRequirement(Table frame) {
        FitLabel label = new FitLabel("Anforderung");
        label.setSize(frame.getWidth() * 0.9f, frame.getHeight() * 0.25f);
        ActorUtil.placeActor(label, frame, CENTER, TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.5f);
        frame.addActor(label);

        Image ornament = new Image(getColorRegion(new Color(0x75a2b6ff)));
        ornament.setSize(frame.getWidth(), frame.getHeight() * 0.02f);
        ActorUtil.placeActor(ornament, frame, CENTER, label.getY() - ornament.getHeight());
        frame.addActor(ornament);

        Table content = new Table();
        content.setSize(frame.getWidth(), ornament.getY() * 0.975f);
        frame.addActor(content);


        // The duration row takes 32% of the content height; it has no listener, so the shown
        // duration is not refreshed.
        Table row1 = new Table();
        row1.setSize(content.getWidth(), content.getHeight() * 0.32f);
        content.addActor(row1);

        Image icon1 = new Image(ICON_CLOCK.getAsRegion());
        // Icons are fitted into the left quarter of the row, and the value label then takes the
        // width that remains right of the icon.
        ImageScaler.fitImage(icon1, row1.getWidth() * 0.25f, row1.getHeight());
        row1.addActor(icon1);

        TimeLabel duration = new TimeLabel(operation.getDuration(), TimeLabel.Format.SIMPLE);
        duration.setFontScaleFaktor(1.25f);
        duration.setSize(row1.getWidth() - icon1.getRight(), row1.getHeight());
        ActorUtil.placeActor(duration, row1, RIGHT, CENTER);
        duration.setAlignment(Align.right);
        row1.addActor(duration);

        // Solo operations get three rows of 32% each, spread by distributeVertical; otherwise only
        // the duration row is shown, pinned to the top of the content.
        if (operation.isSolo()) {
            Table row2 = new Table();
            row2.setSize(content.getWidth(), content.getHeight() * 0.32f);
            content.addActor(row2);

            Image icon2 = new Image(ICON_STAMINA.getAsRegion());
            ImageScaler.fitImage(icon2, row2.getWidth() * 0.25f, row2.getHeight());
            row2.addActor(icon2);

            // A stamina of zero or less shows "-" in place of a number, and the label takes the
            // stamina details' colour when details exist, else white.
            FitLabel requiredStamina = new FitLabel("  " + (operation.getStamina() > 0 ? addThousandsSeparator(operation.getStamina()) : "-"), operation.getStaminaDetails() != null ? operation.getStaminaDetails().getLabelColor() : WHITE);
            requiredStamina.setSize(row2.getWidth() - icon2.getRight(), row2.getHeight());
            ActorUtil.placeActor(requiredStamina, row2, RIGHT, CENTER);
            requiredStamina.setAlignment(Align.right);
            requiredStamina.fitBest(1.25f);
            row2.addActor(requiredStamina);

            // The breakdown tooltip is attached only when stamina details exist.
            if (operation.getStaminaDetails() != null) {
                new ValueDetailToolTip(operation.getStaminaDetails(), requiredStamina);
            }

            Table row3 = new Table();
            row3.setSize(content.getWidth(), content.getHeight() * 0.32f);
            content.addActor(row3);

            Image icon3 = new Image(ICON_ASSISTANCE_POINTS.getAsRegion());
            ImageScaler.fitImage(icon3, row3.getWidth() * 0.25f, row3.getHeight());
            row3.addActor(icon3);

            // Shows required over available assistance points, such as "  12/10", read from the
            // overlay data at build time.
            FitLabel requiredAssistancePoints = new FitLabel("  " + operation.getBruttoAssistancePoints() + "/" + OverlayDataHandler.getInstance().getAssistancePoints());
            requiredAssistancePoints.setSize(row3.getWidth() - icon3.getRight(), row3.getHeight());
            ActorUtil.placeActor(requiredAssistancePoints, row3, RIGHT, CENTER);
            requiredAssistancePoints.setAlignment(Align.right);
            requiredAssistancePoints.fitBest(1.25f, false);
            row3.addActor(requiredAssistancePoints);

            // Red marks a shortfall: 12 required against 10 available turns red, while 10 against
            // 10 stays white.
            if (operation.getBruttoAssistancePoints() > OverlayDataHandler.getInstance().getAssistancePoints()) {
                requiredAssistancePoints.setColor(RED);
            }

            ActorUtil.distributeVertical(content);

            Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    // The colour goes back to white before the check, so a label that was red
                    // recovers once enough points are available.
                    requiredAssistancePoints.setText("  " + operation.getBruttoAssistancePoints() + "/" + OverlayDataHandler.getInstance().getAssistancePoints());
                    requiredAssistancePoints.setColor(WHITE);
                    if (operation.getBruttoAssistancePoints() > OverlayDataHandler.getInstance().getAssistancePoints()) {
                        requiredAssistancePoints.setColor(RED);
                    }
                }
            });

        } else {
            ActorUtil.placeActor(row1, content, CENTER, TOP);
        }
    }

    /**
     * Solo operations show credits and XP, then season points when the operation's season value is
     * above zero and water while the Christmas event is active. Other operations show only a water
     * row at the top of the content. Which rows exist is decided once, here; later data changes
     * update values but never add or remove rows.
     */
    private void buildReward(Table frame) {
        FitLabel label = new FitLabel("Belohnung");
        label.setSize(frame.getWidth() * 0.9f, frame.getHeight() * 0.275f);
        ActorUtil.placeActor(label, frame, CENTER, TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.5f);
        frame.addActor(label);


        Image ornament = new Image(getColorRegion(new Color(0x75a2b6ff)));
        ornament.setSize(frame.getWidth(), frame.getHeight() * 0.02f);
        ActorUtil.placeActor(ornament, frame, CENTER, label.getY() - ornament.getHeight());
        frame.addActor(ornament);

        Table content = new Table();
        content.setSize(frame.getWidth(), ornament.getY() * 0.975f);
        frame.addActor(content);

        boolean thirdRow = Tasks.GLOBAL_EVENT_XMAS.isActive() || operation.getSeason() > 0;
        // The fourth row needs all three conditions, because a non-solo operation shows only one
        // row. Example: content height 200, solo, Christmas active, season 5 gives four rows of
        // 48. A non-solo operation during Christmas still gets a 64-high row, because thirdRow is
        // true.
        boolean fourthRow = operation.isSolo() && Tasks.GLOBAL_EVENT_XMAS.isActive() && operation.getSeason() > 0;
        // With both extra rows, four rows at 24% fit. With one extra row, three rows at 32% fit.
        // Otherwise two rows at 49% fill 98% of the content.
        float rowHeight = content.getHeight() * (fourthRow ? 0.24f : thirdRow ? 0.32f : 0.49f);

        if (operation.isSolo()) {
            //--------------------- Row 1 ----------------------//

            Table row1 = new Table();
            row1.setSize(content.getWidth(), rowHeight);
            content.addActor(row1);

            Image icon1 = new Image(ICON_CREDITS.getAsRegion());
            ImageScaler.fitImage(icon1, row1.getWidth() * 0.25f, row1.getHeight());
            row1.addActor(icon1);

            // Credits show the brutto amount with thousands separators, coloured by the credit
            // details.
            FitLabel credit = new FitLabel(addThousandsSeparator(operation.getBruttoCredits()));
            credit.setSize(row1.getWidth() - icon1.getRight(), row1.getHeight());
            ActorUtil.placeActor(credit, row1, RIGHT, CENTER);
            credit.setAlignment(Align.right);
            credit.fitBest(1.25f);
            row1.addActor(credit);

            // The tooltip is kept so the listener can update its details in place, so no second
            // tooltip is created.
            ValueDetailToolTip creditTT = new ValueDetailToolTip(operation.getCreditDetails(), credit);
            credit.setColor(operation.getCreditDetails().getLabelColor());

            // On each data change, text, colour and tooltip are all taken again from the current
            // credit details.
            Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    credit.setText(addThousandsSeparator(operation.getBruttoCredits()));
                    credit.setColor(operation.getCreditDetails().getLabelColor());

                    creditTT.update(operation.getCreditDetails());
                }
            });


            //--------------------- Row 2 ----------------------//

            Table row2 = new Table();
            row2.setSize(content.getWidth(), rowHeight);
            content.addActor(row2);

            Image icon2 = new Image(ICON_XP.getAsRegion());
            ImageScaler.fitImage(icon2, row2.getWidth() * 0.25f, row2.getHeight());
            row2.addActor(icon2);

            // Same layout and refresh as the credit row, using brutto XP and the XP details.
            FitLabel xp = new FitLabel(addThousandsSeparator(operation.getBruttoXP()));
            xp.setSize(row2.getWidth() - icon2.getRight(), row2.getHeight());
            ActorUtil.placeActor(xp, row2, RIGHT, CENTER);
            xp.setAlignment(Align.right);
            xp.fitBest(1.25f);
            row2.addActor(xp);

            ValueDetailToolTip xpTT = new ValueDetailToolTip(operation.getXpDetails(), xp);
            xp.setColor(operation.getXpDetails().getLabelColor());

            Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    xp.setText(addThousandsSeparator(operation.getBruttoXP()));
                    xp.setColor(operation.getXpDetails().getLabelColor());

                    xpTT.update(operation.getXpDetails());
                }
            });


            //--------------------- Row 3 ----------------------//
            if (operation.getSeason() > 0) {
                Table row3 = new Table();
                row3.setSize(content.getWidth(), rowHeight);
                content.addActor(row3);

                Image icon3 = new Image(ICON_SEASON.getAsRegion());
                ImageScaler.fitImage(icon3, row3.getWidth() * 0.25f, row3.getHeight());
                row3.addActor(icon3);

                FitLabel season = new FitLabel(addThousandsSeparator(operation.getSeason()));
                season.setSize(row3.getWidth() - icon3.getRight(), row3.getHeight());
                ActorUtil.placeActor(season, row3, RIGHT, CENTER);
                season.setAlignment(Align.right);
                season.fitBest(1.25f);
                row3.addActor(season);

                Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
                    @Override
                    public void run(Object... params) {
                        season.setText(addThousandsSeparator(operation.getSeason()));
                    }
                });
            }


            //--------------------- Row 4 ----------------------//
            if (Tasks.GLOBAL_EVENT_XMAS.isActive()) {

                Table row4 = new Table();
                row4.setSize(content.getWidth(), rowHeight);
                content.addActor(row4);

                Image icon4 = new Image(ICON_WATER.getAsRegion());
                ImageScaler.fitImage(icon4, row4.getWidth() * 0.25f, row4.getHeight());
                row4.addActor(icon4);

                FitLabel water = new FitLabel(addThousandsSeparator(operation.getBruttoWater()));
                water.setSize(row4.getWidth() - icon4.getRight(), row4.getHeight());
                ActorUtil.placeActor(water, row4, RIGHT, CENTER);
                water.setAlignment(Align.right);
                water.fitBest(1.25f);
                row4.addActor(water);

                ValueDetailToolTip waterTT = new ValueDetailToolTip(operation.getWaterDetails(), water);
                water.setColor(operation.getWaterDetails().getLabelColor());

                Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
                    @Override
                    public void run(Object... params) {
                        water.setText(addThousandsSeparator(operation.getBruttoWater()));
                        water.setColor(operation.getWaterDetails().getLabelColor());

                        waterTT.update(operation.getWaterDetails());
                    }
                });
            }
            // Spreads the two to four rows across the content height.
            ActorUtil.distributeVertical(content);


        } else {
            // The single water row uses rowHeight, so it is 49% of the content height outside the
            // event and 32% during it.
            Table row1 = new Table();
            row1.setSize(content.getWidth(), rowHeight);
            content.addActor(row1);

            Image icon1 = new Image(ICON_WATER.getAsRegion());
            ImageScaler.fitImage(icon1, row1.getWidth() * 0.25f, row1.getHeight());
            row1.addActor(icon1);

            FitLabel water = new FitLabel(addThousandsSeparator(operation.getBruttoWater()));
            water.setSize(row1.getWidth() - icon1.getRight(), row1.getHeight());
            ActorUtil.placeActor(water, row1, RIGHT, CENTER);
            water.setAlignment(Align.right);
            water.fitBest(1.25f);
            row1.addActor(water);

            ValueDetailToolTip waterTT = new ValueDetailToolTip(operation.getWaterDetails(), water);
            water.setColor(operation.getWaterDetails().getLabelColor());

            Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    water.setText(addThousandsSeparator(operation.getBruttoWater()));
                    water.setColor(operation.getWaterDetails().getLabelColor());

                    waterTT.update(operation.getWaterDetails());
                }
            });

            ActorUtil.placeActor(row1, content, CENTER, TOP);
        }


    }

    /**
     * The heading and strip match the other boxes. The gift icon is fitted into 60% by 50% of the
     * frame, centred horizontally with its middle at 32.5% of the frame height. With a frame 200
     * high and an icon 100 high, that puts the icon at y = 15.
     */
    private void buildBonus(Table frame) {
        FitLabel label = new FitLabel("Bonus");
        label.setSize(frame.getWidth() * 0.9f, frame.getHeight() * 0.25f);
        ActorUtil.placeActor(label, frame, CENTER, TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.5f);
        frame.addActor(label);


        Image ornament = new Image(getColorRegion(new Color(0x75a2b6ff)));
        ornament.setSize(frame.getWidth(), frame.getHeight() * 0.02f);
        ActorUtil.placeActor(ornament, frame, CENTER, label.getY() - ornament.getHeight());
        frame.addActor(ornament);

        Image bonus = new Image(ICON_GIFT.getAsRegion());
        ImageScaler.fitImage(bonus, frame.getWidth() * 0.6f, frame.getHeight() * 0.5f);
        bonus.setPosition((frame.getWidth() / 2) - (bonus.getWidth() / 2), (frame.getHeight() * 0.325f) - (bonus.getHeight() / 2));
        frame.addActor(bonus);

        // At build time only the item chance details tooltip is attached; the percentage tooltip
        // appears after the first data change.
        if (operation.getItemchanceDetails() != null) {
            new ValueDetailToolTip(operation.getItemchanceDetails(), bonus);
        }

        // Each data change rebuilds the percentage tooltip on the gift icon through
        // checkBonusTooltip.
        Events.OPERATION_DATA_CHANGED.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                checkBonusTooltip(bonus);
            }
        });
    }

    /**
     * Hides the previous tooltip first, so at most one percentage tooltip from this view is shown.
     * A new one is made only for a chance above zero, so a chance that drops to zero just leaves
     * the old one hidden.
     */
    private void checkBonusTooltip(Actor actor) {
        if (tooltip != null) {
            tooltip.hide();
        }

        if (operation.getBruttoItemChange() > 0) {
            // The pattern prints at least one and at most two decimals and no forced leading zero.
            // A chance of 0.125 becomes 12.5 and gives "12.5", 0.1234 gives "12.34", and 0.005
            // gives ".5".
            DecimalFormat df = new DecimalFormat("#.0#");
            tooltip = new ToolTip(df.format(operation.getBruttoItemChange() * 100) + "% Chance auf Geschenk", actor);
        }
    }

    /**
     * Picks the box to build: requirements with duration, stamina and assistance points; rewards
     * with credits, XP, season and water; or the bonus gift with its chance.
     */
    public enum Type {
        REQUIREMENT,
        REWARD,
        BONUS
    }

}
