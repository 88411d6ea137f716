/*
 * Holds either a service category (ID, name, visiting charge) or a service request record,
 * depending on which constructor built it; both forms share the category name and visiting charge
 * fields.
 */
package com.alroro.bgl_consumer.model;

public class CategoryModel {

    /**
     * Request-side fields start as "", so a category built with the three-argument constructor
     * returns "" from their getters.
     */
    String RegistrationDate = "", CustomerSRID = "", ConnectionID = "", CrnNo = "", GstValue = "", VisitingTotalAmount = "", ServiceStatus = "", category_id = "";
    /**
     * These three have no default; the ten-argument constructor sets categoryid to "" itself, so a
     * request record starts with getCategoryid returning "" rather than null.
     */
    String categoryid, category, visiting_charges;

    public CategoryModel(String categoryid, String category, String visiting_charges) {
        this.categoryid = categoryid;
        this.category = category;
        this.visiting_charges = visiting_charges;
    }

    /**
     * Arguments do not follow field-declaration order: visiting_charges comes fifth and category
     * last, so callers must follow this parameter list, passing the charge before gstValue.
     */
    public CategoryModel(String registrationDate, String customerSRID, String connectionID, String crnNo, String visiting_charges, String gstValue, String visitingTotalAmount, String serviceStatus, String category_id, String category) {
        this.categoryid = "";
        this.RegistrationDate = registrationDate;
        this.CustomerSRID = customerSRID;
        this.ConnectionID = connectionID;
        this.CrnNo = crnNo;
        this.visiting_charges = visiting_charges;
        this.GstValue = gstValue;
        this.VisitingTotalAmount = visitingTotalAmount;
        this.ServiceStatus = serviceStatus;
        // category_id is a separate field from categoryid; this constructor fills category_id and
        // leaves categoryid empty, so the two getters can return different values.
        this.category_id = category_id;
        this.category = category;

    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * getVisiting_charges and getVisitingCharges, with their setters, read and write the same
     * field, so either pair can be used.
     */
    public String getVisiting_charges() {
        return visiting_charges;
    }

    public void setVisiting_charges(String visiting_charges) {
        this.visiting_charges = visiting_charges;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String value) {
        this.RegistrationDate = value;
    }

    public String getCustomerSRID() {
        return CustomerSRID;
    }

    public void setCustomerSRID(String value) {
        this.CustomerSRID = value;
    }

    public String getConnectionID() {
        return ConnectionID;
    }

    public void setConnectionID(String value) {
        this.ConnectionID = value;
    }

    public String getCrnNo() {
        return CrnNo;
    }

    public void setCrnNo(String value) {
        this.CrnNo = value;
    }

    public String getVisitingCharges() {
        return visiting_charges;
    }

    public void setVisitingCharges(String visiting_charges) {
        this.visiting_charges = visiting_charges;
    }

    public String getGstValue() {
        return GstValue;
    }

    public void setGstValue(String value) {
        this.GstValue = value;
    }

    public String getVisitingTotalAmount() {
        return VisitingTotalAmount;
    }

    public void setVisitingTotalAmount(String value) {
        this.VisitingTotalAmount = value;
    }

    public String getServiceStatus() {
        return ServiceStatus;
    }

    public void setServiceStatus(String value) {
        this.ServiceStatus = value;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
