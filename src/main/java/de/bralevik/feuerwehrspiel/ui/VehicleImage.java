/*
 * Draws a vehicle slot: a framed background chosen by the solo and premium flags, a premium
 * overlay where it applies, and the vehicle picture fitted inside. A slot can also be empty, which
 * only the VehicleType constructor can set up. The data-class constructors reduce each source to
 * an id plus two flags, and selectVehicleType maps those flags to one of four filled types.
 * Nothing is drawn until fit sizes the table and builds it. Later calls add assistance and type
 * icons, a points label or tints onto the background built there, so they need fit to have run
 * first.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationVehicleData;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationViewData;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class VehicleImage extends Table
{
    /**
     * Created in build; the decorating and coloring methods add to or tint this actor.
     */
    private FramedImage background;
    /**
     * Set only for filled slots, so the vehicle color methods check isEmpty first.
     */
    private Image vehicle;
    private VehicleType vehicleType;
    private Image assistanceIcon;
    private String vehicleId;

    /**
     * Leaves vehicleId unset, so an empty type is the one that needs no id.
     */
    public VehicleImage(VehicleType vehicleType)
    {
        this.vehicleType = vehicleType;
    }

    public VehicleImage(Vehicle vehicle)
    {
        this(vehicle.getVehicleID(), vehicle.isSolo(), vehicle.isPremium());
    }

    public VehicleImage(TeamOperationData.TeamOperationVehicle vehicle)
    {
        this(vehicle.getId(), vehicle.isSolo(), vehicle.isPremium());
    }

    public VehicleImage(WorldOperationVehicleData vehicle)
    {
        this(vehicle.getId(), vehicle.isSolo(), vehicle.isPremium());
    }

    public VehicleImage(WorldOperationViewData.WorldOperationVehicle vehicle)
    {
        this(vehicle.getId(), vehicle.isSolo(), vehicle.isPremium());
    }

    public VehicleImage(int vehicleID, boolean isSolo, boolean isPremium)
    {
        this(String.valueOf(vehicleID), isSolo, isPremium);
    }

    /**
     * Numeric ids from the other constructors arrive here as strings.
     */
    public VehicleImage(String vehicleID, boolean isSolo, boolean isPremium)
    {
        this.vehicleId = vehicleID;
        selectVehicleType(isSolo, isPremium);
    }

    public void fit(Actor actor)
    {
        fit(actor.getWidth(), actor.getHeight());
    }

    public void fit(float width, float height)
    {
        // The size is only a target, because the build methods resize the table to the
        // background's fitted size.
        this.setSize(width, height);

        build();
    }

    private void build()
    {
        // Empty slots get only a background; filled slots also get the overlay and the vehicle.
        if(isEmpty())
        {
            buildEmpty();
        }
        else
        {
            buildVehicle();
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }

    private void buildEmpty()
    {
        background = new FramedImage(getEmptyBackground());
        background.fit(this);
        // The table takes the background's fitted size, so later positions use that size and not
        // the one passed to fit.
        setSize(background.getWidth(), background.getHeight());
        ActorUtil.centerActor(background, this);
        this.addActor(background);
    }

    private void buildVehicle()
    {
        background = new FramedImage(getVehicleBackground());
        background.fit(this);
        setSize(background.getWidth(), background.getHeight());
        ActorUtil.centerActor(background, this);
        this.addActor(background);

        // The overlay is added straight to the background at full size, before the vehicle, so the
        // vehicle is drawn on top of it.
        if(vehicleType == VehicleType.TEAM_PREMIUM || vehicleType == VehicleType.SINGLE_PREMIUM)
        {
            Image premium = new Image(AtlasTexture.REMISE_BACK_PREMIUM.getAsRegion());
            premium.setSize(background.getWidth(), background.getHeight());
            background.addActor(premium);
        }

        vehicle = new Image(getVehicleTexture(vehicleId));
        // The vehicle is scaled and centered against the background image and placed in the
        // frame's padding table.
        ImageScaler.fitImage(vehicle, background.getImage());
        ActorUtil.centerActor(vehicle, background.getImage());
        background.getPaddingTable().addActor(vehicle);
    }

    private TextureRegion getVehicleBackground()
    {
        TextureRegion region;

        switch (vehicleType)
        {
            case TEAM:
            case TEAM_PREMIUM:
                region = AtlasTexture.REMISE_BACK_TEAM.getAsRegion();
                break;
            case SINGLE:
            case SINGLE_PREMIUM:
            // Empty types also land here, but buildVehicle only runs for filled slots.
            default:
                region = AtlasTexture.REMISE_BACK_SOLO.getAsRegion();
                break;
        }

        return region;
    }

    private TextureRegion getEmptyBackground()
    {
        TextureRegion region;

        switch (vehicleType)
        {
            case EMPTY_TEAM:
                region = AtlasTexture.REMISE_EMPTY_TEAM.getAsRegion();
                break;
            case EMPTY:
            default:
                region = AtlasTexture.REMISE_EMPTY.getAsRegion();
                break;
        }

        return region;
    }

    private TextureRegion getVehicleTexture(String vehicleID)
    {
        return TextureSelecter.vehicleImage(vehicleID);
    }

    /**
     * Solo picks SINGLE or TEAM, and premium adds the PREMIUM form of each, which covers all four
     * combinations.
     */
    private void selectVehicleType(boolean isSolo, boolean isPremium)
    {
        if(isSolo)
        {
            if(isPremium)
            {
                this.vehicleType = VehicleType.SINGLE_PREMIUM;
            }
            else
            {
                this.vehicleType = VehicleType.SINGLE;
            }
        }
        else
        {
            if(isPremium)
            {
                this.vehicleType = VehicleType.TEAM_PREMIUM;
            }
            else
            {
                this.vehicleType = VehicleType.TEAM;
            }
        }
    }

    public void checkAssistance(boolean assisted)
    {
        checkAssistance(assisted, 1.0f);
    }

    public void checkAssistance(boolean assisted, float factor)
    {
        // The icon is made on the first call only, so factor has no effect on later calls, which
        // just show or hide it.
        checkAssistanceIcon(factor);

        if(hasAssistanceIcon())
        {
            // Empty slots never get an icon, so nothing happens for them.
            assistanceIcon.setVisible(assisted);
        }
    }

    private void checkAssistanceIcon(float factor)
    {
        if(!isEmpty() && !hasAssistanceIcon())
        {
            assistanceIcon = new Image(AtlasTexture.ICON_ASSISTANCE_POINTS.getAsRegion());

            // The icon fits a box of 24 percent of the background image times factor: a 200 by 100
            // image with factor 1 gives 48 by 24.
            ImageScaler.fitImage(assistanceIcon, background.getImage().getWidth() * 0.24f * factor, background.getImage().getHeight() * 0.24f * factor);
            // Inset from the right edge by 15 percent of its own width and raised from the bottom
            // by 15 percent of its height.
            assistanceIcon.setPosition(background.getImage().getRight() - assistanceIcon.getWidth() * 1.15f, background.getImage().getY() + assistanceIcon.getHeight() * 0.15f);
            assistanceIcon.setTouchable(Touchable.disabled);
            background.getPaddingTable().addActor(assistanceIcon);
        }
    }

    public void showAssistancePoints(int points)
    {
        // Needs checkAssistance to have made the icon; each call adds a new label.
        if(!isEmpty() && hasAssistanceIcon())
        {
            FitLabel points2 = new FitLabel(points + "", FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
            points2.setSize(assistanceIcon.getWidth(), assistanceIcon.getHeight());
            points2.fitBest(1.5f);
            // Narrowed to its preferred width so it can sit flush to the left of the icon.
            points2.setWidth(points2.getPrefWidth());
            points2.setPosition(assistanceIcon.getX() - points2.getWidth(), assistanceIcon.getY());
            points2.setAlignment(Align.center);
            points2.setTouchable(Touchable.disabled);
            background.getPaddingTable().addActor(points2);
        }
    }

    public void showTypeIcon(int typeID)
    {
        showTypeIcon(typeID, 1.0f);
    }

    public void showTypeIcon(int typeID, float factor)
    {
        if(!isEmpty())
        {
            Image type = new Image(selectTypeIcon(typeID));
            // Sized from this table, not the image: width 200 and height 100 give a 60 by 40 box,
            // placed 5 from the left with its top at 95.
            ImageScaler.fitImage(type, getWidth() * 0.3f * factor, getHeight() * 0.4f * factor);
            type.setPosition(getWidth() * 0.025f, getHeight() * 0.95f - type.getHeight());
            type.setTouchable(Touchable.disabled);
            background.addActor(type);
        }
    }

    public void colorizeFrame(Color color)
    {
        // White resets the tint; removeColorFrame depends on this.
        background.colorize(color);
    }

    public void removeColorFrame()
    {
        background.colorize(Color.WHITE);
    }

    public void colorizeBackground(Color color)
    {
        background.getImage().setColor(color);
    }

    public void removeColorBackground()
    {
        background.getImage().setColor(Color.WHITE);
    }

    public void colorizeVehicle(Color color)
    {
        // Empty slots have no vehicle image, so the call is ignored.
        if(!isEmpty())
        {
            vehicle.setColor(color);
        }
    }

    public void removeColorVehicle()
    {
        if(!isEmpty())
        {
            vehicle.setColor(Color.WHITE);
        }
    }

    public void colorizeVehicleAndBackground(Color color)
    {
        colorizeVehicleAndBackground(color, color);
    }

    /**
     * Each part can take its own tint; the one-argument form passes the same color twice.
     */
    public void colorizeVehicleAndBackground(Color vehicle, Color background)
    {
        colorizeVehicle(vehicle);
        colorizeBackground(background);
    }

    public void removeAllColor()
    {
        removeColorFrame();
        removeColorBackground();
        removeColorVehicle();
    }

    private TextureRegion selectTypeIcon(int typID)
    {
        return TextureSelecter.vehicleTypeImage(typID);
    }

    public boolean isEmpty()
    {
        // Only the VehicleType constructor can produce either empty type.
        return vehicleType == VehicleType.EMPTY || vehicleType == VehicleType.EMPTY_TEAM;
    }

    private boolean hasAssistanceIcon()
    {
        return assistanceIcon != null;
    }

    public enum VehicleType
    {
        SINGLE,
        SINGLE_PREMIUM,
        TEAM,
        TEAM_PREMIUM,
        EMPTY,
        EMPTY_TEAM
    }
}
