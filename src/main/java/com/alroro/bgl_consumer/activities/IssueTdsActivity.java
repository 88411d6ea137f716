/*
 * Shows a connection's TDS details and submits a TDS payment for it. On create, when connected,
 * getDetails requests data for the CID stored in preferences and fills the form from the first
 * Data entry. Tapping the Submit text runs validate, which checks payable against max_payable and
 * then calls submitDetails. submitDetails sends the amount, the transaction id and a payment type
 * derived from the two amounts; on success it shows the reference id and opens
 * ViewTdsReceiptActivity. A TextWatcher on payable caps the input at two decimal places, or at
 * seven characters when there is no dot. The static showDialog offers to open a downloaded file
 * through a FileProvider.
 */
package com.alroro.bgl_consumer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.KeyboardUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssueTdsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Field initializers run when the activity is constructed, so this is the activity itself. It
     * is only used as a Context from onCreate onward.
     */
    Context context = this;
    ImageView backImgVw;
    TextView heading, nextTxtVw;
    ProgressBar pbProcessing;
    EditText connection_id, connection_name, address, crn, company_name, meter_number, tariff_code,
            mobile_no, payable, max_payable, transaction_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_tds);

        findids();

        // Details load only when connected; this method shows no message of its own otherwise, and
        // the fields stay empty.
        if (CheckInternetUtil.isConnected(context)) {
            getDetails();
        }

    }

    /**
     * Binds the views, sets the header texts and sends back and Submit clicks through onClick.
     */
    private void findids() {
        backImgVw = findViewById(R.id.backImgVw);
        heading = findViewById(R.id.heading);
        nextTxtVw = findViewById(R.id.nextTxtVw);
        pbProcessing = findViewById(R.id.pbProcessing);
        connection_id = findViewById(R.id.connection_id);
        connection_name = findViewById(R.id.connection_name);
        address = findViewById(R.id.address);
        crn = findViewById(R.id.crn);
        company_name = findViewById(R.id.company_name);
        meter_number = findViewById(R.id.meter_no);
        tariff_code = findViewById(R.id.tariff_code);
        mobile_no = findViewById(R.id.mobile_no);
        payable = findViewById(R.id.payable);
        max_payable = findViewById(R.id.max_payable);
        transaction_id = findViewById(R.id.transaction_id);

        heading.setText("Issue TDS");
        nextTxtVw.setText("Submit");

        backImgVw.setOnClickListener(this);
        nextTxtVw.setOnClickListener(this);

        // The checks run on every change, including text set by code, such as the Payable value
        // filled in by getDetails.
        payable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                // Drops the last character typed, or the last one where nothing was typed.
                int end = i2 > 0 ? i + i2 : text.length();
                // Fires when more than two characters follow the first dot. Example: typing "5" at
                // the end of "12.34" gives text "12.345", i=5 and i2=1, so end=6. The character at
                // index 5 is removed, giving "12.34", and the cursor goes to 5.
                if (text.contains(".") && text.substring(text.indexOf(".") + 1).length() > 2) {
                    // setText calls this watcher again with start 0 and count equal to the new
                    // length. end then points at the text's end, so any further passes trim from
                    // the end until the limit holds, and a pass within the limit changes nothing,
                    // which stops the recursion.
                    payable.setText(text.substring(0, end - 1) + text.substring(end));
                    // Math.min keeps the cursor within the shortened text.
                    payable.setSelection(Math.min(end - 1, payable.length()));
                } else if (!text.contains(".") && text.length() > 7) {
                    payable.setText(text.substring(0, end - 1) + text.substring(end));
                    payable.setSelection(Math.min(end - 1, payable.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }


    /**
     * Rejects an empty or zero payable, then an empty max_payable or a payable above it. Only when
     * both checks pass does it submit, and only when connected. The || short-circuits, so each
     * value is parsed only when its text is not empty.
     */
    private void validate() {
        if (payable.getText().toString().isEmpty() || Double.parseDouble(payable.getText().toString()) == 0) {
            payable.setError("Payable cannot be zero.");
            payable.requestFocus();
        } else if (max_payable.getText().toString().isEmpty() || Double.parseDouble(payable.getText().toString()) > Double.parseDouble(max_payable.getText().toString())) {
            payable.setError("TDS cannot be paid more than maximum payable amount.");
            payable.requestFocus();
        } else {
            if (CheckInternetUtil.isConnected(context)) {
                submitDetails();
            }
        }
        // Runs after every branch, so the keyboard closes whether or not validation passed.
        KeyboardUtil.hideKeyboard(IssueTdsActivity.this);
    }

    /**
     * After validate, payable is never above max_payable, so one of the two types always applies.
     * For example, 500 against 1000 gives "2" and 1000 against 1000 gives "1".
     */
    private void submitDetails() {

        String payment_type = "";
        if ((Double.parseDouble(payable.getText().toString()) < Double.parseDouble(max_payable.getText().toString()))) {
            payment_type = "2";
        } else if ((Double.parseDouble(payable.getText().toString()) == Double.parseDouble(max_payable.getText().toString()))) {
            payment_type = "1";
        }

        pbProcessing.setVisibility(View.VISIBLE);

        // Uses the same stored CID as getDetails, and the transaction id that getDetails filled
        // into the form.
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?" +
                "method=63&v=" + AppApiKey.getAPIKey() + "&connectionid=" + PreferenceUtil.getInstance(context).getCID() + "&TransactionID=" + transaction_id.getText().toString() +
                "&PaymentType=" + payment_type + "&Amount=" + payable.getText().toString();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bar is hidden before parsing, so the catch block has no need to hide it.
                pbProcessing.setVisibility(View.GONE);
                try {
                    String res = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("tds_sub_resp", res + " -");
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    JSONObject dataObject = dataArray.getJSONObject(0);

                    if (dataObject.getString("Status").equals("1")) {

                        // Kept in a local that is never reassigned, so the OK listener below can
                        // capture it.
                        String finalRef_id = dataObject.getString("ReferenceID");

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("Success!");
                        builder.setMessage(dataObject.getString("Response") + " Reference id : " + finalRef_id);
                        // The success dialog keeps the default cancelable setting, so the receipt
                        // opens only when OK is tapped, not when the dialog is dismissed another
                        // way.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent i = new Intent(context, ViewTdsReceiptActivity.class);
                                i.putExtra("ref_id", finalRef_id);
                                startActivity(i);
                            }
                        });

                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setMessage(dataObject.getString("Response"));
                        // On any status other than "1", tapping OK closes the screen.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                } catch (Exception e) {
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
     * Fetches the connection's details for the stored CID and fills the form. Status "1" fills
     * every field, "2" shows a blocking alert, and any other status leaves the fields as they are
     * with no message.
     */
    private void getDetails() {
        pbProcessing.setVisibility(View.VISIBLE);

        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?" +
                "method=62&v=" + AppApiKey.getAPIKey() + "&connectionid=" + PreferenceUtil.getInstance(context).getCID();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String res = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("tds_resp", res + " -");
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    JSONObject dataObject = dataArray.getJSONObject(0);

                    if (dataObject.getString("Status").equals("1")) {

                        connection_id.setText(dataObject.getString("ConnectionID"));
                        connection_name.setText(dataObject.getString("ConnectionName"));
                        address.setText(dataObject.getString("HouseNo"));
                        crn.setText(dataObject.getString("CrnNo"));
                        company_name.setText(dataObject.getString("CoName"));
                        meter_number.setText(dataObject.getString("MeterNo"));
                        tariff_code.setText(dataObject.getString("TariffCode"));
                        mobile_no.setText(dataObject.getString("MobileNo"));
                        // Passes through the payable TextWatcher, so a server value with more than
                        // two decimals is trimmed as it is shown.
                        payable.setText(dataObject.getString("Payable"));
                        max_payable.setText(dataObject.getString("MaxPayable"));
                        transaction_id.setText(dataObject.getString("TransactionID"));

                    } else if (dataObject.getString("Status").equals("2")) {

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("Alert!");
                        // Not cancelable, so OK is the only way out, and OK finishes the activity.
                        builder.setCancelable(false);
                        builder.setMessage(dataObject.getString("Response"));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }

                } catch (Exception e) {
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


    @Override
    public void onClick(View view) {
        // Both header views share this listener and are told apart by view id.
        if (view.getId() == R.id.backImgVw) {
            finish();
        } else if (view.getId() == R.id.nextTxtVw) {
            validate();
        }
    }

    public static void showDialog(final File file, final Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Download Complete");
        alertDialogBuilder.setMessage(file.getPath());
        alertDialogBuilder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimetype == null) {
                    mimetype = "*/*";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = FileProvider.getUriForFile(activity, "com.alroro.bgl_consumer.provider", file);
                intent.setDataAndType(data, mimetype);
                // Lets the app that receives the intent read the content URI without any storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        alertDialogBuilder.setNegativeButton("Cancel", null);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


}
