/*
 * Feeds JsonParser hand-written server answers and checks the resulting data containers.
 * parseMissions builds MissionScreenData, parseOperationIndex builds OpenOperationData with
 * requirement slots and vehicle lists, and parseDepartments builds label/id pairs. The operation
 * test goes on to fill a slot, checking readiness and the start list built from the chosen
 * vehicles.
 */
package de.bralevik.feuerwehrspiel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Test;

import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.Course;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionData;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OpenOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirement;
import de.bralevik.feuerwehrspiel.misc.Pair;

/**
 * Server answers in the shapes the offline tutorial answers with, turned into data containers.
 */
public class JsonParserTest {

    private static JsonValue json(String text) {
        // Single quotes become double quotes before parsing, so the answers need no escaping; as a
        // result, no test text can carry an apostrophe as data.
        return new JsonReader().parse(text.replace('\'', '"'));
    }

    /**
     * A complete mission. Stamina is sent as the string '2', credits and xp are nested under
     * 'full', and stamina and credits also carry detail objects with parts.
     */
    private static final String MISSION = "{'id':'m1','stamina':'2','duration':120,'endtime':0,'finishPrice':3,"
            + "'PREMIUM_MISSION_CHANGE_MINUTES':1,'PREMIUM_MISSION_FACTOR':0.3,'item':false,"
            + "'staminaDetails':{'title':'Ausdauer','sum':2,'parts':[{'title':'Innendienst','amount':2,'base':true,'id':2}]},"
            + "'mission':{'name':'Spind','description':'Alt'},"
            + "'credits':{'full':166,'creditsDetails':{'title':'Credits','sum':166,'parts':[{'title':'Dienstgrad','amount':150,'base':true,'id':1},{'title':'Booster','amount':16,'id':4}]}},"
            + "'xp':{'full':20}}";

    @Test
    public void missionListWithNestedValuesAndDetails() {
        // The second mission has only an id, and 'course' is explicitly null.
        MissionScreenData screen = JsonParser.parseMissions(json("{'can_watch_mission':true,'mission':[" + MISSION + ",{'id':'m2'}],'course':null}"));

        assertNull(screen.getCourse());
        assertTrue(screen.isCanWatchAdMission());
        // With no 'can_watch_course' key, the flag reads false.
        assertFalse(screen.isCanWatchAdCourse());
        assertEquals(2, screen.getMissions().size);
        MissionData mission = screen.getMissions().first();
        assertEquals("m1", mission.getId());
        assertEquals("Spind", mission.getName());
        assertEquals("Alt", mission.getDescription());
        // The string stamina '2' is read as the int 2.
        assertEquals(2, mission.getStamina());
        assertEquals(120, mission.getDuration());
        assertEquals(166, mission.getCredits());
        assertEquals(20, mission.getXp());
        // The factor is compared with zero tolerance, so 0.3 must come through as exactly 0.3f.
        assertEquals(0.3f, mission.getPREMIUM_MISSION_FACTOR(), 0f);
        assertEquals(2, mission.getStaminaDetails().sum);
        assertEquals(2, mission.getCreditsDetails().parts.size);
        // getPartWithID finds the part by its 'id' 4, and the part's 'title' is exposed as label.
        assertEquals("Booster", mission.getCreditsDetails().getPartWithID(4).label);
        assertEquals(16, mission.getCreditsDetails().getPartWithID(4).amount);
        // A mission with no 'xpDetails' key gets null details, not an empty object.
        assertNull(mission.getXpDetails());
        assertEquals("m2", screen.getMissions().get(1).getId());
        // Fields missing from the answer stay null.
        assertNull(screen.getMissions().get(1).getName());

        // An answer with no 'mission' key still yields an empty list rather than null.
        assertEquals(0, JsonParser.parseMissions(json("{}")).getMissions().size);
    }

