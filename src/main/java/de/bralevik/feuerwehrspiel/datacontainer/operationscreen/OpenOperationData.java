/*
 * Holds an operation that the player can still start: the base (netto) rewards, the vehicle
 * requirements with their chosen slots, and the assistance and employment-bonus settings. The
 * netto setters seed the matching brutto fields. recalcRewardAndRequirement then rebuilds the
 * brutto credit, XP, item-chance, assistance and water values from the netto values plus the
 * vehicles chosen in the requirements, and pushes the sums into the detail parts. When water
 * details are present, it also raises OPERATION_DATA_CHANGED. After registerForEvent, each
 * OPERATION_REQUIREMENT_CHANGED event reruns that recalculation, and getVehiclesForOperationStart
 * turns the chosen slots into key-value pairs for starting the operation.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;

public class OpenOperationData extends OperationData {

    /**
     * userVehicles, existingVehicles and assistanceVehicles are only stored and returned here; the
     * reward calculation reads the vehicles chosen through requirements instead.
     */
    private Array<Vehicle> userVehicles;
    private Array<Vehicle> existingVehicles;
    private Array<VehicleRequirement> requirements;
    /**
     * Netto values are the base reward before any vehicle is chosen; the brutto counterparts in
     * OperationData are netto plus the chosen vehicles' contributions.
     */
    private int nettoCredits;
    private int nettoWater;
    private int nettoXP;
    private int maxAssistance;
    private int currentAssistance;
    private int nettoAssistancePoints;
    /**
     * Water added per assistance point in recalcRewardAndRequirement: with waterFaktor 2 and 5
     * assistance points, bruttoWater gains 10.
     */
    private int waterFaktor;
    private int buildingID;
    /**
     * Backs the isSolo/setSolo overrides below, so calls through this type never touch the private
     * flag in OperationData.
     */
    private boolean isSolo;

    private int creatorID;
    private int deny;
    private int denyPrice;
    private float giftChance;
    private float nettoItemChance;
    private Array<Vehicle> assistanceVehicles;

    public int getDeny() {
        return deny;
    }

    public void setDeny(int deny) {
        this.deny = deny;
    }

    public int getDenyPrice() {
        return denyPrice;
    }

    public void setDenyPrice(int denyPrice) {
        this.denyPrice = denyPrice;
    }

    public int getNettoCredits() {
        return nettoCredits;
    }

    /**
     * Also resets bruttoCredits to the base, discarding an earlier recalculated bonus until
     * recalcRewardAndRequirement runs again; the water and XP netto setters do the same for their
     * brutto fields.
     */
    public void setNettoCredits(int nettoCredits) {
        this.nettoCredits = nettoCredits;
        bruttoCredits = nettoCredits;
    }

    public int getNettoWater() {
        return nettoWater;
    }

    public void setNettoWater(int nettoWater) {
        this.nettoWater = nettoWater;
        bruttoWater = nettoWater;
    }

    public float getGiftChance() {
        // Stored as a fraction and returned scaled by 100, so a stored 0.05 reads back as 5.0; the
        // setter takes the unscaled value.
        return giftChance * 100f;
    }

    public void setGiftChance(float giftChance) {
        this.giftChance = giftChance;
    }

    public float getNettoItemChance() {
        return nettoItemChance;
    }

    public void setNettoItemChance(float nettoItemChance) {
        this.nettoItemChance = nettoItemChance;
    }

    public Array<VehicleRequirement> getRequirements() {
        return requirements;
    }

    public void setRequirements(Array<VehicleRequirement> requirements) {
        this.requirements = requirements;
    }

    /**
     * Linear scan returning the first requirement whose type matches, or null when none does;
     * requirements must be set before calling.
     */
    public VehicleRequirement getRequirementForType(int type) {
        for(VehicleRequirement req: requirements) {
            if(req.getType() == type)
                return req;
        }
        return null;
    }

    public Array<Vehicle> getUserVehicles() {
        return userVehicles;
    }

    public void setUserVehicles(Array<Vehicle> userVehicles) {
        this.userVehicles = userVehicles;
    }

    public Array<Vehicle> getExistingVehicles() {
        return existingVehicles;
    }

    public void setExistingVehicles(Array<Vehicle> existingVehicles) {
        this.existingVehicles = existingVehicles;
    }

    /**
     * True only when every requirement reports ready; an empty requirement list counts as ready.
     */
    public boolean isOperationReady() {
        for(VehicleRequirement req: requirements) {
            if(!req.isRdy())
                return false;
        }
        return true;
    }

    /**
     * The first pair is always ("operation", id). Each chosen slot then adds a key built from the
     * requirement type and the slot's index within that requirement, counting unchosen slots too:
     * the second slot of type 3 gives "slot-3-1", mapped to the chosen vehicle's object ID.
     * Unchosen slots add nothing, so the indices can skip numbers.
     */
    public Array<Pair<String, String>> getVehiclesForOperationStart() {
        // Passing the class makes libGDX back the array with a typed Pair array instead of
        // Object[].
        Array<Pair<String, String>> result = new Array<Pair<String, String>>(Pair.class);
        result.add(new Pair<String, String>("operation", getId()));
        VehicleRequirementSlot slot;
        for(VehicleRequirement req: requirements) {
            Array<VehicleRequirementSlot> slots = req.getSlots();
            for (int i = 0; i < slots.size; i++) {
                slot = slots.get(i);
                if (slot.isChoosen()) {
                    Vehicle vehicle = slot.getChoosen();
                    result.add(new Pair<String, String>("slot-" + req.getType() + "-" + i, vehicle.getObjectID()));
                }
            }
        }
        return result;
    }

    /**
     * Sums credits, XP, gift chance and water over every chosen vehicle of every requirement, adds
     * assistance points from assistance vehicles only, and counts the chosen vehicles. Each brutto
     * value is rebuilt from its netto value, so repeated calls do not accumulate.
     */
    public void recalcRewardAndRequirement() {
        int xp = 0, cr = 0, water = 0, waterEmployment = 0, assistance = 0, minSlots = 0;
        float itemChance = 0;
        for(VehicleRequirement vReq: requirements) {
            Vehicle vehicle;
            Array<Vehicle> vehicles = vReq.getChoosen();
            for(int i=0; i<vehicles.size; i++) {
                vehicle = vehicles.get(i);
                cr += vehicle.getCredits();
                xp += vehicle.getXp();
                itemChance += vehicle.getGift();
                water += vehicle.getWater();
                if(vehicle.isAssistance())
                    assistance += vehicle.getAssistancePoints();
            }
            minSlots += vehicles.size;
        }
        bruttoCredits = nettoCredits + cr;
        bruttoXP = nettoXP + xp;
        bruttoItemChange = nettoItemChance + itemChance;
        bruttoAssistancePoints = nettoAssistancePoints + assistance;
        // Employment bonus: with a minimum of 3 and 5 chosen vehicles, bonusSlots = 5 - 2 = 3;
        // with nettoWater 100 and bonus 0.1 this yields (int)(3 * 100 * 0.1) = 30. Fewer vehicles
        // than the minimum leave waterEmployment at 0.
        if(minSlots >= getMinVehiclesForEmploymentBonus()) {
            int bonusSlots = minSlots - (getMinVehiclesForEmploymentBonus() - 1);
            waterEmployment = (int)(bonusSlots * getNettoWater() * getEmploymentBonus());
        }
        // Example: nettoWater 100, waterFaktor 2, 5 assistance points, 40 vehicle water and 30
        // employment water give 100 + 10 + 40 + 30 = 180.
        bruttoWater = nettoWater + waterFaktor * assistance + water + waterEmployment;
        // Each detail breakdown is optional and each part is looked up by ID. The part with ID 8
        // receives the plain vehicle sums for credits, XP and water, ID 13 the employment water
        // and ID 11 the assistance water; a missing detail or part is skipped.
        ValueDetailData.Part part;
        if(creditDetails != null) {
            part = creditDetails.getPartWithID(8);
            if(part != null) {
                part.change(cr);
            }
        }
        if(xpDetails != null) {
            part = xpDetails.getPartWithID(8);
            if(part != null) {
                part.change(xp);
            }
        }
        if(waterDetails != null) {
            part = waterDetails.getPartWithID(8);
            if(part != null) {
                part.change(water);
            }
        }
        if(waterDetails != null) {
            part = waterDetails.getPartWithID(13);
            if(part != null && minSlots >= getMinVehiclesForEmploymentBonus()) {
                int bonusSlots = minSlots - (getMinVehiclesForEmploymentBonus() - 1);
                part.change((int)(bonusSlots * getNettoWater() * getEmploymentBonus()));
            }
        }
        if(waterDetails != null) {
            part = waterDetails.getPartWithID(11);
            if(part != null)
                part.change(assistance * waterFaktor);
            // The change event sits inside the water-details check, so it is raised only when
            // waterDetails is set.
            Events.OPERATION_DATA_CHANGED.call();
        }
    }

    /**
     * The anonymous listener keeps a reference to this instance and reruns
     * recalcRewardAndRequirement on each OPERATION_REQUIREMENT_CHANGED event; requirements must be
     * set by then, since the recalculation iterates them.
     */
    public void registerForEvent() {
        Events.OPERATION_REQUIREMENT_CHANGED.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                recalcRewardAndRequirement();
            }
        });
    }

    public int getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    public int getNettoXP() {
        return nettoXP;
    }

    public void setNettoXP(int nettoXP) {
        this.nettoXP = nettoXP;
        bruttoXP = nettoXP;
    }

    /**
     * True only when the recalculated brutto value strictly exceeds the netto base; equal values
     * return false. The water and credit checks below follow the same rule.
     */
    public boolean isXPBetter() {
        if(bruttoXP > nettoXP)
            return true;
        return false;
    }

    public boolean isWaterBetter() {
        if(bruttoWater > nettoWater)
            return true;
        return false;
    }

    public boolean isCreditsBetter() {
        if(bruttoCredits > nettoCredits)
            return true;
        return false;
    }

    public int getNettoAssistancePoints() {
        return nettoAssistancePoints;
    }

    public void setNettoAssistancePoints(int nettoAssistancePoints) {
        this.nettoAssistancePoints = nettoAssistancePoints;
    }

    public Array<Vehicle> getAssistanceVehicles() {
        return assistanceVehicles;
    }

    public void setAssistanceVehicles(Array<Vehicle> assistanceVehicles) {
        this.assistanceVehicles = assistanceVehicles;
    }

    /**
     * Builds a new array of the assistance vehicles whose type equals vh_type, empty when none
     * match; assistanceVehicles must be set first.
     */
    public Array<Vehicle> getAssistanceVehiclesFromType(int vh_type) {
        Array<Vehicle> result = new Array<Vehicle>();
        for(Vehicle v: assistanceVehicles) {
            if(v.getType() == vh_type)
                result.add(v);
        }
        return result;
    }

    public int getMaxAssistance() {
        return maxAssistance;
    }

    public void setMaxAssistance(int maxAssistance) {
        this.maxAssistance = maxAssistance;
    }

    public int getCurrentAssistance() {
        return currentAssistance;
    }

    public void setCurrentAssistance(int currentAssistance) {
        this.currentAssistance = currentAssistance;
    }

    /**
     * Reads the vehicle's chosen flag, so call it once after each toggle: a newly chosen
     * assistance vehicle adds one, a deselected one removes one, and non-assistance vehicles are
     * ignored. The count is not compared with maxAssistance here.
     */
    public void changedStateOfVehicle(Vehicle v) {
        if(!v.isAssistance())
            return;
        if(v.isChoosen())
            currentAssistance++;
        else
            currentAssistance--;
    }

    public int getWaterFaktor() {
        return waterFaktor;
    }

    public void setWaterFaktor(int waterFaktor) {
        this.waterFaktor = waterFaktor;
    }

    private int event;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    /**
     * Event 1 maps to the snow icon; 0 and any other value return null, so callers must handle a
     * missing icon.
     */
    public AtlasTexture getEventIcon() {
        switch (event) {
            case 0:
            default:
                return null;
            case 1:
                return AtlasTexture.ICON_SNOW;
        }
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    @Override
    public boolean isSolo() {
        return isSolo;
    }

    @Override
    public void setSolo(boolean solo) {
        isSolo = solo;
    }

    /**
     * Employment-bonus settings read by recalcRewardAndRequirement: the number of chosen vehicles
     * needed before bonus water is paid, and the factor applied to nettoWater per bonus slot.
     */
    private int minVehiclesForEmploymentBonus;
    private float employmentBonus;

    public int getMinVehiclesForEmploymentBonus() {
        return minVehiclesForEmploymentBonus;
    }

    public void setMinVehiclesForEmploymentBonus(int minVehiclesForEmploymentBonus) {
        this.minVehiclesForEmploymentBonus = minVehiclesForEmploymentBonus;
    }

    public float getEmploymentBonus() {
        return employmentBonus;
    }

    public void setEmploymentBonus(float employmentBonus) {
        this.employmentBonus = employmentBonus;
    }
}
