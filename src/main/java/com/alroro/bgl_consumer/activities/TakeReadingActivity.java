/*
 * Collects a meter reading and a camera photo for the connection stored as selected in
 * PreferenceUtil, then posts both. The camera button starts a capture into photoFile.
 * onActivityResult decodes that file downscaled, shows it and keeps it as a Base64 JPEG in
 * photoBase64Value. Submit requires both a reading and that string before submitReading sends them
 * with the connection and customer IDs.
 */
package com.alroro.bgl_consumer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.ImageUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Submits the selected connection's meter reading with a photo of the meter (method 70), then
 * shows the server's Response on MeterReadSuccessActivity.
 */
public class TakeReadingActivity extends AppCompatActivity {

    Context context;
    ProgressBar pbProcessing;
    ImageView photo;
    EditText currentReading;
    /**
     * Set to what captureImage returns when a capture starts, and read back in onActivityResult;
     * it is null until the first capture.
     */
    File photoFile;
    /**
     * Stays empty until a photo decodes successfully; submit uses an empty value to tell that no
     * photo is ready.
     */
    String photoBase64Value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_reading);
        context = this;

        pbProcessing = findViewById(R.id.pbProcessing);
        photo = findViewById(R.id.photo);
        currentReading = findViewById(R.id.currentReading);
        TextView crn = findViewById(R.id.crn);
        // getSelectedCRN must already hold a connection when this screen opens. Its CRN is shown
        // here, and its ConnectionID is sent on submit.
        crn.setText(PreferenceUtil.getInstance(context).getSelectedCRN().getCrn());

        TextView heading = findViewById(R.id.heading);
        heading.setText("Submit Meter Reading");
        findViewById(R.id.nextTxtVw).setVisibility(View.GONE);
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera permission is missing, this tap only asks for it. The capture
                // itself runs from the else branch, on a tap made while the permission is held.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TakeReadingActivity.this, new String[]{Manifest.permission.CAMERA}, 3);
                } else {
                    // The returned file is where the photo is expected, and the same request code
                    // is checked in onActivityResult.
                    photoFile = ImageUtil.captureImage(TakeReadingActivity.this, ImageUtil.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                }
            }
        });

        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(currentReading.getText().toString().trim())) {
                    currentReading.setError("Please enter the meter reading");
                    currentReading.requestFocus();
                } else if (photoBase64Value.isEmpty()) {
                    DialogUtil.showDialogOK(null, "Please take a photo of the meter", context);
                } else {
                    submitReading();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or a null photoFile leaves any earlier photo
        // and its Base64 value in place.
        if (requestCode == ImageUtil.CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && photoFile != null) {
            // The camera wrote the photo to photoFile; it is decoded at most about 612x816.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image bounds, so the sample size can be chosen
            // before any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoFile.getPath(), options);
            options.inSampleSize = ChangeProfileActivity.calculateInSampleSize(options, 612, 816);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
            // A file that fails to decode leaves the previous preview and value unchanged.
            if (bitmap != null) {
                photo.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The downscaled bitmap, not the original file, is re-encoded at JPEG quality 100,
                // so the upload size follows the sampled dimensions.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Base64.DEFAULT inserts line breaks into the output, and the string is sent with
                // them in the MeterPhoto field.
                photoBase64Value = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        }
    }

    private void submitReading() {
        pbProcessing.setVisibility(View.VISIBLE);
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx";

        RequestParams params = new RequestParams();
        params.put("method", "70");
        params.put("v", AppApiKey.getAPIKey());
        // ConnectionID and CustomerID are read from PreferenceUtil at submit time, not captured in
        // onCreate.
        params.put("ConnectionID", PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID());
        params.put("CustomerID", PreferenceUtil.getInstance(context).getconsumer_id());
        params.put("Reading", currentReading.getText().toString().trim());
        params.put("MeterPhoto", photoBase64Value);

        Constants.getClient().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    JSONObject json_data = new JSONObject(new String(responseBody, StandardCharsets.UTF_8)).getJSONArray("Data").getJSONObject(0);
                    // On status "1", the Response text goes to MeterReadSuccessActivity and this
                    // screen finishes. Otherwise the Response is shown in a dialog, and the
                    // entered reading and photo stay for another try.
                    if (json_data.getString("Status").equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, MeterReadSuccessActivity.class);
                        intent.putExtra("response", json_data.getString("Response"));
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtil.showDialogOK(null, json_data.getString("Response"), context);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }
}
