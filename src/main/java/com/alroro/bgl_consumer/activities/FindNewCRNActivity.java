/*
 * Looks up the connections registered to a typed mobile number and lists them. Tapping submit
 * calls getCRNList, which builds a GET URL from the stored website URL, the API key and the
 * trimmed number. On success the response's Data array becomes CRNModel rows in a new
 * CRNListAdapter. The progress bar shows during the request and is hidden in both callbacks. A
 * non-success status clears the list and shows the server's Response text in a dialog.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.CRNListAdapter;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the connections registered to a mobile number, from the login screen.
 */
public class FindNewCRNActivity extends AppCompatActivity {
    Context context;
    EditText crno;
    ProgressBar pbProcessing;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_crn);
        context = this;
        crno = findViewById(R.id.crnno);
        // The hint and the visibility of the input and submit button are set in code rather than
        // taken from activity_search_crn as it stands.
        crno.setHint("Registered mobile no.");
        crno.setVisibility(View.VISIBLE);
        findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
        pbProcessing = findViewById(R.id.pbProcessing);
        recyclerView = findViewById(R.id.crn_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((TextView) findViewById(R.id.heading)).setText("Find New CRN");
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCRNList();
            }
        });
    }

    private void getCRNList() {
        pbProcessing.setVisibility(View.VISIBLE);
        // The number goes into the query string trimmed but otherwise as typed; an empty field
        // still sends a request with an empty MobileNo.
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=72&v=" +
                AppApiKey.getAPIKey() + "&MobileNo=" + crno.getText().toString().trim();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    JSONArray dataArray = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getJSONArray("Data");
                    // Only the first element's Status decides success; on "1" every element, the
                    // first included, is read as a connection row. An empty Data array makes
                    // getJSONObject(0) throw, and the catch below absorbs it, so neither the list
                    // nor a dialog changes.
                    if (dataArray.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                        ArrayList<CRNModel> crnlist = new ArrayList<>();
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject obj1 = dataArray.getJSONObject(j);
                            // Each row's address is Address and City joined by a comma and a
                            // space: "A" and "B" give "A, B".
                            crnlist.add(new CRNModel(obj1.getString("CrnNo"), obj1.getString("Address")
                                    + ", " + obj1.getString("City"), obj1.getString("ConnectionID")));
                        }
                        recyclerView.setAdapter(new CRNListAdapter(FindNewCRNActivity.this, crnlist));
                    } else {
                        // Clearing the adapter removes rows left over from an earlier successful
                        // search.
                        recyclerView.setAdapter(null);
                        DialogUtil.showDialogOK(null, dataArray.getJSONObject(0).getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }
}
