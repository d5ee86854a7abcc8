/*
 * Models a team operation's member-list tab, built in one pass from a JSON object. It holds a list
 * of per-type entries, participant and maximum counts, and one MemberEntry per listed member with
 * that member's vehicles and a participation flag. Both lists are created before parsing, so they
 * are empty rather than null when their keys are missing, and the counts stay 0. The nested entry
 * classes are inner (non-static) classes, so every TypesData and MemberEntry belongs to the
 * enclosing instance that created it while parsing.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;

public class TeamOperationMemberlistTabData {
    private Array<TypesData> types;
    private int participants;
    private int max;
    private Array<MemberEntry> entries;

    /**
     * The participant count comes from the JSON key "participant" (singular). Each element under
     * "types" and "memberlist" is handed whole to the nested constructors in array order, so list
     * positions follow the JSON order.
     */
    public TeamOperationMemberlistTabData(JsonValue jsonValue){
        this.types = new Array<TypesData>();
        this.entries = new Array<MemberEntry>();
        if(jsonValue.has("types")) {
            for (JsonValue type : jsonValue.get("types").iterator() ) {
                types.add(new TypesData(type));
            }
        }
        if(jsonValue.has("participant"))
            this.setParticipants(jsonValue.getInt("participant"));
        if(jsonValue.has("max"))
            this.setMax(jsonValue.getInt("max"));
        if(jsonValue.has("memberlist")) {
            for (JsonValue member : jsonValue.get("memberlist").iterator() ) {
                entries.add(new MemberEntry(member));
            }
        }
    }

    /**
     * Returns the internal array itself rather than a copy, so a caller that adds or removes
     * entries changes this object's data.
     */
    public Array<TypesData> getTypes() {
        return types;
    }

    public void setTypes(Array<TypesData> types) {
        this.types = types;
    }

    public int getParticipants() {
        return participants;
    }

    public void setParticipants(int participants) {
        this.participants = participants;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public Array<MemberEntry> getEntries() {
        return entries;
    }

    public void setEntries(Array<MemberEntry> entries) {
        this.entries = entries;
    }

    /**
     * One element of the "types" array. type, useable and min each default to 0 when their key is
     * missing.
     */
    public class TypesData{
        private int type;
        private int useable;
        private int min;

        public TypesData(JsonValue jsonValue){
            if(jsonValue.has("type"))
                this.setType(jsonValue.getInt("type"));
            if(jsonValue.has("useable"))
                this.setUseable(jsonValue.getInt("useable"));
            if(jsonValue.has("min"))
                this.setMin(jsonValue.getInt("min"));
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUseable() {
            return useable;
        }

        public void setUseable(int useable) {
            this.useable = useable;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }

    /**
     * One row of the member list. user stays null when "member" is absent, so code reading getUser
     * must allow for that. vehicles starts as an empty list and is filled in JSON order, and
     * takesPart defaults to false.
     */
    public class MemberEntry{
        private TeamMemberData user;
        private Array<Vehicle> vehicles;
        private boolean takesPart;

        public MemberEntry(JsonValue jsonValue){
            vehicles = new Array<>();
            if(jsonValue.has("member"))
                this.user = new TeamMemberData(jsonValue.get("member"));
            if(jsonValue.has("vehicles")){
                for (JsonValue vehicle : jsonValue.get("vehicles").iterator() ) {
                    vehicles.add(new Vehicle(vehicle));
                }
            }
            if(jsonValue.has("takesPart")) {
                this.setTakesPart(jsonValue.getBoolean("takesPart"));
            }
        }

        public TeamMemberData getUser() {
            return user;
        }

        public void setUser(TeamMemberData user) {
            this.user = user;
        }

        public Array<Vehicle> getVehicles() {
            return vehicles;
        }

        public void setVehicles(Array<Vehicle> vehicles) {
            this.vehicles = vehicles;
        }

        public boolean isTakesPart() {
            return takesPart;
        }

        public void setTakesPart(boolean takesPart) {
            this.takesPart = takesPart;
        }
    }

}
