/*
 * Holds the server endpoint paths and the local folder where downloaded documents are saved, and
 * provides factories for preconfigured HTTP clients.
 */
package com.alroro.bgl_consumer.mUtils;

import android.os.Environment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public class Constants {

    public final static String FILEPATH = Environment.getExternalStorageDirectory() + "/BGLCustomer/document";

    /**
     * POST requests use the bare path, while GET-style calls append their query parameters after
     * the trailing question mark.
     */
    public static final String API_URL_POST ="mobilelistener.aspx";
    public static final String API_URL ="mobilelistener.aspx?";
    public static final String DOWNLOAD_API ="DownloadBill.aspx?";

    public static final String DOWNLOAD_RECEIPT ="DownloadReceipt.aspx?";

    /**
     * Each call returns a new asynchronous client. Timeouts are in milliseconds, and a failed
     * request gets one retry after a 50-second pause.
     */
    public static AsyncHttpClient getClient() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(200000);
        client.setTimeout(500000);
        client.setMaxRetriesAndTimeout(1, 50000);

        return client;
    }

    /**
     * The synchronous client blocks the calling thread, so it must not run on the main thread. It
     * uses shorter 100-second timeouts and one retry after 10 seconds.
     */
    public static SyncHttpClient getSyncClient() {

        SyncHttpClient client = new SyncHttpClient();
        client.setConnectTimeout(100000);
        client.setTimeout(100000);
        client.setMaxRetriesAndTimeout(1, 10000);

        return client;
    }
}
