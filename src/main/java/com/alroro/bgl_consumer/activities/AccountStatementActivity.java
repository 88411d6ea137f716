/*
 * Shows the account-statement entry screen: it fills crno with the CRN currently selected in
 * PreferenceUtil, and the next button opens AccountStatementDetailActivity while the back image
 * simply closes this screen.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

public class AccountStatementActivity extends AppCompatActivity {


    Context context;
    EditText crno;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
        context = this;
        crno = findViewById(R.id.crno);
        // Reads whatever CRN was stored as selected earlier; the value is shown as-is in the
        // editable field, but nothing here reads the edited text back.
        crno.setText(PreferenceUtil.getInstance(context).getSelectedCRN().getCrn());

        ((TextView) findViewById(R.id.heading)).setText("Account Statement");

        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AccountStatementDetailActivity.class));

                // Finishing after starting the detail screen takes this screen off the back stack,
                // so back from the detail screen skips it.
                finish();
            }
        });

        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
