/*
 * Keeps navigation inside the WebView, except that UPI payment links go to another app through an
 * ACTION_VIEW intent. It finishes the host activity when a page load starts at one fixed response
 * address, and logs page starts, finishes and load errors.
 */
package com.alroro.bgl_consumer.mUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    Context context;

    public MyWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.contains("upi://pay")) {
            // Hand UPI payment links to an installed app, falling back to the WebView
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                view.loadUrl(url);
            }
        } else {
            view.loadUrl(url);
        }
        // Returning true marks every navigation as handled here, so pages load only through the
        // loadUrl calls above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("TAG", "onPageFinished: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("TAG", "onPageStarted: " + url);
        Log.d("TAG", "onPageStarted: " + view.getUrl());
        // Finishing relies on context being an Activity; any other Context makes this cast throw
        // ClassCastException.
        if (url.equals("https://apiplayground-response.herokuapp.com/")) {
            Log.d("TAG", "success: " + url);
            ((Activity) context).finish();
        } else if (url.equals("https://apiplayground-response.herokuapp.com/")) {
            Log.d("TAG", "failure: " + url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        super.onReceivedError(view, req, rerr);
        Log.d("TAG", "onPageFinished: " + rerr.toString());
    }
}
