/*
 * Asset record tied to a city by CityID and holding that asset's areas, the middle level of the
 * city, asset and area tree that PreferenceUtil stores.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class AssetModel implements Serializable {
    /**
     * No field has a default, so each getter returns null until set or parsed.
     */
    private String CityID;
    private String AssetID;
    private String AssetName;
    private LinkedList<AreaModel> areaModels;

    public LinkedList<AreaModel> getAreaModels() {
        return areaModels;
    }

    public void setAreaModels(LinkedList<AreaModel> areaModels) {
        this.areaModels = areaModels;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String value) {
        CityID = value;
    }

    public String getAssetID() {
        return AssetID;
    }

    public void setAssetID(String value) {
        AssetID = value;
    }

    public String getAssetName() {
        return AssetName;
    }

    public void setAssetName(String value) {
        AssetName = value;
    }

}
