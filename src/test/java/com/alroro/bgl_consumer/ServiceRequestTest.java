/*
 * Tests how a logged-in consumer submits service requests and then views them. The tests cover the
 * submit screen's visiting charges, GST and net amount, the service quantities and their totals,
 * and refusals from the server and from the screen itself. They also follow the request list into
 * a request's detail screen. Before each test, loggedIn fills the preferences with a customer and
 * a selected CRN and empties the static request list. checkFirstService is the shared step that
 * ticks the first service at index 1 and waits for its row to appear in the chosen list.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.activities.DetailActivity;
import com.alroro.bgl_consumer.activities.SubmitServiceRequestActivity;
import com.alroro.bgl_consumer.activities.ViewServiceRequestActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceRequestTest extends AppTest {

    @Before
    public void loggedIn() {
        // The list is static, so rows shown in an earlier test would otherwise survive into this
        // one.
        ViewServiceRequestActivity.list.clear();
        // These preferences stand in for a finished login: customer 1001, logged in without a CID,
        // with CRN 2100050011 selected.
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        prefs.setIsCID("no");
        prefs.setCID("");
        prefs.setconsumer_id("1001");
        prefs.setCustomerName("Asha Verma");
        prefs.setSelectedCRN(new CRNModel("2100050011", "H.No. 12, Green Park Colony, Arera Hills", "5001"));
    }

    @Test
    public void submittedRequestIsListedAndOpensItsDetail() {
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        assertEquals("2100050011", text(submit, R.id.crno));
        Spinner categories = submit.findViewById(R.id.spinner_category);
        // Categories come from method 61 after the screen opens, so the test waits for the
        // spinner's adapter before it selects anything.
        waitFor("categories (61)", () -> categories.getAdapter() != null);
        categories.setSelection(2);
        waitFor("visiting charges", () -> !text(submit, R.id.visiting_charges).equals("0"));
        // Worked example: visiting charges of 200 plus 18% GST, which is 36, give a net amount of
        // 236.
        assertEquals("200", text(submit, R.id.visiting_charges));
        assertEquals("36.0", text(submit, R.id.tv_gst));
        assertEquals("236.0", text(submit, R.id.net_amount_value));
        // A service chosen afterwards rewrites the net amount; the posted total stays 236.
        ((EditText) checkFirstService(submit).getChildAt(0).findViewById(R.id.quantity)).setText("1");
        assertEquals("1003.00", text(submit, R.id.net_amount_value));
        ((EditText) submit.findViewById(R.id.edt_mob_no)).setText("9876543210");
        submit.findViewById(R.id.signup_btn).performClick();
        assertTrue(dialogMessage().matches("Service request SR\\d+ registered for CRN 2100050011."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the success dialog is expected to close the submit screen, so the test
        // waits until it is finishing.
        waitFor("the screen closing", submit::isFinishing);

        ViewServiceRequestActivity view = start(ViewServiceRequestActivity.class);
        RecyclerView rows = view.findViewById(R.id.rv_service_req);
        // Method 53 lists requests newest first, so row 0 is the request just submitted even when
        // earlier tests stored others for this connection.
        waitFor("requests", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        DetailActivity detail = next(view, DetailActivity.class);
        assertEquals("2100050011", text(detail, R.id.crn));
        assertEquals("Low gas pressure", text(detail, R.id.category));
        assertEquals("200.00", text(detail, R.id.visiting_charges));
        assertEquals("36.00", text(detail, R.id.gst));
        assertEquals("236.00", text(detail, R.id.total));
    }

    @Test
    public void serviceQuantitySetsTotalsAndUncheckingClearsThem() {
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        RecyclerView chosen = checkFirstService(submit);
        ((EditText) chosen.getChildAt(0).findViewById(R.id.quantity)).setText("2");
        // Worked example: a quantity of 2 gives a total of 1700, 18% GST on that is 306, and 1700
        // plus 306 gives a net amount of 2006.
        assertEquals("1700.00", text(submit, R.id.total_value));
        assertEquals("306.00", text(submit, R.id.gst_value));
        assertEquals("2006.00", text(submit, R.id.net_amount_value));
        Spinner services = submit.findViewById(R.id.service_type_spinner);
        // The test asks the adapter for a fresh drop-down row at index 1 and clicks its checkbox
        // directly, instead of opening the spinner's popup.
        View row = services.getAdapter().getDropDownView(1, null, services);
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
        // Clicking the same service a second time unticks it, which hides the chosen list and
        // brings the net amount back to 0.00.
        assertEquals(View.GONE, chosen.getVisibility());
        assertEquals("0.00", text(submit, R.id.net_amount_value));
    }

    @Test
    public void submitRefusedByServerShowsWhyAndKeepsTheForm() {
        PreferenceUtil.getInstance(null).setSelectedCRN(new CRNModel("2100050031", "H.No. 5, Arera Colony", "5003"));
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        Spinner categories = submit.findViewById(R.id.spinner_category);
        waitFor("categories", () -> categories.getAdapter() != null);
        categories.setSelection(2);
        ((EditText) submit.findViewById(R.id.edt_mob_no)).setText("9876543210");
        submit.findViewById(R.id.signup_btn).performClick();
        assertEquals("Connection not found, the request was not registered.", dialogMessage());
        // After a server refusal, the form stays open and keeps the typed mobile number so the
        // user can retry.
        assertFalse(submit.isFinishing());
        assertEquals("9876543210", text(submit, R.id.edt_mob_no));
    }

    @Test
    public void submitRefusedWithoutMobileOrCategory() {
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        waitFor("categories", () -> ((Spinner) submit.findViewById(R.id.spinner_category)).getAdapter() != null);
        // With nothing entered, the mobile number is checked first, and the refusal shows as that
        // field's error.
        submit.findViewById(R.id.signup_btn).performClick();
        assertEquals("Mobile Number is mandatory, please enter Mobile Number and then retry",
                ((EditText) submit.findViewById(R.id.edt_mob_no)).getError().toString());
        ((EditText) submit.findViewById(R.id.edt_mob_no)).setText("9876543210");
        // Once the mobile is filled in, the missing category is reported next, this time as a
        // toast instead of a field error.
        submit.findViewById(R.id.signup_btn).performClick();
        assertEquals("Please select complaint category and then retry.", ShadowToast.getTextOfLatestToast());
    }

    /** Checks the first service in the service spinner and waits for its row in the chosen list. */
    private static RecyclerView checkFirstService(SubmitServiceRequestActivity submit) {
        Spinner services = submit.findViewById(R.id.service_type_spinner);
        // Index 1 is clicked, so the adapter needs at least two entries.
        waitFor("services", () -> services.getAdapter() != null && services.getAdapter().getCount() > 1);
        View row = services.getAdapter().getDropDownView(1, null, services);
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
        RecyclerView chosen = submit.findViewById(R.id.recyclerview_service_type);
        // Exactly one row is expected, because this is the only ticked service.
        waitFor("the chosen service", () -> chosen.getChildCount() == 1);
        return chosen;
    }
}
