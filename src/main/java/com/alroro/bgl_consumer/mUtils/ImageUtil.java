/*
 * Launches the device camera to take a photo. The photo is written to a new file in the app's
 * external Pictures folder and handed to the camera app through a FileProvider content URI.
 * captureImage returns that file so the caller can read it when the result for requestCode
 * arrives. It returns null if no camera app exists or the file cannot be created.
 */
package com.alroro.bgl_consumer.mUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
    /**
     * A request code that callers can pass to captureImage and match in onActivityResult.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private static File createImageFile(Activity activity) throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir needs no storage permission and its contents are removed with the
        // app. It can return null when external storage is unavailable, in which case
        // createTempFile falls back to the system temp directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // createTempFile adds random characters and creates the file only if no file with that
        // name exists, so an existing file is never reused.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    public static File captureImage(Activity activity, int requestCode) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile(activity);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app manifest, otherwise
                // getUriForFile throws IllegalArgumentException. A content URI is needed because
                // file URIs cannot be shared with other apps on Android 7 and later.
                Uri photoURI = FileProvider.getUriForFile(activity, "com.alroro.bgl_consumer.provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(intent, requestCode);
            }
        }

        // The returned file is created empty before the camera app runs and is filled only if the
        // capture succeeds.
        return photoFile;
    }


}
