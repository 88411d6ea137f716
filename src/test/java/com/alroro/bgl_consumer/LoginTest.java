/*
 * Tests password login, the checks on the login fields, and the forgotten-password path through
 * OTP verification and password creation. type and typeOtp are package-level so other tests can
 * use them. typeOtp places one digit in each of four boxes and then taps verify. The real OTP is
 * read from BackendStub.otps, because the OTP screen gets no otp extra, and a wrong code is made
 * from it on purpose.
 */
package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alroro.bgl_consumer.activities.CreatePasswordActivity;
import com.alroro.bgl_consumer.activities.DashBoardActivity;
import com.alroro.bgl_consumer.activities.GuestLoginActivity;
import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.OtpLoginActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

public class LoginTest extends AppTest {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void typeOtp(Activity screen, String otp) {
        // Digit i goes into box ids[i], and otp needs at least four characters or substring
        // throws.
        int[] ids = {R.id.num1, R.id.num2, R.id.num3, R.id.num4};
        for (int i = 0; i < 4; i++) {
            type(screen, ids[i], otp.substring(i, i + 1));
        }
        screen.findViewById(R.id.verify_otp).performClick();
    }

    private static void logIn(LoginActivity login, String user, String password) {
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    private static void assertDashboard(LoginActivity login) {
        // The login screen finishing is the sign that it moved on, and the class of the next
        // started activity shows where it went.
        waitFor("the dashboard", login::isFinishing);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginReachesDashboard() {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "9876500001", "Asha@2024");
        assertDashboard(login);
        // A successful login saves the customer id, which is 1001 for mobile 9876500001.
        assertEquals("1001", PreferenceUtil.getInstance(null).getconsumer_id());
    }

    @Test
    public void emptyUserAndWrongPasswordAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "", "Asha@2024");
        // An empty user name is stopped by the field error taken from the user_mandatory string.
        assertEquals(login.getString(R.string.user_mandatory), ((EditText) login.findViewById(R.id.username)).getError().toString());
        logIn(login, "9876500001", "wrong");
        assertEquals("Invalid password.", dialogMessage());
    }

    @Test
    public void otpLoginCreatesPasswordThatLoginAccepts() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.forgot_txt).performClick();
        GuestLoginActivity guest = next(login, GuestLoginActivity.class);
        type(guest, R.id.username, "7000000003");
        guest.findViewById(R.id.signup_btn).performClick();
        OtpLoginActivity otpScreen = next(guest, OtpLoginActivity.class);
        assertFalse(otpScreen.getIntent().hasExtra("otp"));
        String otp = BackendStub.otps.get("7000000003");

        // Picks a code that surely differs from the real one: 2222 when the real code is 1111, and
        // 1111 in every other case.
        typeOtp(otpScreen, otp.equals("1111") ? "2222" : "1111");
        assertEquals(otpScreen.getString(R.string.invalid_otp), dialogMessage());
        // The error dialog is dismissed before the real code is typed into the same boxes.
        ShadowDialog.getLatestDialog().dismiss();

        typeOtp(otpScreen, otp);
        CreatePasswordActivity create = next(otpScreen, CreatePasswordActivity.class);
        type(create, R.id.password, "Imran#2026");
        create.findViewById(R.id.create_pass_btn).performClick();
        assertEquals("Password created successfully. Please login with your new password.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LoginActivity again = next(create, LoginActivity.class);
        logIn(again, "7000000003", "Imran#2026");
        assertDashboard(again);
    }
}
