/*
 * Building record tied to a society by SocietyID; PreferenceUtil saves lists of these as JSON.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class BuildingModel implements Serializable {

    /**
     * Each field starts as "", so unset values read back as empty strings, not null.
     */
    private String BuildingID = "";
    private String BuildingName = "";
    private String SocietyID = "";

    public String getBuildingID() {
        return BuildingID;
    }

    public void setBuildingID(String value) {
        this.BuildingID = value;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String value) {
        this.BuildingName = value;
    }

    public String getSocietyID() {
        return SocietyID;
    }

    public void setSocietyID(String value) {
        this.SocietyID = value;
    }


}
