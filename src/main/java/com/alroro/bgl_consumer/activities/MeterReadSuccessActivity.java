/*
 * Shows the result of a meter-reading submission, taking its text from the optional "response"
 * extra. The close button returns to the dashboard, and the back image simply finishes this
 * screen.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

public class MeterReadSuccessActivity extends AppCompatActivity {

    Context context;
    Button close_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_read_success);

        context = MeterReadSuccessActivity.this;

        close_btn = findViewById(R.id.close_btn);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard is started and this screen finished, so going back from the
                // dashboard does not return here.
                startActivity(new Intent(context, DashBoardActivity.class));
                finish();
            }
        });

        // Without the extra, the response view keeps the text from its layout.
        if (getIntent().hasExtra("response")) {
            TextView response = findViewById(R.id.response);
            response.setText("" + getIntent().getStringExtra("response"));
        }

        TextView heading = findViewById(R.id.heading);
        heading.setText("Submit Meter Reading");
        TextView nextTxtVw = findViewById(R.id.nextTxtVw);
        nextTxtVw.setVisibility(View.GONE);
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MeterReadSuccessActivity.this.finish();
            }
        });
    }
}
