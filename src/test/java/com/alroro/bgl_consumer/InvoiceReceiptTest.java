/*
 * Covers invoices and payment receipts for a logged-in connection: the lists, the detail screens
 * and the PDF download done by DownloadPDF. Each test seeds the customer with logIn and uses rows
 * to wait for the list, then follows a tapped row with next. download reads the saved file's path
 * from the message of the "Download Complete" dialog and checks the bytes served. The Open button
 * is tested twice: once with Robolectric's activity check off, where the view intent is only
 * recorded, and once with the check on through openWithoutPdfApp, where no app resolves and a
 * toast is shown. The bill test also finishes the screen while a download is still running.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.activities.BillDescriptionActivity;
import com.alroro.bgl_consumer.activities.BillInvoiceActivity;
import com.alroro.bgl_consumer.activities.PaymentReceiptActivity;
import com.alroro.bgl_consumer.activities.ViewRecieptsActivity;
import com.alroro.bgl_consumer.mUtils.DownloadPDF;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendStub;

public class InvoiceReceiptTest extends AppTest {

    /**
     * Sets the login flag, the customer id and the selected connection, built from the CRN and the
     * connection id.
     */
    private static void logIn(String customerId, String crn, String connectionId) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        prefs.setconsumer_id(customerId);
        prefs.setSelectedCRN(new CRNModel(crn, "", connectionId));
    }

    /** Waits for the list to show that many rows. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(count + " rows", () -> list.getChildCount() == count);
        return list;
    }

    /**
     * position is the index of a laid-out child view. It is not an adapter position, and that is
     * enough here because both rows are on screen.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Taps Open in the "Download Complete" dialog with no app on the device that views PDFs. */
    private static void openWithoutPdfApp() {
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the screen has to fall back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No app found to open the PDF", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the screen's download button, waits for "Download Complete" and checks the file holds the PDF served. */
    private static File download(Activity screen, String number) throws Exception {
        screen.findViewById(R.id.download_btn).performClick();
        // The message of the "Download Complete" dialog is the path of the saved file.
        File file = new File(dialogMessage());
        // ISO_8859_1 maps each byte to exactly one char, so the PDF's binary bytes survive the
        // decode and the text can still be searched.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The whole file text is the failure message, so a failed check shows what was actually
        // saved.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains(number));
        return file;
    }

    @Test
    public void invoiceListOpensBillDetailAndItsPdf() throws Exception {
        logIn("1004", "2100050051", "5005");
        BillInvoiceActivity invoices = start(BillInvoiceActivity.class);
        // Of the two invoice rows, row 1 is bill 480051, and row 0, tapped next, opens bill
        // 480052.
        RecyclerView list = rows(invoices, 2);
        assertEquals("480051", rowText(list, 1, R.id.bill_no));
        list.getChildAt(0).performClick();
        BillDescriptionActivity bill = next(invoices, BillDescriptionActivity.class);
        // The bill's fields fill in after its request returns, and grossAmount staying empty until
        // then is the signal to wait on.
        waitFor("the bill", () -> !text(bill, R.id.grossAmount).isEmpty());
        assertEquals("480052", text(bill, R.id.bill_no_value));
        assertEquals("1527", text(bill, R.id.grossAmount));
        assertEquals("125.00", text(bill, R.id.netEMI));

        File file = download(bill, "Gas bill 480052");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(bill).getNextStartedActivity();
        // The URI is the FileProvider authority, then the external_files path, then the file name,
        // so the provider's path settings must cover the download folder.
        assertEquals("content://com.alroro.bgl_consumer.provider/external_files/" + file.getName(), open.getData().toString());
        assertEquals("application/pdf", open.getType());

        download(bill, "Gas bill 480052");
        openWithoutPdfApp();
        // A download that ends after the screen closed shows no dialog on it.
        Dialog last = ShadowDialog.getLatestDialog();
        // Takes a snapshot of the download folder so that the file added by this third download
        // can be found.
        File[] before = file.getParentFile().listFiles();
        bill.findViewById(R.id.download_btn).performClick();
        bill.finish();
        // Waits until one more non-empty file exists, which shows that the background download
        // finished after finish() was called.
        waitFor("the download", () -> file.getParentFile().listFiles(f -> f.length() > 0).length == before.length + 1);
        // The pause gives the background task time to post its completion to the main looper, and
        // idle then runs that work, so any dialog it would show would have appeared by now.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedPdfDownloadSaysSo() {
        Activity screen = start(BillDescriptionActivity.class);
        // tid=0 asks the server for a bill it cannot serve, and DownloadPDF is built here directly
        // with the URL, the screen and two labels.
        new DownloadPDF(BackendStub.site() + "DownloadBill.aspx?tid=0", screen, "bill", "Bill").execute();
        // The progress dialog stays the latest dialog until the download ends, so waiting for it
        // to be replaced marks the end.
        waitFor("the download's end", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Download Failed", dialogMessage());
    }

    @Test
    public void receiptListOpensReceiptAndItsPdf() throws Exception {
        logIn("1001", "2100050011", "5001");
        ViewRecieptsActivity receipts = start(ViewRecieptsActivity.class);
        // For customer 1001, row 1 is RC2600101, and tapping row 0 opens RC2600102.
        RecyclerView list = rows(receipts, 2);
        assertEquals("RC2600101", rowText(list, 1, R.id.receipt_no));
        list.getChildAt(0).performClick();
        PaymentReceiptActivity receipt = next(receipts, PaymentReceiptActivity.class);
        assertEquals("RC2600102", text(receipt, R.id.receiptNo));
        assertEquals("1191.00", text(receipt, R.id.billNo));
        download(receipt, "Payment receipt RC2600102");
        openWithoutPdfApp();
    }

    @Test
    public void connectionWithoutReceiptsShowsResponse() {
        logIn("1003", "2100050041", "5004");
        start(ViewRecieptsActivity.class);
        // Connection 5004 has no receipts, so the screen shows the server's message dialog as soon
        // as it starts, before any tap.
        assertEquals("No receipt found.", dialogMessage());
    }
}
