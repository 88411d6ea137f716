/*
 * Shows the e-bill terms with accept and decline buttons. Back and decline share one listener that
 * only finishes the activity. Accept calls registerEBill, which sends a GET with the selected
 * connection and the stored customer ID. The server's Response text is shown either way: through
 * showDialogYes on success and showDialogOK otherwise.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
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

import org.json.JSONObject;

/**
 * Shows the e-bill terms. Accept registers the selected connection for e-bills; decline closes.
 */
public class TermsConditionActivity extends AppCompatActivity {
    Context context;
    ProgressBar pbProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        context = this;
        pbProcessing = findViewById(R.id.pbProcessing);
        ((TextView) findViewById(R.id.heading)).setText("Terms & Conditions");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.backImgVw).setOnClickListener(close);
        findViewById(R.id.decline_btn).setOnClickListener(close);
        findViewById(R.id.accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerEBill();
            }
        });
    }

    private void registerEBill() {
        pbProcessing.setVisibility(View.VISIBLE);
        // ConnectionID comes from getSelectedCRN and customerid (a lowercase key) from
        // getconsumer_id. Both are read from PreferenceUtil when accept is tapped, so a selected
        // connection must already exist.
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=71&v=" +
                AppApiKey.getAPIKey() + "&ConnectionID=" + PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID()
                + "&customerid=" + PreferenceUtil.getInstance(context).getconsumer_id();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getJSONArray("Data").getJSONObject(0);
                    if (obj.getString("Status").equalsIgnoreCase("1")) {
                        // The success dialog is given the activity instance, while failure uses
                        // showDialogOK with context; this method closes the screen in neither
                        // case.
                        DialogUtil.showDialogYes(null, obj.getString("Response"), TermsConditionActivity.this);
                    } else {
                        DialogUtil.showDialogOK(null, obj.getString("Response"), context);
                    }
                } catch (Exception e) {
                    // A body with no Data array, or an empty one, ends up here: the spinner is
                    // already hidden and nothing is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                // The user stays on the terms and can tap accept again.
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }
}
