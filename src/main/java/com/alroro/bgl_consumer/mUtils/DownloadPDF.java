/*
 * Downloads a PDF from a URL into the shared document folder on a background thread, while a
 * non-cancelable progress dialog covers the screen, and then reports success or failure in a
 * dialog. The constructor and onPreExecute each create a uniquely named temp file, and
 * doInBackground copies the URL stream into the one onPreExecute created. onPostExecute uses the
 * static name to choose receipt or bill wording.
 */
package com.alroro.bgl_consumer.mUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadPDF extends AsyncTask<Void, Void, Void> {
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * fileName and name are static, so all instances share them. Starting a second download
     * overwrites the values that the first download's callbacks read.
     */
    private static String fileName;
    private  static String name;
    private final String Url;
    private final Context context;
    private File pdfFile = null;
    private ProgressDialog dialog;
    /**
     * Written on the background thread and read in onPostExecute. AsyncTask runs these in order,
     * so the value is visible when the result is shown.
     */
    private boolean downloaded;

    public DownloadPDF(String url, Context context, String fileName, String name) {
        this.Url = url;
        this.context = context;
        DownloadPDF.fileName = fileName;
        DownloadPDF.name = name;
        System.out.println("url dd = " + url);

        try {
            pdfFile = createPdfFile(context, fileName);
        } catch (
                IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Streams the content in 1 MB chunks until read returns -1 at end of stream. It returns true
     * only if the whole copy completes and false on any I/O error; try-with-resources closes both
     * streams on either path.
     */
    private static boolean downloadFile(URL url, File outputFile) {

        System.out.println("url = " + url);
        try (DataInputStream inStream = new DataInputStream(url.openStream());
             DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile))) {
            byte[] buffer = new byte[MEGABYTE];
            int read;

            while ((read = inStream.read(buffer)) != -1) { // copy the full contents from the URL
                fos.write(buffer, 0, read);
            }

            inStream.close();

            fos.flush();
            fos.close();
            return true;

        } catch (FileNotFoundException e) {
            System.out.println("" + e);
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * mkdirs returns false instead of throwing when the folder exists or cannot be made, so a real
     * failure surfaces later as an IOException from createTempFile. createTempFile inserts random
     * characters between prefix and suffix, so "Bill" becomes Bill<random><millis>.pdf. It
     * requires a prefix of at least three characters.
     */
    public static File createPdfFile(Context con, String name) throws IOException {
        File path = new File(Constants.FILEPATH);

        try {
            path.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return File.createTempFile(name, System.currentTimeMillis() + ".pdf", path);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading...");
        dialog.setCancelable(false);
        dialog.show();

        try {
            pdfFile = createPdfFile(context, DownloadPDF.fileName);
        } catch (
                IOException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            URL url = new URL(Url);
            // If no temp file exists, the check short-circuits to false without opening a network
            // connection.
            downloaded = pdfFile != null && downloadFile(url, pdfFile);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The progress dialog is dismissed before the result dialog is shown, so the two never
        // overlap.
        dialog.dismiss();

        if (!downloaded) {
            DialogUtil.showDialogOK("Alert!", "Download Failed", context);
        } else if (name.contains("Receipt")) {
            DialogUtil.showDialogOK("Success", "Receipt Download Successful", context);
        } else {
            DialogUtil.showDialogOK("Success", "Bill Download Successful", context);
        }
    }


}
