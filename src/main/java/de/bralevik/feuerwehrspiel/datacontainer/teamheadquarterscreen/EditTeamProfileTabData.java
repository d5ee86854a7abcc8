/*
 * Plain holder for the edit team profile tab, with an edit permission flag, a promotion flag and a
 * logo string. It has no parsing constructor and is filled only through setters, so until then the
 * fields stay false, false and null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

public class EditTeamProfileTabData {

    private boolean allowedToEdit;
    private boolean promotion;
    private String logo;

    public boolean isAllowedToEdit() {
        return allowedToEdit;
    }

    public void setAllowedToEdit(boolean allowedToEdit) {
        this.allowedToEdit = allowedToEdit;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
