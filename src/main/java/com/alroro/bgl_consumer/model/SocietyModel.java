/*
 * Holds a society's ID and name, the ID of the sub-area it sits in, and a linked list of
 * BuildingModel entries. It is one level of a nested chain: SubAreaModel holds lists of
 * SocietyModel, and this class holds lists of buildings. SubAreaID is this class's only reference
 * back to its parent.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class SocietyModel  implements Serializable {
    private String SubAreaID,SocietyID,SocietyName;
    private LinkedList<BuildingModel>buildingModels;

    public String getSocietyID() {
        return SocietyID;
    }

    public void setSocietyID(String societyID) {
        SocietyID = societyID;
    }

    public String getSocietyName() {
        return SocietyName;
    }

    public void setSocietyName(String societyName) {
        SocietyName = societyName;
    }

    public String getSubAreaID() {
        return SubAreaID;
    }

    public void setSubAreaID(String subAreaID) {
        SubAreaID = subAreaID;
    }

    public LinkedList<BuildingModel> getBuildingModels() {
        return buildingModels;
    }

    public void setBuildingModels(LinkedList<BuildingModel> buildingModels) {
        this.buildingModels = buildingModels;
    }
}
