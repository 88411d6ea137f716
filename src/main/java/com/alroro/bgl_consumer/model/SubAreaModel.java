/*
 * Holds a sub-area's ID, its name and the ID of its parent area, plus a linked list of
 * SocietyModel entries. Each SocietyModel stores its own SubAreaID, but adding one to this list
 * neither sets nor checks that ID.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class SubAreaModel  implements Serializable {

    private String SubAreaID,SubAreaName,AreaID;

    private LinkedList<SocietyModel> societyModels;

    public LinkedList<SocietyModel> getSocietyModels() {
        return societyModels;
    }

    public void setSocietyModels(LinkedList<SocietyModel> societyModels) {
        this.societyModels = societyModels;
    }

    public String getSubAreaID() {
        return SubAreaID;
    }

    public void setSubAreaID(String subAreaID) {
        SubAreaID = subAreaID;
    }

    public String getSubAreaName() {
        return SubAreaName;
    }

    public void setSubAreaName(String subAreaName) {
        SubAreaName = subAreaName;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }
}
