package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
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
        ViewServiceRequestActivity.list.clear();
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        prefs.setIsCID("no");
        prefs.setCID("");
        prefs.setconsumer_id("CUSTOMER");
        prefs.setCustomerName("NAME");
        prefs.setSelectedCRN(new CRNModel("CRN", "ADDRESS", "CONNECTION"));
    }

    /** Waits for the categories (61) and chooses the one at the given spinner position. */
    private static void chooseCategory(SubmitServiceRequestActivity screen, int position) {
        Spinner categories = screen.findViewById(R.id.spinner_category);
        waitFor("categories", () -> categories.getAdapter() != null);
        categories.setSelection(position);
        waitFor("visiting charges", () -> !text(screen, R.id.visiting_charges).equals("0"));
    }

    @Test
    public void submittedRequestIsListedAndOpensItsDetail() {
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        assertEquals("CRN", text(submit, R.id.crno));
        chooseCategory(submit, 1);
        assertEquals("CATEGORY1_CHARGES", text(submit, R.id.visiting_charges));
        assertEquals("GST", text(submit, R.id.tv_gst));
        assertEquals("NET", text(submit, R.id.net_amount_value));
        ((EditText) submit.findViewById(R.id.edt_mob_no)).setText("9876543210");
        submit.findViewById(R.id.signup_btn).performClick();
        assertEquals("RESPONSE", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(submit.isFinishing());

        ViewServiceRequestActivity view = start(ViewServiceRequestActivity.class);
        RecyclerView rows = view.findViewById(R.id.rv_service_req);
        waitFor("requests", () -> rows.getChildCount() > 0);
        int last = ViewServiceRequestActivity.list.size() - 1;
        rows.scrollToPosition(last);
        waitFor("the new row", () -> rows.findViewHolderForAdapterPosition(last) != null);
        rows.findViewHolderForAdapterPosition(last).itemView.performClick();
        DetailActivity detail = next(view, DetailActivity.class);
        assertEquals("CRN", text(detail, R.id.crn));
        assertEquals("CATEGORY1", text(detail, R.id.category));
        assertEquals("CATEGORY1_CHARGES", text(detail, R.id.visiting_charges));
        assertEquals("GST", text(detail, R.id.gst));
        assertEquals("NET", text(detail, R.id.total));
    }

    @Test
    public void checkedServiceQuantitySetsTotals() {
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        Spinner services = submit.findViewById(R.id.service_type_spinner);
        waitFor("services", () -> services.getAdapter() != null && services.getAdapter().getCount() > 1);
        View row = services.getAdapter().getDropDownView(1, null, services);
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
        RecyclerView chosen = submit.findViewById(R.id.recyclerview_service_type);
        waitFor("the chosen service", () -> chosen.getChildCount() == 1);
        ((EditText) chosen.getChildAt(0).findViewById(R.id.quantity)).setText("2");
        assertEquals("TOTAL", text(submit, R.id.total_value));
        assertEquals("SGST", text(submit, R.id.gst_value));
        assertEquals("GRAND", text(submit, R.id.net_amount_value));
    }

    @Test
    public void submitRefusedWithoutMobileOrCategory() {
        SubmitServiceRequestActivity submit = start(SubmitServiceRequestActivity.class);
        waitFor("categories", () -> ((Spinner) submit.findViewById(R.id.spinner_category)).getAdapter() != null);
        submit.findViewById(R.id.signup_btn).performClick();
        assertEquals("Mobile Number is mandatory, please enter Mobile Number and then retry",
                ((EditText) submit.findViewById(R.id.edt_mob_no)).getError().toString());
        ((EditText) submit.findViewById(R.id.edt_mob_no)).setText("9876543210");
        submit.findViewById(R.id.signup_btn).performClick();
        assertEquals("Please select complaint category and then retry.", ShadowToast.getTextOfLatestToast());
    }
}
