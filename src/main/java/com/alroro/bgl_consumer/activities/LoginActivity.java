/*
 * Login screen that checks a username and password, posts them with device and app details to the
 * server, and on success stores the returned customer details in preferences before opening the
 * dashboard. The preference flag IsCID ("yes" or "no") is shared state. onCreate resets it to
 * "no", the radio group changes it, and both empty_checking and loginCheck_Server read it to
 * choose the validation rules and the request fields. The remaining buttons only start other
 * screens: registration, guest login, quick pay, and the CNG and PNG item flows.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity{

    /**
     * Holds this activity. It is set in onCreate before init so the click listeners can start
     * activities and the HTTP callbacks can show dialogs.
     */
    Context context;
    EditText username, password;
    Button login_btn;
    Button signup_btn,quick_pay,cng,png;
    RadioGroup rg;
    RadioButton rdbtn_mobile,rdbtn_cid, rdbtn_newcid;
    TextView forgot_txt,login_with_otp;
    ProgressBar pbProcessing;
    String OTPFROMSERVER;

    //***Get app version name****
    public static String getVersion(Context context)
    {
        // Stays empty if the package lookup fails, so the request's "version" parameter is then
        // sent as an empty string.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        // Resetting the flag on every creation puts validation and the request in mobile-number
        // mode until the user picks CID on the radio group.
        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("no");
        // Must follow setContentView, because every findViewById call in init looks up views in
        // the inflated activity_login layout.
        init();
    }

    public void init(){
        cng = findViewById(R.id.cng);
        png = findViewById(R.id.png);
        rg = findViewById(R.id.rg);
        rdbtn_mobile = findViewById(R.id.rdbtn_mobile);
        rdbtn_cid = findViewById(R.id.rdbtn_cid);
        rdbtn_newcid = findViewById(R.id.rdbtn_newcid);
        quick_pay= findViewById(R.id.quick_pay);
        pbProcessing = findViewById(R.id.pbProcessing);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        signup_btn = findViewById(R.id.signup_btn);
        login_btn = findViewById(R.id.login_btn);
        forgot_txt = findViewById(R.id.forgot_txt);
        login_with_otp = findViewById(R.id.login_with_otp);

        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PreRegistrationActivity.class));
            }
        });
        login_with_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GuestLoginActivity.class));
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both the field checks and the connectivity check pass.
                if(empty_checking()){
                    if(CheckInternetUtil.isConnected(context)){
                        loginCheck_Server();
                    }
                }
            }
        });
        forgot_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same GuestLoginActivity as the login_with_otp link.
                startActivity(new Intent(context,GuestLoginActivity.class));
            }
        });

        quick_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EnterCrnActivity.class);
                startActivity(intent);
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice is matched by the button's visible label text, so renaming a label
                // in the layout stops it from changing the flag. "Find new CRN" only opens another
                // screen and leaves the flag at whatever the previous choice set.
                RadioButton checked = group.findViewById(checkedId);
                if(checked.isChecked()){
                    Log.e("Checked:", checked.getText()+" -");
                    if (checked.getText().equals("CID"))
                    {
                        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("yes");
                    } else if (checked.getText().equals("Mobile")) {

                        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("no");

                    } else if (checked.getText().equals("Find new CRN")) {
                        Intent intent = new Intent(context, FindNewCRNActivity.class);
                        startActivity(intent);

                    }
                }
            }
        });

        cng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CNG and PNG buttons open the same ItemActivity and differ only in the "flow"
                // extra.
                Intent intent = new Intent(context, ItemActivity.class);
                intent.putExtra("flow", "cng");
                startActivity(intent);
            }
        });

        png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemActivity.class);
                intent.putExtra("flow", "png");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true only when every check passes. At the first failure it puts an error on that
     * field, focuses it and returns false. For example, in mobile mode the username "98765432101"
     * (11 characters) fails before the password is looked at.
     */
    public boolean empty_checking(){
        if(TextUtils.isEmpty(username.getText().toString().trim())){
            username.setError(getString(R.string.user_mandatory));
            username.requestFocus();
            return false;
        }

        // The "yes" branch checks only for a literal "0" and length over 18; "00" or non-digits
        // pass. The password is checked in both modes.
        if (PreferenceUtil.getInstance(getApplicationContext()).getIsCID().equals("yes")) {
            if (username.getText().toString().equals("0")) {
                username.setError("CID cannot be zero.");
                username.requestFocus();
                return false;
            }

            // The emptiness check trims the text, but these length checks count the untrimmed
            // text, so "1234 " counts as 5 characters.
            if (username.getText().length() > 18) {
                username.setError("Maximum length of CID can be 18.");
                username.requestFocus();
                return false;
            }
        } else {
            // With the flag "no", a mobile number longer than 10 characters is rejected.
            if (PreferenceUtil.getInstance(getApplicationContext()).getIsCID().equals("no")) {
                if (username.getText().length() > 10) {
                    username.setError("Maximum length of mobile number cannot be greater than 10.");
                    username.requestFocus();
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(password.getText().toString().trim())) {
            password.setError(getString(R.string.pass_mandatory));
            password.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Shows the progress bar, builds the form parameters from the current fields and the IsCID
     * flag, and posts them asynchronously. Both callbacks hide the bar again and report the
     * outcome.
     */
    private void loginCheck_Server(){

        pbProcessing.setVisibility(View.VISIBLE);
        // The stored base URL is joined directly to the page name, with no separator added here.
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl()+"mobilelistener.aspx";

        RequestParams params = new RequestParams();
        params.put("method", "34");
        // The "v" parameter carries the key returned by AppApiKey, and "deviceid" the ID kept in
        // preferences.
        params.put("v", AppApiKey.getAPIKey());
        params.put("version", getVersion(context));
        params.put("App", "Android");
        params.put("deviceid",PreferenceUtil.getInstance(getApplicationContext()).getDeviceID());
        params.put("password",password.getText().toString().trim());

        if (((PreferenceUtil.getInstance(context).getIsCID()).equals("yes")))
        {
            // In CID mode the untrimmed username is sent as "CID" with an empty "username". In
            // mobile mode only the trimmed "username" is sent and no "CID" parameter is added.
            params.put("CID",username.getText().toString());
            params.put("username","");
        }
        else
        {
            params.put("username",username.getText().toString().trim());
        }

        Log.e("urlll", url+" -");

        Constants.getClient().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                pbProcessing.setVisibility(View.GONE);
                try{
                    String resp = new String(response, StandardCharsets.UTF_8);
                    Log.e("loginresp", resp.concat(" -"));

                    // The response is expected to be an object whose "Data" array's first element
                    // holds "Status". On success it also holds "IsTdsToBeDeduct", "CustomerID",
                    // "CustomerName" and "ContactUs", and on failure a "Response" message. A
                    // missing key throws a JSONException, which the catch handles.
                    JSONObject jresponse = new JSONObject(resp);
                    JSONArray jArray = jresponse.getJSONArray("Data");
                    // Only the first element of "Data" is read; an empty array throws, and the
                    // catch below shows that no usable response came.
                    JSONObject jobj = jArray.getJSONObject(0);
                    String status = jobj.getString("Status");

                    // "1" is compared without regard to case. Any other status shows the server's
                    // "Response" text in an OK dialog and keeps the user on this screen.
                    if (status.equalsIgnoreCase("1")) {
                        // Clearing the selected CRN means a CRN chosen in an earlier session is
                        // not carried into this login.
                        PreferenceUtil.getInstance(context).setSelectedCRN(null);
                        PreferenceUtil.getInstance(context).setLoggedIn(true);
                        // The CID is saved only for CID-mode logins. Mobile logins store an empty
                        // string.
                        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) {
                            PreferenceUtil.getInstance(context).setCID(username.getText().toString());
                        } else {
                            PreferenceUtil.getInstance(context).setCID("");
                        }

                        PreferenceUtil.getInstance(context).setIsTDS(jobj.getString("IsTdsToBeDeduct"));

                        PreferenceUtil.getInstance(context).setconsumer_id(jobj.getString("CustomerID"));
                        PreferenceUtil.getInstance(context).setCustomerName(jobj.getString("CustomerName"));
                        PreferenceUtil.getInstance(context).setContactUs(jobj.getString("ContactUs"));

                        Intent intent = new Intent(context, DashBoardActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from the
                        // dashboard does not return here.
                        finish();
                    }else {
                        DialogUtil.showDialogOK(null, jobj.getString("Response"), context);
                    }
                }catch (Exception e){
                    // Catches parse failures and also any exception thrown while writing
                    // preferences. Preferences written before the failure keep their new values.
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // called when the request fails
                error.printStackTrace();
                // The progress bar is hidden before the error message is chosen, so it does not
                // stay visible over the toast.
                pbProcessing.setVisibility(View.GONE);
                // Host name and redirect ("Moved") failures are shown as an unverified domain; any
                // other error shows its raw message, or "No response from Server" when it has none.
                if(error.getMessage() == null)
                    DialogUtil.showToast("No response from Server", context, false);
                else if(error.getMessage().contains("hostname")||error.getMessage().contains("Hostname")||error.getMessage().contains("Moved"))
                    DialogUtil.showToast("Domain name not verified.", context, false);
                else
                    DialogUtil.showToast(error.getMessage(), context, false);
            }
        });
    }

}
