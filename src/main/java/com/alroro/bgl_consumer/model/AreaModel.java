/*
 * Area record linked up to an asset by AssetID and down to its sub-areas; PreferenceUtil saves
 * lists of these as JSON.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class AreaModel implements Serializable {

    /**
     * String fields start as "", so unset values read back as empty strings, not null.
     */
    private String AreaID = "";
    private String AreaName = "";
    private String AssetID = "";
    /**
     * Unlike the string fields, this list starts null until setSubAreaModels runs.
     */
    private LinkedList<SubAreaModel> areaModels;

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String value) {
        this.AreaID = value;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String value) {
        this.AreaName = value;
    }

    public String getAssetID() {
        return AssetID;
    }

    public void setAssetID(String value) {
        this.AssetID = value;
    }

    public LinkedList<SubAreaModel> getSubAreaModels() {
        return areaModels;
    }

    public void setSubAreaModels(LinkedList<SubAreaModel> areaModels) {
        this.areaModels = areaModels;
    }
}
