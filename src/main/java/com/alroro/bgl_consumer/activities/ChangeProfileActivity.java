/*
 * Lets a consumer view and edit the profile of the selected connection: it loads the current
 * details from the server, lets the user unlock and change contact fields, takes an optional new
 * photo, and posts the changes back. onCreate wires the views, calls getCRNNo to fill the form
 * from a method=32 GET, and asks for permissions up front. A photo comes either from the camera,
 * which writes into a FileProvider file kept in mPhotoFile, or from the gallery. onActivityResult
 * sends both through compressImage and getEncodedString, which leaves a Base64 JPEG in
 * photoBase64Value. The update button runs empty_checking and, only if it passes, editProfile
 * posts a method=36 request carrying the ConnectionID from the load, the current field text and
 * the photo.
 */
package com.alroro.bgl_consumer.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.EmailUtils;
import com.alroro.bgl_consumer.mUtils.FilePath;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the gallery chooser. It must differ from REQUEST_CODE_Camera, because
     * onActivityResult uses the code to tell the two results apart.
     */
    private static final int REQUEST_CODE_Gallery = 121;
    Context context;

    public static final int FILE_SIZE = 4;

    ProgressBar pbProcessing;

    CircleImageView user_pic;
    ImageView address_edit, aadhaar_edit, primary_email_edit, secondary_email_edit, secondary_mobile_edit, tertiary_mobile_edit;
    EditText edt_name,houseNo_edit, mobileNo2_edit, mobileNo3_edit, emailID1_edit, emailID2_edit, aadharNo_edit;
    /**
     * Content Uri returned by the gallery chooser. onActivityResult resolves it to a file path
     * through FilePath.getPath before decoding it.
     */
    private Uri filePath;

    /**
     * Server id of the connection being edited. getCRNNo sets it from the response, or to "0" on
     * any failure, and editProfile posts it. Until the load finishes it is null.
     */
    String ConnectionID;
    String connectionName;
    String HouseNo;
    String FormNo;
    String CrnNo;
    String IdentificationNo;
    String MeterNo;
    String MobileNo2;
    String MobileNo3;
    String EmailID1;
    String EmailID2;
    String AadharNo;
    String city;
    String ApplicantPhoto;

    /**
     * Temp file that the camera app writes into. dispatchTakePictureIntent keeps it here because
     * the capture result carries no image, so onActivityResult decodes this path instead.
     */
    File mPhotoFile;
    /**
     * Base64 JPEG of the most recently processed photo. It stays "" until a camera or gallery
     * result decodes successfully, and editProfile sends it as ApplicantPhoto in either case.
     */
    String photoBase64Value = "";
    String fileTemp = "";

    /**
     * Reads versionName from the installed package info, which editProfile sends as "version". If
     * the package lookup fails, the stack trace is printed and "" is returned.
     */
    static public String getVersion(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile);

        edt_name = findViewById(R.id.connectionName);
        address_edit = findViewById(R.id.address_edit);
        secondary_mobile_edit = findViewById(R.id.secondary_mobile_edit);
        tertiary_mobile_edit = findViewById(R.id.tertiary_mobile_edit);
        primary_email_edit = findViewById(R.id.primary_email_edit);
        secondary_email_edit = findViewById(R.id.secondary_email_edit);
        aadhaar_edit = findViewById(R.id.aadhaar_edit);

        // init must run before getCRNNo, because getCRNNo uses context and pbProcessing, and the
        // edit fields it fills are assigned in init.
        init();
        getCRNNo();

        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when every field passes validation. empty_checking has
                // already shown the error on the first bad field.
                if (empty_checking()) {
                    editProfile();
                }
            }
        });

        address_edit.setOnClickListener(this);
        secondary_mobile_edit.setOnClickListener(this);
        tertiary_mobile_edit.setOnClickListener(this);
        primary_email_edit.setOnClickListener(this);
        secondary_email_edit.setOnClickListener(this);
        aadhaar_edit.setOnClickListener(this);

        // Asks for the permissions when the screen opens, so that a later photo tap usually finds
        // them granted. The return value is ignored here.
        checkForPermission();

    }

    /**
     * Camera-only set, used from API 33 (TIRAMISU) on. Below that, checkForPermission uses the
     * three-entry Permission array, reading it by index 0 to 2, so the order of its entries
     * matters.
     */
    String[] mPermission = {Manifest.permission.CAMERA};
    String[] Permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int Permission_CODE = 3;

    public void init() {
        // Every later call that needs a Context, including the network callbacks and dialogs, uses
        // this field. It must be assigned before getCRNNo runs.
        context = this;
        pbProcessing = findViewById(R.id.pbProcessing);
        houseNo_edit = findViewById(R.id.houseNo);
        mobileNo2_edit = findViewById(R.id.mobileNo2);
        mobileNo3_edit = findViewById(R.id.mobileNo3);
        emailID1_edit = findViewById(R.id.emailID1);
        emailID2_edit = findViewById(R.id.emailID2);
        aadharNo_edit = findViewById(R.id.adhar_no);
        user_pic = findViewById(R.id.user_pic);
        user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(context);
            }
        });
        TextView textView = findViewById(R.id.heading);
        textView.setText("Change Profile");
        View backImgVw = findViewById(R.id.backImgVw);
        backImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The shared header layout has a "next" control that this screen does not use. It is
        // hidden but still takes up its space.
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);
    }

    public void getCRNNo() {

        // Picks one of two query strings. When the stored CID flag equals "yes", the CID parameter
        // is appended, and otherwise it is left off. Both ask for method=32 by the CRN of the
        // selected connection and the consumer id.
        pbProcessing.setVisibility(View.VISIBLE);
        String viewURL = "";
        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes"))
            viewURL = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx" +
                    "?method=32&v=" + AppApiKey.getAPIKey() + "&No=" + PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() + "&Type=CRN&UserID=&customerID=" + PreferenceUtil.getInstance(context).getconsumer_id()
                    + "&CID=" + PreferenceUtil.getInstance(context).getCID();
        else {
            viewURL = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx" +
                    "?method=32&v=" + AppApiKey.getAPIKey() + "&No=" + PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() + "&Type=CRN&UserID=&customerID=" + PreferenceUtil.getInstance(context).getconsumer_id();
        }

        AsyncHttpClient client = Constants.getClient();
        client.get(context, viewURL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String str = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(str);

                    Log.e("change_profile_resp", jsonObject + " --");

                    // Only the first element of the "Data" array is read. An empty array throws
                    // here and ends in the catch block, which sets ConnectionID to "0".
                    jsonObject = jsonObject.getJSONArray("Data").getJSONObject(0);

                    // A status of "1" means the lookup succeeded. Any other status stores "0" as
                    // ConnectionID and shows the server's "Response" text in a dialog.
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                        ConnectionID = jsonObject.getString("ConnectionID");
                        connectionName = jsonObject.getString("ConnectionName");
                        HouseNo = jsonObject.getString("Address");
                        FormNo = jsonObject.getString("FormNo");
                        CrnNo = jsonObject.getString("CrnNo");
                        IdentificationNo = jsonObject.getString("IdentificationNo");
                        MeterNo = jsonObject.getString("MeterNo");
                        MobileNo2 = jsonObject.getString("MobileNo2");
                        MobileNo3 = jsonObject.getString("MobileNo3");
                        EmailID1 = jsonObject.getString("EmailID1");
                        EmailID2 = jsonObject.getString("EmailID2");
                        AadharNo = jsonObject.getString("AadharNo");

                        city = jsonObject.getString("City");
                        ApplicantPhoto = jsonObject.getString("ApplicantPhoto");


                        // The address field shows the address and the city joined by ", ", for
                        // example "12 Main Rd, Pune". editProfile posts this combined text back as
                        // "address".
                        houseNo_edit.setText(HouseNo + ", " + city);
                        mobileNo2_edit.setText(MobileNo2);
                        mobileNo3_edit.setText(MobileNo3);
                        emailID1_edit.setText(EmailID1);
                        emailID2_edit.setText(EmailID2);
                        aadharNo_edit.setText(AadharNo);
                        edt_name.setText(connectionName);
                        // If the photo URL fails to load, Picasso shows the bundled user_image
                        // drawable in its place.
                        Picasso.get()
                                .load(ApplicantPhoto)
                                .error(R.drawable.user_image)
                                .into(user_pic);

                    } else {
                        ConnectionID = "0";
                        DialogUtil.showDialogOK(null, jsonObject.getString("Response"), context);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A missing key or bad JSON leaves the fields partly filled but marks the
                    // connection as "0". editProfile would then post "0" as ConnectionID.
                    ConnectionID = "0";
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                ConnectionID = "0";
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    public String getStorageDir(String fileName) {
        // Builds a path inside Constants.FILEPATH and tries to create the directory first. It
        // returns the path string only and creates no file.
        File f = new File(Constants.FILEPATH);
        if (!f.mkdirs()) {
            f.mkdirs();
        }
        return f.getAbsolutePath() + File.separator + fileName;
    }

    private void showImageChooser() {
        Intent intent = new Intent();
        // Any image MIME type is accepted. The chooser lets the user pick which app supplies it,
        // and the result comes back under REQUEST_CODE_Gallery.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_CODE_Gallery);
    }

    private void selectImage(Context context) {
        final CharSequence[] options = {"Click From Camera", "Choose From Gallery", "Cancel"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Upload");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so renaming an entry in options also
                // means changing the comparisons below. If permissions are missing,
                // checkForPermission starts a request and only a toast is shown, so the user has
                // to tap the photo again.
                if (options[item].equals("Click From Camera")) {
                    if (checkForPermission()) {
                        dispatchTakePictureIntent();
                    } else {
                        Toast.makeText(context,  "Kindly allow permissions from the settings",Toast.LENGTH_SHORT).show();
                    }
                } else if (options[item].equals("Choose From Gallery")) {
                    if (checkForPermission()) {
                        showImageChooser();
                    } else {
                        Toast.makeText(context,  "Kindly allow permissions from the settings",Toast.LENGTH_SHORT).show();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns true when no request is needed. Below API 33, it asks for camera and storage
     * permissions when any of the three is missing. From API 33 on, only the camera
     * permission is checked. When this returns false, a request has been started, and the user has
     * to tap the photo again after answering.
     */
    public boolean checkForPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Any one of the three permissions missing triggers a request for all three.
            if (ActivityCompat.checkSelfPermission(this, Permission[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Permission[1]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Permission[2]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, Permission, Permission_CODE);
                return false;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, mPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermission, Permission_CODE);
                return false;
            }
        }
        return true;
    }


    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must equal the package name plus ".provider", matching a
                // FileProvider declared for this app. Otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", photoFile);
                mPhotoFile = photoFile;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera app writes the full-size image into photoURI. The stored mPhotoFile
                // is how onActivityResult finds it afterwards.
                startActivityForResult(takePictureIntent, REQUEST_CODE_Camera);
            }
        }
    }


    private static final int REQUEST_CODE_Camera = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are cancelled or not RESULT_OK are ignored, so the previous photo and
        // photoBase64Value stay as they were.
        if (requestCode == REQUEST_CODE_Camera && resultCode == RESULT_OK) {
            try {
                if (mPhotoFile != null) {

                    // Scaling before display and upload keeps the bitmap at most 612x816 (or
                    // 816x612 once rotated), so the Base64 string stays bounded.
                    Bitmap bitmap = compressImage(mPhotoFile.getPath());
                    user_pic.setImageBitmap(bitmap);
                    photoBase64Value = getEncodedString(bitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_Gallery && resultCode == RESULT_OK) {
            filePath = data.getData();
            if (filePath != null) {

                // FilePath.getPath turns the content Uri into a filesystem path, because
                // compressImage and ExifInterface both read a path.
                String selectedImagePath = FilePath.getPath(context, filePath);
                try {
                    // Fails early when the selected path cannot be opened
                    new FileInputStream(selectedImagePath).close();

                    Bitmap bitmap = compressImage(selectedImagePath);
                    user_pic.setImageBitmap(bitmap);
                    photoBase64Value = getEncodedString(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private String getEncodedString(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG re-encoding loss to a minimum. The size is already bounded by
        // compressImage's scaling.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] byteArrayImage = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output. The server receives the string with
        // those breaks as the ApplicantPhoto parameter.
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    private File createImageFile() throws IOException {

        // The second-resolution timestamp makes names readable. File.createTempFile also adds
        // random characters between the prefix and ".jpg", so two captures in the same second
        // still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file is created in the app-specific external directory named by Constants.FILEPATH,
        // which needs no storage permission. If getExternalFilesDir returns null, createTempFile
        // falls back to the default temp directory.
        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Constants.FILEPATH));


        return image;
    }

    public Bitmap compressImage(String filePath) {

        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded, so bmp is null here.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        //max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // Width-over-height ratios decide which side limits the scale. The target box is 612 wide
        // by 816 tall, a ratio of 0.75.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Example for a 4000x3000 landscape photo: imgRatio 1.333 is above 0.75, so the width
            // branch runs. The scale is 612/4000 = 0.153, the height becomes (int)(0.153*3000) =
            // 459, and the target is 612x459. A 2448x3264 portrait has exactly 0.75 and takes the
            // final branch, giving 612x816. Images that already fit keep their size.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer that the decoder uses while reading the file.
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the full decode, outWidth and outHeight hold the sampled size, so these ratios
        // finish the scale from the sampled bitmap to the exact target. In the example, 612/1000 =
        // 0.612 on both axes.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre, combined with drawing the bitmap centred on that same point,
        // maps the sampled image onto the whole target bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths the downscale.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Cameras often store pixels unrotated and record the turn in the EXIF orientation
            // tag. Only 90, 180 and 270 are handled, and any other value leaves the matrix as
            // identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // Applies the rotation by building a new bitmap. A 90 or 270 turn swaps the width and
            // height, so 612x459 becomes 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();

        }

        return scaledBitmap;
    }

    public String getFilename() {
        File file = new File(Constants.FILEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Returns a path in Constants.FILEPATH named after the current epoch milliseconds,
        // creating the directory if needed. No file is created.
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    private void editProfile() {
        pbProcessing.setVisibility(View.VISIBLE);
        // The parameters go in a POST body rather than the query string, which carries the Base64
        // photo that can be large.
        String viewURL = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx";

        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "36");
        requestParams.put("v", AppApiKey.getAPIKey());
        requestParams.put("version", getVersion(context));
        requestParams.put("CustomerID", PreferenceUtil.getInstance(context).getconsumer_id());
        requestParams.put("ConnectionID", ConnectionID);
        // Each field is sent trimmed, the same way empty_checking tested it. Empty optional fields
        // are sent as "".
        requestParams.put("address", houseNo_edit.getText().toString().trim());
        requestParams.put("MobileNo2", mobileNo2_edit.getText().toString().trim());
        requestParams.put("MobileNo3", mobileNo3_edit.getText().toString().trim());
        requestParams.put("emailid1", emailID1_edit.getText().toString().trim());
        requestParams.put("emailid2", emailID2_edit.getText().toString().trim());
        requestParams.put("aadharno", aadharNo_edit.getText().toString().trim());
        requestParams.put("ApplicantPhoto", photoBase64Value);
        Log.e("ApplicantPhoto", photoBase64Value);

        AsyncHttpClient client = Constants.getClient();
        client.post(context, viewURL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String str = new String(responseBody, StandardCharsets.UTF_8);
                    System.out.println("response = " + str);

                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    JSONObject json_data = dataArray.getJSONObject(0);
                    // A status of "1" opens ProfileUpdatedActivity with the server's message and
                    // finishes this screen, so Back does not return to the edited form. Any other
                    // status keeps the form open and shows the message.
                    if (json_data.getString("Status").equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, ProfileUpdatedActivity.class);
                        intent.putExtra("response", json_data.getString("Response"));
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtil.showDialogOK(null, json_data.getString("Response"), context);
                    }

                } catch (Exception ex) {
                    // A malformed reply only hides the progress bar and prints the trace. The user
                    // sees no message.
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

    /**
     * Checks run in a fixed order and stop at the first failure, which gets an error and focus.
     * The house number is required, and the other fields are checked only when they are non-empty.
     */
    public boolean empty_checking() {

        if (TextUtils.isEmpty(houseNo_edit.getText().toString().trim())) {
            houseNo_edit.setError("House No. is mandatory, Please enter House No. and retry");
            houseNo_edit.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(mobileNo2_edit.getText().toString().trim()) && mobileNo2_edit.getText().toString().trim().length() < 10) {
            mobileNo2_edit.setError("Please enter a valid Secondary Mobile Number and then retry");
            mobileNo2_edit.requestFocus();
            return false;
        } else if (mobileNo2_edit.getText().toString().trim().length() == 10 && (mobileNo2_edit.getText().toString().trim().startsWith("0") || mobileNo2_edit.getText().toString().trim().startsWith("1") || mobileNo2_edit.getText().toString().trim().startsWith("2") || mobileNo2_edit.getText().toString().trim().startsWith("3") || mobileNo2_edit.getText().toString().trim().startsWith("4") || mobileNo2_edit.getText().toString().trim().startsWith("5"))) {
            mobileNo2_edit.requestFocus();
            mobileNo2_edit.setError("Mobile no. should start with 6,7,8 or 9.");
            return false;
        } else if (!TextUtils.isEmpty(mobileNo3_edit.getText().toString().trim()) && mobileNo3_edit.getText().toString().trim().length() < 10) {
            mobileNo3_edit.setError("Please enter a valid Tertiary Mobile Number and then retry");
            mobileNo3_edit.requestFocus();

            return false;
        } else if (mobileNo3_edit.getText().toString().trim().length() == 10 && (mobileNo3_edit.getText().toString().trim().startsWith("0") || mobileNo3_edit.getText().toString().trim().startsWith("1") || mobileNo3_edit.getText().toString().trim().startsWith("2") || mobileNo3_edit.getText().toString().trim().startsWith("3") || mobileNo3_edit.getText().toString().trim().startsWith("4") || mobileNo3_edit.getText().toString().trim().startsWith("5"))) {
            mobileNo3_edit.requestFocus();
            mobileNo3_edit.setError("Mobile no. should start with 6,7,8 or 9.");
            return false;
        } else if (!TextUtils.isEmpty(emailID1_edit.getText().toString().trim()) && EmailUtils.isEmailValidation(emailID1_edit.getText().toString().trim())) {
            emailID1_edit.setError("Please enter a valid Primary Email ID and then retry");
            emailID1_edit.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(emailID2_edit.getText().toString().trim()) && EmailUtils.isEmailValidation(emailID2_edit.getText().toString().trim())) {
            emailID2_edit.setError("Please enter a valid Secondary Email ID and then retry");
            emailID2_edit.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(aadharNo_edit.getText().toString().trim()) && aadharNo_edit.getText().toString().trim().length() < 12) {
            aadharNo_edit.setError("Please enter a valid Aadhar No. and then retry");
            aadharNo_edit.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * Trace for 4000x3000 against 612x459: the halves are 2000 and 1500, and 1500/1 and 1500/2 are
     * both at least 459, so the sample size doubles to 4. Then 1500/4 = 375 is below 459, so the
     * loop stops at 4. Images already within the request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onClick(View view) {
        // Each pencil icon enables its matching field and moves focus into it. Views with other
        // ids fall through and nothing happens.
        if (view.getId() == R.id.address_edit) {
            houseNo_edit.setEnabled(true);
            houseNo_edit.requestFocus();
        } else if (view.getId() == R.id.secondary_mobile_edit) {
            mobileNo2_edit.setEnabled(true);
            mobileNo2_edit.requestFocus();
        } else if (view.getId() == R.id.tertiary_mobile_edit) {
            mobileNo3_edit.setEnabled(true);
            mobileNo3_edit.requestFocus();
        } else if (view.getId() == R.id.primary_email_edit) {
            emailID1_edit.setEnabled(true);
            emailID1_edit.requestFocus();
        } else if (view.getId() == R.id.secondary_email_edit) {
            emailID2_edit.setEnabled(true);
            emailID2_edit.requestFocus();
        } else if (view.getId() == R.id.aadhaar_edit) {
            aadharNo_edit.setEnabled(true);
            aadharNo_edit.requestFocus();
        }
    }

}
