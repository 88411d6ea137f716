/*
 * Holds one group as plain strings: ID, name, code, a refundable flag, a charge, developer and
 * customer shares, a discount and the ID of its scheme. Getters return the stored value and
 * setters overwrite it without checks, so each field stays null until set.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class GroupModel implements Serializable {
    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * directly and skip the setters.
     */
    String

    GroupID,GroupName,GroupCode,IsRefundable,Charge,DeveloperShare;

    public String getSchemeID() {
        return SchemeID;
    }

    public void setSchemeID(String schemeID) {
        SchemeID = schemeID;
    }

    String         CustomerShare,Discount,SchemeID;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getIsRefundable() {
        return IsRefundable;
    }

    public void setIsRefundable(String isRefundable) {
        IsRefundable = isRefundable;
    }

    /**
     * Charge, the two shares and Discount are kept as text, and nothing here checks that they hold
     * numbers. Any arithmetic has to parse them first.
     */
    public String getCharge() {
        return Charge;
    }

    public void setCharge(String charge) {
        Charge = charge;
    }

    public String getDeveloperShare() {
        return DeveloperShare;
    }

    public void setDeveloperShare(String developerShare) {
        DeveloperShare = developerShare;
    }

    public String getCustomerShare() {
        return CustomerShare;
    }

    public void setCustomerShare(String customerShare) {
        CustomerShare = customerShare;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }


}
