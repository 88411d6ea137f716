/*
 * Tests the meter reading screen, which needs both a camera photo and a typed reading. The setup
 * method seeds customer 1001 with connection 5001, grants CAMERA, and registers an app for
 * ACTION_IMAGE_CAPTURE so that lookups for a camera app find one. The photo test plays the
 * camera's part: it writes a JPEG to the file named by the output URI and returns RESULT_OK. It
 * then submits and checks the success text and the reading kept in BackendStub.meterReadings.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alroro.bgl_consumer.activities.MeterReadSuccessActivity;
import com.alroro.bgl_consumer.activities.TakeReadingActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendStub;

public class MeterReadingTest extends AppTest {

    @Before
    public void logInWithCamera() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        prefs.setconsumer_id("1001");
        prefs.setIsCID("no");
        prefs.setSelectedCRN(new CRNModel("2100050011", "H.No. 12, Green Park Colony, Arera Hills", "5001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "example.camera";
        camera.activityInfo.name = "example.camera.Capture";
        // Without this ResolveInfo, Robolectric's package manager would find no activity for the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void photoAndReadingAreSubmittedAndStored() throws Exception {
        TakeReadingActivity screen = start(TakeReadingActivity.class);
        assertEquals("2100050011", text(screen, R.id.crn));
        screen.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera writes the photo to the file behind the FileProvider URI it was given.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file name is the URI's last path segment, inside the app's Pictures folder, so the
        // provider must map that folder.
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // A plain 640x480 RGB image is written as a real JPEG so that the screen can read and
        // decode it.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data Intent, so the screen must read the photo from the file it
        // asked the camera to write.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        ((EditText) screen.findViewById(R.id.currentReading)).setText("1302");
        screen.findViewById(R.id.submit_btn).performClick();

        MeterReadSuccessActivity done = next(screen, MeterReadSuccessActivity.class);
        assertEquals("Meter reading 1302 submitted for CRN 2100050011, meter GM1100231.", text(done, R.id.response));
        // Readings are kept by connection id, here 5001, as a JSON object whose Reading field
        // holds the value sent.
        assertEquals("1302", BackendStub.meterReadings.get("5001").get("Reading").getAsString());
    }

    @Test
    public void emptyReadingOrMissingPhotoIsRefused() {
        TakeReadingActivity screen = start(TakeReadingActivity.class);
        EditText reading = screen.findViewById(R.id.currentReading);
        // With the field empty, the check stops at the field error. After a reading is typed, the
        // missing photo is reported in a dialog.
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please enter the meter reading", String.valueOf(reading.getError()));
        reading.setText("1302");
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please take a photo of the meter", dialogMessage());
    }
}
