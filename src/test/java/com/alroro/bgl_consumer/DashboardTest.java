/*
 * Robolectric tests of the dashboard. They reach it either through the login screen or by writing
 * the preferences a login leaves, then check the figure tiles, the selected connection, the banner
 * carousel, logout, and which screen each tile opens. The helpers read only the attached children
 * of the dashboard's RecyclerViews, matching rows by their title and num1 text views. Connections
 * are listed by tapping the filter icon and reading SearchCRNActivity's rows. Values come from
 * BackendStub's data for the customers named below.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.bgl_consumer.activities.BillInvoiceActivity;
import com.alroro.bgl_consumer.activities.ChangeProfileActivity;
import com.alroro.bgl_consumer.activities.ContactUsActivity;
import com.alroro.bgl_consumer.activities.DashBoardActivity;
import com.alroro.bgl_consumer.activities.IssueTdsActivity;
import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.MakePaymentActivity;
import com.alroro.bgl_consumer.activities.SearchCRNActivity;
import com.alroro.bgl_consumer.activities.SplashActivity;
import com.alroro.bgl_consumer.activities.SubmitServiceRequestActivity;
import com.alroro.bgl_consumer.activities.TakeReadingActivity;
import com.alroro.bgl_consumer.activities.ViewRecieptsActivity;
import com.alroro.bgl_consumer.activities.ViewServiceRequestActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DashboardTest extends AppTest {

    // Customer 1001 of stubs/backend/data.json: two connections in Bhopal, the first with a bill due,
    // the second paid up.
    private static final String MOBILE = "9876500001", PASSWORD = "Asha@2024", CID = "300102";
    /**
     * The CRNs of the customer's two connections, in the order the connection list shows them.
     */
    private static final String FIRST = "2100050011", SECOND = "2100050021";
    /**
     * The num1 texts of the three figure tiles, in display order, for FIRST.
     */
    private static final List<String> FIRST_FIGURES = Arrays.asList("1342", "25/11/2026", "1369");
    /**
     * The expected figures for SECOND. The comparison is exact, so the trailing space in "No Due "
     * must match.
     */
    private static final List<String> NO_DUE = Arrays.asList("Rs. 0", "No Due ", "Rs. 0");

    @Test
    public void loginShowsConnectionsFiguresOfTheFirstCarouselAndContactUs() {
        DashBoardActivity dash = login(false, MOBILE, PASSWORD);
        // Figures appear only after the backend answers, so the test polls instead of asserting at
        // once.
        waitFor("figures", () -> figures(dash).equals(FIRST_FIGURES));
        assertEquals(FIRST, text(dash, R.id.crn_selected));
        // Row 1 of the payments list carries the selected connection's address. Row 0 holds the
        // pay button, as tilesOpenTheScreensTheirTitlesName shows.
        assertEquals("H.No. 12, Green Park Colony, Arera Hills, Bhopal", titles(dash, R.id.recyclerviewpayments).get(1));
        assertEquals(Arrays.asList("Change Profile", "Contact Us"), titles(dash, R.id.recyclerview_additional));
        assertEquals(5, ((ViewPager) dash.findViewById(R.id.viewPager)).getAdapter().getCount());
        // There is one slider dot per banner page, so both counts are five.
        assertEquals(5, ((ViewGroup) dash.findViewById(R.id.SliderDots)).getChildCount());
        // This call also starts SearchCRNActivity from the dashboard and consumes that intent, so
        // it does not interfere with the next() call below.
        assertEquals(Arrays.asList(FIRST, SECOND), connections(dash));

        tile(dash, "Contact Us").performClick();
        // next() drains started intents and skips any of another class until a ContactUsActivity
        // intent appears.
        WebView page = next(dash, ContactUsActivity.class).findViewById(R.id.webview);
        // The page is loaded with loadDataWithBaseURL, so the HTML it was given is checked rather
        // than a URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h2>Customer care, Bhopal</h2>"));
    }

    @Test
    public void cidLoginListsOnlyThatConnection() {
        // Here the user field holds the connection id, and the rdbtn_cid radio switches the login
        // to that mode.
        DashBoardActivity dash = login(true, CID, PASSWORD);
        waitFor("CID connection", () -> text(dash, R.id.crn_selected).equals(SECOND));
        // A CID login exposes just the one connection it names, never the customer's other
        // connections.
        assertEquals(Arrays.asList(SECOND), connections(dash));
    }

    @Test
    public void choosingAnotherConnectionChangesSelectionAndFiguresOnResume() {
        // This skips the login screen: the preferences are written as a mobile login of customer
        // 1001 leaves them, with the TDS flag "0".
        logIn("1001", "0");
        // The controller is kept so the test can pause and resume this same dashboard later.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity dash = controller.get();
        waitFor("first figures", () -> figures(dash).equals(FIRST_FIGURES));

        dash.findViewById(R.id.crn_filter_icon).performClick();
        SearchCRNActivity search = next(dash, SearchCRNActivity.class);
        // Tapping row 1 selects SECOND. The search screen finishes at once and stores the choice
        // in PreferenceUtil.
        rows(search).get(1).performClick();
        assertTrue(search.isFinishing());
        // getInstance(null) relies on the instance that AppTest's setup created with the
        // application.
        assertEquals(SECOND, PreferenceUtil.getInstance(null).getSelectedCRN().getCrn());

        // The dashboard is not recreated. Resuming is what makes it re-read the stored selection
        // and reload the figures.
        controller.pause().resume();
        waitFor("no due figures", () -> figures(dash).equals(NO_DUE));
        assertEquals(SECOND, text(dash, R.id.crn_selected));
        assertEquals("Flat 8, Lake View Apartments, Shyamla Hills, Bhopal", titles(dash, R.id.recyclerviewpayments).get(1));
    }

    @Test
    public void carouselStopsWhenTheDashboardIsDestroyed() {
        logIn("1001", "0");
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        int first = pager.getCurrentItem();
        // The first page change is confirmed before destroy, so the later check really tests that
        // the carousel stops.
        waitFor("the carousel turning", () -> pager.getCurrentItem() != first);

        controller.pause().stop().destroy();
        // Idling runs anything still posted to the main looper before the last page is recorded.
        shadowOf(getMainLooper()).idle();
        int last = pager.getCurrentItem();
        long end = System.currentTimeMillis() + 4500;
        // waitFor idles the looper on every poll, so any page change still scheduled would run
        // during this wait.
        waitFor("more than a page's time (two ticks)", () -> System.currentTimeMillis() > end);
        assertEquals(last, pager.getCurrentItem());
    }

    @Test
    public void splashWithStoredLoginOpensDashboardAndLogoutYesOpensLogin() {
        logIn("1001", "0");
        // With the stored login, the splash screen goes straight to the dashboard and skips the
        // login screen.
        DashBoardActivity dash = next(start(SplashActivity.class), DashBoardActivity.class);
        waitFor("connection", () -> text(dash, R.id.crn_selected).equals(FIRST));

        dash.findViewById(R.id.logout_icon).performClick();
        assertEquals("Do you want to Log Out?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Yes (positive) button was pressed just above. It must start LoginActivity and finish
        // the dashboard.
        next(dash, LoginActivity.class);
        assertTrue(dash.isFinishing());
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        // Logout clears the login flag and blanks the consumer id and the selected CRN, leaving
        // empty strings rather than nulls.
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getconsumer_id());
        assertEquals("", prefs.getSelectedCRN().getCrn());
    }

    @Test
    public void tilesOpenTheScreensTheirTitlesName() {
        // Customer 1002 with the TDS flag "1". The expected tiles below include Issue TDS Receipt.
        logIn("1002", "1");
        DashBoardActivity dash = start(DashBoardActivity.class);
        waitFor("connection", () -> text(dash, R.id.crn_selected).equals("2100050031"));

        // LinkedHashMap keeps insertion order. That order must equal the tiles' on-screen order
        // across the three lists, because whole lists are compared.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("View Invoice", BillInvoiceActivity.class);
        screens.put("View Payment Receipt", ViewRecieptsActivity.class);
        screens.put("Submit Meter Reading", TakeReadingActivity.class);
        screens.put("Submit Service Request", SubmitServiceRequestActivity.class);
        screens.put("View Service Request", ViewServiceRequestActivity.class);
        screens.put("Change Profile", ChangeProfileActivity.class);
        screens.put("Contact Us", ContactUsActivity.class);
        screens.put("Issue TDS Receipt", IssueTdsActivity.class);
        List<String> titles = new ArrayList<>();
        for (int list : new int[]{R.id.recyclerviewbillconinfo, R.id.recyclerviewservices, R.id.recyclerview_additional}) {
            titles.addAll(titles(dash, list));
        }
        // Submit Feedback opens a dialog instead of a screen, so it is dropped here and checked
        // separately below.
        titles.remove("Submit Feedback");
        assertEquals(new ArrayList<>(screens.keySet()), titles);
        for (String title : titles) {
            tile(dash, title).performClick();
            // getNextStartedActivity consumes each intent, so every click is checked right after
            // it is made. The title is the failure message.
            assertEquals(title, screens.get(title).getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        tile(dash, "Submit Feedback").performClick();
        assertEquals("This module is under development.", dialogMessage());

        // Child 0 of the payments list is the row that holds the pay button.
        View pay = ((RecyclerView) dash.findViewById(R.id.recyclerviewpayments)).getChildAt(0).findViewById(R.id.paybutton);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        assertEquals(MakePaymentActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in on the login screen and returns the dashboard it opens. */
    private static DashBoardActivity login(boolean cid, String user, String password) {
        // This drives the real login screen, so the dashboard receives whatever state a genuine
        // login stores.
        LoginActivity login = start(LoginActivity.class);
        if (cid) {
            // The radio button must be set before the fields are filled and submitted, so the
            // entered user is read as a connection id.
            login.findViewById(R.id.rdbtn_cid).performClick();
        }
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login, DashBoardActivity.class);
    }

    /** The state a mobile-number login leaves. */
    private static void logIn(String customerId, String isTds) {
        // The same instance AppTest configured is used. The values mirror a mobile-number login,
        // with isTds "0" or "1".
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setSelectedCRN(null);
        prefs.setLoggedIn(true);
        prefs.setIsCID("no");
        prefs.setCID("");
        prefs.setIsTDS(isTds);
        prefs.setconsumer_id(customerId);
    }

    /**
     * Only attached children are read, so just the laid-out figure tiles count. The result is
     * their num1 texts in order.
     */
    private static List<String> figures(Activity dash) {
        List<String> values = new ArrayList<>();
        RecyclerView list = dash.findViewById(R.id.recyclerviewdashboard1);
        for (int i = 0; i < list.getChildCount(); i++) {
            values.add(((TextView) list.getChildAt(i).findViewById(R.id.num1)).getText().toString());
        }
        return values;
    }

    /**
     * Returns the title text of each attached row of the given list, top to bottom.
     */
    private static List<String> titles(Activity dash, int list) {
        List<String> titles = new ArrayList<>();
        RecyclerView view = dash.findViewById(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            titles.add(((TextView) view.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Lists are searched in dashboard order and the first title match wins. The returned view is
     * the row's register_consumer child, which takes the click, not the row itself.
     */
    private static View tile(Activity dash, String title) {
        for (int list : new int[]{R.id.recyclerviewbillconinfo, R.id.recyclerviewservices, R.id.recyclerview_additional}) {
            RecyclerView view = dash.findViewById(list);
            for (int i = 0; i < view.getChildCount(); i++) {
                if (((TextView) view.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                    return view.getChildAt(i).findViewById(R.id.register_consumer);
                }
            }
        }
        // A missing tile fails the test with the title it was looking for.
        throw new AssertionError("no tile " + title);
    }

    /** The connections the filter icon offers, read from the list SearchCRNActivity shows. */
    private static List<String> connections(DashBoardActivity dash) {
        // As a side effect, the dashboard starts SearchCRNActivity, which stays open afterwards.
        dash.findViewById(R.id.crn_filter_icon).performClick();
        List<String> crns = new ArrayList<>();
        for (View row : rows(next(dash, SearchCRNActivity.class))) {
            crns.add(((TextView) row.findViewById(R.id.crnno)).getText().toString());
        }
        return crns;
    }

    private static List<View> rows(SearchCRNActivity search) {
        RecyclerView list = search.findViewById(R.id.crn_recyclerview);
        // The connection list fills after the screen starts, so the test waits until at least one
        // row is attached.
        waitFor("connection rows", () -> list.getChildCount() > 0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
