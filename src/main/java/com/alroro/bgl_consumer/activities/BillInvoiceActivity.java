/*
 * Fetches and lists the bill invoices for the connection currently selected in preferences.
 * onCreate sets up the header and calls getBill, which sends a method 40 GET request built from
 * the stored website URL, the API key and that connection's ID. Its callback parses the "Data"
 * array; when the first row's Status is "1", every row becomes an InvoiceModel and the list is
 * bound to the RecyclerView, and otherwise the server's message is shown in a dialog. getCRNNo is
 * a separate method 32 lookup that writes the shared ConnectionID field, which both request
 * callbacks reset to "0" on their failure paths.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.ViewInvoiceListAdapter;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.InvoiceModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillInvoiceActivity extends AppCompatActivity {
    /**
     * Rows shown by the RecyclerView; getBill clears it before each request, and the same list
     * instance is passed to the adapter.
     */
    ArrayList<InvoiceModel> arrayList = new ArrayList<>();
    ProgressBar pbProcessing;
    RecyclerView recyclerView;
    /**
     * "0" stands for no connection resolved; only a Status "1" reply in getCRNNo sets another
     * value.
     */
    String ConnectionID = "0";
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_invoice);
        recyclerView = findViewById(R.id.recyclerview);
        // Must be assigned before getBill runs, since URL building, the HTTP client and the
        // dialogs in the callbacks all use it.
        context = BillInvoiceActivity.this;
        pbProcessing = findViewById(R.id.pbProcessing);
        TextView label = findViewById(R.id.heading);
        label.setText("Bill Invoice");
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);
        // Runs last because it shows pbProcessing at once and its callback needs recyclerView;
        // both are looked up above.
        getBill();
    }

    /**
     * Looks up the customer's connection number (Type=CRN, method 32) and stores the returned
     * ConnectionID, showing the server's Response text in a dialog when Status is not "1".
     */
    public void getCRNNo() {
        String finalUrl;
        pbProcessing.setVisibility(View.VISIBLE);
        // Only an exact, case-sensitive "yes" adds the CID parameter; any other stored value sends
        // just the customer ID.
        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) {
            finalUrl = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=32&v=" + AppApiKey.getAPIKey()
                    + "&No=&Type=CRN&UserID=0&customerID=" + PreferenceUtil.getInstance(context).getconsumer_id() + "&CID=" + PreferenceUtil.getInstance(context).getCID();
        } else {
            finalUrl = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=32&v=" + AppApiKey.getAPIKey()
                    + "&No=&Type=CRN&UserID=0&customerID=" + PreferenceUtil.getInstance(context).getconsumer_id();
        }
        System.out.println("get CRN url = " + finalUrl);
        AsyncHttpClient client = Constants.getClient();
        client.get(context, finalUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    System.out.println("service response = " + response);
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray dataArray = mainJson.getJSONArray("Data");
                    // Only the first element is read here; it carries both the status and the
                    // connection ID.
                    JSONObject jsonObj = dataArray.getJSONObject(0);
                    if (jsonObj.getString("Status").equalsIgnoreCase("1")) {
                        ConnectionID = jsonObj.getString("ConnectionID");
                    } else {
                        ConnectionID = "0";
                        DialogUtil.showDialogOK(null, jsonObj.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectionID = "0";
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                ConnectionID = "0";
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Loads the invoices for the selected connection and fills the list, reporting "No data found"
     * or the server's Response text in a dashboard-events dialog when none can be shown.
     */
    public void getBill() {
        pbProcessing.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated call from appending a second copy of the same invoices.
        arrayList.clear();

        // The connection ID comes from the selected CRN in preferences, not from the ConnectionID
        // field that getCRNNo fills.
        String finalUrl = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=40&v=" + AppApiKey.getAPIKey()
                + "&connectionid=" + PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID();
        System.out.println("get invoice url = " + finalUrl);
        AsyncHttpClient client = Constants.getClient();
        client.get(context, finalUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    System.out.println("invoice response = " + response);
                    JSONObject mainJson = new JSONObject(response);
                    Log.e("invoice_resp",mainJson+" -");
                    JSONArray dataArray = mainJson.getJSONArray("Data");
                    // The first row's Status decides for the whole reply; the loop below still
                    // reads every row, so with three rows in "Data" three invoices are listed, the
                    // first included.
                    JSONObject jsonObj = dataArray.getJSONObject(0);
                    if (jsonObj.getString("Status").equalsIgnoreCase("1")) {
                        ArrayList<InvoiceModel> tempArrayList = new ArrayList<>();
                        for(int i=0;i<dataArray.length();i++){
                            // getString throws if any field is missing from a row. The whole load
                            // then stops in the catch block with "No data found", and no invoice
                            // is added.
                            JSONObject tempJsonObj = dataArray.getJSONObject(i);
                            InvoiceModel model = new InvoiceModel();
                            model.setTransactionID(tempJsonObj.getString("TransactionID"));
                            model.setBillNo(tempJsonObj.getString("BillNo"));
                            model.setBillDate(tempJsonObj.getString("BillDate"));
                            model.setConnectionName(tempJsonObj.getString("ConnectionName"));
                            model.setNetAmount(tempJsonObj.getString("NetAmount"));
                            model.setLPS(tempJsonObj.getString("LPS"));
                            model.setGrossAmount(tempJsonObj.getString("GrossAmount"));
                            model.setDueDate(tempJsonObj.getString("DueDate"));
                            model.setPaymentStatus(tempJsonObj.getString("PaymentStatus"));
                            tempArrayList.add(model);
                        }
                        // Rows reach the shared list only after the whole loop has parsed.
                        arrayList.addAll(tempArrayList);
                        if(arrayList.size()>0){
                            // A new layout manager and adapter are set on each successful load,
                            // replacing any earlier ones.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(layoutManager);
                            ViewInvoiceListAdapter invoiceAdapter = new ViewInvoiceListAdapter(context,arrayList);
                            recyclerView.setAdapter(invoiceAdapter);
                        }
                        else {
                            DialogUtil.showDialogDashboardEvents("No data found", BillInvoiceActivity.this);
                        }
                    } else {
                        // For any Status other than "1", the server's own Response text is shown
                        // and the list stays as it was.
                        DialogUtil.showDialogDashboardEvents(jsonObj.getString("Response"),BillInvoiceActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectionID = "0";
                    DialogUtil.showDialogDashboardEvents("No data found", BillInvoiceActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                // Network or HTTP errors show only a short toast; the progress bar is hidden first
                // so it does not keep spinning.
                ConnectionID = "0";
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }
}
