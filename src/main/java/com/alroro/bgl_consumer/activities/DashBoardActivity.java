/*
 * Runs the consumer dashboard. onCreate builds fixed menu rows and an auto-swiping banner. On
 * every resume or refresh tap, the activity fetches the customer's CRN list over HTTP and uses the
 * selected CRN to fetch bill figures for the graph row. State passes through PreferenceUtil, which
 * holds the login fields, the API base URL and the selected CRN read by dashboardPayment,
 * getGraphData and setCRN. The flag field orders this: it stays 0 until setCRN runs, so only the
 * first successful CRN response of an instance overwrites the stored selection. Logging out clears
 * the stored session and opens LoginActivity.
 */
package com.alroro.bgl_consumer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.DashboardAdapter;
import com.alroro.bgl_consumer.adapters.DashboardAdapterGraph;
import com.alroro.bgl_consumer.adapters.DashboardAdapterPayment;
import com.alroro.bgl_consumer.adapters.ViewPagerAdapter;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;
import com.alroro.bgl_consumer.model.DashboardModel;
import com.alroro.bgl_consumer.model.DashboardModelGraph;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoardActivity extends AppCompatActivity {

    /**
     * Each RecyclerView is bound in findids and given a layout manager and adapter in onCreate;
     * the payments and graph lists are rebuilt again after network responses.
     */
    RecyclerView recyclerviewbillconinfo, recyclerviewdashboard1, recyclerviewpayments, recyclerviewservices, recyclerview_additional;
    Context context = this;
    /**
     * Shown while a request runs; getCRNNo hides it on response, then getGraphData shows it again
     * until its own response arrives.
     */
    ProgressBar pbProcessing;
    ViewPager viewPager;
    /**
     * Static, so the banner position is shared by every instance of this activity and survives
     * recreation; both onPageSelected and the swipe runnable write it.
     */
    private static int currentPage = 0;
    /**
     * Bound for the auto-swipe cycle; the runnable resets currentPage to 0 once it reaches this
     * value, whatever the adapter's count is.
     */
    private static final int NUM_PAGES = 5;
    /**
     * One indicator per adapter page, indexed by ViewPager position.
     */
    private ImageView[] dots;
    private int dotscount;
    LinearLayout sliderDotspanel;
    String CRN_SELECTED_Str;
    private static final int REQUEST_CODE_PERMISSION = 2;
/**
 * Requested on Android 13 and later, where POST_NOTIFICATIONS is a runtime permission.
 */
String[] mPermission = {
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS,
};
    // String of permission list
    String[] Permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};


    /**
     * Set by getGraphData from the TransactionID field, and set to false when the graph status
     * isn't 1.
     */
    boolean makepaymentclickable;

    ImageView logout_icon, logout_refresh, filter_icon;

    TextView crn_selected;

    /**
     * Drives the banner auto-swipe from a background thread; created in onCreate and cancelled in
     * onDestroy.
     */
    Timer swipeTimer;

    /**
     * Static so any activity can show it. Yes clears the logged-in flag, consumer id, name and
     * selected CRN in PreferenceUtil, then starts LoginActivity and finishes the given activity.
     * No only closes the dialog, and a null title leaves the dialog untitled.
     */
    public static void showDialog(final String title, String msg, final Activity activity) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                PreferenceUtil.getInstance(activity).setLoggedIn(false);
                PreferenceUtil.getInstance(activity).setconsumer_id("");
                PreferenceUtil.getInstance(activity).setCustomerName("");
                // Once this is null, dashboardPayment() and getGraphData() dereference getSelectedCRN().
                // They throw if they run before a new selection is stored.
                PreferenceUtil.getInstance(activity).setSelectedCRN(null);


                Intent i = new Intent(activity, LoginActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        });
        builder.setNegativeButton("No", null);
        AlertDialog ad = builder.create();
        ad.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Must run first: every view field used below is null until it does.
        findids();

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(DashBoardActivity.this);
        viewPager.setAdapter(viewPagerAdapter);
        // The dot count comes from the adapter, not NUM_PAGES, so the indicators match the
        // adapter's real page count.
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
        }
        // Needs at least one page; with a count of zero this index throws.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));


        // Created on the main thread in onCreate, so posted runnables run there, where the
        // ViewPager may be changed; the Timer thread itself must not touch views.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment shows the current page, then advances. Example: currentPage 4
                // shows page 4 and becomes 5; the next tick resets it to 0 and shows page 0.
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        // Fires every 2000 ms until onDestroy cancels it.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 2000, 2000);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-swipe in step with manual swipes, so the next tick moves on from
                // the page the user chose.
                currentPage = position;
                // Resets every dot, then marks only the selected one active.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayoutManager llm_horizantal = new LinearLayoutManager(DashBoardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewbillconinfo.setLayoutManager(llm_horizantal);
        // Fixed menu lists that need no network data.
        recyclerviewbillconinfo.setAdapter(new DashboardAdapter(context, initDashboardMenu()));

        GridLayoutManager manager5 = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        recyclerviewpayments.setLayoutManager(manager5);
        // This runs before onResume starts getCRNNo, so it reads whatever selection is already
        // stored from an earlier session.
        recyclerviewpayments.setAdapter(new DashboardAdapterPayment(context, dashboardPayment()));


        LinearLayoutManager llm_horizantal1 = new LinearLayoutManager(DashBoardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewservices.setLayoutManager(llm_horizantal1);
        recyclerviewservices.setAdapter(new DashboardAdapter(context, dashboardservice()));

        LinearLayoutManager llm_horizantal2 = new LinearLayoutManager(DashBoardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerview_additional.setLayoutManager(llm_horizantal2);
        recyclerview_additional.setAdapter(new DashboardAdapter(context, dashboardadditional()));

        GridLayoutManager manager4 = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        recyclerviewdashboard1.setLayoutManager(manager4);
        // Placeholder figures until getGraphData replaces this adapter; three cards in three
        // columns fill a single row.
        recyclerviewdashboard1.setAdapter(new DashboardAdapterGraph(context, dashboardGraph("Rs. 0", "No Due ", "Rs. 0")));


        logout_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button for the delay keeps quick repeated taps from stacking
                // several logout dialogs.
                logout_icon.setEnabled(false);

                // re-enable the button after 2 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logout_icon.setEnabled(true);
                    }
                }, 2000);

                showDialog(null, "Do you want to Log Out?", DashBoardActivity.this);

            }
        });

        logout_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same reload path as onResume.
                if (CheckInternetUtil.isConnected(context)) {

                    getCRNNo();
                } else {
                    Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Below Android 13 (TIRAMISU), the five-permission set is requested only when each of its
        // five checks fails. From 13 on, the four-permission set is requested when any one of them
        // is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Permission[0]) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Permission[1]) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Permission[2]) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Permission[3]) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Permission[4]) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, Permission, REQUEST_CODE_PERMISSION);
            }
        }else {
            if (ActivityCompat.checkSelfPermission(this, mPermission[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, mPermission[1]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, mPermission[2]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, mPermission[3]) != PackageManager.PERMISSION_GRANTED
            ) {
              ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
            }
        }



    }

    /**
     * Binds every view field; must run after setContentView.
     */
    private void findids() {

        pbProcessing = findViewById(R.id.pbProcessing);
        viewPager = findViewById(R.id.viewPager);
        logout_refresh = findViewById(R.id.logout_refresh);
        sliderDotspanel = findViewById(R.id.SliderDots);
        crn_selected = findViewById(R.id.crn_selected);

        recyclerviewbillconinfo = findViewById(R.id.recyclerviewbillconinfo);
        recyclerviewdashboard1 = findViewById(R.id.recyclerviewdashboard1);
        recyclerviewpayments = findViewById(R.id.recyclerviewpayments);
        recyclerview_additional = findViewById(R.id.recyclerview_additional);
        recyclerviewservices = findViewById(R.id.recyclerviewservices);
        logout_icon = findViewById(R.id.logout_icon);
        // filter_icon gets its click handler only after a successful CRN load in getCRNNo.
        filter_icon = findViewById(R.id.crn_filter_icon);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the foreground, so the CRN list and bill
        // figures reload each time.
        if (CheckInternetUtil.isConnected(context)) {

            getCRNNo();
        } else {
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so it no longer posts swipes for a destroyed activity.
        swipeTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the superclass; grant results are not acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Builds two cards for the 2-column payments grid: a clickable Make Payment card and a
     * non-clickable card showing the selected CRN's address.
     */
    public ArrayList<DashboardModelGraph> dashboardPayment() {

        ArrayList<DashboardModelGraph> arrayList = new ArrayList<DashboardModelGraph>();

        DashboardModelGraph dashboardModel2 = new DashboardModelGraph();
        dashboardModel2.setTitle("Make Payment");
        dashboardModel2.setImage(R.drawable.shape1);
        dashboardModel2.setClickable(true);
        arrayList.add(dashboardModel2);


        DashboardModelGraph dashboardModel = new DashboardModelGraph();
        // The address was joined in getCRNNo; for example, Address "Block A" and City "North" show
        // as "Block A, North".
        dashboardModel.setTitle(PreferenceUtil.getInstance(context).getSelectedCRN().getAddress());
        dashboardModel.setImage(R.drawable.shape2);
        dashboardModel.setClickable(false);

        arrayList.add(dashboardModel);

        return arrayList;

    }

    /**
     * Builds the additional-options row. The TDS receipt item is added only when the stored TDS
     * flag is exactly the string "1", giving three items instead of two.
     */
    public ArrayList<DashboardModel> dashboardadditional() {

        ArrayList<DashboardModel> arrayList = new ArrayList<DashboardModel>();


        DashboardModel dashboardModel1 = new DashboardModel();
        dashboardModel1.setTitle("Change Profile");
        dashboardModel1.setImage(R.drawable.change_profile);

        arrayList.add(dashboardModel1);

        DashboardModel dashboardModel2 = new DashboardModel();
        dashboardModel2.setTitle("Contact Us");
        dashboardModel2.setImage(R.drawable.contact_us);

        arrayList.add(dashboardModel2);

        if (PreferenceUtil.getInstance(context).getIsTDS().equals("1")) {

            Log.e("show_tds", PreferenceUtil.getInstance(context).getIsTDS() + " -");
            DashboardModel dashboardModel3 = new DashboardModel();
            dashboardModel3.setTitle("Issue TDS Receipt");
            dashboardModel3.setImage(R.drawable.change_profile);

            arrayList.add(dashboardModel3);

        }

        return arrayList;
    }

    /**
     * Fixed three-item service row; list order sets the on-screen order.
     */
    public ArrayList<DashboardModel> dashboardservice() {

        ArrayList<DashboardModel> arrayList = new ArrayList<DashboardModel>();

        DashboardModel dashboardModel = new DashboardModel();
        dashboardModel.setTitle("Submit Service Request");
        dashboardModel.setImage(R.drawable.submit_feedback);

        arrayList.add(dashboardModel);


        DashboardModel dashboardModel2 = new DashboardModel();
        dashboardModel2.setTitle("View Service Request");
        dashboardModel2.setImage(R.drawable.submit_feedback);

        arrayList.add(dashboardModel2);

        DashboardModel dashboardModel3 = new DashboardModel();
        dashboardModel3.setTitle("Submit Feedback");
        dashboardModel3.setImage(R.drawable.submit_service_request);

        arrayList.add(dashboardModel3);
        return arrayList;
    }

    /**
     * Builds the three graph cards in the order net amount, due date, gross amount. String
     * concatenation turns a null argument into the text "null" rather than throwing.
     */
    public ArrayList<DashboardModelGraph> dashboardGraph(String NetAmount, String duedate, String grossamount) {

        ArrayList<DashboardModelGraph> arrayList = new ArrayList<DashboardModelGraph>();

        DashboardModelGraph dashboardModel = new DashboardModelGraph();
        dashboardModel.setValue("" + NetAmount);
        dashboardModel.setTitle("Amount Before \nDue date");

        dashboardModel.setImage(R.drawable.circle_orange_borderfull);

        arrayList.add(dashboardModel);

        DashboardModelGraph dashboardModel1 = new DashboardModelGraph();
        dashboardModel1.setValue("" + duedate);
        dashboardModel1.setTitle("Due Date");
        dashboardModel1.setImage(R.drawable.circle_green_border_half);

        arrayList.add(dashboardModel1);
        DashboardModelGraph dashboardModel2 = new DashboardModelGraph();
        dashboardModel2.setValue("" + grossamount);
        dashboardModel2.setTitle("Amount After\nDue Date");
        dashboardModel2.setImage(R.drawable.circle_black_border_full);

        arrayList.add(dashboardModel2);

        return arrayList;
    }

    /**
     * Fixed three-item bill and connection row.
     */
    public ArrayList<DashboardModel> initDashboardMenu() {

        ArrayList<DashboardModel> arrayList = new ArrayList<DashboardModel>();


        DashboardModel dashboardModel1 = new DashboardModel();
        dashboardModel1.setTitle("View Invoice");
        dashboardModel1.setImage(R.drawable.viewinvoice);

        arrayList.add(dashboardModel1);

        DashboardModel dashboardModel2 = new DashboardModel();
        dashboardModel2.setTitle("View Payment Receipt");
        dashboardModel2.setImage(R.drawable.viewreceipt);

        arrayList.add(dashboardModel2);


        DashboardModel dashboardModel5 = new DashboardModel();
        dashboardModel5.setTitle("Submit Meter Reading");
        dashboardModel5.setImage(R.drawable.submit_service_request);

        arrayList.add(dashboardModel5);


        return arrayList;
    }

    /**
     * Fetches the customer's CRN list with method 32. On status 1 it may seed the selected CRN,
     * then chains getGraphData, rebuilds the payments grid, shows the CRN through setCRN and wires
     * the filter icon. Any other status changes nothing except hiding the progress bar.
     */
    public void getCRNNo() {


        pbProcessing.setVisibility(View.VISIBLE);
        String url = "";
        // CID is appended only when the stored IsCID flag is exactly "yes"; otherwise the URL ends
        // at customerID.
        if (PreferenceUtil.getInstance(context).getIsCID().equals("yes")) {
            url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=32&v=" +
                    AppApiKey.getAPIKey() + "&No=&Type=CRN&UserID=0&customerID=" + PreferenceUtil.getInstance(context).getconsumer_id() + "&CID=" + PreferenceUtil.getInstance(context).getCID();

        } else {

            url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=32&v=" +
                    AppApiKey.getAPIKey() + "&No=&Type=CRN&UserID=0&customerID=" + PreferenceUtil.getInstance(context).getconsumer_id();
        }


        // loopj's handler delivers callbacks on the thread that created it, here the main thread,
        // so views are updated directly inside them.
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pbProcessing.setVisibility(View.GONE);

                try {
                    String responseString = new String(bytes, StandardCharsets.UTF_8);


                    JSONObject jsonObject = new JSONObject(responseString);

                    Log.e("getcrn_resp", jsonObject + " --");


                    // An empty Data array makes getJSONObject(0) throw, which lands in the catch
                    // and shows the server toast.
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    JSONObject obj = dataArray.getJSONObject(0);

                    ArrayList<CRNModel> crnlist = new ArrayList<>();

                    // Only the first element's Status is checked; the loop then reads every
                    // element as a CRN record.
                    if (obj.getString("Status").equalsIgnoreCase("1")) {

                        //if data
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject obj1 = dataArray.getJSONObject(j);

                            // A missing CrnNo, Address, City or ConnectionID key throws
                            // JSONException and aborts the whole update, including the graph
                            // fetch.
                            crnlist.add(new CRNModel(obj1.getString("CrnNo"), obj1.getString("Address")
                                    + ", " + obj1.getString("City"), obj1.getString("ConnectionID")));
                        }

                        // flag is 0 only until setCRN below runs, so only the first successful
                        // load in this activity instance stores the first CRN; later refreshes
                        // keep the existing selection.
                        if (flag == 0) {
                            PreferenceUtil.getInstance(context).setSelectedCRN(new CRNModel(crnlist.get(0).getCrn(),

                                    crnlist.get(0).getAddress(), crnlist.get(0).getConnectionID()));

                        }


                        // Called after the selection is stored because its URL uses the selected
                        // CRN. It runs asynchronously while the payment grid is rebuilt below.
                        getGraphData();

                        GridLayoutManager manager5 = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
                        recyclerviewpayments.setLayoutManager(manager5);
                        DashboardAdapterPayment dashboardAdapterPayment = new DashboardAdapterPayment(context, dashboardPayment());
                        recyclerviewpayments.setAdapter(dashboardAdapterPayment);
                        dashboardAdapterPayment.notifyDataSetChanged();
                        // Also sets flag to 1, which stops later loads from reseeding the
                        // selection.
                        setCRN();

                        if (crnlist.size() > 0 && dataArray.length() == crnlist.size()) {

                            // The handler captures this load's list, and each successful load
                            // replaces it, so the filter screen receives the latest list.
                            filter_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(context, SearchCRNActivity.class);
                                    // An ArrayList goes through the Serializable putExtra
                                    // overload, so each CRNModel must be serializable at runtime.
                                    i.putExtra("crnlist", crnlist);
                                    startActivity(i);

                                }
                            });
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures and parse errors both end in the same toast.
                throwable.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });


    }

    /**
     * Fetches bill figures with method 46 for the stored selected CRN, with ConnectionID and
     * AssetID fixed at 0, and replaces the graph adapter. Any status other than 1 resets the cards
     * to the same placeholders that onCreate uses.
     */
    public void getGraphData() {


        pbProcessing.setVisibility(View.VISIBLE);
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=46&v=" +
                AppApiKey.getAPIKey() + "&userid=" + PreferenceUtil.getInstance(context).getconsumer_id() + "&Type=CRN&no="
                + PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() + "&ConnectionID=0&AssetID=0";


        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                pbProcessing.setVisibility(View.GONE);

                try {
                    String responseString = new String(bytes, StandardCharsets.UTF_8);


                    JSONObject jsonObject = new JSONObject(responseString);

                    Log.e("dashboard_graph_data", jsonObject + " --");


                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    JSONObject obj = dataArray.getJSONObject(0);

                    if (obj.getString("Status").equalsIgnoreCase("1")) {

                        // makepaymentclickable becomes true only for a non-empty TransactionID;
                        // when the key is absent, the earlier value stays.
                        if (obj.has("TransactionID")) {
                            String transactionId = obj.getString("TransactionID");
                            if (transactionId.length() > 0) {
                                makepaymentclickable = true;

                            } else {
                                makepaymentclickable = false;
                            }
                        }


                        GridLayoutManager manager4 = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
                        recyclerviewdashboard1.setLayoutManager(manager4);
                        // If NetAmount, DueDate or GrossAmount is missing, the call throws and the
                        // previous cards stay in place.
                        recyclerviewdashboard1.setAdapter(new DashboardAdapterGraph(context, dashboardGraph(obj.getString("NetAmount"),
                                obj.getString("DueDate"), obj.getString("GrossAmount"))));

                    } else {
                        makepaymentclickable = false;
                        GridLayoutManager manager4 = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
                        recyclerviewdashboard1.setLayoutManager(manager4);
                        recyclerviewdashboard1.setAdapter(new DashboardAdapterGraph(context, dashboardGraph("Rs. 0", "No Due ", "Rs. 0")));

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });


    }

    /**
     * Stays 0 until setCRN first runs; getCRNNo reads it to decide whether to seed the selected
     * CRN.
     */
    private int flag = 0;

    /**
     * Shows the selected CRN, or a placeholder when PreferenceUtil, the selection or its CRN is
     * null.
     */
    public void setCRN() {
        flag = 1;
        String crn = "";
        if (PreferenceUtil.getInstance(context) != null) {
            if (PreferenceUtil.getInstance(context).getSelectedCRN() != null) {
                if (PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() != null) {
                    crn = PreferenceUtil.getInstance(context).getSelectedCRN().getCrn();
                } else {
                    crn = "No CRN Selected Yet.";

                }
            } else {
                crn = "No CRN Selected Yet.";


            }

        } else {
            crn = "No CRN Selected Yet.";
        }


        // Covers an empty CRN string: with crn "" the length is 0, so the placeholder is shown
        // instead of a blank label.
        if (crn.length() > 0) {
            Log.e("here_crn1111", crn + " -");

            crn_selected.setText(crn);
        } else {
            crn_selected.setText("No CRN Selected Yet.");
        }
    }

}
