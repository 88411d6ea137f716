/*
 * Shows the result of a profile change. The "response" extra, when present, goes into the response
 * label. The header title is set and the next control hidden, and both the close and back controls
 * finish the activity.
 */
package com.alroro.bgl_consumer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

public class ProfileUpdatedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_updated);
        Button close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checked first so the label keeps its layout text when the screen is opened without a
        // message.
        if(getIntent().hasExtra("response")){
            TextView response = findViewById(R.id.response);
            response.setText(""+getIntent().getStringExtra("response"));
        }
        TextView heading = findViewById(R.id.heading);
        heading.setText("Change Profile");
        View nextTxtVw=findViewById(R.id.nextTxtVw);
        nextTxtVw.setVisibility(View.GONE);
        View backImgVw=findViewById(R.id.backImgVw);
        backImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
