/*
 * Shows the message passed as the "data" extra in the response label; the submit button finishes
 * the activity, returning to the previous screen.
 */
package com.alroro.bgl_consumer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

public class Registration_successActivity extends AppCompatActivity {
    TextView response;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_success);
        response = findViewById(R.id.response);
        submit = findViewById(R.id.submit);
        response.setText(getIntent().getStringExtra("data"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
