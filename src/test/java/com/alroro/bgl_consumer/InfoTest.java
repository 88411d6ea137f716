package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.activities.AccountStatementActivity;
import com.alroro.bgl_consumer.activities.AccountStatementDetailActivity;
import com.alroro.bgl_consumer.activities.ChangeProfileActivity;
import com.alroro.bgl_consumer.activities.DashBoardActivity;
import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.RegisterSuccessActivity;
import com.alroro.bgl_consumer.mNotification.MyFirebaseMessagingService;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InfoTest extends AppTest {

    @Test
    public void accountStatementScreensLeadOnAndFeedbackConfirmationOpens() {
        PreferenceUtil.getInstance(null).setSelectedCRN(new CRNModel("1001", "", "1"));
        AccountStatementActivity statement = start(AccountStatementActivity.class);
        assertEquals("1001", text(statement, R.id.crno));
        statement.findViewById(R.id.next_btn).performClick();
        AccountStatementDetailActivity detail = next(statement, AccountStatementDetailActivity.class);
        assertEquals(9, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        detail.findViewById(R.id.nextTxtVw).performClick();
        assertEquals(ChangeProfileActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Submit Feedback", text(start(RegisterSuccessActivity.class), R.id.heading));
    }

    @Test
    public void tokenIsStoredAndMessageOpensLoginOrDashboard() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        assertEquals("token-1", PreferenceUtil.getInstance(null).getDeviceID());

        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.title", "Bill");
        bundle.putString("gcm.n.body", "Your bill is ready.");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage(bundle));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your bill is ready.", shadowOf(posted).getContentText());
        assertEquals(LoginActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        manager.cancelAll();
        PreferenceUtil.getInstance(null).setLoggedIn(true);
        service.onMessageReceived(new RemoteMessage(bundle));
        posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
