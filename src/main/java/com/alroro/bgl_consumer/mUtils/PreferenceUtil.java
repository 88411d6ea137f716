/*
 * Saves and reads the app's login flag, customer and device identifiers, selected connection,
 * contact text and cached location and building lists in the default SharedPreferences, through
 * one shared instance. getInstance must run before any getter, since every accessor reads the
 * static instance's prefs. Strings and the boolean are stored directly; lists are written as JSON
 * by Gson and parsed back on read. Every setter opens its own editor, puts its keys and calls
 * commit, so the value is on disk before the setter returns.
 */
package com.alroro.bgl_consumer.mUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alroro.bgl_consumer.model.AreaModel;
import com.alroro.bgl_consumer.model.AssetModel;
import com.alroro.bgl_consumer.model.BuildingModel;
import com.alroro.bgl_consumer.model.CRNModel;
import com.alroro.bgl_consumer.model.CityModel;
import com.alroro.bgl_consumer.model.SocietyModel;
import com.alroro.bgl_consumer.model.StateModel;
import com.alroro.bgl_consumer.model.SubAreaModel;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class PreferenceUtil {
    /**
     * Each constant below is a SharedPreferences key; changing a key's text leaves values already
     * saved under the old text unreachable through these accessors.
     */
    String PREF_USER_TYPE = "PREF_USER_TYPE";
    String PREF_LOGGED_IN = "PREF_LOGGED_IN";
    String PREF_LOGIN_CONTACT_ID = "PREF_LOGIN_CONTACT_ID";
    String PREF_LOGIN_ID = "PREF_LOGIN_ID";
    String PREF_PASSWORD = "PREF_PASSWORD";
    private static final String Building_ID = "BuildingId";

    private static final String BuildingList = "BuildingList";
    private static final String ISCID = "iscid";
    private static final String CID = "cid";
    private static final String ISTDS = "istds";
    private static final String DeviceID = "DeviceID";
    private static final String ContactUs = "ContactUs";

    private static final String StateList = "StateList";
    private static final String CityList = "CityList";
    private static final String AssetList = "AssetList";
    private static final String AreaList = "AreaList";
    private static final String SubAreaList = "SubAreaList";
    private static final String SocietyList = "SocietyList";
    private static final String CustomerID = "CustomerID";
    private static final String SelectedCRN = "SelectedCRN";
    private static final String WebsiteUrl = "WebsiteUrl";

    private static final String CustomerName = "CustomerName";

    /**
     * Created by the first getInstance call and never reset by this class, so all callers share
     * one object.
     */
    private static PreferenceUtil instance;
    private Context appContext;
    private SharedPreferences prefs;

    /**
     * The first caller's context becomes appContext and supplies prefs; later calls return the
     * same instance, and their context is used only while prefs is null, which after the first
     * call it is not. Example: calling from screen A, then from screen B, leaves appContext set to
     * A's context.
     */
    public static PreferenceUtil getInstance(Context context) {

        if (instance == null) {
            instance = new PreferenceUtil();
            instance.appContext = context;
        }

        if (instance.prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return instance;
    }

    /**
     * Reloads prefs from appContext if it is missing, then hands out a new editor, so each setter
     * commits its own changes and writes from separate calls are never batched.
     */
    private SharedPreferences.Editor getEditor() {
        if (prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        }
        return prefs.edit();
    }

    /**
     * Reads false when the key was never written, so a fresh install counts as logged out.
     */
    public boolean isLoggedIn() {
        return instance.prefs.getBoolean(PREF_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean val) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(PREF_LOGGED_IN, val);
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // ignored here.
        edit.commit();
    }

    /**
     * Falls back to "" when no customer ID has been saved, rather than null.
     */
    public String getconsumer_id() {
        return instance.prefs.getString(CustomerID, "");
    }

    public void setconsumer_id(String val) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(CustomerID, val);
        edit.commit();
    }

    public CRNModel getSelectedCRN() {
        // Always returns a new CRNModel; each of its three values comes from its own key, with ""
        // for any not saved, so callers get an object even before a connection is chosen.
        // Arguments go in the order CRN, address, connection ID.
        return new CRNModel(instance.prefs.getString(SelectedCRN, ""), instance.prefs.getString("address", ""), instance.prefs.getString("ConnectionID", ""));
    }

    public void setSelectedCRN(CRNModel model) {
        SharedPreferences.Editor edit = getEditor();
        if (model != null) {
            edit.putString(SelectedCRN, model.getCrn());
            edit.putString("address", model.getAddress());
            edit.putString("ConnectionID", model.getConnectionID());
        } else {
            edit.putString(SelectedCRN, "");
            edit.putString("address", "");
            edit.putString("ConnectionID", "");
        }
        edit.commit();
    }

    public String getWebsiteUrl() {
        return instance.prefs.getString(WebsiteUrl, "");
    }

    public void setWebsiteUrl(String val) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(WebsiteUrl, val);
        edit.commit();
    }

    public String getPassword() {
        return instance.prefs.getString(PREF_PASSWORD, "");
    }

    public void setPassword(String val) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(PREF_PASSWORD, val);
        edit.commit();
    }

    public String getCustomerName() {
        return instance.prefs.getString(CustomerName, "");
    }

    public void setCustomerName(String val) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(CustomerName, val);
        edit.commit();
    }

    public String getContactUs() {
        return instance.prefs.getString(ContactUs, "");
    }

    public void setContactUs(String val) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(ContactUs, val);
        edit.commit();
    }

    /**
     * Parses the JSON saved by setStateList; when nothing was saved, the default "" makes Gson
     * return null, so callers must handle a null list as well as an empty one. The other list
     * getters below behave the same way.
     */
    public LinkedList<StateModel> getStateList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(StateList, "");
        // The anonymous TypeToken subclass keeps LinkedList<StateModel> visible at run time, so
        // Gson builds StateModel elements instead of generic maps.
        Type type = new TypeToken<LinkedList<StateModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setStateList(LinkedList<StateModel> list) {
        SharedPreferences.Editor edit = getEditor();
        // A null list is saved as the JSON text null, which parses back to null.
        edit.putString(StateList, new Gson().toJson(list));
        edit.commit();
    }

    public LinkedList<CityModel> getCityList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(CityList, "");
        Type type = new TypeToken<LinkedList<CityModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setCityList(LinkedList<CityModel> list) {
        SharedPreferences.Editor edit = getEditor();
        // Gson writes each CityModel with its assetModels, and each AssetModel with its
        // areaModels, so one saved string holds the whole city, asset and area tree.
        edit.putString(CityList, new Gson().toJson(list));
        edit.commit();
    }

    public LinkedList<AssetModel> getAssetList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(AssetList, "");
        Type type = new TypeToken<LinkedList<AssetModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setAssetList(LinkedList<AssetModel> list) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(AssetList, new Gson().toJson(list));
        edit.commit();
    }

    public LinkedList<AreaModel> getAreaList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(AreaList, "");
        Type type = new TypeToken<LinkedList<AreaModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setAreaList(LinkedList<AreaModel> list) {
        SharedPreferences.Editor edit = getEditor();
        // Each AreaModel is saved with its sub-area list, which Gson omits from the JSON when that
        // list is null.
        edit.putString(AreaList, new Gson().toJson(list));
        edit.commit();
    }

    public LinkedList<SubAreaModel> getSubAreaList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(SubAreaList, "");
        Type type = new TypeToken<LinkedList<SubAreaModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setSubAreaList(LinkedList<SubAreaModel> list) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SubAreaList, new Gson().toJson(list));
        edit.commit();
    }

    public LinkedList<SocietyModel> getSocietyList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(SocietyList, "");
        Type type = new TypeToken<LinkedList<SocietyModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setSocietyList(LinkedList<SocietyModel> list) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SocietyList, new Gson().toJson(list));
        edit.commit();
    }

    /**
     * Empty until setDeviceID runs; nothing in this class generates an ID.
     */
    public String getDeviceID() {
        return instance.prefs.getString(DeviceID, "");
    }

    public void setDeviceID(String id) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(DeviceID, id);
        edit.commit();
    }

    /**
     * This flag is stored as a string, not a boolean, so callers compare its text; the same holds
     * for getIsTDS.
     */
    public String getIsCID() {
        return instance.prefs.getString(ISCID, "");
    }

    public void setIsCID(String id) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(ISCID, id);
        edit.commit();
    }


    public String getCID() {
        return instance.prefs.getString(CID, "");
    }

    public void setCID(String id) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(CID, id);
        edit.commit();
    }

    public String getIsTDS() {
        return instance.prefs.getString(ISTDS, "");
    }

    public void setIsTDS(String id) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(ISTDS, id);
        edit.commit();
    }

    public LinkedList<BuildingModel> getBuildingList() {
        Gson gson = new Gson();
        String json = instance.prefs.getString(BuildingList, "");
        Type type = new TypeToken<LinkedList<BuildingModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * BuildingModel holds only strings, so each saved element is a flat JSON object with three
     * fields.
     */
    public void setBuildingList(LinkedList<BuildingModel> list) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(BuildingList, new Gson().toJson(list));
        edit.commit();
    }

}
