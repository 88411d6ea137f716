/*
 * Tests the profile screen for customer 1001: loading it, editing through the pencil buttons, the
 * checks on mobile and email, and posting a photo picked from the gallery. open waits until the
 * connection name shows, which means the profile has loaded. edit taps a pencil and then types the
 * value. update taps the update button and follows to ProfileUpdatedActivity. Saved edits are
 * proven by opening a new screen and reading the fields back.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alroro.bgl_consumer.activities.ChangeProfileActivity;
import com.alroro.bgl_consumer.activities.ProfileUpdatedActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.BackendStub;

public class ProfileTest extends AppTest {

    @Before
    public void logIn() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(null);
        prefs.setLoggedIn(true);
        prefs.setconsumer_id("1001");
        prefs.setIsCID("no");
        prefs.setSelectedCRN(new CRNModel("2100050011", "H.No. 12, Green Park Colony, Arera Hills", "5001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric creates no provider from the manifest; on a device this one starts Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static ChangeProfileActivity open() {
        ChangeProfileActivity screen = start(ChangeProfileActivity.class);
        // The connection name "Asha Verma" is the sign that the profile request has answered.
        waitFor("profile", () -> text(screen, R.id.connectionName).equals("Asha Verma"));
        return screen;
    }

    /** Taps the field's pencil, then types the value. */
    private static EditText edit(Activity screen, int pencil, int field, String value) {
        screen.findViewById(pencil).performClick();
        EditText text = screen.findViewById(field);
        text.setText(value);
        return text;
    }

    private static ProfileUpdatedActivity update(ChangeProfileActivity screen) {
        screen.findViewById(R.id.update_btn).performClick();
        return next(screen, ProfileUpdatedActivity.class);
    }

    @Test
    public void loadsEditsAndKeepsProfile() {
        ChangeProfileActivity screen = open();
        assertEquals("H.No. 12, Green Park Colony, Arera Hills, Bhopal", text(screen, R.id.houseNo));
        assertEquals("asha.verma@mail.example", text(screen, R.id.emailID1));
        edit(screen, R.id.address_edit, R.id.houseNo, "H.No. 14, Green Park Colony, Arera Hills, Bhopal");
        edit(screen, R.id.secondary_mobile_edit, R.id.mobileNo2, "7000012345");
        edit(screen, R.id.secondary_email_edit, R.id.emailID2, "asha.home@mail.example");
        assertEquals("Profile updated successfully for CRN 2100050011.", text(update(screen), R.id.response));

        ChangeProfileActivity again = open();
        assertEquals("H.No. 14, Green Park Colony, Arera Hills, Bhopal", text(again, R.id.houseNo));
        assertEquals("7000012345", text(again, R.id.mobileNo2));
        assertEquals("asha.home@mail.example", text(again, R.id.emailID2));
    }

    @Test
    public void refusesBadMobileAndEmail() {
        ChangeProfileActivity screen = open();
        // Each case holds a secondary mobile, a primary email and the expected error. All cases
        // run on one screen in turn, each one typing over the values of the one before.
        String[][] cases = {
                {"987650001", "", "Please enter a valid Secondary Mobile Number and then retry"},
                {"5876500011", "", "Mobile no. should start with 6,7,8 or 9."},
                {"9876500011", "asha@mail", "Please enter a valid Primary Email ID and then retry"}};
        for (String[] c : cases) {
            EditText mobile = edit(screen, R.id.secondary_mobile_edit, R.id.mobileNo2, c[0]);
            EditText email = edit(screen, R.id.primary_email_edit, R.id.emailID1, c[1]);
            screen.findViewById(R.id.update_btn).performClick();
            // When the email is empty, the error is expected on the mobile field, and otherwise on
            // the email field.
            assertEquals(c[2], String.valueOf((c[1].isEmpty() ? mobile : email).getError()));
        }
    }

    @Test
    public void galleryPhotoIsPostedScaledDown() throws Exception {
        ChangeProfileActivity screen = open();
        File png = new File(screen.getCacheDir(), "picked.png");
        // The 700x900 source is larger than 612x816 on both sides, so the posted photo can only
        // fit if it was scaled down.
        ImageIO.write(new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB), "png", png);

        screen.findViewById(R.id.user_pic).performClick();
        // Item 1 in the photo dialog's list starts the picker, which the test reads back as the
        // next activity started for a result.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picked image comes back as a file Uri in the result's data.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        update(screen);

        // What 36 stored, as the stand-in serves it back: a JPEG within 612x816.
        BufferedImage posted = ImageIO.read(new URL(BackendStub.site() + "ApplicantPhoto.aspx?id=5001"));
        // The failure message gives the actual size, as width x height.
        assertTrue(posted.getWidth() + "x" + posted.getHeight(), posted.getWidth() <= 612 && posted.getHeight() <= 816);
    }
}
