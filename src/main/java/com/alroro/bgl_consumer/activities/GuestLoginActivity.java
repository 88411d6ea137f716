/*
 * Lets a user request a login OTP by entering either a mobile number or a CID, picked with a radio
 * group. The picked mode is kept in PreferenceUtil as the "yes"/"no" IsCID flag, and it is reset
 * to "no" on each create. Both validation and request building read the flag back from there, not
 * from the radio buttons. Tapping signup_btn runs empty_checking and, if it passes, otp_Server
 * sends a GET to the stored website URL. A Status of "1" in the first Data entry saves or clears
 * the CID and opens OtpLoginActivity; any other status shows the server's Response text.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestLoginActivity extends AppCompatActivity {



    Button signup_btn;
    EditText username;
    ProgressBar pbProcessing;
    RadioGroup rg;
    RadioButton rdbtn_mobile, rdbtn_cid;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);

        // Starts in mobile-number mode, so a "yes" stored earlier does not steer validation or the
        // URL until the user picks CID again.
        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("no");

        init();
    }

    public  void init(){
        context = this;
        rg = findViewById(R.id.rg);
        rdbtn_mobile = findViewById(R.id.rdbtn_mobile);
        rdbtn_cid = findViewById(R.id.rdbtn_cid);
        username = findViewById(R.id.username);
        signup_btn = findViewById(R.id.signup_btn);
        pbProcessing = findViewById(R.id.pbProcessing);

        TextView heading = findViewById(R.id.heading);
        heading.setText("Login");

        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Hides the header's next action; this screen submits only through signup_btn.
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);

        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // empty_checking sets the field error itself, so a failed check needs no further
                // handling here.
                if (empty_checking()) {
                    otp_Server();
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The mode is chosen by comparing the checked button's shown label with exactly
                // "CID". Any other label, including the mobile button's, stores "no", so editing
                // the label text in the layout changes which mode is saved.
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    if (radioButton.getText().equals("CID")) {
                        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("yes");
                    } else {
                        PreferenceUtil.getInstance(getApplicationContext()).setIsCID("no");
                    }
                }
            }
        });


    }

    /**
     * Shows the progress bar and builds the request from the trimmed input. In CID mode the input
     * goes in the CID parameter and MobileNo is left empty; otherwise it goes in MobileNo. Every
     * callback path hides the bar again.
     */
    private void otp_Server() {
        pbProcessing.setVisibility(View.VISIBLE);

        String url;
        // Reads the same preference flag that empty_checking used, so the request follows the
        // rules that were just checked.
        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes"))
            url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=4&v=" +
                    AppApiKey.getAPIKey() + "&MobileNo=&IsNotSend=0&CID=" + username.getText().toString().trim() + "&Flag=1";
        else
            url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=4&v=" +
                    AppApiKey.getAPIKey() + "&MobileNo=" + username.getText().toString().trim() + "&Flag=1&IsNotSend=0";

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String res = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jb = new JSONObject(res);
                    JSONArray ja = jb.getJSONArray("Data");
                    // Only the first Data entry is read. An empty array or a missing key throws
                    // and ends in the catch block, which shows the "No response from Server"
                    // toast.
                    JSONObject data = ja.getJSONObject(0);

                    if(data.getString("Status").equalsIgnoreCase("1")) {

                        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) {
                            // Stores the text as typed, not trimmed, whereas the URL carried the
                            // trimmed value.
                            PreferenceUtil.getInstance(context).setCID(username.getText().toString());
                        } else {
                            PreferenceUtil.getInstance(context).setCID("");
                        }
                        Intent i = new Intent(context, OtpLoginActivity.class);
                        // The "mobile" extra carries the entered text in both modes, so in CID
                        // mode it holds the CID.
                        i.putExtra("mobile", username.getText().toString());
                        startActivity(i);
                    }else {
                        pbProcessing.setVisibility(View.GONE);
                        DialogUtil.showDialogOK(null, data.getString("Response"), context);
                    }
                } catch (Exception e) {
                    pbProcessing.setVisibility(View.GONE);
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
              error.printStackTrace();
              pbProcessing.setVisibility(View.GONE);
              DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Returns false at the first rule that fails, after setting the error and focus on the field.
     * For example, in CID mode "0" is rejected but "00" passes, because the check is an exact
     * string match. The length limits count the untrimmed text, so " 1234567890" (11 characters)
     * fails in mobile mode even though its trimmed form has 10.
     */
    public boolean empty_checking(){

         if(TextUtils.isEmpty(username.getText().toString().trim())){
           username.setError(getString(R.string.user_mandatory));
           username.requestFocus();
           return false;
         }

         if(PreferenceUtil.getInstance(getApplicationContext()).getIsCID().equals("yes")){
           if(username.getText().toString().equals("0")){
             username.setError("CID cannot be zero.");
             username.requestFocus();
             return false;
           }
           // Length check
           if(username.getText().length()>18){
             username.setError("Maximum length of CID can be 18.");
             username.requestFocus();
             return false;
           }

         }else if(PreferenceUtil.getInstance(getApplicationContext()).getIsCID().equals("no")){
           if(username.getText().length()>10){
             username.setError("Maximum length of mobile number cannot be greater than 10.");
             username.requestFocus();
             return false;
          }
        }

         return  true;
    }

}
