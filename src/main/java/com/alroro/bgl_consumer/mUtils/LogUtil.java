package com.alroro.bgl_consumer.mUtils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

    /**
     * Appends a dated line to BglCon&lt;MMMyyyy&gt;.log in the app's external files folder, the file
     * SplashActivity.sendemail attaches.
     */
    public static void logText(Context context, String text) {
        Date now = new Date();
        // One file per month. The month name comes from SimpleDateFormat's default locale.
        File file = new File(context.getExternalFilesDir(null), "BglCon" + new SimpleDateFormat("MMMyyyy").format(now) + ".log");
        // Opened in append mode, so each call adds one line. The writer is closed even on failure.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(now) + " " + text + "\n");
        } catch (Exception e) {
            // Write failures are only printed and never reach the caller.
            e.printStackTrace();
        }
    }
}