    @Test
    public void courseReplacesMissionList() {
        MissionScreenData screen = JsonParser.parseMissions(json("{'mission':[" + MISSION + "],'can_watch_course':true,"
                + "'course':{'name':'Truppmann I','description':'Grundausbildung','image':101,'time':'01:00','stamina':2,"
                + "'running':true,'duration':60,'endtime':1234,'premium':1,'change_minutes':1,'factor':0.3}}"));

        // When a course is present, the mission list is null even though the answer also sends
        // 'mission'.
        assertNull(screen.getMissions());
        assertTrue(screen.isCanWatchAdCourse());
        Course course = screen.getCourse();
        assertEquals("Truppmann I", course.getName());
        assertEquals("01:00", course.getTime());
        // The course's numeric stamina 2 is read back as the string "2".
        assertEquals("2", course.getStamina());
        assertTrue(course.isRunning());
        assertEquals(1234, course.getEndtime());
        assertEquals(1, course.getPremium());
        assertEquals(0.3f, course.getFactor(), 0f);
    }

    @Test
    public void openOperationWithRequirementSlotsAndVehicles() {
        OpenOperationData operation = JsonParser.parseOperationIndex(json("{'operation':{'id':'op1','name':'Brand','solo':true,"
                + "'duration':120,'credits':182,'xp':21,'stamina':'2','water':'0','waterFaktor':5,'itemchance':0.012,'giftChance':0.012,"
                + "'deny':0,'denyprice':2,'buildingID':6,'maxAssistance':10,'staminaDetails':null,"
                + "'creditsDetails':{'title':'Credits','sum':182,'parts':[{'title':'Einsatz','amount':182,'base':true,'id':7}]},"
                + "'vehicle':{'2':{'type':2,'need':1},'1':{'type':1,'need':0},"
                + "'3':{'type':3,'need':1,'vehicles':[[301,302],[303]]},'4':{'type':4,'need':2,'vehicles':[]}}},"
                + "'userVehicles':[{'type':2,'vehicleid':102010,'id':'v1','name':'Kelle','useable':true,'atOperation':false},"
                + "{'type':3,'vehicleid':303,'id':'v2','useable':false}],"
                + "'Vehicles':[{'type':1,'vehicleid':5}],'assistanceVehicles':[]}"));

        assertEquals("op1", operation.getId());
        assertEquals("Brand", operation.getName());
        assertTrue(operation.isSolo());
        // 'credits' and 'xp' surface as the netto getters.
        assertEquals(182, operation.getNettoCredits());
        assertEquals(21, operation.getNettoXP());
        // As with missions, the string stamina '2' becomes 2.
        assertEquals(2, operation.getStamina());
        assertEquals(5, operation.getWaterFaktor());
        assertEquals(2, operation.getDenyPrice());
        assertEquals(6, operation.getBuildingID());
        assertEquals(10, operation.getMaxAssistance());
        // An explicit null 'staminaDetails' stays null.
        assertNull(operation.getStaminaDetails());
        assertEquals(182, operation.getCreditDetails().sum);

        // need 0 is dropped; listed vehicles give one slot per list; otherwise one open slot per need
        Array<VehicleRequirement> requirements = operation.getRequirements();
        // Four 'vehicle' entries give three requirements, because type 1 has need 0 and is
        // dropped.
        assertEquals(3, requirements.size);
        assertNull(operation.getRequirementForType(1));
        // Type 2 has need 1 and no vehicle lists, so it gets one open slot.
        assertEquals(1, operation.getRequirementForType(2).getSlots().size);
        VehicleRequirement listed = operation.getRequirementForType(3);
        // Type 3 gets two slots from its two lists, [301,302] and [303], even though its need is
        // 1.
        assertEquals(2, listed.getSlots().size);
        assertEquals(2, listed.getSlots().get(0).getVehicleIds().size);
        assertTrue(listed.getSlots().get(1).getVehicleIds().contains(303, false));
        // Each slot keeps its requirement's type.
        assertEquals(3, listed.getSlots().get(1).getType());
        // Type 4's empty vehicle list falls back to its need of 2, giving two open slots.
        assertEquals(2, operation.getRequirementForType(4).getSlots().size);

        assertEquals(2, operation.getUserVehicles().size);
        Vehicle kelle = operation.getUserVehicles().first();
        assertEquals(102010, kelle.getVehicleID());
        assertEquals("v1", kelle.getObjectID());
        assertTrue(kelle.isUseable());
        assertFalse(kelle.isBusy());
        // The second user vehicle, sent with 'useable':false, counts as busy.
        assertTrue(operation.getUserVehicles().get(1).isBusy());
        // 'Vehicles' becomes the existing-vehicle list, and 'assistanceVehicles' an empty list.
        assertEquals(1, operation.getExistingVehicles().size);
        assertEquals(0, operation.getAssistanceVehicles().size);

        // The type-2 slot takes the player's vehicle; then the operation can start with it.
        assertFalse(operation.isOperationReady());
        // The slot listing 301 and 302 rejects the user vehicle whose vehicleid is 303.
        assertFalse(listed.getSlots().get(0).chooseVehicle(operation.getUserVehicles().get(1)));
        assertTrue(operation.getRequirementForType(2).getSlots().first().chooseVehicle(kelle));
        // Filling the type-2 slot is enough for readiness here, while the type-3 and type-4 slots
        // are still empty.
        assertTrue(operation.isOperationReady());
        Array<Pair<String, String>> start = operation.getVehiclesForOperationStart();
        assertEquals(2, start.size);
        // The filled type-2 slot appears as the second pair, keyed "slot-2-0" and holding the
        // object id "v1".
        assertEquals("slot-2-0", start.get(1).first);
        assertEquals("v1", start.get(1).second);

        // An answer without an 'operation' object gives null.
        assertNull(JsonParser.parseOperationIndex(json("{'userVehicles':[]}")));
    }

