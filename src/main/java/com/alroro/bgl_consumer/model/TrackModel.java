/*
 * Carries the full record of one connection for tracking: identity and status, applicant and
 * address, contact numbers and emails, location names and IDs, LPG details, scheme and payment
 * values, consent and JMR flags, an applicant photo string and a list of DocumentListModel
 * entries. Every value except that list is a String, so flags, coordinates, amounts and dates go
 * in and come out as text. Fields are private and declared in several places through the class,
 * but each has its own getter and setter pair, which store and return values unchanged.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackModel implements Serializable {
    /**
     * This first block holds most of the record. Each field is null until its setter runs, so a
     * partly filled TrackModel returns null from many getters.
     */
    private String ConnectionID,ConnectionStatus,Name,CO,CoName,PremisesType,HouseNo,FloorNo,StreetNo,SchemeName,PostalCode,EmailID1,Payable,
    DocumentStatus,AssetName,AreaName,SubAreaName,CityName,SocietyName,RegisteredBy,JmrDone,IsConsentTaken,PaymentStatusID,
    ApplicantPhoto,
    AreaID,
    AssetID,
    CityID,
    CustomerPayable,
    DeveloperPaid,
    EmailID2,
    IsExistsLpgConnection,
    IsNotification,
    Lat,
    Lng,
    LpgBrand,
    LpgDealerName,
    LpgUniqueID,
    MobileNo1,
    MobileNo2,
    MobileNo3,
    OccupancyType,
    PaymentMode,
    SchemeID,
    SocietyID,
    StateID,
    StateName,
    SubAreaID,
    TariffCode,
    TelephoneNo;

    /**
     * RegistrationDate and CrnNo are declared below these accessors; Java resolves fields anywhere
     * in the class body, so the order of declarations has no effect.
     */
    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    private String RegistrationDate,CrnNo;

    public String getConnectionID() {
        return ConnectionID;
    }

    public void setConnectionID(String connectionID) {
        ConnectionID = connectionID;
    }


    /**
     * FormNo and IdentificationNo are declared right beside their accessors and, like the rest,
     * start as null.
     */
    private String FormNo;
    public String getFormNo() {
        return FormNo;
    }

    public void setFormNo(String formNo) {
        FormNo = formNo;
    }
    private String IdentificationNo;
    public String getIdentificationNo() {
        return IdentificationNo;
    }

    public void setIdentificationNo(String identificationNo) {
        IdentificationNo = identificationNo;
    }
    public String getConnectionStatus() {
        return ConnectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        ConnectionStatus = connectionStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCO() {
        return CO;
    }

    /**
     * The parameter shadows the field, so this.CO is needed for the assignment to reach the field;
     * CoName is a separate field that this setter leaves unchanged.
     */
    public void setCO(String CO) {
        this.CO = CO;
    }

    public String getCoName() {
        return CoName;
    }

    public void setCoName(String coName) {
        CoName = coName;
    }

    public String getPremisesType() {
        return PremisesType;
    }

    public void setPremisesType(String premisesType) {
        PremisesType = premisesType;
    }

    public String getHouseNo() {
        return HouseNo;
    }

    public void setHouseNo(String houseNo) {
        HouseNo = houseNo;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public void setFloorNo(String floorNo) {
        FloorNo = floorNo;
    }

    public String getStreetNo() {
        return StreetNo;
    }

    public void setStreetNo(String streetNo) {
        StreetNo = streetNo;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getMobileNo1() {
        return MobileNo1;
    }

    public void setMobileNo1(String mobileNo1) {
        MobileNo1 = mobileNo1;
    }

    public String getEmailID1() {
        return EmailID1;
    }

    public void setEmailID1(String emailID1) {
        EmailID1 = emailID1;
    }

    /**
     * Payable is plain text; nothing here computes it from CustomerPayable, DeveloperPaid or
     * PayAmount, so each of these is set on its own by the caller.
     */
    public String getPayable() {
        return Payable;
    }

    public void setPayable(String payable) {
        Payable = payable;
    }

    /**
     * PaymentStatus and PaymentStatusID are separate strings, and setting one does not update the
     * other. Keeping them in step is left to whoever fills the record.
     */
    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getDocumentStatus() {
        return DocumentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        DocumentStatus = documentStatus;
    }

    private String PaymentStatus;

    public String getAssetName() {
        return AssetName;
    }

    public void setAssetName(String assetName) {
        AssetName = assetName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getSubAreaName() {
        return SubAreaName;
    }

    public void setSubAreaName(String subAreaName) {
        SubAreaName = subAreaName;
    }

    public String getSocietyName() {
        return SocietyName;
    }

    public void setSocietyName(String societyName) {
        SocietyName = societyName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getRegisteredBy() {
        return RegisteredBy;
    }

    public void setRegisteredBy(String registeredBy) {
        RegisteredBy = registeredBy;
    }

    /**
     * JmrDone, IsConsentTaken, IsExistsLpgConnection, IsNotification and IsPaymentUpdateAllowed
     * are stored as text, not boolean, so any test on them is a string comparison done by the
     * caller.
     */
    public String getJmrDone() {
        return JmrDone;
    }

    public void setJmrDone(String jmrDone) {
        JmrDone = jmrDone;
    }

    public String getIsConsentTaken() {
        return IsConsentTaken;
    }

    public void setIsConsentTaken(String isConsentTaken) {
        IsConsentTaken = isConsentTaken;
    }

    public String getPaymentStatusID() {
        return PaymentStatusID;
    }

    public void setPaymentStatusID(String paymentStatusID) {
        PaymentStatusID = paymentStatusID;
    }

    /**
     * Held by reference: getList returns the same ArrayList that setList stored, so adding to it
     * changes this record. It is null until set.
     */
    private ArrayList<DocumentListModel>list;

    public ArrayList<DocumentListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DocumentListModel> list) {
        this.list = list;
    }

    public String getApplicantPhoto() {
        return ApplicantPhoto;
    }

    public void setApplicantPhoto(String applicantPhoto) {
        ApplicantPhoto = applicantPhoto;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAssetID() {
        return AssetID;
    }

    public void setAssetID(String assetID) {
        AssetID = assetID;
    }

    /**
     * CityID, AreaID, SubAreaID, SocietyID and StateID are plain strings with no link to
     * StateModel, SubAreaModel or SocietyModel objects. No lookup happens when they are set.
     */
    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCustomerPayable() {
        return CustomerPayable;
    }

    public void setCustomerPayable(String customerPayable) {
        CustomerPayable = customerPayable;
    }

    public String getDeveloperPaid() {
        return DeveloperPaid;
    }

    public void setDeveloperPaid(String developerPaid) {
        DeveloperPaid = developerPaid;
    }

    public String getEmailID2() {
        return EmailID2;
    }

    public void setEmailID2(String emailID2) {
        EmailID2 = emailID2;
    }

    /**
     * The LPG brand, dealer name and unique ID sit alongside IsExistsLpgConnection, but nothing
     * clears or requires them based on that flag.
     */
    public String getIsExistsLpgConnection() {
        return IsExistsLpgConnection;
    }

    public void setIsExistsLpgConnection(String isExistsLpgConnection) {
        IsExistsLpgConnection = isExistsLpgConnection;
    }

    public String getIsNotification() {
        return IsNotification;
    }

    public void setIsNotification(String isNotification) {
        IsNotification = isNotification;
    }

    /**
     * Lat and Lng are kept as text, so using them as numbers needs parsing by the caller,
     * including handling null or empty values.
     */
    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getLpgBrand() {
        return LpgBrand;
    }

    public void setLpgBrand(String lpgBrand) {
        LpgBrand = lpgBrand;
    }

    public String getLpgDealerName() {
        return LpgDealerName;
    }

    public void setLpgDealerName(String lpgDealerName) {
        LpgDealerName = lpgDealerName;
    }

    public String getLpgUniqueID() {
        return LpgUniqueID;
    }

    public void setLpgUniqueID(String lpgUniqueID) {
        LpgUniqueID = lpgUniqueID;
    }

    /**
     * MobileNo1 to MobileNo3 and TelephoneNo are independent slots; nothing here orders,
     * deduplicates or validates them.
     */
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

    public String getOccupancyType() {
        return OccupancyType;
    }

    public void setOccupancyType(String occupancyType) {
        OccupancyType = occupancyType;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getSchemeID() {
        return SchemeID;
    }

    public void setSchemeID(String schemeID) {
        SchemeID = schemeID;
    }

    public String getSocietyID() {
        return SocietyID;
    }

    public void setSocietyID(String societyID) {
        SocietyID = societyID;
    }

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    public String getSubAreaID() {
        return SubAreaID;
    }

    public void setSubAreaID(String subAreaID) {
        SubAreaID = subAreaID;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getTelephoneNo() {
        return TelephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        TelephoneNo = telephoneNo;
    }

    /**
     * The class never reads this flag itself. It only stores and returns whatever string the
     * setter was given.
     */
    public String getIsPaymentUpdateAllowed() {
        return IsPaymentUpdateAllowed;
    }

    public void setIsPaymentUpdateAllowed(String isPaymentUpdateAllowed) {
        IsPaymentUpdateAllowed = isPaymentUpdateAllowed;
    }

    private String IsPaymentUpdateAllowed;

    /**
     * StateName and StateID are stored separately with no lookup between them. The same holds for
     * the other name and ID pairs, such as CityName and CityID or SocietyName and SocietyID.
     */
    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * PayAmount, ChequeDate, InstrumentNo and Bank are declared further down and stand apart from
     * Payable and PaymentMode. None of them is derived from another, and a date like ChequeDate is
     * kept as unparsed text.
     */
    public String getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(String payAmount) {
        PayAmount = payAmount;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public void setChequeDate(String chequeDate) {
        ChequeDate = chequeDate;
    }

    public String getInstrumentNo() {
        return InstrumentNo;
    }

    public void setInstrumentNo(String instrumentNo) {
        InstrumentNo = instrumentNo;
    }

    private String PayAmount,ChequeDate,InstrumentNo;

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    private String Bank;

    /**
     * CrnNo is separate from ConnectionID, FormNo and IdentificationNo, and the class derives none
     * of these identifiers from another.
     */
    public String getCrnNo() {
        return CrnNo;
    }

    public void setCrnNo(String crnNo) {
        CrnNo = crnNo;
    }
}
