/*
 * Acts as the launch screen. It requests the device location, then fetches a website URL from a
 * remote endpoint. The URL is stored in preferences for later screens, and the user is sent to the
 * dashboard or the login screen depending on the saved login state. Parse errors, a status other
 * than "1" and network failures each show a toast and close the splash. The separate `sendemail`
 * method shares the current month's log file through a chooser.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mLayout.AppMCGeoActivity;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.LogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppMCGeoActivity  {

    Context con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        con = this;

        // get current location
        getCurrentLocation(null);

        // With no connection no request is made and the activity is not finished, so the splash
        // stays on screen showing the toast.
        if (CheckInternetUtil.isConnected(con)) {
            getUrl();
        } else {
            Toast.makeText(con, "No internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The response is expected to hold a "Data" array whose first object carries "Status" and
     * "WebsiteUrl". Any missing key, an empty array or malformed JSON throws a JSONException,
     * which the catch block turns into a toast and finish().
     */
    private void getUrl() {

        Constants.getClient().get(con, "https://api.example/mobilelistener.aspx?method=48&websiteid=1003", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String resp = new String(responseBody, StandardCharsets.UTF_8);
                    LogUtil.logText(con, "Response:- "+resp);

                    JSONObject jsonObject = new JSONObject(resp);
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    JSONObject dataObject = dataArray.getJSONObject(0);

                    // Only a status equal to "1" stores the URL and navigates; any other value is
                    // shown to the user as-is.
                    if (dataObject.getString("Status").equalsIgnoreCase("1")) {
                        String url = dataObject.getString("WebsiteUrl");

                        Log.e("WebsiteUrl", url);
                        // Store url
                        PreferenceUtil.getInstance(con).setWebsiteUrl(url);

                        // Redirect user
                        if (PreferenceUtil.getInstance(con).isLoggedIn()) {
                            startActivity(new Intent(con, DashBoardActivity.class));
                        } else {
                            startActivity(new Intent(con, LoginActivity.class));
                        }
                    } else {
                        Toast.makeText(con, dataObject.getString("Status"), Toast.LENGTH_SHORT).show();
                    }

                    // Runs on both status branches, so the splash is removed from the back stack;
                    // when navigating, the next activity has already been started.
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(con, e.getMessage(), Toast.LENGTH_SHORT).show();
                    LogUtil.logText(con, "catchErr:- "+e.getMessage());
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Toast.makeText(con, error.getMessage(), Toast.LENGTH_SHORT).show();
                LogUtil.logText(con, "failureErr:- "+error.getMessage());
                finish();
            }
        });
    }

    public void sendemail() {

        // The log file name is derived from the current month: "MMMyyyy" gives an abbreviated
        // month name followed by a four-digit year, so one file name covers a whole calendar
        // month. SimpleDateFormat uses the default locale, so the month text follows the device
        // language.
        Date now = new Date(Calendar.getInstance().getTimeInMillis());
        String dateFormat = "MMMyyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

        String fileName = "BglCon" + simpleDateFormat.format(now) + ".log";
        File requestFile = new File(con.getExternalFilesDir(null), fileName);

        // The authority must match a FileProvider declared in the manifest with this name.
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside that
        // provider's configured paths.
        Uri contentUri = FileProvider.getUriForFile(con, getPackageName() + ".provider", requestFile);

        Intent email = new Intent(Intent.ACTION_SEND);
        // Lets the app chosen by the user read the attached content URI without needing storage
        // permission.
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        email.setType("vnd.android.cursor.dir/email");
        email.putExtra(Intent.EXTRA_STREAM, contentUri);
        email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        startActivity(Intent.createChooser(email, "Send email..."));

    }

}
