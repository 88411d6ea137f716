/*
 * Collects a CRN for quick pay and passes it, trimmed, to MakePaymentActivity under the extra key
 * "crn_no"; no lookup or network call happens here.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;

/**
 * Quick pay without login: the user types a CRN, and MakePaymentActivity looks it up.
 */
public class EnterCrnActivity extends AppCompatActivity {

    Context context;
    EditText crnno;
    Button submit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_crn);
        context = EnterCrnActivity.this;

        crnno = findViewById(R.id.crnno);
        submit_btn = findViewById(R.id.submit_btn);

        TextView heading = findViewById(R.id.heading);
        heading.setText("Quick Pay");
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty, so it gets the inline
                // error and does not open the payment screen.
                if (TextUtils.isEmpty(crnno.getText().toString().trim())) {
                    crnno.setError("CRN is mandatory.");
                    crnno.requestFocus();
                } else {
                    Intent intent = new Intent(context, MakePaymentActivity.class);
                    // The value is trimmed again so the next screen gets no leading or trailing
                    // spaces. finish() is not called, so back returns here with the CRN still
                    // typed.
                    intent.putExtra("crn_no", crnno.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });
    }
}
