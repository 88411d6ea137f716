/*
 * Collects a four-digit one-time code typed across four single-character boxes during
 * registration, then passes it on to RegisterPngActivity together with the registration details
 * from the launching Intent; the code is not checked against the server on this screen. onCreate
 * builds the views through init, then reads the extras, and closes the screen if there is no
 * "mobile" extra. init wires focus between the boxes: typing moves forward, and delete clears
 * boxes and moves back. The resend link calls resendOtp, which asks the server for a new code and
 * shows its reply. The verify button runs empty_checking and a trimmed-length check before matched
 * builds the next Intent.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {
    TextView resendOTP, mobileno;
    /**
     * Set by matched to the four trimmed box values joined in order, then sent as the "otp" extra.
     */
    String otp = "";
    EditText num1, num2, num3, num4;
    Context context;
    /**
     * Copied from the launching Intent in onCreate and passed on unchanged by matched.
     */
    String islocation, consumer_name, email, mobile;
    Button verify_otp_btn;
    ProgressBar pbProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p_verification);
        // Looked up here rather than in init; resendOtp shows and hides it, so it must be set
        // before the resend link can be clicked.
        pbProcessing = findViewById(R.id.pbProcessing);
        // init runs before the extras check, so the views and listeners exist even on the path
        // that finishes immediately.
        init();
        if (getIntent().hasExtra("mobile")) {
            email = getIntent().getStringExtra("email");
            mobile = getIntent().getStringExtra("mobile");
            consumer_name = getIntent().getStringExtra("consumer_name");
            islocation = getIntent().getStringExtra("islocation");
        } else {
            // Without a mobile number there is nothing to resend to or register, so the screen
            // closes.
            finish();
        }

        // The link is disabled for 2000 ms on every click, even when offline, to damp repeated
        // taps; the request itself goes out only when CheckInternetUtil reports a connection.
        resendOTP.setOnClickListener(view -> {
            // Disable button
            resendOTP.setEnabled(false);

            // Enable button after 2 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resendOTP.setEnabled(true);
                }
            }, 2000);
            if (CheckInternetUtil.isConnected(context)) {
                resendOtp();
            }
        });
    }

    public void init() {
        // Set first because the listeners and resendOtp use it as their Context.
        context = this;
        resendOTP = findViewById(R.id.resendOTP);
        verify_otp_btn = findViewById(R.id.verify_otp);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        num3 = findViewById(R.id.num3);
        num4 = findViewById(R.id.num4);
        mobileno = findViewById(R.id.mobileno);
        findViewById(R.id.backImgVw).setOnClickListener(view -> OTPActivity.this.finish());

        // Hides the toolbar's forward action, so the verify button is the only way forward.
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);

        // Each of the first three boxes moves focus to the next one as soon as its trimmed text is
        // one character long, so a code can be typed without tapping each box; num4 has no next
        // box and its watcher does nothing.
        num1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (num1.getText().toString().trim().length() == 1) {
                    num2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        num2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (num2.getText().toString().trim().length() == 1) {
                    num3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        num3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (num3.getText().toString().trim().length() == 1) {
                    num4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        num4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Disabled for 5000 ms per click to block double submission. empty_checking counts raw
        // text while this check counts trimmed text. For example, boxes "1", " ", "3", "4" pass
        // empty_checking with length 4, but trim to "134", which has length 3, so no dialog
        // appears and matched is not called.
        verify_otp_btn.setOnClickListener(v -> {
            // Disable button
            verify_otp_btn.setEnabled(false);

            // Enable button after 5 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    verify_otp_btn.setEnabled(true);
                }
            }, 5000);
            if (empty_checking() && (num1.getText().toString().trim() + num2.getText().toString().trim() + num3.getText().toString().trim() + num4.getText().toString().trim()).length() == 4) {
                matched();
            }

        });
        // Delete in a box clears that box and every box after it, then moves focus back one box,
        // so digits are removed from the end. Returning false lets the EditText handle the key as
        // well. The key action is not checked, so both key down and key up run this block.
        num4.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                num4.setText("");
                num3.requestFocus();
            }
            return false;
        });
        num3.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                num3.setText("");
                num4.setText("");
                num2.requestFocus();
            }
            return false;
        });
        num2.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                num2.setText("");
                num3.setText("");
                num4.setText("");
                num1.requestFocus();
            }
            return false;
        });
        // In the first box, delete clears it and num4 but leaves num2 and num3, and focus stays on
        // num1.
        num1.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                num1.setText("");
                num4.setText("");
                num1.requestFocus();
            }
            return false;
        });
    }

    /**
     * Asks the server's mobilelistener endpoint, with method=4, to send a new code. When the
     * stored CID preference is "yes", the value in mobile is sent as CID with an empty MobileNo;
     * otherwise it is sent as MobileNo. On success, the first element of the "Data" array supplies
     * the "Response" text, which is shown in a dialog. A body that is not in this shape gives the
     * same "No response from Server" toast as a failed request. Both callbacks hide the progress
     * bar.
     */
    private void resendOtp() {
        pbProcessing.setVisibility(View.VISIBLE);
        String url;
        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) {
            url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=4&v=" + AppApiKey.getAPIKey() + "&MobileNo=&IsNotSend=0&CID=" + mobile;
        } else {
            url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=4&v=" + AppApiKey.getAPIKey() + "&MobileNo=" + mobile + "&IsNotSend=0";

        }
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statuscode, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String responseJson = new String(bytes, StandardCharsets.UTF_8);
                    JSONObject rootObject = new JSONObject(responseJson);
                    JSONObject object = rootObject.getJSONArray("Data").getJSONObject(0);
                    DialogUtil.showDialogOK(null, object.getString("Response"), context);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }

            @Override
            public void onFailure(int statuscode, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Counts untrimmed text, so it only catches fewer than four characters in total; on failure it
     * shows a dialog and returns focus to the first box.
     */
    public boolean empty_checking() {
        String s = num1.getText().toString() + num2.getText().toString() + num3.getText().toString() + num4.getText().toString();
        if (s.length() < 4) {
            DialogUtil.showDialogOK(null, "OTP is mandatory, please enter OTP and then retry", context);
            num1.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * lati and longi are read directly from the launching Intent and are null if absent. After
     * starting RegisterPngActivity, the method finishes this screen and also
     * PreRegistrationActivity through its static activity field, so going back from the next
     * screen returns to neither.
     */
    public void matched() {
        otp = num1.getText().toString().trim() + num2.getText().toString().trim() + num3.getText().toString().trim() + num4.getText().toString().trim();
        Intent iRegisterCustomerSetup = new Intent(context, RegisterPngActivity.class);
        iRegisterCustomerSetup.putExtra("email", email);
        iRegisterCustomerSetup.putExtra("mobile", mobile);
        iRegisterCustomerSetup.putExtra("consumer_name", consumer_name);
        iRegisterCustomerSetup.putExtra("islocation", islocation);
        iRegisterCustomerSetup.putExtra("lati", getIntent().getStringExtra("lati"));
        iRegisterCustomerSetup.putExtra("longi", getIntent().getStringExtra("longi"));
        iRegisterCustomerSetup.putExtra("otp", otp);

        startActivity(iRegisterCustomerSetup);
        finish();
        PreRegistrationActivity.activity.finish();
    }

    /**
     * The toolbar home item acts as back; returning true marks every menu item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }
        return true;
    }
}
