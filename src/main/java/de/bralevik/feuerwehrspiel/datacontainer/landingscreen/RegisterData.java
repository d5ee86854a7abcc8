package de.bralevik.feuerwehrspiel.datacontainer.landingscreen;

import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;

/**
 * What the player chose on the register pages of the LandingScreen. It travels as the bag of the
 * VALIDATE request through the terms and policy dialogs to the REGISTER request, whose answer goes
 * to networkListenerAdapter.
 */
public class RegisterData {
    private int selectedJob, selectedState;
    private String avatarString, servername, name;
    // The department is optional; without one "place" is sent empty instead of as "null".
    private String department = "";
    private NetworkListenerAdapter networkListenerAdapter;

    public int getSelectedJob() {
        return selectedJob;
    }

    public void setSelectedJob(int selectedJob) {
        this.selectedJob = selectedJob;
    }

    public int getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public String getAvatarString() {
        return avatarString;
    }

    public void setAvatarString(String avatarString) {
        this.avatarString = avatarString;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public NetworkListenerAdapter getNetworkListenerAdapter() {
        return networkListenerAdapter;
    }

    public void setNetworkListenerAdapter(NetworkListenerAdapter networkListenerAdapter) {
        this.networkListenerAdapter = networkListenerAdapter;
    }
}
