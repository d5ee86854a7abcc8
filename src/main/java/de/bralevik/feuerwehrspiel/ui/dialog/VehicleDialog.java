/*
 * Shows one owned vehicle in a large outside-framed dialog that closes on a click outside it. The
 * vehicle image sits at the top. The remaining height is split top-down: description, a reward
 * strip, then either a give-away button or a remaining-time countdown, and then an assistance
 * area. Each section is sized from the Y of the one above it, so build has to create them in this
 * order. The give-away and assistance controls send HTTP requests with the vehicle's object id. A
 * successful assistance response flips the local flag and redraws the check icon. The sell
 * response refreshes the own-vehicles tab if it is active and closes the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.SpotsVehicleData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.OwnVehicleTab;
import de.bralevik.feuerwehrspiel.ui.AutoCenterTable;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class VehicleDialog extends Dialog
{
    private OwnVehicle vehicle;
    private VehicleImage vehicleImage;
    /**
     * Created in addAssistance, and only for vehicles allowed to assist. checkAssistance and
     * checkAssistanceFunction read it only on that same condition.
     */
    private Image check;
    /**
     * Used after a sale to re-initialise its active tab if that tab is an OwnVehicleTab.
     */
    private TabScreen parentScreen;

    public VehicleDialog(OwnVehicle vehicle, TabScreen parentScreen)
    {
        this.vehicle = vehicle;
        this.parentScreen = parentScreen;
        this.closeOnBackClick = true;
        this.frameType = FrameType.OUTSIDE;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize()
    {
        // Fills 90% of the current front stage in each direction, whatever the content.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build()
    {
        Frame contentFrame = new Frame(FrameType.INSIDE_BRIGHT, this.content);
        Table contentTable = contentFrame.getPaddingTable();

        //Image
        this.vehicleImage = new VehicleImage(this.vehicle.getId(), this.vehicle.isSolo(), this.vehicle.isSolo()
                ? this.vehicle.isPremium() : this.vehicle.isPremiumTeam());
        this.vehicleImage.fit(contentTable.getWidth(), contentTable.getHeight());
        ActorUtil.placeActor(this.vehicleImage, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentTable.addActor(this.vehicleImage);
        this.vehicleImage.showTypeIcon(this.vehicle.getType(), 0.5f);
        this.vehicleImage.checkAssistance(this.vehicle.isAllowedToAssist(), 0.75f);

        //Info
        Table infoTable = new Table();
        // Height is just under the image's Y, so the info area takes the space below the
        // top-aligned image.
        infoTable.setSize(contentTable.getWidth(), this.vehicleImage.getY() * 0.99f);
        contentTable.addActor(infoTable);

        this.fillRemainingSpace(infoTable);

        this.addCloseButton();
        // Must come after fillRemainingSpace, because the check image is created there and the
        // icon is set here from the current assistance state.
        checkAssistance();
    }

    /**
     * Swaps the check icon between done and undone and informs the vehicle image, but only for
     * vehicles allowed to assist. For any other vehicle, check stays null and nothing is done.
     */
    private void checkAssistance()
    {
        if (this.vehicle.isAllowedToAssist())
        {
            if (this.vehicle.isPossibleToAssist())
            {
                this.check.setDrawable(new TextureRegionDrawable(AtlasTexture.ICON_DONE.getAsRegion()));
                this.vehicleImage.checkAssistance(true);
            } else
            {
                this.check.setDrawable(new TextureRegionDrawable(AtlasTexture.ICON_UNDONE.getAsRegion()));
                this.vehicleImage.checkAssistance(false);
            }
        }
    }

    /**
     * Stacks the sections from the top of infoTable. Each one is placed 10% of its own height
     * below the previous one's Y, and the assistance table takes whatever is left at the bottom.
     */
    private void fillRemainingSpace(Table infoTable)
    {
        //Description
        Table descriptionTable = new Table();
        descriptionTable.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.4f);
        ActorUtil.placeActor(descriptionTable, infoTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoTable.addActor(descriptionTable);
        this.showDescription(descriptionTable);

        //Calcing Count needed for size
        int partsCount = 0;
        if (this.vehicle.isSolo())
        {
            if (this.vehicle.getXp() > 0)
            {
                partsCount++;
            }
            if (this.vehicle.getCredit() > 0)
            {
                partsCount++;
            }
            if (this.vehicle.getGift() > 0)
            {
                partsCount++;
            }
        } else
        {
            if (this.vehicle.getExtinguish() > 0)
            {
                partsCount++;
            }
        }

        //Info
        Frame infoFrame = new Frame(FrameType.INSIDE_DARK);
        // The frame is scaled to the part count out of three. With two parts it is 0.9 × 2/3 = 60%
        // of the info width. With zero parts it has zero width, and showInfo adds no part table,
        // so nothing is divided by zero.
        infoFrame.setSize(infoTable.getWidth() * 0.9f * (partsCount / 3f), infoTable.getHeight() * 0.125f);
        ActorUtil.placeActor(infoFrame, infoTable, ActorUtil.Align.CENTER, descriptionTable.getY() - infoFrame.getHeight() * 1.1f);
        infoTable.addActor(infoFrame);
        this.showInfo(infoFrame.getPaddingTable(), partsCount);

        //Give away or remaining time
        float assistanceSize;
        if (this.vehicle.isPossibleToGiveAway())
        {
            //give away
            Button giveAwayButton = new Button("Abgeben");
            giveAwayButton.setSize(infoTable.getWidth() * 0.5f, infoFrame.getHeight());
            ActorUtil.placeActor(giveAwayButton, infoTable, ActorUtil.Align.CENTER, infoFrame.getY() - giveAwayButton.getHeight() * 1.1f);
            giveAwayButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    // Any response refreshes the tab and closes the dialog; the response body is
                    // not checked.
                    HTTP.doHTTP(RequestType.TECHLAB_OWNVEHICLES_SELL, new NetworkListenerAdapter()
                    {
                        @Override
                        public void response(JsonValue response, RequestType type, Object extra)
                        {
                            if (VehicleDialog.this.parentScreen.getActive() instanceof OwnVehicleTab)
                            {
                                VehicleDialog.this.parentScreen.getActive().init();
                            }
                            VehicleDialog.this.close();
                        }
                    }, true, new Pair[]{new Pair("vehicle", VehicleDialog.this.vehicle.getObjectID())});

                }
            });
            infoTable.addActor(giveAwayButton);

            // The button's Y becomes the top limit of the assistance area below it.
            assistanceSize = giveAwayButton.getY();
        } else
        {
            // Shown instead of the give-away button, with the same height as the info frame so
            // both branches leave the same room.
            AutoCenterTable remaining = new AutoCenterTable();
            remaining.setSize(infoTable.getWidth(), infoFrame.getHeight());
            infoTable.addActor(remaining);

            FitLabel remainingTextLabel = new FitLabel("Restdauer: ");
            remainingTextLabel.setSize(remaining.getWidth() * 0.5f, remaining.getHeight());
            remainingTextLabel.setAlignment(Align.center);
            remainingTextLabel.fitBest(1.25f, false);
            // Shrinking both labels to their preferred widths lets the auto-centring table centre
            // the pair as one text.
            remainingTextLabel.setWidth(remainingTextLabel.getPrefWidth());

            CountDownLabel remainingLabel = new CountDownLabel((int) this.vehicle.getCountdownExpired(), FontAsset.OPENSANS_32_BOLD.getStyle());
            remainingLabel.setFontScaleFaktor(1.25f);
            remainingLabel.setSize(remaining.getWidth() - remainingTextLabel.getWidth(), remaining.getHeight());
            remainingLabel.setWidth(remainingLabel.getPrefWidth());
            remaining.addLabels(remainingTextLabel, remainingLabel);
            ActorUtil.placeActor(remaining, infoTable, ActorUtil.Align.CENTER, infoFrame.getY() - remaining.getHeight() * 1.1f);

            assistanceSize = remaining.getY();
        }

        //asstiance
        assistanceSize *= 0.975f;
        Table assistanceTable = new Table();
        assistanceTable.setSize(infoTable.getWidth(), assistanceSize);
        infoTable.addActor(assistanceTable);
        this.addAssistance(assistanceTable);
    }

    /**
     * A thin line takes the top 2% of the area. Below it comes one of three things: the
     * explanation text with a clickable check icon if the vehicle may assist, the spots strip for
     * team vehicles, or a notice that the vehicle is unsuitable.
     */
    private void addAssistance(Table assistanceTable)
    {
        //headline line
        Image headline = new Image(AssetHolder.getColorRegion(new Color(1973597951)));
        // Each variant below is sized to 97.5% of this line's Y, so it fits under the line.
        headline.setSize(assistanceTable.getWidth(), assistanceTable.getHeight() * 0.02f);
        ActorUtil.placeActor(headline, assistanceTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        assistanceTable.addActor(headline);

        if (this.vehicle.isAllowedToAssist())
        {
            FitLabel explanation = new FitLabel("Innerhalb deines Teams kannst du deine Einsatzgeräte " +
                    "anderen Mitgliedern zur Verfügung stellen. " +
                    "Jedes Einsatzgerät generiert für dich 10% Erfahrung und Credits wenn es benutzt wird.");
            explanation.setSize(assistanceTable.getWidth() * 0.8f, headline.getY() * 0.975f);
            ActorUtil.placeActor(explanation, assistanceTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
            explanation.setAlignment(Align.left | Align.top);
            explanation.fitBest(1.25f);
            assistanceTable.addActor(explanation);

            this.check = new Image(AtlasTexture.ICON_DONE.getAsRegion());
            ImageScaler.fitImage(check, assistanceTable.getWidth() * 0.15f, assistanceTable.getHeight());
            ActorUtil.centerActorVertical(this.check, assistanceTable);
            // Put right after the explanation, which only gets 80% of the width; the icon is
            // fitted to 15% of it.
            ActorUtil.centerAfter(this.check, assistanceTable, explanation);
            // Has to run before the first click, so that the click handler or the team-only
            // tooltip is attached.
            this.checkAssistanceFunction();
            assistanceTable.addActor(this.check);

        } else
        {
            if (!this.vehicle.isSolo())
            {
                Table spotsTable = new Table();
                spotsTable.setSize(assistanceTable.getWidth(), headline.getY() * 0.975f);
                ActorUtil.placeActor(spotsTable, assistanceTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
                assistanceTable.addActor(spotsTable);
                this.showSpots(spotsTable);
            } else
            {
                FitLabel label = new FitLabel("Dieses Einsatzgerät ist für die Amtshilfe nicht geeignet.");
                label.setSize(assistanceTable.getWidth(), headline.getY() * 0.975f);
                ActorUtil.placeActor(label, assistanceTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
                label.setAlignment(Align.center);
                label.fitBest(1.25f);
                assistanceTable.addActor(label);
            }
        }
    }

    /**
     * Each slot is the table width divided by at least six, less a 1% gap. Four spots therefore
     * get sixth-wide slots and ten spots tenth-wide ones. distributeHorizontal gets the same slot
     * count, so the widths and the spacing agree.
     */
    private void showSpots(Table table)
    {
        for (SpotsVehicleData spotsVehicleData : this.vehicle.getSpots())
        {
            Image image = new Image(TextureSelecter.spotsImage(spotsVehicleData.getIcon()));
            ImageScaler.fitImage(image, table.getWidth() / Math.max(6, this.vehicle.getSpots().size) - table.getWidth() * 0.01f, table.getHeight() * 0.8f);
            ActorUtil.centerActorVertical(image, table);
            table.addActor(image);
            new ToolTip(spotsVehicleData.getName(), image);

            if (spotsVehicleData.isDark())
            {
                // Dark spots are tinted grey but still get their name tooltip.
                image.setColor(Color.GRAY);
            }
        }

        ActorUtil.distributeHorizontal(table, false, Math.max(6, this.vehicle.getSpots().size), table.getChildren());
    }

    /**
     * Removes all listeners first, so repeated calls after each toggle do not stack handlers. A
     * handler is attached only if the player is in a team or assistance is currently possible;
     * otherwise the icon only gets the team-only tooltip.
     */
    private void checkAssistanceFunction()
    {
        this.check.clearListeners();
        if (OverlayDataHandler.getInstance().isInTeam() || this.vehicle.isPossibleToAssist())
        {
            this.check.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.TECHLAB_OWNVEHICLES_ASSISTANCE, new NetworkListenerAdapter()
                    {
                        @Override
                        public void response(JsonValue response, RequestType type, Object extra)
                        {
                            // Only an explicit true success flag changes local state; otherwise
                            // icon and flag stay as they were.
                            if (response.has("success") && response.getBoolean("success"))
                            {
                                // Flips the local flag instead of reading it back from the
                                // response. checkAssistance then redraws the icon, and
                                // checkAssistanceFunction re-evaluates which listener applies.
                                VehicleDialog.this.vehicle.setPossibleToAssist(!VehicleDialog.this.vehicle.isPossibleToAssist());
                                VehicleDialog.this.checkAssistance();
                                VehicleDialog.this.checkAssistanceFunction();
                            }
                        }
                    }, true, new Pair[]{new Pair("vehicle", VehicleDialog.this.vehicle.getObjectID())});

                }
            });

        } else
        {
            new ToolTip("Nur in einem Team möglich", this.check);
        }
    }

    private void showDescription(Table descriptionTable)
    {
        //name
        FitLabel name = new FitLabel(this.vehicle.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(descriptionTable.getWidth(), descriptionTable.getHeight() * 0.2f);
        ActorUtil.placeActor(name, descriptionTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        name.setAlignment(Align.left);
        name.fitBest(1.5f);
        descriptionTable.addActor(name);

        //description
        FitLabel description = new FitLabel(this.vehicle.getDescription());
        // Gets the space below the name: 97.5% of the name's Y, aligned to the bottom.
        description.setSize(descriptionTable.getWidth(), name.getY() * 0.975f);
        ActorUtil.placeActor(description, descriptionTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        description.setAlignment(Align.left | Align.top);
        description.fitBest(1.25f);
        descriptionTable.addActor(description);
    }

    /**
     * Maps type codes 1–5 to the lead, fire, technic, UA and special icons; any other code yields
     * null.
     */
    private TextureRegion chooseTypeImage()
    {
        switch (vehicle.getType())
        {
            case 1:
                return AtlasTexture.ICON_CARTYPE_LEAD.getAsRegion();
            case 2:
                return AtlasTexture.ICON_CARTYPE_FIRE.getAsRegion();
            case 3:
                return AtlasTexture.ICON_CARTYPE_TECHNIC.getAsRegion();
            case 4:
                return AtlasTexture.ICON_CARTYPE_UA.getAsRegion();
            case 5:
                return AtlasTexture.ICON_CARTYPE_SPEZIAL.getAsRegion();

            default:
                return null;
        }
    }

    /**
     * Adds one sub-table per non-zero reward in the same order and by the same rules as the count
     * in fillRemainingSpace. Each gets width / partsCount before fillPart shrinks it, and then
     * they are spread across the frame.
     */
    private void showInfo(Table table, int partsCount)
    {
        if (this.vehicle.isSolo())
        {
            if (this.vehicle.getXp() > 0)
            {
                Table xpTable = new Table();
                xpTable.setSize(table.getWidth() / partsCount, table.getHeight());
                table.addActor(xpTable);
                this.fillPart(xpTable, new Image(AtlasTexture.ICON_XP.getAsRegion()), " + " + Numberformater.addThousandsSeparator(this.vehicle.getXp()));
            }
            if (this.vehicle.getCredit() > 0)
            {
                Table creditTable = new Table();
                creditTable.setSize(table.getWidth() / partsCount, table.getHeight());
                table.addActor(creditTable);
                this.fillPart(creditTable, new Image(AtlasTexture.ICON_CREDITS.getAsRegion()), " + " + Numberformater.addThousandsSeparator(this.vehicle.getCredit()));
            }
            if (this.vehicle.getGift() > 0)
            {
                Table giftTable = new Table();
                giftTable.setSize(table.getWidth() / partsCount, table.getHeight());
                table.addActor(giftTable);
                // Gift is a fraction shown as a whole percentage, so 0.25 becomes " + 25%"; the
                // cast drops any fractional percent.
                this.fillPart(giftTable, new Image(AtlasTexture.ICON_GIFT.getAsRegion()), " + " + (int) (this.vehicle.getGift() * 100) + "%");
            }
        } else
        {
            if (this.vehicle.getExtinguish() > 0)
            {
                Table emberTable = new Table();
                emberTable.setSize(table.getWidth() / partsCount, table.getHeight());
                table.addActor(emberTable);
                this.fillPart(emberTable, new Image(AtlasTexture.ICON_WATER.getAsRegion()), " + " + Numberformater.addThousandsSeparator(this.vehicle.getExtinguish()));
            }
        }

        ActorUtil.distributeHorizontal(table, table.getChildren());
    }

    /**
     * Fits the icon into the left half of the cell, then fits the label into the rest and shrinks
     * it. The cell is then narrowed to icon plus label, so right-aligning the label places it
     * directly after the icon and distributeHorizontal spaces cells by their content.
     */
    private void fillPart(Table table, Image image, String text)
    {
        //Adjust to text image
        ImageScaler.fitImage(image, table.getWidth() / 2, table.getHeight());
        ActorUtil.placeActor(image, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(image);

        FitLabel label = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW));
        label.setSize(table.getWidth() - image.getWidth(), table.getHeight());
        label.setAlignment(Align.left);
        label.fitBest(1.25f);
        label.shrink();
        // Must come before the label is placed, because RIGHT alignment uses this narrowed width.
        table.setWidth(image.getWidth() + label.getWidth());
        ActorUtil.placeActor(label, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(label);
    }

}
