/*
 * Shows the Contact Us content kept in preferences as HTML in a WebView with JavaScript enabled.
 * The header's back arrow closes the screen and its next button is hidden.
 */
package com.alroro.bgl_consumer.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        TextView label = findViewById(R.id.heading);
        label.setText("Contact Us");
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);
        WebView wvContactUs = findViewById(R.id.webview);
        WebSettings webSettings = wvContactUs.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With a null base URL the page loads as about:blank, so relative links in the stored HTML
        // have no site to resolve against.
        wvContactUs.loadDataWithBaseURL(null, PreferenceUtil.getInstance(this).getContactUs(), "text/html", "utf-8", null);
    }
}
