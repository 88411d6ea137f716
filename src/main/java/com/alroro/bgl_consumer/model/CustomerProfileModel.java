/*
 * Serializable bag of a customer's connection profile: identifiers such as connection, CRN, form
 * and meter numbers, extra mobile numbers and e-mails, an Aadhaar number and a photo value, each
 * with a plain getter and setter.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

/**
 * Serializable lets an instance be passed whole, for example in an Intent extra or Bundle; every
 * field is a String, so all of them serialize without extra work.
 */
public class CustomerProfileModel implements Serializable {
    /**
     * Fields are package-private with no defaults, so code in the same package can reach them
     * directly and every getter returns null until a value is set.
     */
    String ConnectionID;
    String ConnectionName;
    String HouseNo;
    String FormNo;
    String CrnNo;
    String IdentificationNo;
    String MeterNo;
    /**
     * Mobile numbers here start at 2; this class has no MobileNo1 field.
     */
    String MobileNo2;
    String MobileNo3;
    String EmailID1;
    String EmailID2;
    String AadharNo;
    /**
     * Held as a String, not bytes, so whatever form of the photo a caller stores must be text.
     */
    String ApplicantPhoto;


    public String getConnectionID() {
        return ConnectionID;
    }

    public void setConnectionID(String connectionID) {
        ConnectionID = connectionID;
    }

    public String getConnectionName() {
        return ConnectionName;
    }

    public void setConnectionName(String connectionName) {
        ConnectionName = connectionName;
    }

    public String getHouseNo() {
        return HouseNo;
    }

    public void setHouseNo(String houseNo) {
        HouseNo = houseNo;
    }

    public String getFormNo() {
        return FormNo;
    }

    public void setFormNo(String formNo) {
        FormNo = formNo;
    }

    public String getCrnNo() {
        return CrnNo;
    }

    public void setCrnNo(String crnNo) {
        CrnNo = crnNo;
    }

    public String getIdentificationNo() {
        return IdentificationNo;
    }

    public void setIdentificationNo(String identificationNo) {
        IdentificationNo = identificationNo;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getMobileNo2() {
        return MobileNo2;
    }

    public void setMobileNo2(String mobileNo2) {
        MobileNo2 = mobileNo2;
    }

    public String getMobileNo3() {
        return MobileNo3;
    }

    public void setMobileNo3(String mobileNo3) {
        MobileNo3 = mobileNo3;
    }

    public String getEmailID1() {
        return EmailID1;
    }

    public void setEmailID1(String emailID1) {
        EmailID1 = emailID1;
    }

    public String getEmailID2() {
        return EmailID2;
    }

    public void setEmailID2(String emailID2) {
        EmailID2 = emailID2;
    }

    public String getAadharNo() {
        return AadharNo;
    }

    public void setAadharNo(String aadharNo) {
        AadharNo = aadharNo;
    }

    public String getApplicantPhoto() {
        return ApplicantPhoto;
    }

    public void setApplicantPhoto(String applicantPhoto) {
        ApplicantPhoto = applicantPhoto;
    }
}
