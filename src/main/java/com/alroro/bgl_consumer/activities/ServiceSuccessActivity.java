/*
 * Shows a confirmation screen after a service request is submitted. It displays any text the
 * caller passed under the "response" extra and sets a fixed heading. It hides the toolbar's next
 * control, and both the close button and the back image finish the activity, returning to the
 * previous screen.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

public class ServiceSuccessActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_success);

        context = this;

        Button btn = findViewById(R.id.close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The response view is filled only when the caller supplied the extra; otherwise it keeps
        // its layout text.
        if (getIntent().hasExtra("response")) {
            TextView res = findViewById(R.id.response);
            res.setText("" + getIntent().getStringExtra("response"));
        }

        TextView heading = findViewById(R.id.heading);
        heading.setText("Submit Service Request");

        // This is a final screen, so the forward control from the shared header layout is hidden.
        findViewById(R.id.nextTxtVw).setVisibility(View.GONE);

        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
