package com.alroro.bgl_consumer;

import static com.alroro.bgl_consumer.LoginTest.type;
import static com.alroro.bgl_consumer.LoginTest.typeOtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.OTPActivity;
import com.alroro.bgl_consumer.activities.PreRegistrationActivity;
import com.alroro.bgl_consumer.activities.RegisterPngActivity;
import com.alroro.bgl_consumer.activities.Registration_successActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import backend.BackendStub;

public class RegistrationTest extends AppTest {

    @Test
    public void newUserRegistersConnection() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.signup_btn).performClick();
        PreRegistrationActivity pre = next(login, PreRegistrationActivity.class);
        type(pre, R.id.consumer_name, "Ravi Kumar");
        type(pre, R.id.mobile, "9123456780");
        type(pre, R.id.email, "ravi@mail.example");
        pre.findViewById(R.id.nextTxtVw).performClick();
        OTPActivity otp = next(pre, OTPActivity.class);
        assertFalse(otp.getIntent().hasExtra("otp"));
        typeOtp(otp, BackendStub.otps.get("9123456780"));
        RegisterPngActivity form = next(otp, RegisterPngActivity.class);

        Spinner state = form.findViewById(R.id.state_spinner);
        // The states arrive after the screen opens, and the loop below picks index 1, so the wait
        // is for at least two entries.
        waitFor("the states", () -> state.getCount() > 1);
        // Each spinner is checked for an index-1 entry only after the one before it has a
        // selection and the main looper has run, so this order has to be kept.
        for (int id : new int[]{R.id.state_spinner, R.id.city_spinner, R.id.asset_spinner, R.id.area_spinner,
                R.id.sub_area_spinner, R.id.society_spinner, R.id.building_spinner}) {
            Spinner spinner = form.findViewById(id);
            assertTrue(spinner.getCount() > 1);
            spinner.setSelection(1);
            // Runs the work the selection posted before the next spinner is looked at.
            shadowOf(Looper.getMainLooper()).idle();
        }
        type(form, R.id.floor, "2");
        type(form, R.id.street_no, "E-7 Main Road");
        type(form, R.id.postal_code, "462016");
        form.findViewById(R.id.submit).performClick();
        // With floor, street and postal code filled but no house number, the submit is refused and
        // the house message appears as that field's error.
        assertEquals(form.getString(R.string.house_msg), ((EditText) form.findViewById(R.id.house_no)).getError().toString());

        type(form, R.id.house_no, "12");
        form.findViewById(R.id.submit).performClick();
        Registration_successActivity success = next(form, Registration_successActivity.class);
        JsonObject stored = BackendStub.registrations.get(BackendStub.registrations.size() - 1);
        // The last two values are the society and building IDs sent for the choices made at index
        // 1.
        assertEquals("Ravi Kumar ravi@mail.example 9123456780 2311111 1", String.join(" ", stored.get("ConsumerName").getAsString(),
                stored.get("EmailID").getAsString(), stored.get("MobileNo").getAsString(),
                stored.get("SocietyID").getAsString(), stored.get("BuildingID").getAsString()));
        assertTrue(text(success, R.id.response).contains(stored.get("RegistrationNo").getAsString()));
    }

    @Test
    public void mobileStartingWith5AndBadEmailAreRefused() {
        PreRegistrationActivity pre = start(PreRegistrationActivity.class);
        type(pre, R.id.consumer_name, "Ravi Kumar");
        type(pre, R.id.mobile, "5123456780");
        type(pre, R.id.email, "ravi@mail.example");
        pre.findViewById(R.id.nextTxtVw).performClick();
        // A mobile starting with 5 is refused through the mobile field's error, with this exact
        // text.
        assertEquals("Mobile no. should start with 6,7,8 or 9.", ((EditText) pre.findViewById(R.id.mobile)).getError().toString());
        type(pre, R.id.mobile, "9123456780");
        // The mobile is now valid, and the email has no dot after the @ sign, so the refusal must
        // come from the email check.
        type(pre, R.id.email, "ravi@mail");
        pre.findViewById(R.id.nextTxtVw).performClick();
        assertEquals(pre.getString(R.string.email_mandatory), ((EditText) pre.findViewById(R.id.email)).getError().toString());
    }
}
