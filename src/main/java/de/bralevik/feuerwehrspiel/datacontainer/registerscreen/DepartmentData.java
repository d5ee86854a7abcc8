package de.bralevik.feuerwehrspiel.datacontainer.registerscreen;

/**
 * One fire department to pick at registration: DepartmentSelectBox shows "code name" and hands
 * out id. These are the "code", "id" and "name" keys that JsonParser.parseDepartments reads.
 */
public class DepartmentData {
    private String code, id, name;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
