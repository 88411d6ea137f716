/*
 * Lists the service requests raised for the selected connection and opens a detail screen when a
 * row is tapped. onCreate binds the views through findids and then calls getList, but only when a
 * connection is present. getList clears the shared static list and requests method 53. On status
 * "1" it fills the list with one CategoryModel per "Data" element and binds a new adapter. The
 * list is public and static, so it outlives this activity, and each load starts by emptying it. A
 * tap passes only the row position to DetailActivity.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.ServiceRequestAdapter;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CategoryModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewServiceRequestActivity extends AppCompatActivity implements View.OnClickListener {


    RecyclerView rv_service_req;
    ImageView backImgVw;
    TextView heading, nextTxtVw;
    ServiceRequestAdapter serviceRequestAdapter;
    /**
     * Static, so its contents survive after this activity is finished. getList clears it first, so
     * that reopening the screen does not append duplicate rows.
     */
    public static ArrayList<CategoryModel> list = new ArrayList<>();

    /**
     * A field initializer, so it holds this activity instance from construction onward.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_service_request);
        // The views and the layout manager must exist before the callback calls setAdapter on
        // rv_service_req.
        findids();
        // When offline, getList is not called, so the static list keeps whatever an earlier load
        // left in it.
        if (CheckInternetUtil.isConnected(context)) {
            getList();
        } else {
            DialogUtil.showDialogRequest("Alert!", "No internet connection.", context);
        }
    }

    private void getList() {
        list.clear();
        // With connection ID 42, this requests method 53 and the query ends in "&ConnectionID=42".
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() +"mobilelistener.aspx?method=53&v="+AppApiKey.getAPIKey()+
                "&ConnectionID="+ PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID();

        Log.e("url_list", url + " -");
        final com.loopj.android.http.AsyncHttpClient client = Constants.getClient();
        client.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {

                    String result = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(result);

                    Log.e("crn_resp", jsonObject + " --");
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    // Element 0 holds the overall status; an empty "Data" array throws, and the
                    // catch below shows the no-data toast.
                    JSONObject jsonObjectStatus = jsonArray.getJSONObject(0);
                    String status = jsonObjectStatus.getString("Status");

                    // On status "1" every element is read as a request row, so any missing field
                    // drops all rows: the catch below clears the static list.
                    if (status.equalsIgnoreCase("1")) {
                        // Index 0 is both the status element and the first request row, so it must
                        // also carry all ten fields.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String registrationdate = jsonArray.getJSONObject(i).getString("RegistrationDate");
                            String customerSrId = jsonArray.getJSONObject(i).getString("CustomerSRID");
                            String connectionId = jsonArray.getJSONObject(i).getString("ConnectionID");
                            String crnno = jsonArray.getJSONObject(i).getString("CrnNo");
                            String visitingcharges = jsonArray.getJSONObject(i).getString("VisitingCharges");
                            String gstvalue = jsonArray.getJSONObject(i).getString("GstValue");
                            String visitingTotalAmount = jsonArray.getJSONObject(i).getString("VisitingTotalAmount");
                            String serviceStatus = jsonArray.getJSONObject(i).getString("ServiceStatus");
                            String complaintCategoryID = jsonArray.getJSONObject(i).getString("ComplaintCategoryID");
                            String complaintCategory = jsonArray.getJSONObject(i).getString("ComplaintCategory");


                            list.add(new CategoryModel(registrationdate, customerSrId, connectionId, crnno, visitingcharges, gstvalue,
                                    visitingTotalAmount, serviceStatus, complaintCategoryID, complaintCategory));

                        }
                        if(list.size()==0){
                            Toast.makeText(context,"No data found",Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is built on each successful load. The click listener is
                        // attached after setAdapter, on that same adapter instance.
                        serviceRequestAdapter = new ServiceRequestAdapter(context, list);
                        rv_service_req.setAdapter(serviceRequestAdapter);

                        serviceRequestAdapter.setOnItemClickListener(new ServiceRequestAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(context,DetailActivity.class);
                                // Only the clicked row index travels in the Intent, under the key
                                // "position".
                                intent.putExtra("position",position);
                                startActivity(intent);
                            }
                        });


                    } else {
                        // Non-"1" responses leave the list empty, because it was cleared when the
                        // request began; the server's message is shown as a toast.
                        String responseString = jsonArray.getJSONObject(0).getString("Response");
                        Toast.makeText(context, responseString, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // This drops any rows added before the failure. For example, if the third
                    // element lacks "GstValue", the two rows already added are removed, so the
                    // list is never shown half-filled.
                    list.clear();
                    Toast.makeText(context,"No data found",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                DialogUtil.showToast("No response from Server", context, false);
                // The list was cleared when this request began. Unless another load has filled it
                // since, this check finds it empty, and the no-data toast follows the server
                // toast.
                if(list.size()==0){
                    Toast.makeText(context,"No data found",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void findids() {
        rv_service_req = findViewById(R.id.rv_service_req);
        backImgVw = findViewById(R.id.backImgVw);
        nextTxtVw = findViewById(R.id.nextTxtVw);
        heading = findViewById(R.id.heading);

        // The layout manager is set once here and is reused by each adapter that getList binds
        // later.
        rv_service_req.setLayoutManager(new LinearLayoutManager(this));
        heading.setText("View Service Request");
        nextTxtVw.setVisibility(View.GONE);

        backImgVw.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, so no other ids reach this method.
        if (view.getId() == R.id.backImgVw) {
            finish();
        }
    }
}
