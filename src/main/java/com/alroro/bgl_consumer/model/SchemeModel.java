/*
 * Describes one scheme: its ID, name, description and three payable or advance amounts as strings,
 * plus a linked list of GroupModel entries. Each GroupModel has its own SchemeID field, but
 * nothing here fills it or checks that it matches this scheme's ID.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.LinkedList;

public class SchemeModel implements Serializable {

    String SchemeID,DeveloperPayable,CustomerPayable,CustomerAdvance,SchemeName,SchemeDescription;
    /**
     * Despite the accessor names, this is a LinkedList. getArrayList returns this same instance,
     * so edits made through it change the scheme. It is null until setArrayList is called.
     */
    LinkedList<GroupModel>arrayList;

    public String getSchemeID() {
        return SchemeID;
    }

    public void setSchemeID(String schemeID) {
        SchemeID = schemeID;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    public String getSchemeDescription() {
        return SchemeDescription;
    }

    public void setSchemeDescription(String schemeDescription) {
        SchemeDescription = schemeDescription;
    }

    public LinkedList<GroupModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(LinkedList<GroupModel> arrayList) {
        this.arrayList = arrayList;
    }

    public String getDeveloperPayable() {
        return DeveloperPayable;
    }

    public void setDeveloperPayable(String developerPayable) {
        DeveloperPayable = developerPayable;
    }

    public String getCustomerPayable() {
        return CustomerPayable;
    }

    public void setCustomerPayable(String customerPayable) {
        CustomerPayable = customerPayable;
    }

    public String getCustomerAdvance() {
        return CustomerAdvance;
    }

    public void setCustomerAdvance(String customerAdvance) {
        CustomerAdvance = customerAdvance;
    }

}
