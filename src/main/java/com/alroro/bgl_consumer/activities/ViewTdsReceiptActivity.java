/*
 * Shows the details of one receipt, identified by the "ref_id" Intent extra. onCreate reads that
 * extra, binds the views in findids and, when online, calls getDetails. getDetails requests method
 * 37 with lowercase connectionid and receiptid parameters. It fills the text views from element 0
 * of "Data" when Status is exactly "1". The Close control returns to the dashboard and clears the
 * task; the download button only shows a toast.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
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

public class ViewTdsReceiptActivity extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    /**
     * Overwritten in onCreate by the Intent extra. If the extra is absent it becomes null, and
     * string concatenation then puts the text "null" into the receiptid parameter.
     */
    String ref_id = "";
    ImageView backImgVw;
    ProgressBar pbProcessing;
    TextView nextTxtVw;
    TextView heading;
    TextView stamp;
    TextView crnNo;
    TextView receiptNo;
    TextView ConnectionName;
    TextView ConnectionNo;
    TextView TransactionID;
    TextView Society;
    TextView Amount;
    TextView address;
    TextView Mode;
    TextView transaction_type;
    TextView issued_by;
    TextView instrument_date;
    TextView bank_ref_no;
    Button download_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tds_receipt);
        // Read before getDetails, because the URL is built from it.
        ref_id = getIntent().getStringExtra("ref_id");
        // Must run before getDetails, which shows pbProcessing at once.
        findids();
        // When offline nothing is requested and no message is shown, so the fields keep their
        // layout defaults.
        if (CheckInternetUtil.isConnected(context)) {
            getDetails();
        }
    }

    private void getDetails() {
        pbProcessing.setVisibility(View.VISIBLE);
        // With connection 42 and ref_id "R7", the query ends in "&connectionid=42&receiptid=R7".
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=37&v=" + AppApiKey.getAPIKey() +
                "&connectionid=" + PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID() + "&receiptid=" + ref_id;

        Log.e("tds_url", url);
        final com.loopj.android.http.AsyncHttpClient client = Constants.getClient();
        client.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("tds_receipt_resp", result + " -");
                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Only the first element is used. An empty "Data" array throws here and ends
                    // in the server toast.
                    JSONObject object = jsonArray.getJSONObject(0);

                    // This is a case-sensitive equals. Any other status leaves every view
                    // unchanged and shows no message.
                    if (object.getString("Status").equals("1")) {

                        // All keys are read before any setText. A missing key, such as "Address",
                        // therefore throws before a single view changes, so a partly filled
                        // receipt is never shown.
                        String sstamp = object.getString("Stamp");
                        String sreceiptNo = object.getString("ReceiptNo");
                        String sConnectionNo = object.getString("ConnectionNo");
                        String scrnNo = object.getString("CrnNo");
                        String sconnection = object.getString("ConnectionName");
                        String ssociety = object.getString("Society");
                        String stransactionid = object.getString("TransactionID");
                        String samount = object.getString("Amount");
                        String smode = object.getString("Mode");
                        object.getString("InstrumentNo");
                        String sinstrumentdate = object.getString("InstrumentDate");
                        String stransactiontype = object.getString("TransactionType");
                        String sbankReferenceNo = object.getString("BankReferenceNo");
                        String sissuedby = object.getString("IssuedBy");
                        String saddress = object.getString("Address");


                        stamp.setText(sstamp);
                        receiptNo.setText(sreceiptNo);
                        ConnectionNo.setText(sConnectionNo);
                        crnNo.setText(scrnNo);
                        ConnectionName.setText(sconnection);
                        Society.setText(ssociety);
                        address.setText(saddress);
                        TransactionID.setText(stransactionid);
                        Amount.setText(samount);
                        Mode.setText(smode);
                        instrument_date.setText(sinstrumentdate);
                        transaction_type.setText(stransactiontype);
                        bank_ref_no.setText(sbankReferenceNo);
                        issued_by.setText(sissuedby);


                    }
                } catch (Exception e) {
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

    private void findids() {
        pbProcessing = findViewById(R.id.pbProcessing);
        backImgVw = findViewById(R.id.backImgVw);
        nextTxtVw = findViewById(R.id.nextTxtVw);
        heading = findViewById(R.id.heading);
        stamp = findViewById(R.id.stamp);
        receiptNo = findViewById(R.id.receiptNo);
        ConnectionNo = findViewById(R.id.ConnectionNo);
        crnNo = findViewById(R.id.crnNo);
        ConnectionName = findViewById(R.id.ConnectionName);
        Society = findViewById(R.id.Society);
        TransactionID = findViewById(R.id.TransactionID);
        Amount = findViewById(R.id.Amount);
        Mode = findViewById(R.id.Mode);
        instrument_date = findViewById(R.id.instrument_date);
        transaction_type = findViewById(R.id.transaction_type);
        bank_ref_no = findViewById(R.id.bank_ref_no);
        issued_by = findViewById(R.id.issued_by);
        address = findViewById(R.id.address);
        download_btn = findViewById(R.id.download_btn);

        // With the back image hidden, the "Close" label set below is the on-screen way out.
        backImgVw.setVisibility(View.GONE);
        nextTxtVw.setOnClickListener(this);
        download_btn.setOnClickListener(this);

        heading.setText("View TDS receipt");
        nextTxtVw.setText("Close");
    }

    @Override
    public void onClick(View view) {
        // The dashboard is started first, and then finishAffinity finishes this activity and those
        // below it in the task that share its affinity, leaving the dashboard as the remaining
        // screen.
        if (view.getId() == R.id.nextTxtVw) {
            Intent intent = new Intent(context, DashBoardActivity.class);
            startActivity(intent);
            finishAffinity();
        } else if (view.getId() == R.id.download_btn) {
            // The download button makes no request; it only shows this message.
            Toast.makeText(context, "Please download the receipt from www.utility-portal.example.", Toast.LENGTH_LONG).show();
        }
    }
}
