/*
 * Looks up a consumer's current bill by CRN, shows its details, and hands online payment to a web
 * page in the browser. onCreate binds the views, sets up the payment-mode spinner through
 * initPaymentMode and getPaymentMode, and then calls getIntentData. getIntentData takes the CRN
 * from the intent extras, or else from the saved selected CRN, and calls getTransactionid. That
 * method asks the server (method 46) for the bill and fills the name, address, due date, payable
 * amount and transaction ID fields. The lookup also stores ConnectionID and transactionId, and
 * paymentDetailUpdate sends both with method 47 when submit passes the CRN check and emptyCheck.
 */
package com.alroro.bgl_consumer.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DateUtils;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.SpinnerHelperClass;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MakePaymentActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, and used as the context for preferences, HTTP calls,
     * dialogs and toasts.
     */
    Context context;
    EditText crno, customername, address, edt_transactionID, dueDate, amount_payable;
    /**
     * Holds the transaction ID from the last lookup, with 0 meaning none is usable, and is sent as
     * TransactionID by paymentDetailUpdate.
     */
    int transactionId = 0;
    Button makepayment_btn;
    Button submit;
    ProgressBar pbProcessing;
    LinearLayout payment_mode_area;
    /**
     * Written only by the lookup callbacks: the server's connection ID on success, or "0" on a
     * failed or unreadable lookup. It is later sent as Connectionid with method 47.
     */
    String ConnectionID;
    /**
     * Holds a single mode, so the spinner built from it has only position 0.
     */
    String[] payment_mode_arr = {"Online"};
    /**
     * The date "01/01/1900" marks that no instrument date has been picked, and emptyCheck rejects
     * it for non-online modes. payment_mode_value starts as "Online" and is sent unchanged unless
     * the spinner listener replaces it.
     */
    String Connectionid = "", pay_order_date_value = "01/01/1900",
            pay_order_value = "", drawee_bank_value = "", payment_mode_value = "Online", crn_no = "", conn_id = "",
            CRN_str = "";

    TextView pay_order_date;
    EditText pay_order, drawee_bank, amount_cheque_dd;
    Spinner payment_mode_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);

        context = MakePaymentActivity.this;

        payment_mode_area = findViewById(R.id.payment_mode_area);

        submit = findViewById(R.id.submit);
        pbProcessing = findViewById(R.id.pbProcessing);

        makepayment_btn = findViewById(R.id.makepayment_btn);

        crno = findViewById(R.id.crnno);
        edt_transactionID = findViewById(R.id.TransactionID);
        dueDate = findViewById(R.id.dueDate);

        customername = findViewById(R.id.name);
        address = findViewById(R.id.address);

        amount_payable = findViewById(R.id.amount_payable);

        // The instrument fields (pay order, date, bank, amount) stay hidden while the mode is
        // Online.
        payment_mode_area.setVisibility(View.GONE);

        TextView heading = findViewById(R.id.heading);
        heading.setText("Make Payment");
        TextView nextTxtVw = findViewById(R.id.nextTxtVw);
        nextTxtVw.setVisibility(View.GONE);
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MakePaymentActivity.this.finish();
            }
        });

        // Runs before getIntentData, so the spinner has its adapter and the amount field holds the
        // "amt" extra before any lookup result arrives.
        initPaymentMode();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit needs some CRN text and a passing emptyCheck before anything is sent; an
                // empty CRN only shows a toast.
                if (crno.getText().toString().length() > 0) {
                    if (emptyCheck()) {
                        paymentDetailUpdate();
                    }
                } else {
                    Toast.makeText(context, "CRN not found", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Runs last, so every view the lookup callback writes to is already bound.
        getIntentData();
    }

    private void getIntentData() {

        crn_no = getIntent().getStringExtra("crn_no");
        conn_id = getIntent().getStringExtra("conn_id");

        Log.e("crn_no", crn_no + " --");

        // If the crn_no extra is present, even as an empty string, it is shown and the saved CRN
        // is ignored. The lookup runs only for a non-empty value, with "0" as the user ID.
        if (crn_no != null) {
            crno.setText(crn_no);
            if (!crn_no.isEmpty()) {
                getTransactionid(crn_no, conn_id, "0");
            }
        } else {

            if (PreferenceUtil.getInstance(context) != null && PreferenceUtil.getInstance(context).getSelectedCRN() != null &&
                    PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() != null) {
                CRN_str = PreferenceUtil.getInstance(context).getSelectedCRN().getCrn();
            }
            crno.setText(CRN_str);
            // Fallback lookup uses the saved selected CRN and its connection ID, with the stored
            // consumer ID as the user ID.
            getTransactionid(PreferenceUtil.getInstance(context).getSelectedCRN().getCrn(), PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID(), PreferenceUtil.getInstance(context).getconsumer_id());

        }
    }

    /**
     * Sends a GET request for method 46 with Type=CRN and AssetID=0. The response must be a JSON
     * object whose "Data" array has the record in its first element, with "Status" deciding
     * between the bill branch and the alert branch.
     */
    public void getTransactionid(String crn, String connectionID, String UserID) {

        // Both callbacks hide the progress bar again, so it only spins while the request is
        // pending.
        pbProcessing.setVisibility(View.VISIBLE);

        final String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=46&v=" + AppApiKey.getAPIKey() + "&userid=" + UserID + "&Type=CRN&no=" + crn + "&ConnectionID=" + connectionID + "&AssetID=0";
        AsyncHttpClient client = Constants.getClient();
        client.get(MakePaymentActivity.this.context, url, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObj;

                pbProcessing.setVisibility(View.GONE);
                try {
                    String responseString = new String(responseBody, StandardCharsets.UTF_8);
                    System.out.println("service response = " + responseString);
                    // An empty or missing Data array throws here and lands in the outer catch,
                    // which resets ConnectionID to "0" and clears the name without any message.
                    JSONArray jsonArray = new JSONObject(responseString).getJSONArray("Data");
                    jsonObj = jsonArray.getJSONObject(0);
                    String status = jsonObj.getString("Status");

                    // Only a Status of "1", in any letter case, counts as a found bill.
                    if (status.equalsIgnoreCase("1")) {

                        ConnectionID = jsonObj.getString("ConnectionID");
                        String ConnectionName = jsonObj.getString("ConnectionName");
                        String houseno = jsonObj.getString("HouseNo");
                        String meterno = jsonObj.getString("MeterNo");

                        customername.setText(ConnectionName);

                        // Without a TransactionID key, only the name is updated, the other fields
                        // keep their earlier text, and transactionId is reset to 0.
                        if (jsonObj.has("TransactionID")) {

                            // A non-numeric TransactionID throws here, outside the inner try, so
                            // the outer catch handles it and ConnectionID becomes "0".
                            final String tid = "" + jsonObj.getInt("TransactionID");

                            // Every field is read before any view is updated, so a missing key or
                            // non-numeric BillNo, NetAmount, LPS or GrossAmount leaves the fields
                            // unchanged and resets transactionId to 0.
                            try {
                                String conn_id = jsonObj.getString("ConnectionID");
                                String conn_name = jsonObj.getString("ConnectionName");
                                String house_no = jsonObj.getString("HouseNo");
                                String Meter_no = jsonObj.getString("MeterNo");
                                String Co_Name = jsonObj.getString("CoName");
                                String Tariff_Code = jsonObj.getString("TariffCode");
                                String Mobile_no = jsonObj.getString("MobileNo");
                                String Bill_no = "" + jsonObj.getInt("BillNo");
                                String Net_Amount = "" + jsonObj.getInt("NetAmount");
                                String LPS = "" + jsonObj.getInt("LPS");
                                String GrossAmount = "" + jsonObj.getInt("GrossAmount");
                                String DueDate = jsonObj.getString("DueDate");
                                String Payable = jsonObj.getString("Payable");

                                // tid was built from an int, so this parse cannot fail.
                                transactionId = Integer.parseInt(tid);

                                edt_transactionID.setText(tid);
                                dueDate.setText(DueDate);
                                address.setText(house_no);
                                customername.setText(conn_name);
                                amount_payable.setText(Payable);

                                // The pay button is shown and wired only for a positive ID. The
                                // listener captures tid, so a transaction ID of 1234 opens the
                                // website URL followed by "/PayLink.aspx?tid=1234".
                                if (transactionId > 0) {
                                    makepayment_btn.setVisibility(View.VISIBLE);
                                    makepayment_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String link = PreferenceUtil.getInstance(context).getWebsiteUrl() + "/PayLink.aspx?tid=" + tid;
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse(link));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    makepayment_btn.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                transactionId = 0;
                                e.printStackTrace();
                            }
                        } else {
                            transactionId = 0;
                        }
                    } else {
                        // A non-success status clears the connection and shows the server's
                        // Response text. Pressing OK opens DashBoardActivity and uses
                        // finishAffinity to close this activity and those below it that share its
                        // affinity.
                        ConnectionID = "0";
                        customername.setText("");

                        String msg = jsonObj.getString("Response");

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert!");
                        builder.setMessage(msg);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectionID = "0";
                    customername.setText("");
                }
            }

            // Called when the request gets no response or receives an error status. It leaves
            // ConnectionID at "0", so a later submit sends no connection from this lookup.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                ConnectionID = "0";
                customername.setText("");
                error.printStackTrace();
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Binds the instrument views and prefills the amount from the "amt" extra. It also wires the
     * date field to the picker and disables the spinner, so the user cannot change its selection.
     */
    public void initPaymentMode() {

        payment_mode_spinner = findViewById(R.id.payment_mode_spinner);
        pay_order = findViewById(R.id.pay_order);
        pay_order_date = findViewById(R.id.pay_order_date);
        drawee_bank = findViewById(R.id.drawee_bank);
        amount_cheque_dd = findViewById(R.id.amount_cheque_dd);

        amount_cheque_dd.setText(getIntent().getStringExtra("amt"));

        payment_mode_spinner.setEnabled(false);

        pay_order_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateWidget();
            }
        });

        getPaymentMode();
    }

    public void getDateWidget() {
        // The calendar starts at the current time, so the picker opens on today.
        final java.util.Calendar myCalendar = java.util.Calendar.getInstance();
        final DecimalFormat mDecimalFormat = new DecimalFormat("00");

        final DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                // Builds year/month/day with a zero-padded month and an unpadded day; for example,
                // month index 2 and day 5 give "03" and "5".
                String val = myCalendar.get(java.util.Calendar.YEAR) + "/"
                        + mDecimalFormat.format(myCalendar.get(java.util.Calendar.MONTH) + 1) + "/" + myCalendar.get(java.util.Calendar.DAY_OF_MONTH);
                // The converted date is both stored and shown, and it is the value that emptyCheck
                // and method 47 read.
                pay_order_date_value = DateUtils.getchangeDateFormat1(val);
                pay_order_date.setText(DateUtils.getchangeDateFormat1(val));
            }
        }, myCalendar
                .get(java.util.Calendar.YEAR), myCalendar
                .get(java.util.Calendar.MONTH), myCalendar
                .get(java.util.Calendar.DAY_OF_MONTH));
        // Only dates from the last three months up to today can be picked
        datePicker.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
        // The same calendar is moved back only after the maximum is set from it; reversing the two
        // steps would put the maximum three months in the past. onDateSet later overwrites its
        // year, month and day, so the shift does not affect the picked date.
        myCalendar.add(java.util.Calendar.MONTH, -3);
        datePicker.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePicker.show();
    }

    public void getPaymentMode() {

        // Starts in the Online layout: the instrument area is hidden and the pay button is
        // visible.
        findViewById(R.id.payment_mode_area).setVisibility(View.GONE);
        makepayment_btn.setVisibility(View.VISIBLE);

        amount_cheque_dd.setText(getIntent().getStringExtra("amt"));

        // Each mode name is wrapped in a SpinnerHelperClass. ArrayAdapter displays each item
        // through its toString.
        final List<String> arr = new LinkedList<String>(Arrays.asList(payment_mode_arr));
        if (arr.size() > 0) {
            final List<SpinnerHelperClass> arrayList = new LinkedList<SpinnerHelperClass>();
            for (int i = 0; i < arr.size(); i++) {
                SpinnerHelperClass shc = new SpinnerHelperClass();
                shc.setName(arr.get(i));
                arrayList.add(shc);
            }
            if (arrayList.size() > 0) {
                payment_mode_spinner.setSelection(0);
                payment_mode_spinner.setAdapter(new ArrayAdapter<SpinnerHelperClass>(context,
                        R.layout.spinner_single_item_slim, arrayList));
                payment_mode_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Position 0 is ignored. Since the only mode sits at position 0, this body
                        // never runs with the current array, and payment_mode_value keeps its
                        // "Online" default.
                        if (position != 0) {
                            payment_mode_value = (arrayList.get(position)).getName();

                            // The first mode hides the instrument area. Any other mode shows the
                            // area, hides the pay button, and sets the hint to "Enter " plus the
                            // mode name.
                            if (payment_mode_value.equalsIgnoreCase(payment_mode_arr[0])) {
                                findViewById(R.id.payment_mode_area).setVisibility(View.GONE);
                                makepayment_btn.setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.payment_mode_area).setVisibility(View.VISIBLE);
                                makepayment_btn.setVisibility(View.GONE);
                                pay_order.setHint("Enter " + payment_mode_value);
                            }

                            amount_cheque_dd.setText(getIntent().getStringExtra("amt"));
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }

    /**
     * Sends the payment details with method 47, using the connection ID and transaction ID stored
     * by the lookup.
     */
    public void paymentDetailUpdate() {

        pbProcessing.setVisibility(View.VISIBLE);

        // Prefixing "0" means an empty instrument number is sent as "0", and "123" is sent as
        // "0123".
        drawee_bank_value = drawee_bank.getText().toString();
        pay_order_value = "0" + pay_order.getText().toString();


        // ConnectionID and transactionId come from the last lookup. For Online, the instrument
        // date is still "01/01/1900" unless a date was picked.
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=47&v=" + AppApiKey.getAPIKey() + "&UserID=" + PreferenceUtil.getInstance(context).getconsumer_id() + "&Connectionid=" + ConnectionID + "&TransactionID=" + transactionId + "&PaymentMode=" + payment_mode_value + "&Amount=" + amount_cheque_dd.getText().toString() + "&InstrumentNo=" + pay_order_value + "&Bank=" + drawee_bank_value + "&InstrumentDate=" + pay_order_date_value;

        AsyncHttpClient client = Constants.getClient();
        client.get(context, url, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj;
                    String responseString = new String(responseBody, StandardCharsets.UTF_8);
                    System.out.println("response = " + responseString);
                    JSONArray jsonArray = new JSONObject(responseString).getJSONArray("Data");
                    jsonObj = jsonArray.getJSONObject(0);
                    String status = jsonObj.getString("Status");
                    // Status "1" shows the server's Response through showDialogYes, which needs
                    // the context cast to an Activity. Any other status shows it through
                    // showDialogOK.
                    if (status.equalsIgnoreCase("1")) {
                        DialogUtil.showDialogYes(null, jsonObj.getString("Response"), (Activity) context);
                    } else {
                        DialogUtil.showDialogOK(null, jsonObj.getString("Response"), context);
                    }
                } catch (Exception e) {
                    pbProcessing.setVisibility(View.GONE);
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                error.printStackTrace();
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Checks the form before a submit and reports the first missing field in a dialog. It returns
     * true at once for Online, because only other modes need instrument details.
     */
    public boolean emptyCheck() {

        // Copies the raw field texts into the shared fields; paymentDetailUpdate reads them again
        // and adds the "0" prefix.
        drawee_bank_value = drawee_bank.getText().toString();
        pay_order_value = pay_order.getText().toString();


        // A null selection means the spinner has no adapter or no items.
        if(payment_mode_spinner.getSelectedItem() == null) {
            DialogUtil.showDialogOK(null, "Mode of Payment is mandatory, please select Mode of Payment and then retry", context);
            return false;
        }

        if(!payment_mode_spinner.getSelectedItem().toString().equalsIgnoreCase("Online")) {
            if (android.text.TextUtils.isEmpty(pay_order_value)) {
                DialogUtil.showDialogOK(null, "Pay Order No/DD No/Cheque No is mandatory, please enter Pay Order No/DD No/Cheque No and then retry", context);
                return false;
            }

            // The 1900 date is the unpicked marker, so a date must come from the picker.
            if (android.text.TextUtils.isEmpty(pay_order_date_value) || pay_order_date_value.equalsIgnoreCase("01/01/1900")) {
                DialogUtil.showDialogOK(null, "Pay Order/DD/Cheque Date is mandatory, please enter Pay Order/DD/Cheque Date and then retry", context);
                return false;
            }

            if (android.text.TextUtils.isEmpty(drawee_bank_value)) {
                DialogUtil.showDialogOK(null, "Drawee Bank is mandatory, please enter Drawee Bank Name and then retry", context);
                return false;
            }
            if (android.text.TextUtils.isEmpty(amount_cheque_dd.getText().toString())) {
                DialogUtil.showDialogOK(null, "Amount is mandatory, please enter Amount and then retry", context);
                return false;
            }
        }
        return true;
    }
}
