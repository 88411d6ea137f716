/*
 * Carries one invoice as strings: transaction ID, bill number and date, connection name, net
 * amount, LPS, gross amount, due date and payment status. It is Serializable and has no logic
 * beyond getters that return a field and setters that overwrite it.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class InvoiceModel implements Serializable {
    /**
     * All nine fields are package-private Strings and are null until set. Amounts and dates are
     * neither parsed nor checked here, so their format is whatever the setter received.
     */
    String TransactionID,BillNo,BillDate,ConnectionName,NetAmount,LPS,GrossAmount,DueDate,PaymentStatus;

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public String getConnectionName() {
        return ConnectionName;
    }

    public void setConnectionName(String connectionName) {
        ConnectionName = connectionName;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }

    public String getLPS() {
        return LPS;
    }

    /**
     * The parameter has the same name as the field, so this.LPS is required. A bare LPS = LPS
     * would assign the parameter to itself and leave the field null.
     */
    public void setLPS(String LPS) {
        this.LPS = LPS;
    }

    public String getGrossAmount() {
        return GrossAmount;
    }

    public void setGrossAmount(String grossAmount) {
        GrossAmount = grossAmount;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }
}
