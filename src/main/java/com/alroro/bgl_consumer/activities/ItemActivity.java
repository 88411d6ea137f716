/*
 * Lists CNG or PNG menu entries in a RecyclerView, choosing between them by the starting intent's
 * "flow" string extra. On create, when connected, getDetails posts a form request. From the
 * response's Data array it takes element 0 as the CNG menu and element 1 as the PNG menu. Each
 * SubMenu entry becomes a CNG model holding the category name and the first page's content id and
 * title. Both lists are built on every load, but only the one matching flow goes to CngPngAdapter.
 */
package com.alroro.bgl_consumer.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.CngPngAdapter;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CNG;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemActivity extends AppCompatActivity {

Context context=this;
RecyclerView rv;
ImageView back;
/**
 * Both lists are filled by getDetails and cleared at its start, so a repeated load does not
 * duplicate entries.
 */
ArrayList<CNG> cnglist=new ArrayList<>();
ArrayList<CNG> pnglist=new ArrayList<>();

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_item);

        back= findViewById(R.id.back);
        rv= findViewById(R.id.rv);
        // Vertical list, with a divider between rows.
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), DividerItemDecoration.VERTICAL));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(CheckInternetUtil.isConnected(context)){
            getDetails();
        }else{
            // No request is made when offline; only this toast is shown.
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
          }
       }
      private void getDetails() {
       cnglist.clear();
       pnglist.clear();
       ProgressDialog pd;
       pd = new ProgressDialog(context);
       pd.setMessage("Please wait!");
       // Not cancelable, so the user waits for the response; each callback dismisses it.
       pd.setCancelable(false);
       pd.show();

       String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?";
       // method and v go as form parameters in the POST body rather than in the URL.
       RequestParams rp = new RequestParams();
       rp.put("method", "67");
       rp.put("v", AppApiKey.getAPIKey());

       Log.e("url67", url+" -");


       Constants.getClient().post(context, url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                  // Dismissed before parsing, so a parse failure does not leave the dialog
                  // showing.
                  pd.dismiss();
              try {
                      String s = new String(responseBody, StandardCharsets.UTF_8);
                      Log.e("resp67", s+" -");
                      JSONObject jsonObject = new JSONObject(s);
                 // Status is read at the top level of the response. Any other value shows nothing
                 // and sets no adapter.
                 if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                      JSONArray jsonArray = jsonObject.getJSONArray("Data");
                      JSONArray data_cng=jsonArray.getJSONObject(0).getJSONArray("SubMenu");

                    for (int b=0;b<data_cng.length();b++)
                   {
                      String name=data_cng.getJSONObject(b).getString("CategoryName");
                      // Only the first PageList entry is used. An empty PageList makes
                      // getJSONObject(0) throw, which ends the parse in the catch block with a
                      // toast and no adapter set.
                      String id=data_cng.getJSONObject(b).getJSONArray("PageList").getJSONObject(0).getString("ContentID");
                      String title=data_cng.getJSONObject(b).getJSONArray("PageList").getJSONObject(0).getString("ContentTitle");
                      // The first argument tags which menu the entry came from.
                      cnglist.add(new CNG("CNG",name,id,title));
                   }

                   JSONArray data_png=jsonArray.getJSONObject(1).getJSONArray("SubMenu");
                   for (int b=0;b<data_png.length();b++)
                   {
                      String name=data_png.getJSONObject(b).getString("CategoryName");
                      String id=data_png.getJSONObject(b).getJSONArray("PageList").getJSONObject(0).getString("ContentID");
                      String title=data_png.getJSONObject(b).getJSONArray("PageList").getJSONObject(0).getString("ContentTitle");
                      pnglist.add(new CNG("PNG",name,id,title));
                   }





                    // flow is matched ignoring case. Any value other than "cng" or "png" leaves
                    // the list without an adapter.
                    if(getIntent().getStringExtra("flow").equalsIgnoreCase("cng"))
                    {
                        rv.setAdapter(new CngPngAdapter(context,cnglist));
                    }
                    if(getIntent().getStringExtra("flow").equalsIgnoreCase("png"))
                    {
                        rv.setAdapter(new CngPngAdapter(context,pnglist));
                    }

                    }
                     }catch (Exception e) {
                      e.printStackTrace();
                      Toast.makeText(context, "No response from Server", Toast.LENGTH_LONG).show();
                     }
                       }

                       @Override
                          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                         // Only closes the dialog; unlike a parse error in onSuccess, a failed
                         // request shows no message.
                         error.printStackTrace();
                         pd.dismiss();
                       }
                       });
                    }
    }
