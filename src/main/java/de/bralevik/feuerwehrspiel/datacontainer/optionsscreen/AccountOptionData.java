/*
 * Bundles the name, department and avatar change data shown in the account options. The three
 * parts are independent and each stays null until its setter is called, so readers must handle a
 * missing part.
 */
package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

public class AccountOptionData {
    private ChangeNameData changeNameData;
    private ChangeDepartmentData changeDepartmentData;
    private ChangeAvatarData changeAvatarData;

    public ChangeNameData getChangeNameData() {
        return changeNameData;
    }

    public void setChangeNameData(ChangeNameData changeNameData) {
        this.changeNameData = changeNameData;
    }

    public ChangeDepartmentData getChangeDepartmentData() {
        return changeDepartmentData;
    }

    public void setChangeDepartmentData(ChangeDepartmentData changeDepartmentData) {
        this.changeDepartmentData = changeDepartmentData;
    }

    public ChangeAvatarData getChangeAvatarData() {
        return changeAvatarData;
    }

    public void setChangeAvatarData(ChangeAvatarData changeAvatarData) {
        this.changeAvatarData = changeAvatarData;
    }
}
