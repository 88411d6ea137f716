/*
 * Holds a state's ID and name together with a linked list of CityModel entries. The list accessors
 * share the caller's list rather than copying it, and the list is null until set, so readers must
 * allow for null.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class StateModel  implements Serializable {
    private String StateID,StateName;

    private LinkedList<CityModel>citryModelArrayList;

    public LinkedList<CityModel> getCitryModelArrayList() {
        return citryModelArrayList;
    }

    public void setCitryModelArrayList(LinkedList<CityModel> citryModelArrayList) {
        this.citryModelArrayList = citryModelArrayList;
    }

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }
}
