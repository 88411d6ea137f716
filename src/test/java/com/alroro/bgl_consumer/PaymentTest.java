/*
 * Tests bill payment for the selected connection, quick pay by a typed CRN with nobody logged in,
 * and TDS issuing. loggedIn writes the same preferences for a customer that a login would leave.
 * assertBill waits until the bill arrives, checks its fields, and checks that the pay button opens
 * a browser on the PayLink URL for the bill's transaction id. The TDS test reads the maximum
 * payable from the screen and checks the payable field against it, both above the maximum and
 * empty. It then follows a valid amount to the receipt screen.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alroro.bgl_consumer.activities.EnterCrnActivity;
import com.alroro.bgl_consumer.activities.IssueTdsActivity;
import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.MakePaymentActivity;
import com.alroro.bgl_consumer.activities.ViewTdsReceiptActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import backend.BackendStub;

public class PaymentTest extends AppTest {

    /** The state LoginActivity and the dashboard leave for a customer and its first connection. */
    private static void loggedIn(String customerId, String cid, CRNModel connection) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        // The CID flag comes from whether cid is empty: "" gives "no" and "300201" gives "yes".
        prefs.setIsCID(cid.isEmpty() ? "no" : "yes");
        prefs.setCID(cid);
        prefs.setconsumer_id(customerId);
        prefs.setSelectedCRN(connection);
    }

    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the bill of method 46 and checks the fields and the pay button's browser link. */
    private static void assertBill(MakePaymentActivity pay, String tid, String name, String address, String payable) {
        // The transaction id stays empty until the bill's reply has filled the screen.
        waitFor("the bill (46)", () -> !text(pay, R.id.TransactionID).isEmpty());
        assertEquals(tid, text(pay, R.id.TransactionID));
        assertEquals(name, text(pay, R.id.name));
        assertEquals(address, text(pay, R.id.address));
        // The same due date is expected for every bill checked in this class.
        assertEquals("25/11/2026", text(pay, R.id.dueDate));
        assertEquals(payable, text(pay, R.id.amount_payable));
        pay.findViewById(R.id.makepayment_btn).performClick();
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BackendStub.site() + "/PayLink.aspx?tid=" + tid, browser.getDataString());
    }

    @Test
    public void makePaymentShowsSelectedConnectionsBillAndItsPayLink() {
        loggedIn("1001", "", new CRNModel("2100050011", "H.No. 12, Green Park Colony, Arera Hills", "5001"));
        MakePaymentActivity pay = start(MakePaymentActivity.class);
        assertEquals("2100050011", text(pay, R.id.crnno));
        assertBill(pay, "70013", "Asha Verma", "H.No. 12", "1342.00");
    }

    @Test
    public void quickPayLooksUpTypedCrnSendsPaymentDetailsAndRefusesUnknownCrn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.quick_pay).performClick();
        EnterCrnActivity enter = next(login, EnterCrnActivity.class);
        EditText crn = enter.findViewById(R.id.crnno);
        // An empty CRN is stopped by a field error and does not leave the screen.
        enter.findViewById(R.id.submit_btn).performClick();
        assertEquals("CRN is mandatory.", crn.getError().toString());

        crn.setText("2100050041");
        enter.findViewById(R.id.submit_btn).performClick();
        MakePaymentActivity pay = next(enter, MakePaymentActivity.class);
        assertBill(pay, "70041", "Imran Khan", "Flat 3B", "940.00");
        // Method 47 with the mode shown and the connection the lookup found (nobody is logged in).
        ((EditText) pay.findViewById(R.id.amount_cheque_dd)).setText("940");
        pay.findViewById(R.id.submit).performClick();
        assertEquals("Payment details of Rs. 940 by Online for bill 480041 received. The bill stays unpaid until the payment is confirmed.",
                dialogMessage());
        clickOk();

        // The CRN is typed again into the same enter screen that is still open.
        crn.setText("999");
        enter.findViewById(R.id.submit_btn).performClick();
        // An unknown CRN still opens the payment screen, and the lookup's failure appears there as
        // a dialog.
        next(enter, MakePaymentActivity.class);
        assertEquals("No connection found for CRN 999.", dialogMessage());
    }

    @Test
    public void issueTdsRefusesMoreThanMaximumAndShowsReceiptOfPartAmount() {
        // Customer 1002 has CID 300201, so the CID flag is set to "yes".
        loggedIn("1002", "300201", new CRNModel("2100050031", "Plot 7, Industrial Area, Govindpura", "5003"));
        IssueTdsActivity tds = start(IssueTdsActivity.class);
        waitFor("TDS details (62)", () -> !text(tds, R.id.transaction_id).isEmpty());
        assertEquals("70033", text(tds, R.id.transaction_id));
        assertEquals("2100050031", text(tds, R.id.crn));
        assertEquals("Sharma Foods Pvt Ltd", text(tds, R.id.connection_name));
        // The maximum is read from the screen instead of being fixed in the test. BigDecimal keeps
        // its scale when one is added, so a maximum of "1500.00" would give "1501.00".
        BigDecimal max = new BigDecimal(text(tds, R.id.max_payable));
        EditText payable = tds.findViewById(R.id.payable);
        // The payable field starts filled with the full maximum.
        assertEquals(max.toPlainString(), payable.getText().toString());

        // An empty field is treated as zero.
        payable.setText("");
        tds.findViewById(R.id.nextTxtVw).performClick();
        assertEquals("Payable cannot be zero.", payable.getError().toString());

        payable.setText(max.add(BigDecimal.ONE).toPlainString());
        tds.findViewById(R.id.nextTxtVw).performClick();
        assertEquals("TDS cannot be paid more than maximum payable amount.", payable.getError().toString());

        payable.setText("100");
        tds.findViewById(R.id.nextTxtVw).performClick();
        String message = dialogMessage();
        // The amount must show two decimals, and the reference id is "TDS" followed by digits.
        assertTrue(message, message.matches("TDS receipt of Rs. 100.00 issued for bill 480033. Reference id : TDS\\d+"));
        clickOk();
        ViewTdsReceiptActivity receipt = next(tds, ViewTdsReceiptActivity.class);
        waitFor("the receipt (37)", () -> !text(receipt, R.id.receiptNo).isEmpty());
        // The reference id is the message's last word, and the receipt screen must show that same
        // id.
        assertEquals(message.substring(message.lastIndexOf(" ") + 1), text(receipt, R.id.receiptNo));
        assertEquals("100.00", text(receipt, R.id.Amount));
        assertEquals("70033", text(receipt, R.id.TransactionID));
        assertEquals("Plot 7, Industrial Area, Govindpura", text(receipt, R.id.address));
    }

    @Test
    public void issueTdsWithoutDetailsRefusesSubmit() {
        loggedIn("1001", "", new CRNModel("2100050011", "H.No. 12, Green Park Colony, Arera Hills", "5001"));
        IssueTdsActivity tds = start(IssueTdsActivity.class);
        // This connection has no TDS details, so no transaction id ever appears, and the hidden
        // progress bar is what shows the request is done.
        waitFor("TDS details (62)", () -> tds.findViewById(R.id.pbProcessing).getVisibility() == View.GONE);
        EditText payable = tds.findViewById(R.id.payable);
        payable.setText("100");
        tds.findViewById(R.id.nextTxtVw).performClick();
        assertEquals("TDS cannot be paid more than maximum payable amount.", payable.getError().toString());
    }
}
