/*
 * Holds the data for a team operation's registration tab, read once from a JSON object: text
 * fields, two integer values, and a list of Vehicle objects.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;

public class TeamOperationRegistrationTabData {

    private String name;
    private String description;
    private String imageID;
    private String vehicleTitle;
    private int registrationTimer;
    private int registration;
    private Array<Vehicle> vehicles;

    /**
     * Every key is optional. Missing strings stay null and missing integers stay 0. The vehicle
     * list is created before anything is read, so it is empty rather than null when "vehicles" is
     * absent. Each vehicle element is passed to the Vehicle constructor in array order, so list
     * positions follow the JSON.
     */
    public TeamOperationRegistrationTabData(JsonValue jsonValue){
        this.vehicles = new Array<Vehicle>();
        if(jsonValue.has("imageID"))
            this.setImageID(jsonValue.getString("imageID"));
        if(jsonValue.has("name"))
            this.setName(jsonValue.getString("name"));
        if(jsonValue.has("description"))
            this.setDescription(jsonValue.getString("description"));
        if(jsonValue.has("vehicleTitle"))
            this.setVehicleTitle(jsonValue.getString("vehicleTitle"));
        if(jsonValue.has("registrationTimer"))
            this.setRegistrationTimer(jsonValue.getInt("registrationTimer"));
        if(jsonValue.has("registration"))
            this.setRegistration(jsonValue.getInt("registration"));
        if(jsonValue.has("vehicles")) {
            for (JsonValue vehicle: jsonValue.get("vehicles").iterator()) {
                vehicles.add(new Vehicle(vehicle));
            }
        }
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVehicleTitle() {
        return vehicleTitle;
    }

    public void setVehicleTitle(String vehicleTitle) {
        this.vehicleTitle = vehicleTitle;
    }

    public int getRegistrationTimer() {
        return registrationTimer;
    }

    public void setRegistrationTimer(int registrationTimer) {
        this.registrationTimer = registrationTimer;
    }

    public int getRegistration() {
        return registration;
    }

    public void setRegistration(int registration) {
        this.registration = registration;
    }

    /**
     * Returns the internal array, not a copy, so a caller that adds or removes vehicles changes
     * this object's list directly.
     */
    public Array<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(Array<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
