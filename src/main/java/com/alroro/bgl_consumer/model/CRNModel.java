package com.alroro.bgl_consumer.model;

import java.io.Serializable;

/**
 * One connection of the logged-in customer: its CRN, address and connection id.
 */
public class CRNModel implements Serializable {

    /**
     * Immutable once built. All fields are Strings, which keeps the class Serializable; a new
     * field must be serializable too.
     */
    private String crn;
    private String address;
    private String connectionID;

    /**
     * All three values are fixed here; there are no setters.
     */
    public CRNModel(String crn, String address, String connectionID) {
        this.crn = crn;
        this.address = address;
        this.connectionID = connectionID;
    }

    public String getCrn() {
        return crn;
    }

    public String getAddress() {
        return address;
    }

    public String getConnectionID() {
        return connectionID;
    }
}
