package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class CityModel implements Serializable {
    private String StateID;
    private String CityID;
    private String CityName;
    private LinkedList<AssetModel> assetModels;

    public LinkedList<AssetModel> getAssetModels() {
        return assetModels;
    }

    public void setAssetModels(LinkedList<AssetModel> assetModels) {
        this.assetModels = assetModels;
    }

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String value) {
        StateID = value;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String value) {
        CityID = value;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String value) {
        CityName = value;
    }
}
