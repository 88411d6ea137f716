/*
 * Shows the payment receipts for the connection currently selected in preferences. onCreate sets
 * up the header bar, then calls getReceipt. getReceipt sends one asynchronous GET to the listener
 * page with method 37. Its callback parses the "Data" array. On status "1" every element becomes a
 * ReceiptModel, and the list is handed to a RecyclerView adapter. Any other status shows the
 * server's "Response" text in a dialog, and failures show a toast. The progress bar is shown
 * before the request and hidden in both callbacks.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.ViewRecieptListAdapter;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.DashboardModel;
import com.alroro.bgl_consumer.model.ReceiptModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewRecieptsActivity  extends AppCompatActivity {

    /**
     * Assigned to the activity in onCreate, and then used for preferences, the HTTP call, the
     * layout manager and the adapter.
     */
    Context context;
    ProgressBar pbProcessing;
    RecyclerView recyclerView;
    String ConnectionID;
    ArrayList<DashboardModel> arrayList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_reciepts);

        pbProcessing= findViewById(R.id.pbProcessing);
        recyclerView= findViewById(R.id.recyclerview);

        context=this;
        TextView heading= findViewById(R.id.heading);
        heading.setText("View Payment Receipt");

        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
 // INVISIBLE rather than GONE, so the header keeps the space of the hidden control.
 findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);


        // The load starts on every creation, including recreation after a configuration change,
        // because no saved state is checked.
        getReceipt();

}


    /**
     * Issues the request and returns at once; all UI work happens later in the callbacks on the
     * handler.
     */
    public void getReceipt()
    {

        pbProcessing.setVisibility(View.VISIBLE);

        // The stored base URL is concatenated directly with the page name, so it has to end with a
        // path separator. With connection ID 42, the query ends in "&ConnectionID=42".
        String url =PreferenceUtil.getInstance(context).getWebsiteUrl()+"mobilelistener.aspx?method=37&v="+ AppApiKey.getAPIKey()+
                "&ConnectionID="+ PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID();

        Log.e("get_receipt_url", url + " --");
        final com.loopj.android.http.AsyncHttpClient client = Constants.getClient();
        client.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is hidden before parsing, so it also disappears when parsing throws.
                pbProcessing.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    // Element 0 carries the status for the whole response; an empty "Data" array
                    // throws here and ends in the catch.
                    JSONObject jsonObjectStatus = jsonArray.getJSONObject(0);
                    String status = jsonObjectStatus.getString("Status");

                    // The loop below starts at index 0, so the status element is also read as the
                    // first receipt and must carry every receipt field too.
                    if (status.equalsIgnoreCase("1")) {
                        // This local list shadows the field of the same name; only this local list
                        // reaches the adapter.
                        ArrayList<ReceiptModel> arrayList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            ReceiptModel receiptModel = new ReceiptModel();

                            receiptModel.setStamp(jsonObject1.getString("Stamp"));
                            receiptModel.setReceiptNo(jsonObject1.getString("ReceiptNo"));
                            receiptModel.setConnectionNo(jsonObject1.getString("ConnectionNo"));
                            receiptModel.setCrnNo(jsonObject1.getString("CrnNo"));
                            receiptModel.setConnectionName(jsonObject1.getString("ConnectionName"));
                            receiptModel.setSociety(jsonObject1.getString("Society"));
                            receiptModel.setTransactionID(jsonObject1.getString("TransactionID"));
                            receiptModel.setAmount(jsonObject1.getString("Amount"));
                            receiptModel.setMode(jsonObject1.getString("Mode"));
                            receiptModel.setInstrumentNo(jsonObject1.getString("InstrumentNo"));
                            receiptModel.setInstrumentDate(jsonObject1.getString("InstrumentDate"));
                            receiptModel.setTransactionType(jsonObject1.getString("TransactionType"));
                            receiptModel.setBankReferenceNo(jsonObject1.getString("BankReferenceNo"));
                            receiptModel.setIssuedBy(jsonObject1.getString("IssuedBy"));

                            arrayList.add(receiptModel);
                        }

                            // The layout manager is attached only here, so the RecyclerView has
                            // none until a response with status "1" is parsed.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(linearLayoutManager);

                            ViewRecieptListAdapter receiptListAdapter = new ViewRecieptListAdapter(context, arrayList);
                            recyclerView.setAdapter(receiptListAdapter);



                        } else {
                            // A non-"1" status reads "Response" from the same element; if that key
                            // is missing, the catch shows the server toast instead of the dialog.
                            String responseString = jsonObjectStatus.getString("Response");
                            DialogUtil.showDialogDashboardEvents(responseString, ViewRecieptsActivity.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any missing key or malformed JSON lands here, with the server failure
                        // toast.
                        ConnectionID="0";
                        DialogUtil.showToast("No response from Server", context, false);

                    }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Network or HTTP errors skip parsing entirely; the list stays unset and only the
                // toast appears.
                pbProcessing.setVisibility(View.GONE);
                ConnectionID="0";
                error.printStackTrace();
                DialogUtil.showToast("No response from Server", context, false);


            }



        });
    }





}
