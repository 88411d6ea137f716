/*
 * Inflates the registration success layout, keeps a reference to the close button and sets the
 * header title to "Submit Feedback".
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

public class RegisterSuccessActivity extends AppCompatActivity {
    Button close_btn;
    /**
     * Set to this in onCreate.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        context = this;
        close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView heading = findViewById(R.id.heading);
        heading.setText("Submit Feedback");
    }
}
