/*
 * Lets a consumer raise a service request for the connection selected in preferences. On start it
 * fetches a service catalogue (method 31) and a list of complaint categories (method 61) and fills
 * two spinners from them. Picking a category shows its visiting charges, an 18% GST and a net
 * amount. Picking services fills modelHashMap, whose quantities arrive through getServiceModel()
 * and are summed by updateNetValue(). The submit button validates the CRN, mobile number and
 * category, then posts the category-based request with method 33. State passes between the
 * callbacks through shared fields such as modelHashMap, the pipe strings and category_id.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.CustomSpinnerAdapter;
import com.alroro.bgl_consumer.adapters.MultiSelectServiceListAdapter;
import com.alroro.bgl_consumer.adapters.MultiServiceInterface;
import com.alroro.bgl_consumer.adapters.SpinnerServiceInterface;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.CheckInternetUtil;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CategoryModel;
import com.alroro.bgl_consumer.model.ServiceModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both adapter interfaces so the adapters built here can pass service selections and
 * quantities back to this activity.
 */
public class SubmitServiceRequestActivity extends AppCompatActivity implements MultiServiceInterface, SpinnerServiceInterface {
    Context context;
    ProgressBar pbProcessing;
    Spinner service_type_spinner,spinner_category;
    RecyclerView recyclerview_service_type;
    TextView net_amount_value;
    EditText total_value, gst_value, crno, customername, meterno, address, edt_mob_no, edt_remarks;
    /**
     * Selected services, keyed by ServiceListID as a decimal string. It feeds the RecyclerView
     * list and every total in updateNetValue(). It is created in onCreate only after init()
     * returns.
     */
    HashMap<String, ServiceModel> modelHashMap;
    /**
     * Recomputed from zero on every updateNetValue() call: Gst is 18% of TotalAmt and GrandTotal
     * is their sum.
     */
    double GrandTotal, Gst, TotalAmt;
    /**
     * Pipe-terminated lists with one entry per selected service, all in the same modelHashMap
     * iteration order, so the n-th entry of each list belongs to the same service. For example,
     * two services give "A|B|".
     */
    String sorteditemsPIPE="", serviceListIDPIPE="", ratePIPE="", qtyPIPE="", uomPIPE="";
    /**
     * Service catalogue keyed by the ID string. TreeMap orders the keys as strings, so "10" sorts
     * before "9", and the placeholder "0" comes first whenever all IDs are positive.
     */
    TreeMap<String, ServiceModel> serviceModels;
    /**
     * category_id stays "" until a category is picked. ConnectionID is read from preferences only
     * when a request is submitted.
     */
    String  ConnectionID, serviceList_value, category_id = "";
    TextView visiting_charges;
    TextView tv_gst;
    /**
     * Categories in server order. Spinner position p (p ≥ 1) maps to index p-1. Each response
     * appends to this list, and it is never cleared.
     */
    ArrayList<CategoryModel> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_service_request);
        context = this;
        // init() reads preferences and builds the layout manager with context, so context must be
        // set before it runs.
        init();
        modelHashMap = new HashMap<>();

        Button btnSubmit = findViewById(R.id.signup_btn);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty CRN is stopped here with a toast, so checkEmpty() is only reached with
                // a non-empty CRN.
                if (crno.getText().toString().length() > 0) {
                    if (checkEmpty()) {
                        submitRequestNew();
                    }
                } else {
                    Toast.makeText(context, "CRN not found", Toast.LENGTH_SHORT).show();
                }
            }
        });


        TextView tvTitle = findViewById(R.id.heading);
        tvTitle.setText("Submit Service Request");
        findViewById(R.id.nextTxtVw).setVisibility(View.GONE);
        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the category request depends on this check; init() has already started the
        // service-list request regardless.
        if (CheckInternetUtil.isConnected(context)) {
            getCategoryList();
        } else {
            DialogUtil.showDialogRequest("Alert!", "No internet connection.", context);
        }

    }

    /**
     * Binds the views, starts the service-list request and prefills the CRN and customer name from
     * preferences. The CRN stays empty when no CRN is stored, which later blocks submission.
     */
    public void init() {
        edt_mob_no = findViewById(R.id.edt_mob_no);
        edt_remarks = findViewById(R.id.edt_remarks);
        spinner_category = findViewById(R.id.spinner_category);
        service_type_spinner = findViewById(R.id.service_type_spinner);
        recyclerview_service_type = findViewById(R.id.recyclerview_service_type);
        recyclerview_service_type.setLayoutManager(new LinearLayoutManager(context));
        pbProcessing = findViewById(R.id.pbProcessing);
        crno = findViewById(R.id.crno);
        customername = findViewById(R.id.customername);
        address = findViewById(R.id.address);
        meterno = findViewById(R.id.meterno);
        total_value = findViewById(R.id.total_value);
        gst_value = findViewById(R.id.gst_value);
        net_amount_value = findViewById(R.id.net_amount_value);
        visiting_charges = findViewById(R.id.visiting_charges);
        tv_gst = findViewById(R.id.tv_gst);

        // The request is asynchronous, so the CRN and name fields below are filled before its
        // response arrives.
        getServiceList();

        String crn = "";
        if (PreferenceUtil.getInstance(context) != null) {
            if (PreferenceUtil.getInstance(context).getSelectedCRN() != null
                    && PreferenceUtil.getInstance(context).getSelectedCRN().getCrn() != null) {
                crn = PreferenceUtil.getInstance(context).getSelectedCRN().getCrn();
            }
        }
        crno.setText(crn);
        customername.setText(PreferenceUtil.getInstance(context).getCustomerName());
    }



    /**
     * Rebuilds serviceModels with the placeholder, then adds one ServiceModel per response row
     * with quantity 0, keyed by its ID. A later row with the same ServiceListID replaces an
     * earlier one. An empty Data array makes getJSONObject(0) throw, which shows the toast.
     */
    public void getServiceList() {
        serviceModels = new TreeMap<>();
        // Placeholder entry shown as the first spinner item
        ServiceModel mm = new ServiceModel();
        mm.setServiceName("Select Service Type");
        mm.setServiceListID(0);
        serviceModels.put("0", mm);

        pbProcessing.setVisibility(View.VISIBLE);
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=31&v=" + AppApiKey.getAPIKey()
                + "&UserID=" + PreferenceUtil.getInstance(context).getconsumer_id();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray jsonArr = mainObject.getJSONArray("Data");
                    JSONObject singleObject = jsonArr.getJSONObject(0);
                    // Status is read only from the first row. If it is not "1", that row's
                    // Response is shown and no services are added.
                    if (singleObject.getString("Status").equalsIgnoreCase("1")) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject = jsonArr.getJSONObject(i);
                            ServiceModel serviceModel = new ServiceModel();
                            serviceModel.setSorItemCode(jsonObject.getString("SorItemCode"));
                            serviceModel.setServiceListID(jsonObject.getInt("ServiceListID"));
                            serviceModel.setDescription(jsonObject.getString("Description"));
                            serviceModel.setRate(jsonObject.getString("Rate"));
                            serviceModel.setServiceName(jsonObject.getString("ServiceName"));
                            serviceModel.setUOM(jsonObject.getString("UOM"));
                            serviceModel.setQuantity(0);
                            serviceModels.put("" + jsonObject.getInt("ServiceListID"), serviceModel);
                        }

                        // The adapter gets this activity as its SpinnerServiceInterface, so
                        // service selections come back through setSpinner().
                        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(context, serviceModels, service_type_spinner, SubmitServiceRequestActivity.this);
                        service_type_spinner.setAdapter(customSpinnerAdapter);
                        service_type_spinner.setSelection(0);
                        service_type_spinner.setSelected(true);
                        customSpinnerAdapter.notifyDataSetChanged();

                    } else {
                        DialogUtil.showDialogOK(null, singleObject.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                e.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * MultiServiceInterface callback that carries a service and its entered quantity. Only models
     * with a positive ServiceListID are stored, so the placeholder with ID 0 is ignored. The model
     * is stored under the serviceListID argument and replaces any earlier entry. Totals are
     * recomputed in every case, and the method always returns null.
     */
    @Override
    public ServiceModel getServiceModel(int servicePosition, int serviceListID, ServiceModel model, int enteredQuantity, boolean isChecked) {
        if (model != null && model.getServiceListID() > 0) {
            model.setIschecked(isChecked);
            if (modelHashMap.containsKey("" + serviceListID)) {
                modelHashMap.remove("" + serviceListID);
                model.setQuantity(enteredQuantity);
                modelHashMap.put("" + serviceListID, model);
            } else {
                model.setQuantity(enteredQuantity);
                modelHashMap.put("" + serviceListID, model);
            }
        }
        updateNetValue();
        return null;
    }

    /**
     * Posts method 33 for the selected connection with the category, its charges and GST, the
     * mobile number and the remarks. It needs a selected CRN in preferences. It reaches here only
     * after checkEmpty() has confirmed a category, so visiting_charges and tv_gst hold text
     * written by showCategories().
     */
    private void submitRequestNew(){
        ConnectionID = PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID();
        Log.e("ConnectionID",ConnectionID+" ---");
        pbProcessing.setVisibility(View.VISIBLE);
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx";
        RequestParams params = new RequestParams();
        params.put("method","33");
        params.put("v", AppApiKey.getAPIKey());
        params.put("connectionid",ConnectionID);
        params.put("ComplaintCategoryID",category_id);
        // The category's amounts are posted as displayed, with their sum as the total, since
        // updateNetValue() may have overwritten net_amount_value with the services' total.
        params.put("VisitingCharges",visiting_charges.getText().toString());
        params.put("GST",tv_gst.getText().toString());
        // Worked example: charges "500" and GST "90.0" post TotalAmount "590.0", because Float's
        // string form keeps the ".0". A non-numeric charge throws here, before the request is
        // sent.
        params.put("TotalAmount",(Float.parseFloat(visiting_charges.getText().toString()) + Float.parseFloat(tv_gst.getText().toString()))+"");
        params.put("MobileNo",edt_mob_no.getText().toString());
        params.put("Remarks", edt_remarks.getText().toString());
        params.put("customerid", PreferenceUtil.getInstance(context).getconsumer_id());

        Constants.getClient().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("responseee", response + " --");
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray jsonArr = mainObject.getJSONArray("Data");
                    JSONObject jsonObject = jsonArr.getJSONObject(0);
                    // Only the first Data row is read. Status "1" closes the screen once the
                    // dialog's OK is pressed; any other status shows the server's Response and
                    // stays open.
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage(jsonObject.getString("Response"));
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.create().show();
                    } else {
                        DialogUtil.showDialogOK(null, jsonObject.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("No response from Server", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                e.printStackTrace();
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Fetches the categories and appends one CategoryModel per Data row, then builds the spinner.
     * No progress bar is shown. A network or parse failure is only logged, which leaves the
     * spinner without an adapter, so checkEmpty() rejects submission.
     */
    private void getCategoryList(){
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=61&v=" + AppApiKey.getAPIKey() + "&userid=" + PreferenceUtil.getInstance(context).getconsumer_id();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject mainObject = new JSONObject(response);
                    Log.e("crn_no_resp",mainObject+" --");
                    JSONArray jsonArr = mainObject.getJSONArray("Data");
                    for (int i=0;i<jsonArr.length();i++){
                        String cat_id = jsonArr.getJSONObject(i).getString("ComplaintCategoryID");
                        String cat = jsonArr.getJSONObject(i).getString("ComplaintCategory");
                        String charges= jsonArr.getJSONObject(i).getString("VisitingCharges");
                        categoryList.add(new CategoryModel(cat_id,cat, charges));
                    }
                    // Runs only after every row has parsed; a single bad row skips the spinner
                    // setup entirely.
                    showCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The spinner lists "Select" first, then each category name in categoryList order.
     */
    private void showCategories() {
        ArrayList<String> cat_stringList = new ArrayList<>();
        cat_stringList.add("Select");
        for (CategoryModel obj : categoryList){
            cat_stringList.add(obj.getCategory());
        }
        spinner_category.setAdapter(new ArrayAdapter<>(this, R.layout.custom_adapter,R.id.spin_txtVw, cat_stringList));

        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder, so categories are offset by one
                if(position!=0){
                    category_id=categoryList.get(position-1).getCategoryid();
                    visiting_charges.setText(categoryList.get(position-1).getVisiting_charges());
                    // GST at 18% of the visiting charges
                    float gst_cal= Float.parseFloat(categoryList.get(position-1).getVisiting_charges())*18/100;
                    // Worked example: charges "500" give 500*18/100 = 90.0 GST and a net of 590.0.
                    // Float text has no fixed decimals, unlike the "%.2f" text updateNetValue()
                    // writes.
                    tv_gst.setText(gst_cal+"");
                    float total_net_amt=Float.parseFloat(categoryList.get(position-1).getVisiting_charges()) + gst_cal;
                    // net_amount_value is also written by updateNetValue(); submitRequestNew()
                    // posts the visiting charges plus GST as TotalAmount instead.
                    net_amount_value.setText(total_net_amt+"");
                }else{
                    // Returning to "Select" zeroes the displayed amounts but keeps category_id at
                    // the last category chosen. checkEmpty() still blocks submission in this
                    // state.
                    visiting_charges.setText("0");
                    tv_gst.setText("0");
                    net_amount_value.setText("0");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }


    /**
     * Posts method 33 with the service-based fields: the pipe lists built by updateNetValue() and
     * the three totals read back from the screen. On status "1" it opens ServiceSuccessActivity
     * with the server's Response and closes this screen. A parse error here is only logged.
     */
    private void submitServiceRequest(){
        ConnectionID = PreferenceUtil.getInstance(context).getSelectedCRN().getConnectionID();
        Log.e("ConnectionID",ConnectionID+" ---");
        pbProcessing.setVisibility(View.VISIBLE);
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx";
        final RequestParams requestParams = new RequestParams();
        requestParams.put("method","33");
        requestParams.put("v", AppApiKey.getAPIKey());
        requestParams.put("connectionid",ConnectionID);
        requestParams.put("userid", PreferenceUtil.getInstance(context).getconsumer_id());
        requestParams.put("Qty", qtyPIPE);
        requestParams.put("UOM", uomPIPE);
        requestParams.put("Rate", ratePIPE);
        requestParams.put("ServiceListID", serviceListIDPIPE);
        requestParams.put("SorItemCode", sorteditemsPIPE);
        requestParams.put("TotalAmt", total_value.getText().toString().trim());
        requestParams.put("Gst", gst_value.getText().toString().trim());
        // net_amount_value is also written by the category spinner, so GrandTotal carries
        // whichever of the two wrote it last.
        requestParams.put("GrandTotal", net_amount_value.getText().toString().trim());

        Constants.getClient().post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray jsonArr = mainObject.getJSONArray("Data");
                    JSONObject jsonObject = jsonArr.getJSONObject(0);
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, ServiceSuccessActivity.class);
                        intent.putExtra("response", jsonObject.getString("Response"));
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtil.showDialogOK(null, jsonObject.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                pbProcessing.setVisibility(View.GONE);
                e.printStackTrace();
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    /**
     * Checks the CRN, then the mobile number, then the category, and stops at the first failure.
     * The text fields get focus and an inline error, while the category gets a toast. The mobile
     * number is only checked for being non-empty.
     */
    public boolean checkEmpty() {
        if (TextUtils.isEmpty(crno.getText().toString())) {
            crno.requestFocus();
            crno.setError("CRN No. is mandatory, please enter CRN No. and then retry");
            return false;
        } else if (TextUtils.isEmpty(edt_mob_no.getText().toString())) {
            edt_mob_no.requestFocus();
            edt_mob_no.setError("Mobile Number is mandatory, please enter Mobile Number and then retry");
            return false;
        } else if (spinner_category.getSelectedItem() == null || spinner_category.getSelectedItem().equals("Select")) {
            Toast.makeText(context, "Please select complaint category and then retry.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * SpinnerServiceInterface callback for a toggled service. It copies the catalogue and, in the
     * copy, replaces the toggled entry with the given model, or with the catalogue's own entry
     * when model is null, marked isChecked. It then rebuilds the spinner adapter over that copy. A
     * non-null model with a positive ID is stored in modelHashMap, while a null model removes
     * serviceListID. Finally it redraws the selection list and the totals from modelHashMap.
     */
    @Override
    public void setSpinner(int servicePosition, int serviceListID, ServiceModel model, boolean isChecked) {
        TreeMap<String, ServiceModel> tempservicemodels = new TreeMap<>();
        tempservicemodels.putAll(serviceModels);
        if (tempservicemodels.containsKey("" + serviceListID)) {
            tempservicemodels.remove("" + serviceListID);
            if (model != null) {
                model.setIschecked(isChecked);
                tempservicemodels.put("" + model.getServiceListID(), model);
            } else {
                // The copy came from serviceModels, so a key found in the copy is also present
                // here and mm is not null. mm is the object held in serviceModels, so its checked
                // flag changes there too.
                ServiceModel mm = serviceModels.get("" + serviceListID);
                mm.setIschecked(isChecked);
                tempservicemodels.put("" + serviceListID, mm);
            }
        }
        service_type_spinner.setAdapter(null);
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(context, tempservicemodels, service_type_spinner, this);
        service_type_spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (model != null) {
            if (model.getServiceListID() > 0) {
                model.setIschecked(isChecked);
                // Re-selecting a service resets its quantity to 0, so its amount drops out of the
                // totals until a quantity is entered again.
                model.setQuantity(0);
                if (modelHashMap.containsKey("" + serviceListID)) {
                    modelHashMap.remove("" + serviceListID);
                    modelHashMap.put("" + serviceListID, model);
                } else {
                    modelHashMap.put("" + serviceListID, model);
                }
            }
        } else {
            modelHashMap.remove("" + serviceListID);
        }

        // The list follows HashMap iteration order, not the order in which services were selected.
        LinkedList<ServiceModel> selectedServiceModels = new LinkedList<>();
        selectedServiceModels.addAll(modelHashMap.values());
        System.out.println("selectedServiceModels.size() = " + selectedServiceModels.size());

        // The list is shown only when at least one service is selected; a null model that removes
        // the last entry hides it.
        if (selectedServiceModels.size() > 0) {
            recyclerview_service_type.setVisibility(View.VISIBLE);
        } else {
            recyclerview_service_type.setVisibility(View.GONE);
        }

        MultiSelectServiceListAdapter serviceListAdapter = new MultiSelectServiceListAdapter(context, selectedServiceModels, this);
        recyclerview_service_type.setAdapter(serviceListAdapter);
        serviceListAdapter.notifyDataSetChanged();
        updateNetValue();
    }

    /**
     * Recomputes the totals and pipe lists from scratch over modelHashMap, so repeated calls give
     * the same result. Worked example: rate "100" with quantity 2 and rate "50" with quantity 1
     * give TotalAmt 250, Gst 45.00 and GrandTotal 295.00. A non-numeric rate throws
     * NumberFormatException out of this method.
     */
    public void updateNetValue() {
        TotalAmt = 0;
        Gst = 0;
        GrandTotal = 0;

         sorteditemsPIPE = "";
         serviceListIDPIPE = "";
         ratePIPE = "";
         qtyPIPE = "";
         uomPIPE = "";

        // With nothing selected the list is hidden, the loop below adds nothing, and all three
        // totals show 0.00.
        if (modelHashMap.size() == 0) {
            recyclerview_service_type.setVisibility(View.GONE);
        }
        // Build pipe-separated lists of the selected services and sum their amounts
        for (String s : modelHashMap.keySet()) {

            sorteditemsPIPE = sorteditemsPIPE + modelHashMap.get(s).getSorItemCode() + "|";
            serviceListIDPIPE = serviceListIDPIPE + modelHashMap.get(s).getServiceListID() + "|";
            ratePIPE = ratePIPE + modelHashMap.get(s).getRate() + "|";
            qtyPIPE= qtyPIPE + modelHashMap.get(s).getQuantity() + "|";
            uomPIPE = uomPIPE + modelHashMap.get(s).getUOM() + "|";

            TotalAmt = TotalAmt + (Double.parseDouble(modelHashMap.get(s).getRate()) * modelHashMap.get(s).getQuantity());
        }
        // A zero total (for example, every quantity still 0) keeps GST and the grand total at 0.
        if (TotalAmt > 0) {
            Gst = (TotalAmt * 18) / 100;
            GrandTotal = TotalAmt + Gst;
        } else {
            Gst = 0;
            GrandTotal = 0;
        }
        // String.format uses the default locale, so the decimal separator follows the device's
        // language setting.
        total_value.setText(String.format("%.2f", TotalAmt));
        gst_value.setText(String.format("%.2f", Gst));
        net_amount_value.setText(String.format("%.2f", GrandTotal));
    }
}
