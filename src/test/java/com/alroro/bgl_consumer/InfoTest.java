/*
 * Drives the public information screens, the lookup of connections by mobile number, e-bill
 * registration, the account statement screens and the push message service, and checks what each
 * shows against data served by BackendStub. Tests that need a customer first seed the
 * PreferenceUtil singleton, fetched with a null context, with the login flag, customer id and
 * selected connection, and only then start the screen. Moves between screens are followed with
 * next from the screen that was tapped. Lists are awaited with waitFor, and answers that arrive as
 * dialogs are read with dialogMessage.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.activities.AccountStatementActivity;
import com.alroro.bgl_consumer.activities.AccountStatementDetailActivity;
import com.alroro.bgl_consumer.activities.ChangeProfileActivity;
import com.alroro.bgl_consumer.activities.DashBoardActivity;
import com.alroro.bgl_consumer.activities.FindNewCRNActivity;
import com.alroro.bgl_consumer.activities.ItemActivity;
import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.RegisterSuccessActivity;
import com.alroro.bgl_consumer.activities.TermsConditionActivity;
import com.alroro.bgl_consumer.activities.WebViewActivity;
import com.alroro.bgl_consumer.mNotification.MyFirebaseMessagingService;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * The start, next, waitFor, text and dialogMessage helpers used below come from AppTest.
 */
public class InfoTest extends AppTest {

    @Test
    public void cngAndPngMenusFromMethod67OpenTheirPages() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.cng).performClick();
        ItemActivity cng = next(login, ItemActivity.class);
        RecyclerView rows = cng.findViewById(R.id.rv);
        // The CNG list must settle at three rows, and the row at child index 1 is both checked by
        // name and clicked, so the row order is part of what is tested.
        waitFor("CNG pages", () -> rows.getChildCount() == 3);
        assertEquals("CNG Stations", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(1).performClick();
        WebViewActivity page = next(cng, WebViewActivity.class);
        // The expected URL is BackendStub.site() followed by the page path, so the WebView must
        // have loaded the page that belongs to the "CNG Stations" row.
        assertEquals(BackendStub.site() + "FrontPage.aspx?pid=102", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The same login screen is reused for PNG, and its list is expected to settle at four
        // rows, whose items show their text in a title view rather than a name view.
        login.findViewById(R.id.png).performClick();
        RecyclerView pngRows = next(login, ItemActivity.class).findViewById(R.id.rv);
        waitFor("PNG pages", () -> pngRows.getChildCount() == 4);
        assertEquals("How to get a PNG connection", ((TextView) pngRows.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void findNewCrnListsTheConnectionsOfAMobileOrShowsTheResponse() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.rdbtn_newcid).performClick();
        FindNewCRNActivity find = next(login, FindNewCRNActivity.class);
        EditText mobile = find.findViewById(R.id.crnno);
        RecyclerView rows = find.findViewById(R.id.crn_recyclerview);
        mobile.setText("9876500001");
        find.findViewById(R.id.submit_btn).performClick();
        // Mobile 9876500001 gives two rows, and the CRN read from the second row comes from that
        // number's data.
        waitFor("connections", () -> rows.getChildCount() == 2);
        assertEquals("2100050021", ((TextView) rows.getChildAt(1).findViewById(R.id.crnno)).getText().toString());

        // The second submit on the same screen uses a number with no connections, so the answer is
        // a message dialog instead of rows.
        mobile.setText("9000000009");
        find.findViewById(R.id.submit_btn).performClick();
        assertEquals("No connection is registered to mobile number 9000000009.", dialogMessage());
    }

    @Test
    public void termsAcceptRegistersTheSelectedConnectionForEBillAndDeclineCloses() {
        // Seeds logged-in customer 1004 with connection 2100050051 before the terms screen starts.
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        prefs.setconsumer_id("1004");
        prefs.setSelectedCRN(new CRNModel("2100050051", "", "5005"));
        TermsConditionActivity terms = start(TermsConditionActivity.class);
        terms.findViewById(R.id.accept_btn).performClick();
        assertEquals("CRN 2100050051 is registered for e-bill.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the success dialog ends the screen, so the test waits until isFinishing
        // turns true.
        waitFor("the terms screen to close", terms::isFinishing);

        // A second terms screen for the same connection gets the "already registered" answer,
        // because the first accept is remembered for the rest of the test.
        terms = start(TermsConditionActivity.class);
        terms.findViewById(R.id.accept_btn).performClick();
        assertEquals("CRN 2100050051 is already registered for e-bill.", dialogMessage());
        terms.findViewById(R.id.decline_btn).performClick();
        // Decline is asserted right after the click, with no wait.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void accountStatementScreensLeadOnAndFeedbackConfirmationOpens() {
        PreferenceUtil.getInstance(null).setSelectedCRN(new CRNModel("1001", "", "1"));
        AccountStatementActivity statement = start(AccountStatementActivity.class);
        assertEquals("1001", text(statement, R.id.crno));
        statement.findViewById(R.id.next_btn).performClick();
        AccountStatementDetailActivity detail = next(statement, AccountStatementDetailActivity.class);
        // getItemCount counts every adapter item, even ones not laid out, so nine is the full
        // number of statement rows.
        assertEquals(9, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        detail.findViewById(R.id.nextTxtVw).performClick();
        // Only the class of the next started activity is checked, and ChangeProfileActivity itself
        // is not run.
        assertEquals(ChangeProfileActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Submit Feedback", text(start(RegisterSuccessActivity.class), R.id.heading));
    }

    @Test
    public void tokenIsStoredAndMessageOpensLoginOrDashboard() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        // onNewToken saves the token as the device ID in PreferenceUtil.
        assertEquals("token-1", PreferenceUtil.getInstance(null).getDeviceID());

        // gcm.n.title and gcm.n.body are the keys that RemoteMessage reads as the notification's
        // title and body.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.title", "Bill");
        bundle.putString("gcm.n.body", "Your bill is ready.");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage(bundle));
        // Before this point nothing was posted and the login flag was never set, so the first
        // notification opens LoginActivity.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your bill is ready.", shadowOf(posted).getContentText());
        assertEquals(LoginActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cancelling everything leaves the next message's notification as the first entry in the
        // manager.
        manager.cancelAll();
        // With the login flag set, the same message's notification opens DashBoardActivity
        // instead.
        PreferenceUtil.getInstance(null).setLoggedIn(true);
        service.onMessageReceived(new RemoteMessage(bundle));
        posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
