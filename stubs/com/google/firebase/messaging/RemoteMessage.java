// Stand-in for Firebase Cloud Messaging's message (the push service is not rebuilt here): a push
// message made from the data bundle it arrives as, with its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        // Any title or body key makes a notification here, unlike Firebase, which checks the
        // gcm.n.e flag.
        return bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body") ? new Notification(bundle) : null;
    }

    public static class Notification {

        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("gcm.n.title");
        }

        public String getBody() {
            return bundle.getString("gcm.n.body");
        }

        public String getClickAction() {
            return bundle.getString("gcm.n.click_action");
        }
    }
}
