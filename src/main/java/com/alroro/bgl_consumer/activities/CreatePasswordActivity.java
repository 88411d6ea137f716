/*
 * Lets a customer set a password, with the customer ID passed in the "CustomerID" intent extra.
 * The button checks that the trimmed input is not empty and has at least 8 characters before
 * changePassword posts a method 41 form with the API key, CustomerID, an optional CID and the
 * password. A Status "1" reply goes to the login-events dialog with the server's message, and any
 * other status is shown in an OK dialog. The system back key asks for confirmation, while the
 * header's back arrow closes the screen at once.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePasswordActivity extends AppCompatActivity {
    ProgressBar pbProcessing;
    Context context;
    Button create_pass_btn;
    EditText password;
    /**
     * Stays null when the intent has no "CustomerID" extra; changePassword still sends the request
     * in that case.
     */
    String CustomerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        init();
    }

    public void init() {
        context = CreatePasswordActivity.this;
        pbProcessing = findViewById(R.id.pbProcessing);
        create_pass_btn = findViewById(R.id.create_pass_btn);
        password = findViewById(R.id.password);
        if (getIntent().hasExtra("CustomerID")) {
            CustomerID = getIntent().getStringExtra("CustomerID");
            System.out.println("create Password CustomerID = " + CustomerID);
        }
        create_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly 8 characters is accepted, despite the wording of the error.
                if (!TextUtils.isEmpty(password.getText().toString().trim())) {
                    // The length is measured after trimming, so "  abcdefg  " counts as 7 and is
                    // rejected.
                    if (password.getText().toString().trim().length() >= 8) {
                        changePassword();
                    } else {
                        password.setError("Password length should be greater than 8");
                        password.requestFocus();
                    }
                } else {
                    // Reached for empty or all-space input; focus moves to the field so the error
                    // icon shows there.
                    password.requestFocus();
                    password.setError("Password is mandatory, please enter Password and retry");
                }
            }
        });


        TextView label = findViewById(R.id.heading);
        label.setText("Create Password");
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without the confirmation that onBackPressed asks for.
                finish();
            }
        });
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);

    }

    /**
     * Posts the new password as form parameters and reports the server's reply in a dialog, or a
     * toast on failure.
     */
    private void changePassword() {
        pbProcessing.setVisibility(View.VISIBLE);
        String finalUrl = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx";
        RequestParams params = new RequestParams();
        params.put("method", "41");
        params.put("v", AppApiKey.getAPIKey());
        params.put("CustomerID", CustomerID);
        // Same exact "yes" check as the other screens: the CID is sent only when that flag is set.
        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) {
            params.put("CID", PreferenceUtil.getInstance(context).getCID());
        }
        // Sends the same trimmed text that was validated, so spaces at either end are not part of
        // the password.
        params.put("password", password.getText().toString().trim());

        AsyncHttpClient client = Constants.getClient();
        client.post(context, finalUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("changeresponse = ", response);
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray dataArray = mainJson.getJSONArray("Data");
                    // Only the first element of "Data" is read for the status and message.
                    JSONObject jsonObj = dataArray.getJSONObject(0);
                    if (jsonObj.getString("Status").equalsIgnoreCase("1")) {
                        DialogUtil.showDialogLoginEvents(jsonObj.getString("Response"), CreatePasswordActivity.this);
                    } else {
                        DialogUtil.showDialogOK(null, jsonObj.getString("Response"), context);
                    }

                } catch (Exception e) {
                    // Parse errors show the same toast as a network failure, so the user cannot
                    // tell the two apart.
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Confirmation dialog: Yes dismisses it and finishes the activity, and No only dismisses it.
     */
    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert!");
        builder.setMessage("Are you sure to quit the Change Password");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CreatePasswordActivity.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        showAlert();
    }
}
