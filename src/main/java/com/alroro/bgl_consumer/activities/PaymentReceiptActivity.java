/*
 * Displays one payment receipt and downloads its PDF. onCreate fills the labels from a
 * ReceiptModel passed as the "receipts" extra, and shows the CRN saved in preferences when no
 * receipt is given. Tapping download builds a server URL from the receipt number and creates an
 * empty timestamped placeholder with createPdfFile. PRDownloader then writes the response under
 * that same name in the app's external files directory. On success showDialog offers to open the
 * file through a FileProvider URI; on error the placeholder is deleted.
 */
package com.alroro.bgl_consumer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.ReceiptModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentReceiptActivity extends AppCompatActivity {
    /**
     * Labels filled in onCreate; most of them are overwritten from the receipt extra when it is
     * present.
     */
    TextView transactionDate,TransactionID,stamp,billNo,receiptNo,mode,crnNo,customerName;
    ImageView cancel_button;
    /**
     * Set to this in onCreate and used by the anonymous listeners, which run later, for toasts and
     * preference lookups.
     */
    Context context;

    /**
     * Static so the download callback can pass the activity in explicitly; the dialog shows the
     * file path as its message and offers Open or Cancel.
     */
    public static void showDialog(File file, Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Download Complete");
        builder.setMessage(file.getPath());
        builder.setPositiveButton("Open",new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MimeTypeMap map = MimeTypeMap.getSingleton();
                String ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                String type = map.getMimeTypeFromExtension(ext);

                if (type == null)
                    type = "*/*";

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Other apps need a content URI rather than a raw file path; the authority string
                // must match a FileProvider declared for this app, or getUriForFile throws
                // IllegalArgumentException.
                Uri data = FileProvider.getUriForFile(activity, "com.alroro.bgl_consumer.provider", file);
                intent.setDataAndType(data,type);
                // Without this read grant the receiving viewer could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no installed app handles the type, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No app found to open the PDF", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel",null);

        final AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_receipt);
        context = this;
        cancel_button = findViewById(R.id.cancel_button);
        transactionDate = findViewById(R.id.transactionDate);
        TransactionID = findViewById(R.id.TransactionID);
        stamp = findViewById(R.id.stamp);
        billNo = findViewById(R.id.billNo);
        mode = findViewById(R.id.mode);
        receiptNo = findViewById(R.id.receiptNo);
       crnNo = findViewById(R.id.crnNo);
         // The CRN defaults to an empty string; each level of the preference chain is null-checked
         // before it is called into, so a missing selection leaves the label blank.
         String crn = "";
        if (PreferenceUtil.getInstance(context) != null) {
            if (PreferenceUtil.getInstance(context).getSelectedCRN() != null) {
                if (PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() != null) {
                    crn = PreferenceUtil.getInstance(context).getSelectedCRN().getCrn();
                }
            }
        }

        crnNo.setText(crn);
        customerName = findViewById(R.id.customerName);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the "receipts" extra the receipt labels keep their layout text and the download
        // button gets no listener.
        if(getIntent().hasExtra("receipts")){
            final ReceiptModel receiptModel =  (ReceiptModel) getIntent().getSerializableExtra("receipts");
            // Concatenating with "" turns each getter's value, whatever its type, into text for
            // setText.
            stamp.setText(""+receiptModel.getStamp());
            transactionDate.setText(receiptModel.getInstrumentDate()+"");
            // The billNo label receives the receipt amount.
            billNo.setText(receiptModel.getAmount()+"");
            mode.setText(""+receiptModel.getMode());
            receiptNo.setText(""+receiptModel.getReceiptNo());
          // Replaces the CRN taken from preferences earlier with the receipt's own CRN.
          crnNo.setText(""+receiptModel.getCrnNo());
            customerName.setText(""+receiptModel.getConnectionName());
            TransactionID.setText(""+receiptModel.getTransactionID());
            Button download_btn = findViewById(R.id.download_btn);
            download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    // Receipts whose mode is "TDS" in any letter case are not downloaded; the user
                    // gets a toast and the handler returns before any file is created.
                    if(receiptModel.getMode().equalsIgnoreCase("TDS")){
                        Toast.makeText(context,"Please download the receipt from www.receipts.example.", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                       // Example: with a stored website URL W and receipt number 42, url becomes W
                       // + "DownloadReceipt.aspx?refid=42"; no separator is inserted, so W must
                       // end where the page name can follow directly.
                       url=PreferenceUtil.getInstance(context).getWebsiteUrl()+"DownloadReceipt.aspx?refid="+receiptModel.getReceiptNo();
                    }
                    Log.e("url_receipt",url+" --");
                    try {
                        // createTempFile both reserves a unique name and creates the empty file,
                        // so exists() is normally true; an IOException from it skips the download
                        // and reaches the catch below.
                        File file = createPdfFile();
                        if(file.exists()){
                            // The download targets the same directory and file name as the
                            // placeholder, so the PDF lands at the path held by file, which the
                            // dialog and the error callback both use. getStatus takes the id
                            // returned by start() and is only logged.
                            Status status = PRDownloader.getStatus(PRDownloader.download(url,getExternalFilesDir("/").getAbsolutePath(), file.getName())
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
                                            // The download finishes asynchronously; if the user
                                            // has already left the screen, showing a dialog on a
                                            // finishing or destroyed activity would fail, so
                                            // nothing is shown.
                                            if (!isFinishing() && !isDestroyed()) {
                                                showDialog(file,PaymentReceiptActivity.this);
                                            }
                                        }
                                        @Override
                                        public void onError(com.downloader.Error error) {
                                            // Removes the placeholder so a failed attempt does not
                                            // leave an empty PDF behind.
                                            file.delete();
                                            Toast.makeText(context, "No response from Server", Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                            System.out.println("status.name() = " + status.name());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        TextView heading = findViewById(R.id.heading);
        heading.setText("View Payment Receipt");
        View backImgVw=findViewById(R.id.backImgVw);
        backImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View nextTxtVw=findViewById(R.id.nextTxtVw);
        nextTxtVw.setVisibility(View.INVISIBLE);
    }




    /**
     * The name is "bill_" plus a yyyyMMddHHmmss timestamp plus "_", followed by the random
     * characters File.createTempFile inserts before ".pdf". Two taps in the same second therefore
     * still get distinct files.
     */
    private File createPdfFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pdfFileName = "bill_" + timeStamp + "_";
        File storageDir = getExternalFilesDir("/");
        System.out.println("storageDir.getAbsolutePath() = " + storageDir.getAbsolutePath());
        File pdfFile = File.createTempFile(
                pdfFileName,  /* prefix */
                ".pdf",         /* suffix */
                storageDir      /* directory */
        );
        return pdfFile;
    }

    /**
     * Builds, but does not create, a ".jpg" path named by the current milliseconds in the internal
     * files directory; the directory itself is created first if absent.
     */
    public String getFilename() {
        File file = new File(context.getFilesDir() + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }
    /**
     * Joins destinationPath onto the internal files directory with the platform separator; mkdirs
     * is called before the path is built, and the returned path does not depend on its result.
     */
    public String getStorageDir(String destinationPath) {
        File file = new File(context.getFilesDir() + "/");
        if (!file.mkdirs()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + destinationPath;
    }
}
