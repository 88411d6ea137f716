/*
 * Collects a name, mobile number and email for pre-registration, optionally with the device
 * location, and requests an OTP for the number. Location is read through the inherited
 * getCurrentLocation only when both location permissions are held: at start, after a permission
 * result, or when the user picks "yes". Otherwise lati and longi stay "0.0". The next button
 * validates the form with empty_checking, checks connectivity and calls otp_Server. A success
 * response from the server opens OTPActivity carrying the form values and coordinates.
 */
package com.alroro.bgl_consumer.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mLayout.AppMCGeoActivity;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.EmailUtils;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreRegistrationActivity extends AppMCGeoActivity {
    Context context;
    EditText consumer_name, mobile, email;
    RadioButton yesr1, nor1;
    ProgressBar progressBar;
    /**
     * Holds "yes" or "No" from the radio group; it is null until a choice is made and is passed to
     * OTPActivity as it stands.
     */
    String islocation;
    TextView nextTxtVw;
    RadioGroup groupr1;
    ImageView backImgVw;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity activity;
    /**
     * Kept as strings for the intent extras; they stay "0.0" unless a location with nonzero
     * latitude and longitude is read.
     */
    String lati = "0.0";
    String longi = "0.0";
    /**
     * Passed with every permission request here and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * Both entries are checked together; location is read only when fine and coarse access are
     * both granted.
     */
    String[] mPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    Location mlocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_registration);
        // Stores "no" for the CID flag, so otp_Server, which reads it, sends the input as MobileNo
        // rather than CID unless the flag is changed again.
        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("no");
        init();
        context = this;
        activity = this;
        if (ActivityCompat.checkSelfPermission(this, mPermission[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, mPermission[1]) == PackageManager.PERMISSION_GRANTED) {
            // A null result or a zero coordinate leaves the defaults in place, so a fix lying
            // exactly on latitude 0 or longitude 0 is treated as missing.
            mlocation = getCurrentLocation(null);
            if (mlocation != null && mlocation.getLatitude() != 0 && mlocation.getLongitude() != 0) {
                lati = String.valueOf(mlocation.getLatitude());
                longi = String.valueOf(mlocation.getLongitude());
            }
        } else {
            // The answer arrives in onRequestPermissionsResult, which reads the location if both
            // permissions were granted.
            ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
        }
    }

    public void init() {
        context = this;
        progressBar = findViewById(R.id.progress);
        consumer_name = findViewById(R.id.consumer_name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        yesr1 = findViewById(R.id.yesr1);
        nor1 = findViewById(R.id.nor1);
        nextTxtVw = findViewById(R.id.nextTxtVw);
        backImgVw = findViewById(R.id.backImgVw);
        groupr1 = findViewById(R.id.groupr1);
        groupr1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing yes repeats the location read so the coordinates are refreshed at the
                // moment of consent; unlike onCreate, a failed read warns the user with a toast.
                if (R.id.yesr1 == checkedId) {
                    islocation = "yes";
                    if (ActivityCompat.checkSelfPermission(PreRegistrationActivity.this, mPermission[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(PreRegistrationActivity.this, mPermission[1]) == PackageManager.PERMISSION_GRANTED) {
                        mlocation = getCurrentLocation(null);
                        if (mlocation != null && mlocation.getLatitude() != 0 && mlocation.getLongitude() != 0) {
                            lati = String.valueOf(mlocation.getLatitude());
                            longi = String.valueOf(mlocation.getLongitude());
                        } else {
                            Toast.makeText(context, "Unable to fetch location, Please try after sometime.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ActivityCompat.requestPermissions(PreRegistrationActivity.this, mPermission, REQUEST_CODE_PERMISSION);
                    }
                } else if (R.id.nor1 == checkedId) {
                    islocation = "No";
                }
            }
        });
        nextTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for five seconds to absorb repeated taps and re-enabled
                // by the delayed runnable whether or not the request has finished; validation and
                // the request still run on this tap.
                nextTxtVw.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextTxtVw.setEnabled(true);
                    }
                }, 5000);
                // Validation runs before the connectivity check, so a bad field is reported even
                // when offline.
                if (empty_checking()) {
                    if (CheckInternetUtil.isConnected(context)) {
                        otp_Server();
                    } else {
                        DialogUtil.showNoInternetDialog(context);
                    }
                }
            }
        });
        backImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.next_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled without any action being taken.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The progress bar shown here is hidden again in both onSuccess and onFailure.
     */
    private void otp_Server() {
        progressBar.setVisibility(View.VISIBLE);
        // With IsCID "yes" the trimmed input is sent as CID and MobileNo is left empty; otherwise
        // it goes in MobileNo. Both forms carry method=4, the API key and IsNotSend=0.
        String url = (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) ?
                PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=4&v=" + AppApiKey.getAPIKey() + "&MobileNo=&IsNotSend=0&CID=" + mobile.getText().toString().trim() :
                PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=4&v=" + AppApiKey.getAPIKey() + "&MobileNo=" + mobile.getText().toString().trim() + "&IsNotSend=0";
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    System.out.println("response = " + response);
                    // The response must be an object whose "Data" array has at least one element,
                    // and only the first element is read. A missing key, an empty array or invalid
                    // JSON throws and lands in the catch, which shows the generic toast.
                    JSONObject object = new JSONObject(response);
                    JSONArray data = object.getJSONArray("Data");
                    JSONObject resp = data.getJSONObject(0);
                    String status = resp.getString("Status");
                    // Example: {"Data":[{"Status":"1"}]} opens OTPActivity, while
                    // {"Data":[{"Status":"0","Response":"text"}]} shows "text" in a dialog.
                    if (status.equalsIgnoreCase("1")) {
                        Intent i = new Intent(context, OTPActivity.class);
                        // These extras carry the raw field text, whereas the URL used the trimmed
                        // mobile number.
                        i.putExtra("consumer_name", consumer_name.getText().toString());
                        i.putExtra("mobile", mobile.getText().toString());
                        i.putExtra("email", email.getText().toString());
                        i.putExtra("islocation", islocation);
                        i.putExtra("lati", lati);
                        i.putExtra("longi", longi);
                        startActivity(i);
                    } else {
                        DialogUtil.showDialogOK(null, resp.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }

        });


    }

    /**
     * Checks the fields in order and stops at the first failure, setting its error and focus; it
     * returns true only when every check passes.
     */
    public boolean empty_checking() {
        if (TextUtils.isEmpty(consumer_name.getText().toString().trim())) {
            consumer_name.setError(getString(R.string.consumer_name_msg));
            consumer_name.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
            mobile.setError(getString(R.string.mobile_msg));
            mobile.requestFocus();
            return false;
        }
        // Fewer than 10 characters is rejected; exactly 10 must begin with 6 to 9, and longer
        // input skips the first-digit check. Example: "5123456789" fails at the first-digit check,
        // while "9123456789" passes.
        if (mobile.getText().toString().trim().length() < 10) {
            mobile.setError(getString(R.string.mobile_msg_valid));
            mobile.requestFocus();
            return false;
        }
        if (mobile.getText().toString().trim().length() == 10) {
            if (mobile.getText().toString().trim().startsWith("0")
                    || mobile.getText().toString().trim().startsWith("1")
                    || mobile.getText().toString().trim().startsWith("2")
                    || mobile.getText().toString().trim().startsWith("3")
                    || mobile.getText().toString().trim().startsWith("4")
                    || mobile.getText().toString().trim().startsWith("5")) {
                mobile.requestFocus();
                mobile.setError("Mobile no. should start with 6,7,8 or 9.");
                return false;
            }
        }

        // The email field is flagged when isEmailValidation returns true; a false result lets the
        // form through.
        if (EmailUtils.isEmailValidation(email.getText().toString().trim())) {
            email.setError(getString(R.string.email_mandatory));
            email.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // The length check ensures both indexes exist; a cancelled request delivers empty
                // arrays and is ignored, leaving the coordinates at their previous values.
                if (grantResults.length == mPermission.length
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mlocation = getCurrentLocation(null);
                    if (mlocation != null && mlocation.getLatitude() != 0 && mlocation.getLongitude() != 0) {
                        lati = String.valueOf(mlocation.getLatitude());
                        longi = String.valueOf(mlocation.getLongitude());
                    }
                }
                break;
            default:
                break;
        }
    }
}
