/*
 * Shows one service request read-only. The caller passes an index as the position extra, and
 * populate fills the labels from that entry of ViewServiceRequestActivity's static list. The
 * record is not carried in the Intent, so that list must still hold the entry when this screen
 * opens.
 */
package com.alroro.bgl_consumer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backImgVw;
    TextView heading, nextTxtVw;
    TextView crn,CustomerSRID,registration_date,connection_id,category,
            visiting_charges,gst,total,status;
    /**
     * Defaults to 0 when the extra is missing, so the first entry is shown.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        position = getIntent().getIntExtra("position", 0);
        findids();
    }

    private void findids(){
        backImgVw = findViewById(R.id.backImgVw);
        nextTxtVw = findViewById(R.id.nextTxtVw);
        heading = findViewById(R.id.heading);
        crn = findViewById(R.id.crn);
        CustomerSRID = findViewById(R.id.CustomerSRID);
        registration_date = findViewById(R.id.registration_date);
        connection_id = findViewById(R.id.connection_id);
        category = findViewById(R.id.category);
        visiting_charges = findViewById(R.id.visiting_charges);
        gst = findViewById(R.id.gst);
        total = findViewById(R.id.total);
        status = findViewById(R.id.status);

        // This screen offers no next step; only the back image gets a listener.
        nextTxtVw.setVisibility(View.GONE);
        heading.setText("View Service Request");
        backImgVw.setOnClickListener(this);
        // Runs after every label is bound, since it writes to each one.
        populate();
    }

    private void populate(){
        // position must index an existing entry of the static list, or the lookup throws before
        // anything is shown.
        crn.setText(ViewServiceRequestActivity.list.get(position).getCrnNo());
        CustomerSRID.setText(ViewServiceRequestActivity.list.get(position).getCustomerSRID());
        registration_date.setText(ViewServiceRequestActivity.list.get(position).getRegistrationDate());
        connection_id.setText(ViewServiceRequestActivity.list.get(position).getConnectionID());
        category.setText(ViewServiceRequestActivity.list.get(position).getCategory());
        visiting_charges.setText(ViewServiceRequestActivity.list.get(position).getVisiting_charges());
        gst.setText(ViewServiceRequestActivity.list.get(position).getGstValue());
        total.setText(ViewServiceRequestActivity.list.get(position).getVisitingTotalAmount());
        status.setText(ViewServiceRequestActivity.list.get(position).getServiceStatus());
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener; tapping it closes the screen.
        if (view.getId() == R.id.backImgVw) {
            finish();
        }
    }
}
