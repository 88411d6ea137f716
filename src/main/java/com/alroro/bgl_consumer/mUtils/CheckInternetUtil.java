/*
 * Reports whether the device has an active network that is currently connected. It returns false
 * when the connectivity service or the active network is unavailable.
 */
package com.alroro.bgl_consumer.mUtils;

import android.content.Context;
import android.net.ConnectivityManager;

public class CheckInternetUtil {

    public static boolean isConnected(Context mContext) {

        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {

            connected = true;

        }

        return connected;

    }

}
