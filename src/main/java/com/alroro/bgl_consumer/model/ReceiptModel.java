/*
 * Holds a payment receipt as fourteen strings: receipt, connection and CRN numbers, connection
 * name, society, transaction ID, amount, mode, instrument number and date, transaction type, bank
 * reference, issuer and stamp. Each accessor is a plain getter or setter, so the object is a
 * passive carrier that is filled field by field and serialized as a whole.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class ReceiptModel implements Serializable {
    /**
     * These are package-private and null by default. Since no setter validates, a receipt can
     * exist with any subset of these fields filled, and readers must expect null from any getter.
     */
    String ReceiptNo,ConnectionNo,CrnNo,ConnectionName,Society,TransactionID,Amount,Mode,InstrumentNo,InstrumentDate,TransactionType,
    BankReferenceNo,IssuedBy,Stamp;

    public String getStamp() {
        return Stamp;
    }

    public void setStamp(String stamp) {
        Stamp = stamp;
    }
    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getConnectionNo() {
        return ConnectionNo;
    }

    public void setConnectionNo(String connectionNo) {
        ConnectionNo = connectionNo;
    }

    public String getCrnNo() {
        return CrnNo;
    }

    public void setCrnNo(String crnNo) {
        CrnNo = crnNo;
    }

    public String getConnectionName() {
        return ConnectionName;
    }

    public void setConnectionName(String connectionName) {
        ConnectionName = connectionName;
    }

    public String getSociety() {
        return Society;
    }

    public void setSociety(String society) {
        Society = society;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    /**
     * Amount is text exactly as given; this class does no parsing, rounding or currency handling
     * on it.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getInstrumentNo() {
        return InstrumentNo;
    }

    public void setInstrumentNo(String instrumentNo) {
        InstrumentNo = instrumentNo;
    }

    /**
     * InstrumentDate is a String with no enforced date format, so comparing or sorting dates needs
     * parsing by the caller.
     */
    public String getInstrumentDate() {
        return InstrumentDate;
    }

    public void setInstrumentDate(String instrumentDate) {
        InstrumentDate = instrumentDate;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getBankReferenceNo() {
        return BankReferenceNo;
    }

    public void setBankReferenceNo(String bankReferenceNo) {
        BankReferenceNo = bankReferenceNo;
    }

    public String getIssuedBy() {
        return IssuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        IssuedBy = issuedBy;
    }


}
