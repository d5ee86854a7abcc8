/*
 * Displays a read-only row of vehicle slots for one vehicle type: a category icon on the left and
 * one vehicle image per entry of TypeSlotsData to its right. Its content is built only when
 * setSize is called, because every size is derived from it. Empty entries show a solo or team
 * placeholder, filled entries carry a tooltip with the vehicle name, and assistance vehicles get
 * the assistance marker and a red frame.
 */
package de.bralevik.feuerwehrspiel.ui.operationscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.TypeSlotsData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TypeSlotsView extends Table {

    private Frame frame;
    private Table slotHolder;
    private TypeSlotsData data;

    public TypeSlotsView(TypeSlotsData data) {
        this.data=data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build(){
        frame = new Frame(FrameType.OP_RQUIREMENT);
        frame.setSize(getWidth(), getHeight());
        addActor(frame);
        frame.setColor(Color.BLACK);
        Table table = frame.getPaddingTable();

        Image icon = new Image(chooseIcon().getAsRegion());
        // The icon gets at most a tenth of the padding width, and the slot holder takes the
        // remainder minus a gap of 10% of the icon width.
        ImageScaler.fitImage(icon,table.getWidth()*0.1f,table.getHeight());
        ActorUtil.placeActor(icon,table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(icon);

        slotHolder =new Table();
        slotHolder.setSize(table.getWidth()-icon.getWidth() * 1.1f,table.getHeight());
        ActorUtil.placeActor(slotHolder,table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(slotHolder);

        showSlots();
    }

    /**
     * Maps type codes 1 to 5 to category icons; any other code returns null.
     */
    private AtlasTexture chooseIcon() {
        switch (data.getType()){

            case 5:
                return AtlasTexture.ICON_CARTYPE_SPEZIAL;
            case 4:
                return AtlasTexture.ICON_CARTYPE_UA;
            case 3:
                return AtlasTexture.ICON_CARTYPE_TECHNIC;

            case 2:
                return AtlasTexture.ICON_CARTYPE_FIRE;
            case 1:
                return AtlasTexture.ICON_CARTYPE_LEAD;
        }

        return null;
    }

    /**
     * Each image is fitted into a seventh of the holder's width and vertically centered, then
     * distributeHorizontal spaces all the images across the row.
     */
    private void showSlots(){
        slotHolder.clearChildren();
        for (TypeSlotsData.Vehicle vehicle : data.getVehicles()) {
            VehicleImage image;
            if(vehicle.isEmpty()) {
                image = new VehicleImage(vehicle.isSolo() ? VehicleImage.VehicleType.EMPTY : VehicleImage.VehicleType.EMPTY_TEAM);
            }else{
               // The premium flag comes from isPremium for solo entries and from isPremiumTeam for
               // team entries.
               image = new VehicleImage(vehicle.getId(), vehicle.isSolo(),vehicle.isSolo()?vehicle.isPremium():vehicle.isPremiumTeam());

                new ToolTip(vehicle.getName(),image);
            }
            image.fit(slotHolder.getWidth()/7, slotHolder.getHeight());
            image.setY(slotHolder.getHeight()/2-image.getHeight()/2);
            slotHolder.addActor(image);
            if(vehicle.isAssistance()){
                image.checkAssistance(vehicle.isAssistance(),1.2f);
                image.colorizeFrame(Color.RED);
            }
        }
        ActorUtil.distributeHorizontal(slotHolder,6,slotHolder.getChildren());
    }
}
