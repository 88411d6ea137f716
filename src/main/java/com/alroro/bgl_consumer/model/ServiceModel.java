/*
 * Represents one service line: a name, description, unit, rate, SOR item code, a numeric list ID,
 * a quantity and a checked flag. All fields are private, so the accessor pairs are the only way to
 * reach them from outside.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class ServiceModel implements Serializable {

    private String Description,UOM,Rate,ServiceName;
    /**
     * Both ints default to 0, so an unset quantity reads as 0 rather than null. Rate stays a
     * String, so multiplying Quantity by Rate needs the Rate text parsed first.
     */
    private int ServiceListID,Quantity;

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    /**
     * False until setIschecked is called. The field is declared below its accessors, which is
     * legal in Java and changes nothing.
     */
    private boolean ischecked;

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getServiceListID() {
        return ServiceListID;
    }

    public void setServiceListID(int serviceListID) {
        ServiceListID = serviceListID;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getSorItemCode() {
        return SorItemCode;
    }

    public void setSorItemCode(String sorItemCode) {
        SorItemCode = sorItemCode;
    }

    private String SorItemCode;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }



}