    @Test
    public void vehicleWithoutIdIsFoundOnlyAsItself() {
        // An empty 'vehicle' object gives an operation with no requirements.
        OpenOperationData operation = JsonParser.parseOperationIndex(json("{'operation':{'id':'op1','vehicle':{}},"
                + "'userVehicles':[{'type':1,'vehicleid':5,'id':'v5'}],'Vehicles':[{'type':1,'vehicleid':5}]}"));

        Vehicle listed = operation.getExistingVehicles().first();
        // contains(…, false) compares with equals, and a user vehicle with an 'id' never matches
        // the id-less listed vehicle, even with the same type and vehicleid.
        assertFalse(operation.getExistingVehicles().contains(operation.getUserVehicles().first(), false));
        assertFalse(operation.getUserVehicles().first().isSameVehicle(listed));
        // Two id-less vehicles with the same type and vehicleid are equal.
        assertTrue(operation.getExistingVehicles().contains(new Vehicle(json("{'type':1,'vehicleid':5}")), false));
    }

    @Test
    public void departmentsKeepOnlyCompleteEntries() {
        // Departments come grouped under region keys, and each entry needs code, id and name.
        Array<Pair<String, String>> departments = JsonParser.parseDepartments(json("{'Nord':[{'code':'A1','id':'11','name':'Kiel'},"
                + "{'code':'A2','name':'Ohne Id'}],'Sued':[{'code':'B7','id':'27','name':'Passau'}]}"));

        // One placeholder plus two complete entries make three; the entry without an 'id' is
        // dropped.
        assertEquals(3, departments.size);
        // The list starts with an empty label.
        assertEquals("", departments.get(0).first);
        // Each label is code, a space and the name, and the pair's second value is the id.
        assertEquals("A1 Kiel", departments.get(1).first);
        assertEquals("11", departments.get(1).second);
        assertEquals("B7 Passau", departments.get(2).first);
        assertEquals("27", departments.get(2).second);
    }
}
