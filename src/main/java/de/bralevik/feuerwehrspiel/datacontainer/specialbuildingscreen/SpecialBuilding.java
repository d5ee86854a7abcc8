/*
 * Holds the full detail of one special building for its own screen, parsed from a JSON object:
 * stages, texts, training progress, build timing, premium finish pricing, a state and the
 * protection options. The constructor copies each key only when present, turns the numeric "state"
 * into a BuildingState, and turns each "modi" entry into a ProtectionModus. getFinishPrice
 * combines the stored end time with the server time from DeltaDistributor and the two premium
 * values, so its answer changes as server time moves. getHeader and getTrainingsIcon map the id
 * and the stored icon path to atlas regions.
 */
package de.bralevik.feuerwehrspiel.datacontainer.specialbuildingscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class SpecialBuilding {
    private int id;                             // Definiert, welches Gebäude es ist (Text, Untergruppe, Callback)
    private int maxStage;                       // Höchste Ausbaustufe
    private int currentStage;                   // Aktuelle Stage
    private String name;                        // Name des Gebäudes
    private String description;                 // Beschreibung des Gebäudes
    private String currentBonus;                 // Beschreibung des aktuellen Gebäude-Bonus
    private String trainingName;                 // Trainingsname
    private String trainingIcon;                 // Trainingsicon
    private int training;                       // Wert/Endwert der Freischaltung
    private int maxTraining;                    // Maximale Anzahl an Freischaltung
    private String impactPerStage;              // Was bieten die einzelnen Stufen oder Ebenen
    private int duration;                       // Der Bau/Freischaltung Prozess ist X Sekunden dauern
    private String durationString;              // Auf XX h XX min xx sec
    private int countdown;                      // XX Sekunden verbleibend
    private int endtime;                        // Zeitstempel
    /**
     * Both premium values come from keys spelled like the field names; when absent they stay 0,
     * which feeds straight into getFinishPrice.
     */
    private float PREMIUM_MAP_BUILDING_FACTOR;
    private float PREMIUM_MAP_BUILDING_CHANGE_MINUTES;
    /**
     * Unlike trainings, this has no initializer and stays null when the JSON has no "modi" key.
     */
    private Array<ProtectionModus> modi;
    /**
     * Stays null when "state" is missing or holds a value other than 1 to 4.
     */
    private BuildingState state;
    private int protectionEnd;
    private int protectionDuration;

    // Für die Training-Steps
    private Array<Pair<String, Boolean>> trainings = new Array<>();
    /**
     * Read from its own key, so it need not equal the number of steps parsed into trainings.
     */
    private int maxTrainingsSteps;

    /**
     * Defaults to false and is overwritten only by a "stillBurning" key.
     */
    private boolean stillBurning = false;
    public SpecialBuilding(JsonValue building){
        if(building.has("id")){setId(building.getInt("id"));}
        if(building.has("name")){setName(building.getString("name"));}
        if(building.has("description")){setDescription(building.getString("description"));}
        if(building.has("max_stage")){setMaxStage(building.getInt("max_stage"));}
        if(building.has("current_stage")){setCurrentStage(building.getInt("current_stage"));}
        if(building.has("current_bonus")){setCurrentBonus(building.getString("current_bonus"));}
        if(building.has("trainingSteps")){
            JsonValue trainingSteps = building.get("trainingSteps");
            trainings.clear();
            for(JsonValue step : trainingSteps) {
                // A step missing either "name" or "done" is skipped, so trainings can be shorter
                // than the JSON array while keeping JSON order for the steps it keeps.
                if (step.has("name") && step.has("done")){
                    trainings.add(new Pair<>(step.getString("name"), Boolean.valueOf(step.getBoolean("done"))));
                }
            }
        }
        if(building.has("maxTrainingSteps")){setMaxTrainingsSteps(building.getInt("maxTrainingSteps"));}
        if(building.has("duration")){setDuration(building.getInt("duration"));}
        // countdown and endtime are stored separately; getFinishPrice uses only endtime, minus the
        // server time.
        if(building.has("countdown")){setCountdown(building.getInt("countdown"));}
        if(building.has("endtime")){setEndtime(building.getInt("endtime"));}
        if(building.has("PREMIUM_MAP_BUILDING_FACTOR")){setPREMIUM_MAP_BUILDING_FACTOR(building.getFloat("PREMIUM_MAP_BUILDING_FACTOR"));}
        if(building.has("PREMIUM_MAP_BUILDING_CHANGE_MINUTES")){setPREMIUM_MAP_BUILDING_CHANGE_MINUTES(building.getFloat("PREMIUM_MAP_BUILDING_CHANGE_MINUTES"));}
        if(building.has("durationString")){setDurationString(building.getString("durationString"));}
        if(building.has("stillBurning")){setStillBurning(building.getBoolean("stillBurning"));}
        // The keys are "training" and "max_training"; trainingName and trainingIcon have no key
        // here and stay null until their setters are called.
        if(building.has("training")){setTraining(building.getInt("training"));}
        if(building.has("max_training")){setMaxTraining(building.getInt("max_training"));}
        // The JSON key is "raisePerStage", not "impactPerStage".
        if(building.has("raisePerStage")){setImpactPerStage(building.getString("raisePerStage"));}
        if(building.has("state")){
            // Maps the codes 1 to 4 onto BuildingState in declaration order; any other value
            // matches no case and leaves state untouched, which is null on a fresh object.
            switch (building.getInt("state")){
                case 1:
                    setState(BuildingState.BUILDABLE);
                    break;
                case 2:
                    setState(BuildingState.BUILDING);
                    break;
                case 3:
                    setState(BuildingState.PROTECTABLE);
                    break;
                case 4:
                    setState(BuildingState.PROTECTED);
                    break;
            }
        }
        if(building.has("protectionEnd")){setProtectionEnd(building.getInt("protectionEnd"));}
        if(building.has("protectionDuration")){setProtectionDuration(building.getInt("protectionDuration"));}

        if(building.has("modi")){
            // A fresh Array is built and each entry becomes a ProtectionModus; as an inner class,
            // each one is created bound to this SpecialBuilding.
            modi = new Array<>();
            for (JsonValue jsonValue :building.get("modi")){
                modi.add(new ProtectionModus(jsonValue));
            }
        }
    }

    //region Getter and Setter
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxStage() {
        return maxStage;
    }

    public void setMaxStage(int maxStage) {
        this.maxStage = maxStage;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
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

    public String getCurrentBonus() {
        return currentBonus;
    }

    public void setCurrentBonus(String currentBonus) {
        this.currentBonus = currentBonus;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public String getTrainingIconPath() {
        return trainingIcon;
    }

    public void setTrainingIconPath(String trainingIcon) {
        this.trainingIcon = trainingIcon;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public float getPREMIUM_MAP_BUILDING_FACTOR() {
        return PREMIUM_MAP_BUILDING_FACTOR;
    }

    public void setPREMIUM_MAP_BUILDING_FACTOR(float PREMIUM_MAP_BUILDING_FACTOR) {
        this.PREMIUM_MAP_BUILDING_FACTOR = PREMIUM_MAP_BUILDING_FACTOR;
    }

    public float getPREMIUM_MAP_BUILDING_CHANGE_MINUTES() {
        return PREMIUM_MAP_BUILDING_CHANGE_MINUTES;
    }

    public void setPREMIUM_MAP_BUILDING_CHANGE_MINUTES(float PREMIUM_MAP_BUILDING_CHANGE_MINUTES) {
        this.PREMIUM_MAP_BUILDING_CHANGE_MINUTES = PREMIUM_MAP_BUILDING_CHANGE_MINUTES;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getTraining() {
        return training;
    }

    public void setTraining(int training) {
        this.training = training;
    }

    public int getMaxTraining() {
        return maxTraining;
    }

    public void setMaxTraining(int maxTraining) {
        this.maxTraining = maxTraining;
    }

    public String getImpactPerStage() {
        return impactPerStage;
    }

    public void setImpactPerStage(String impactPerStage) {
        this.impactPerStage = impactPerStage;
    }

    public BuildingState getState() {
        return state;
    }

    public void setState(BuildingState state) {
        this.state = state;
    }

    public int getProtectionEnd() {
        return protectionEnd;
    }

    public void setProtectionEnd(int protectionEnd) {
        this.protectionEnd = protectionEnd;
    }

    public int getProtectionDuration() {
        return protectionDuration;
    }

    public void setProtectionDuration(int protectionDuration) {
        this.protectionDuration = protectionDuration;
    }

    public Array<ProtectionModus> getModi() {
        return modi;
    }

    public void setModi(Array<ProtectionModus> modi) {
        this.modi = modi;
    }

    /**
     * Divides the time left, endtime minus server time, into blocks of
     * PREMIUM_MAP_BUILDING_CHANGE_MINUTES * 60, rounds up, multiplies by
     * PREMIUM_MAP_BUILDING_FACTOR and truncates to int. Example: 1000 left with 5 minutes gives
     * 1000 / 300 = 3.33, ceil 4, times factor 2.5 is 10. Past the end time the difference is
     * negative and the result drops to 0 or below; a minutes value of 0 makes the float division
     * non-finite, which the int cast turns into an int bound or 0.
     */
    public int getFinishPrice() {
        return (int) (Math.ceil((getEndtime()-DeltaDistributor.getServerTime()) / (getPREMIUM_MAP_BUILDING_CHANGE_MINUTES() * 60F)) * PREMIUM_MAP_BUILDING_FACTOR);
    }

    /**
     * The region name is "header-" plus the id, e.g. id 7 gives "header-7", looked up in the
     * general atlas with AtlasTexture.FILLER as the third argument.
     */
    public TextureRegion getHeader(){
        return AssetHolder.getAtlasTexture("header-"+ getId(), Atlas.GENERAL.getPath(), AtlasTexture.FILLER);
    }

    /**
     * Passes the path set through setTrainingIconPath as the region name; the constructor never
     * sets it, so it is null unless that setter ran.
     */
    public TextureRegion getTrainingsIcon(){
        return AssetHolder.getAtlasTexture(getTrainingIconPath(), Atlas.GENERAL.getPath(), AtlasTexture.FILLER);
    }

    public Array<Pair<String, Boolean>> getTrainings() {
        return trainings;
    }

    public void setTrainings(Array<Pair<String, Boolean>> trainings) {
        this.trainings = trainings;
    }

    public int getMaxTrainingsSteps() {
        return maxTrainingsSteps;
    }

    public void setMaxTrainingsSteps(int maxTrainingsSteps) {
        this.maxTrainingsSteps = maxTrainingsSteps;
    }

    public boolean isStillBurning() {
        return stillBurning;
    }

    public void setStillBurning(boolean stillBurning) {
        this.stillBurning = stillBurning;
    }
    //endregion

    public enum BuildingState{
        BUILDABLE, BUILDING, PROTECTABLE, PROTECTED
    }

    /**
     * Non-static inner class, so code outside SpecialBuilding needs an enclosing instance to
     * create one. It reads modus, duration, premium and costs from one "modi" entry, each only
     * when present.
     */
    public class ProtectionModus {
        private int modus;
        private int costs;
        /**
         * A string here, unlike the int duration of the building itself.
         */
        private String duration;
        private boolean premium;

        public ProtectionModus(JsonValue json){
            if(json.has("modus")){setModus(json.getInt("modus"));}
            if(json.has("duration")){setDuration(json.getString("duration"));}
            if(json.has("premium")){setPremium(json.getBoolean("premium"));}
            if(json.has("costs")){setCosts(json.getInt("costs"));}
        }

        public int getModus() {
            return modus;
        }

        public void setModus(int modus) {
            this.modus = modus;
        }

        public int getCosts() {
            return costs;
        }

        public void setCosts(int costs) {
            this.costs = costs;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public boolean isPremium() {
            return premium;
        }

        public void setPremium(boolean premium) {
            this.premium = premium;
        }
    }

}
