/*
 * Builds a new piped-gas registration from a chain of seven dependent spinners plus four address
 * fields, and posts it. getLocations fetches the whole location tree once, stores the state list
 * in PreferenceUtil and fills the state spinner. From there the shared onSelected listener caches
 * each chosen level's children in PreferenceUtil, refills the next spinner and keeps the chosen
 * IDs in the String fields. empty_checking gates register, which sends those IDs, the address text
 * and values from the launching intent's extras. On success the server's Response goes to
 * Registration_successActivity and this screen closes.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.AppApiKey;
import com.alroro.bgl_consumer.mUtils.Constants;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.AreaModel;
import com.alroro.bgl_consumer.model.AssetModel;
import com.alroro.bgl_consumer.model.BuildingModel;
import com.alroro.bgl_consumer.model.CityModel;
import com.alroro.bgl_consumer.model.SocietyModel;
import com.alroro.bgl_consumer.model.StateModel;
import com.alroro.bgl_consumer.model.SubAreaModel;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration form of a new piped-gas connection: the location chain State → City → Asset → Area →
 * SubArea → Society → Building and the address, posted with what OTPActivity passed on.
 */
public class RegisterPngActivity extends AppCompatActivity {
    Context context;
    Spinner state_spinner, city_spinner, asset_spinner, area_spinner, sub_area_spinner, society_spinner, building_spinner;
    EditText house_no, floor_no, street_no, postal_code;
    Button submit;
    ProgressBar pbProcessing;
    /**
     * These hold the chosen ID for each level. "" means nothing is chosen at that level, and
     * register sends "" in that case.
     */
    String StateID = "", CityID = "", AssetID = "", AreaID = "", SubAreaID = "", SocietyID = "", BuildingID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_png);
        context = this;
        // init must run before getLocations, because the response handler fills state_spinner and
        // hides pbProcessing.
        init();
        getLocations();
    }

    public void init() {
        state_spinner = findViewById(R.id.state_spinner);
        city_spinner = findViewById(R.id.city_spinner);
        asset_spinner = findViewById(R.id.asset_spinner);
        area_spinner = findViewById(R.id.area_spinner);
        sub_area_spinner = findViewById(R.id.sub_area_spinner);
        society_spinner = findViewById(R.id.society_spinner);
        building_spinner = findViewById(R.id.building_spinner);
        house_no = findViewById(R.id.house_no);
        floor_no = findViewById(R.id.floor);
        street_no = findViewById(R.id.street_no);
        postal_code = findViewById(R.id.postal_code);
        submit = findViewById(R.id.submit);
        pbProcessing = findViewById(R.id.pbProcessing);

        TextView heading = findViewById(R.id.heading);
        heading.setText("Register PNG");
        findViewById(R.id.backImgVw).setOnClickListener(view -> finish());
        findViewById(R.id.nextTxtVw).setVisibility(View.INVISIBLE);

        // One listener serves all seven spinners and tells them apart by reference in
        // onItemSelected.
        for (Spinner spinner : new Spinner[]{state_spinner, city_spinner, asset_spinner, area_spinner, sub_area_spinner, society_spinner, building_spinner}) {
            spinner.setOnItemSelectedListener(onSelected);
        }
        submit.setOnClickListener(view -> {
            if (empty_checking()) {
                register();
            }
        });
    }

    /** Each level's choice caches the level below it and fills its spinner; row 0 is "Select", which empties the levels below. */
    AdapterView.OnItemSelectedListener onSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            PreferenceUtil pref = PreferenceUtil.getInstance(context);
            // Row 0 of every spinner is the prompt, so the list index is position - 1. For
            // example, position 3 reads element 2, and the prompt gives -1.
            int i = position - 1;
            LinkedList<String> names = new LinkedList<>();
            // Setting a new adapter on the next spinner normally makes Android report its row 0
            // through this same listener once laid out. A choice therefore ripples downward,
            // resetting each lower ID to "" and emptying its list.
            if (parent == state_spinner) {
                StateID = i < 0 ? "" : pref.getStateList().get(i).getStateID();
                // The child list is stored in PreferenceUtil, and the next level's handler indexes
                // into that stored list. A prompt selection stores an empty list.
                pref.setCityList(i < 0 ? new LinkedList<>() : pref.getStateList().get(i).getCitryModelArrayList());
                for (CityModel m : pref.getCityList()) names.add(m.getCityName());
                fill(city_spinner, "Select City", names);
            } else if (parent == city_spinner) {
                CityID = i < 0 ? "" : pref.getCityList().get(i).getCityID();
                pref.setAssetList(i < 0 ? new LinkedList<>() : pref.getCityList().get(i).getAssetModels());
                for (AssetModel m : pref.getAssetList()) names.add(m.getAssetName());
                fill(asset_spinner, "Select Asset", names);
            } else if (parent == asset_spinner) {
                AssetID = i < 0 ? "" : pref.getAssetList().get(i).getAssetID();
                pref.setAreaList(i < 0 ? new LinkedList<>() : pref.getAssetList().get(i).getAreaModels());
                for (AreaModel m : pref.getAreaList()) names.add(m.getAreaName());
                fill(area_spinner, "Select Area", names);
            } else if (parent == area_spinner) {
                AreaID = i < 0 ? "" : pref.getAreaList().get(i).getAreaID();
                pref.setSubAreaList(i < 0 ? new LinkedList<>() : pref.getAreaList().get(i).getSubAreaModels());
                for (SubAreaModel m : pref.getSubAreaList()) names.add(m.getSubAreaName());
                fill(sub_area_spinner, "Select Sub Area", names);
            } else if (parent == sub_area_spinner) {
                SubAreaID = i < 0 ? "" : pref.getSubAreaList().get(i).getSubAreaID();
                pref.setSocietyList(i < 0 ? new LinkedList<>() : pref.getSubAreaList().get(i).getSocietyModels());
                for (SocietyModel m : pref.getSocietyList()) names.add(m.getSocietyName());
                fill(society_spinner, "Select Society", names);
            } else if (parent == society_spinner) {
                SocietyID = i < 0 ? "" : pref.getSocietyList().get(i).getSocietyID();
                pref.setBuildingList(i < 0 ? new LinkedList<>() : pref.getSocietyList().get(i).getBuildingModels());
                for (BuildingModel m : pref.getBuildingList()) names.add(m.getBuildingName());
                fill(building_spinner, "Select Building", names);
            } else {
                // Building is the last level, so only its ID is kept and no spinner is refilled.
                BuildingID = i < 0 ? "" : pref.getBuildingList().get(i).getBuildingID();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void fill(Spinner spinner, String first, LinkedList<String> names) {
        // The prompt is inserted at index 0 of the caller's list, which makes position - 1 in
        // onSelected line up with the cached model lists. An empty names list gives a spinner
        // holding only the prompt.
        names.addFirst(first);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void getLocations() {
        pbProcessing.setVisibility(View.VISIBLE);
        // The response carries the nested lists for every level, so no further requests are made
        // as the user picks.
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx?method=80&v=" + AppApiKey.getAPIKey();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    JSONArray data = new JSONObject(new String(responseBody, StandardCharsets.UTF_8)).getJSONArray("Data");
                    // Gson maps the Data array into StateModel objects; the nested lists that
                    // onSelected walks all come from this one parse.
                    LinkedList<StateModel> states = new Gson().fromJson(data.toString(), new TypeToken<LinkedList<StateModel>>() {
                    }.getType());
                    // onSelected reads states back from this list by index, so this list and the
                    // spinner rows must stay in the same order.
                    PreferenceUtil.getInstance(context).setStateList(states);
                    LinkedList<String> names = new LinkedList<>();
                    for (StateModel m : states) names.add(m.getStateName());
                    fill(state_spinner, "Select State", names);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }

    public boolean empty_checking() {
        // Building is not in this list, so a form with no building chosen still passes and sends
        // BuildingID as "".
        Spinner[] spinners = {state_spinner, city_spinner, asset_spinner, area_spinner, sub_area_spinner, society_spinner};
        int[] messages = {R.string.state_msg, R.string.city_msg, R.string.asset_msg, R.string.area_msg, R.string.sub_area_msg, R.string.society_msg};
        for (int k = 0; k < spinners.length; k++) {
            // Position 0 is the prompt, and a spinner with no rows reports a negative position, so
            // < 1 catches both. The first unfilled level, from state downward, gets its dialog and
            // the check stops there.
            if (spinners[k].getSelectedItemPosition() < 1) {
                DialogUtil.showDialogOK(null, getString(messages[k]), context);
                return false;
            }
        }
        EditText[] fields = {house_no, floor_no, street_no, postal_code};
        int[] fieldMessages = {R.string.house_msg, R.string.floor_msg, R.string.street_msg, R.string.postal_code_msg};
        for (int k = 0; k < fields.length; k++) {
            // Fields are checked in the order house, floor, street, postal code; only the first
            // blank one gets its error and focus.
            if (TextUtils.isEmpty(fields[k].getText().toString().trim())) {
                fields[k].setError(getString(fieldMessages[k]));
                fields[k].requestFocus();
                return false;
            }
        }
        return true;
    }

    private void register() {
        pbProcessing.setVisibility(View.VISIBLE);
        String url = PreferenceUtil.getInstance(context).getWebsiteUrl() + "mobilelistener.aspx";
        RequestParams params = new RequestParams();
        params.put("method", "81");
        params.put("v", AppApiKey.getAPIKey());
        // These values are read from the launching intent's extras under these keys, so the caller
        // must put them as strings. getStringExtra returns null for a key that is absent or not a
        // String.
        params.put("ConsumerName", getIntent().getStringExtra("consumer_name"));
        params.put("MobileNo", getIntent().getStringExtra("mobile"));
        params.put("EmailID", getIntent().getStringExtra("email"));
        params.put("IsLocation", getIntent().getStringExtra("islocation"));
        params.put("Latitude", getIntent().getStringExtra("lati"));
        params.put("Longitude", getIntent().getStringExtra("longi"));
        params.put("OTP", getIntent().getStringExtra("otp"));
        // The IDs come from the fields onSelected keeps in step with the spinners, not from the
        // spinners themselves.
        params.put("StateID", StateID);
        params.put("CityID", CityID);
        params.put("AssetID", AssetID);
        params.put("AreaID", AreaID);
        params.put("SubAreaID", SubAreaID);
        params.put("SocietyID", SocietyID);
        params.put("BuildingID", BuildingID);
        params.put("HouseNo", house_no.getText().toString().trim());
        params.put("FloorNo", floor_no.getText().toString().trim());
        params.put("StreetNo", street_no.getText().toString().trim());
        params.put("PostalCode", postal_code.getText().toString().trim());

        // This is a POST to the same endpoint as the GETs, with method and key sent in the form
        // body instead of the query string.
        Constants.getClient().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    JSONObject data = new JSONObject(new String(responseBody, StandardCharsets.UTF_8)).getJSONArray("Data").getJSONObject(0);
                    // Status "1", in any case, counts as success. Calling finish() after
                    // startActivity drops this form from the back stack, so back from the success
                    // screen does not return to it.
                    if (data.getString("Status").equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, Registration_successActivity.class);
                        intent.putExtra("data", data.getString("Response"));
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtil.showDialogOK(null, data.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure leaves the form as filled, so the user can press submit again.
                pbProcessing.setVisibility(View.GONE);
                DialogUtil.showToast("No response from Server", context, false);
            }
        });
    }
}
