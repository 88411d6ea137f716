// Stand-in for Firebase Cloud Messaging's service (the push service is not rebuilt here): only the
// members the app calls. Nothing delivers messages to it; a caller hands tokens and messages in directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Null, so nothing can bind, unlike Firebase's service, which returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
