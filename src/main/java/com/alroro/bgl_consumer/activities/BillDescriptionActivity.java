/*
 * Shows one bill invoice: the InvoiceModel passed as the "data" extra supplies the bill date,
 * connection name and transaction ID, and getBillData() then fetches the full bill for that ID and
 * fills the TextViews from the first element of the response's Data array. The download icon
 * creates an empty timestamped PDF file in the app's external files directory and has PRDownloader
 * write the server's DownloadBill.aspx output under that name; on completion showDialog() offers
 * to open it through a FileProvider URI. Without a "data" extra or with a null model no request is
 * made and the download icon gets no listener.
 */
package com.alroro.bgl_consumer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.InvoiceModel;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillDescriptionActivity extends AppCompatActivity {

    /**
     * Set from the "data" intent extra in onCreate; stays null if the extra is absent.
     */
    InvoiceModel invoiceModel;
    Context context;
    /**
     * Set to "0" when the bill request fails or the server reports a status other than "1"; the
     * success path reads ConnectionID into a local of the same name, so this field is not changed
     * there.
     */
    String ConnectionID;
    /**
     * Made visible when the bill request starts and hidden again in both onSuccess and onFailure.
     */
    ProgressBar pbProcessing;
    ImageView downloadbtn;
    /**
     * Each view is looked up once in onCreate and written by getBillData()'s success path;
     * bill_date_value and connectionName are also set earlier from the invoice model, and
     * connectionName is overwritten with the server value once the response arrives.
     */
    TextView coName, crno, meterno, address, tariffCode, dueDate, previousReadingDate, currentReadingDate, meterMake, meterMultiplier, conversionFactor, consumption, oldMeterConsumption, totalConsumption, netEMI, netRent, pngConsumptionCost, networkTariff, mMC, currentGST, currentMC,
            currentNT, currentPC, currentRent, currentTCS, arrears, adjustmentTotal, provisionalTotal, netAmount, lps, grossAmount, currentReading, previousReading,
            bill_date_value,bill_no_value,bill_period_value,connectionName,billGroup,
            CurrentMeterStatus, PreviousMeterStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_description);
        context = this;

        pbProcessing = findViewById(R.id.pbProcessing);
        PreviousMeterStatus=findViewById(R.id.previousReadingstatus);
        CurrentMeterStatus=findViewById(R.id.currentReadingstatus);
        downloadbtn = findViewById(R.id.download_btn);
        bill_no_value=findViewById(R.id.bill_no_value);
        bill_period_value=findViewById(R.id.bill_period_value);
        bill_date_value=findViewById(R.id.bill_date_value);
        connectionName=findViewById(R.id.connectionName);
        billGroup=findViewById(R.id.billGroup);

        coName=findViewById(R.id.coName);
        crno=findViewById(R.id.crno);
        address=findViewById(R.id.address);
        dueDate=findViewById(R.id.dueDate);
        tariffCode=findViewById(R.id.tariffCode);
        meterno=findViewById(R.id.meterno);
        meterMake=findViewById(R.id.meterMake);
        currentReadingDate=findViewById(R.id.currentReadingDate);
        previousReadingDate=findViewById(R.id.previousReadingDate);
        meterMultiplier=findViewById(R.id.meterMultiplier);
        conversionFactor=findViewById(R.id.conversionFactor);
        consumption=findViewById(R.id.consumption);
        oldMeterConsumption=findViewById(R.id.oldMeterConsumption);
        totalConsumption=findViewById(R.id.totalConsumption);
        netEMI=findViewById(R.id.netEMI);
        netRent=findViewById(R.id.netRent);
        pngConsumptionCost=findViewById(R.id.pngConsumptionCost);
        networkTariff=findViewById(R.id.networkTariff);
        mMC=findViewById(R.id.mMC);
        currentGST=findViewById(R.id.currentGST);
        currentMC=findViewById(R.id.currentMC);
        currentNT=findViewById(R.id.currentNT);
        currentPC=findViewById(R.id.currentPC);
        currentRent=findViewById(R.id.currentRent);
        currentTCS=findViewById(R.id.currentTCS);
        arrears=findViewById(R.id.arrears);
        adjustmentTotal=findViewById(R.id.adjustmentTotal);
        provisionalTotal=findViewById(R.id.provisionalTotal);
        netAmount=findViewById(R.id.netAmount);
        lps=findViewById(R.id.lps);
        grossAmount=findViewById(R.id.grossAmount);
        currentReading=findViewById(R.id.currentReading);
        previousReading=findViewById(R.id.previousReading);







        ((TextView) findViewById(R.id.heading)).setText("Bill Invoice");

        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Everything that loads data or enables downloading sits inside this check, so without the
        // extra the screen shows only its static layout.
        if (getIntent().hasExtra("data")) {

            invoiceModel = ((InvoiceModel) getIntent().getSerializableExtra("data"));
            if (invoiceModel != null) {
                // Concatenating with "" turns a null getter result into the text "null" instead of
                // throwing.
                bill_date_value.setText(""+invoiceModel.getBillDate());
                connectionName.setText(""+invoiceModel.getConnectionName());
                // Started only after every view above has been found, because the asynchronous
                // callback writes straight into those fields.
                getBillData(invoiceModel.getTransactionID());
                // url is built once here and captured by the click listener below, so every tap
                // downloads the same transaction's bill.
                String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "DownloadBill.aspx?tid=" + invoiceModel.getTransactionID();


                downloadbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // createTempFile creates the file on disk, so the exists() check
                            // normally passes; a new file with a new name is made on every tap.
                            final File file = createPdfFile();

                            if (file.exists()) {

                                // getExternalFilesDir("/") is the same directory createPdfFile()
                                // uses, so the download is written to file's own path and
                                // showDialog() can open it by that File.
                                int downloadId = PRDownloader.download(url, getExternalFilesDir("/").getAbsolutePath(), file.getName())
                                        .build()
                                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                            @Override
                                            public void onStartOrResume() {

                                            }
                                        })
                                        .setOnPauseListener(new OnPauseListener() {
                                            @Override
                                            public void onPause() {
                                            }
                                        })
                                        .setOnCancelListener(new OnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                            }
                                        })
                                        .setOnProgressListener(new OnProgressListener() {
                                            @Override
                                            public void onProgress(Progress progress) {
                                            }
                                        })
                                        .start(new OnDownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // The dialog is shown only on completion and only
                                                // while this screen is open; an error shows a toast,
                                                // pauses and cancels are not reported to the user.
                                                if (!isFinishing() && !isDestroyed()) {
                                                    showDialog(file, BillDescriptionActivity.this);
                                                }

                                            }

                                            @Override
                                            public void onError(com.downloader.Error error) {
                                                // Deletes the file created before the download so a
                                                // failed attempt leaves no empty PDF behind.
                                                file.delete();
                                                DialogUtil.showToast("No response from Server", context, false);
                                            }


                                        });
                                PRDownloader.getStatus(downloadId);
                            }

                        } catch (Exception e) {
                            // Any exception here, including an IOException from createPdfFile(),
                            // is only printed; the user sees no message and no download starts.
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    /**
     * Fetches the bill details for transactionid with one asynchronous GET and fills the views
     * from the response. With Status "1" every value is copied to its TextView; any other status
     * shows the server's Response text in a dialog; a parse error or network failure shows a "No
     * response from Server" toast, and in those non-success cases ConnectionID becomes "0".
     */
    public void getBillData(String transactionid) {

        pbProcessing.setVisibility(View.VISIBLE);


        // The query string is concatenated by hand in the order method, v (the API key from
        // AppApiKey) and transactionid.
        final String serviceURL = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=50"

                + "&v=" + AppApiKey.getAPIKey()
                + "&transactionid=" + transactionid ;

        // The callbacks run after the request completes, so the progress bar stays visible until
        // onSuccess or onFailure hides it.
        Constants.getClient().get(context, serviceURL, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Hidden before parsing so it also disappears when parsing below throws.
                pbProcessing.setVisibility(View.GONE);


                try {


                    // The body is decoded as UTF-8 regardless of any charset in the response
                    // headers.
                    String str = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject response = new JSONObject(str);

                    // Logs the whole parsed response at error level under the bill_service_resp
                    // tag.
                    Log.e("bill_service_resp", response + " -");
                    // getJSONArray and getJSONObject(0) throw if Data is missing, not an array or
                    // empty, which sends control to the catch block and its toast.
                    JSONArray jsonArray = response.getJSONArray("Data");


                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // getString converts a numeric value to text, so both a JSON 1 and a JSON "1"
                    // compare equal to "1" below; 1.0 would not.
                    String status = jsonObject.getString("Status");


                    if (status.equalsIgnoreCase("1")) {

                        // Every getString throws if its key is absent, and all reads come before
                        // the first setText, so a single missing key leaves every view unchanged
                        // and shows the error toast instead.
                        String ConnectionName = jsonObject.getString("ConnectionName");
                        String ConnectionID = jsonObject.getString("ConnectionID");
                        String HouseNo = jsonObject.getString("HouseNo");
                        String FormNo = jsonObject.getString("FormNo");
                        String CrnNo = jsonObject.getString("CrnNo");
                        String CoName = jsonObject.getString("CoName");
                        String MeterNo = jsonObject.getString("MeterNo");
                        String TariffCode = jsonObject.getString("TariffCode");
                        String MobileNo = jsonObject.getString("MobileNo");
                        String EmailID = jsonObject.getString("EmailID");
                        String BillNo = jsonObject.getString("BillNo");
                        String BillGroup = jsonObject.getString("BillGroup");
                        String DueDate = jsonObject.getString("DueDate");
                        String MeterMake = jsonObject.getString("MeterMake");
                        String CurrentReadingDate = jsonObject.getString("CurrentReadingDate");
                        String PreviousReadingDate = jsonObject.getString("PreviousReadingDate");
                        String BillPeriod = jsonObject.getString("BillPeriod");
                        String CurrentReading = jsonObject.getString("CurrentReading");
                        String PreviousReading = jsonObject.getString("PreviousReading");
                        String MeterMultiplier = jsonObject.getString("MeterMultiplier");
                        String ConversionFactor = jsonObject.getString("ConversionFactor");
                        String Consumption = jsonObject.getString("Consumption");
                        String OldMeterConsumption = jsonObject.getString("OldMeterConsumption");
                        String TotalConsumption = jsonObject.getString("TotalConsumption");
                        String NetEMI = jsonObject.getString("NetEMI");
                        String NetRent = jsonObject.getString("NetRent");
                        String PngConsumptionCost = jsonObject.getString("PngConsumptionCost");
                        String NetworkTariff = jsonObject.getString("NetworkTariff");
                        String MMC = jsonObject.getString("MMC");
                        String CurrentGST = jsonObject.getString("CurrentGST");
                        String CurrentMC = jsonObject.getString("CurrentMC");
                        String CurrentNT = jsonObject.getString("CurrentNT");
                        String CurrentPC = jsonObject.getString("CurrentPC");
                        String CurrentRent = jsonObject.getString("CurrentRent");
                        String CurrentTCS = jsonObject.getString("CurrentTCS");
                        String arrears = jsonObject.getString("Arrears");
                        String adjustmentTotalValue = jsonObject.getString("AdjustmentTotal");
                        String provisionalTotalValue = jsonObject.getString("ProvisionalTotal");
                        String netAmountValue = jsonObject.getString("NetAmount");
                        String lpsValue = jsonObject.getString("LPS");
                        String grossAmountValue = jsonObject.getString("GrossAmount");
                        String PreviousMeterStatus = jsonObject.getString("PreviousMeterStatus");
                        String CurrentMeterStatus = jsonObject.getString("CurrentMeterStatus");
                        String Address = jsonObject.getString("Address");
                        String currentEMI = jsonObject.getString("CurrentEMI");


                        // getString never returns null, so these setText calls behave the same
                        // with or without the "" prefix used on the lines that follow.
                        bill_no_value.setText(BillNo);
                        bill_period_value.setText(BillPeriod);
                        crno.setText(CrnNo);
                        billGroup.setText(""+BillGroup);
                        connectionName.setText(""+ConnectionName);
                        coName.setText(""+CoName);
                        address.setText(""+Address);
                        tariffCode.setText(""+TariffCode);
                        dueDate.setText(""+DueDate);
                        meterno.setText(""+MeterNo);
                        meterMake.setText(""+MeterMake);
                        currentReadingDate.setText(""+CurrentReadingDate);
                        previousReadingDate.setText(""+PreviousReadingDate);
                        meterMultiplier.setText(""+MeterMultiplier);
                        conversionFactor.setText(""+ConversionFactor);
                        consumption.setText(""+Consumption);
                        oldMeterConsumption.setText(""+OldMeterConsumption);
                        totalConsumption.setText(""+TotalConsumption);
                        // The netEMI view is filled from the response's CurrentEMI key.
                        netEMI.setText(""+currentEMI);
                        netRent.setText(""+NetRent);
                        pngConsumptionCost.setText(PngConsumptionCost);
                        networkTariff.setText(""+NetworkTariff);
                        mMC.setText(""+MMC);
                        currentGST.setText(""+CurrentGST);
                        currentMC.setText((""+CurrentMC));
                        currentNT.setText(""+CurrentNT);
                        currentPC.setText(""+CurrentPC);
                        currentRent.setText(""+CurrentRent);
                        currentTCS.setText(""+CurrentTCS);
                        // The local arrears string shadows the field of the same name, so the view
                        // has to be reached through BillDescriptionActivity.this.
                        BillDescriptionActivity.this.arrears.setText(""+arrears);
                        adjustmentTotal.setText(""+adjustmentTotalValue);
                        provisionalTotal.setText(""+provisionalTotalValue);
                        netAmount.setText(""+netAmountValue);
                        lps.setText(""+lpsValue);
                        grossAmount.setText(""+grossAmountValue);
                        previousReading.setText(""+PreviousReading);
                        currentReading.setText(""+CurrentReading);
                        // CurrentMeterStatus and PreviousMeterStatus are also shadowed by the
                        // local strings read above, hence the qualified field access.
                        BillDescriptionActivity.this.CurrentMeterStatus.setText(""+CurrentMeterStatus);
                        BillDescriptionActivity.this.PreviousMeterStatus.setText(""+PreviousMeterStatus);



                    } else {
                        // This assigns the activity field, since the local ConnectionID exists
                        // only inside the if block above.
                        ConnectionID = "0";

                        // If Response is missing, getString throws and the catch below replaces
                        // the dialog with the error toast.
                        DialogUtil.showDialogOK(null, jsonObject.getString("Response"), BillDescriptionActivity.this.context);

                    }



                } catch (Exception e) {
                    e.printStackTrace();

                    ConnectionID = "0";

                    DialogUtil.showToast("No response from Server", context, false);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Called for network errors and for non-success HTTP status codes; the body is not
                // inspected.
                error.printStackTrace();

                pbProcessing.setVisibility(View.GONE);
                ConnectionID = "0";

                DialogUtil.showToast("No response from Server", context, false);

            }
        });
    }

    /**
     * Static so any Activity can show it: the message is the downloaded file's path, and Open
     * launches a viewer for the file. getUriForFile turns the file into a content URI for the
     * "com.alroro.bgl_consumer.provider" authority and throws if no provider with that authority
     * is configured or the file lies outside its configured paths; the read-permission flag lets
     * the receiving app open that URI.
     */
    public static void showDialog(final File file, final Activity con) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle("Download Complete");
        builder.setMessage(file.getPath());
        builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();


                String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                if (mimetype == null) {
                    mimetype = "*/*";
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(con, "com.alroro.bgl_consumer.provider", file), mimetype);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // ActivityNotFoundException means no installed app handles the type; it is
                    // reported with a toast instead of crashing the screen.
                    con.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DialogUtil.showToast("No app found to open the PDF", con, false);
                }


            }
        });
        // A null listener means Cancel just dismisses the dialog.
        builder.setNegativeButton("Cancel", null);

        AlertDialog d = builder.create();
        d.show();
    }


    /**
     * Creates an empty file named bill_ followed by a yyyyMMddHHmmss timestamp, an underscore, a
     * random part and .pdf; createTempFile adds that random part, so two taps in the same second
     * still get distinct files. The timestamp uses the device's default time zone.
     */
    private File createPdfFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pdfFileName = "bill_" + timeStamp + "_";
        File storageDir = getExternalFilesDir("/");
        return File.createTempFile(pdfFileName, ".pdf", storageDir);
    }

}
