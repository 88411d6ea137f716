/*
 * Opens a page from the configured website in a WebView with JavaScript enabled, using the
 * "content_id" extra as the pid parameter; the back control finishes the activity.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

public class WebViewActivity  extends AppCompatActivity  {

    Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView= findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // If "content_id" is missing, concatenation yields "pid=null". The base URL has to end
        // with a separator for "FrontPage.aspx" to join correctly.
        webView.loadUrl(PreferenceUtil.getInstance(context).getWebsiteUrl()+"FrontPage.aspx?pid="+ getIntent().getStringExtra("content_id"));
    }
}
