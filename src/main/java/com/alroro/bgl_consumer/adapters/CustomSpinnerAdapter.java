/*
 * Feeds a Spinner whose dropdown rows are service entries with checkboxes, so the user can tick
 * services one at a time. Rows follow the sorted key order of the TreeMap, fixed into mKeys at
 * construction; each checkbox change is reported through SpinnerServiceInterface.setSpinner, and
 * then the dropdown is closed.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.model.ServiceModel;

import java.lang.reflect.Method;
import java.util.TreeMap;

public class CustomSpinnerAdapter extends BaseAdapter {
    TreeMap<String,ServiceModel> serviceModels;
    Context context;
    SpinnerServiceInterface spinnerServiceInterface;
    Spinner spinner;
    private final String[] mKeys;

    public CustomSpinnerAdapter(Context context, TreeMap<String,ServiceModel> serviceModels, Spinner spinner,SpinnerServiceInterface spinnerServiceInterface) {
        this.serviceModels=serviceModels;
        this.context=context;
        this.spinner=spinner;
        this.spinnerServiceInterface=spinnerServiceInterface;
        // Snapshot of the keys in ascending TreeMap order; index i maps to the i-th smallest key,
        // so for keys "A", "B", "C" getItem(1) returns the model stored under "B".
        mKeys = serviceModels.keySet().toArray(new String[serviceModels.size()]);
    }

    @Override
    public int getCount() {
        return serviceModels.size();
    }

    @Override
    public Object getItem(int i) {
        return serviceModels.get(mKeys[i]);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.spinner_layout, viewGroup, false);
        final String key=mKeys[position];
        final ServiceModel serviceModel=serviceModels.get(key);
        final CheckBox checkBox=view.findViewById(R.id.checkbox);
        TextView textView=view.findViewById(R.id.title);
        // show the checked state and service name for this item
        checkBox.setChecked((serviceModel.isIschecked()));
        textView.setText(serviceModel.getServiceName());
        // The row at position 0 (the smallest key) gets no visible checkbox, so it cannot be
        // ticked from the dropdown.
        if(position==0){
            checkBox.setVisibility(View.INVISIBLE);

        }else {
            checkBox.setVisibility(View.VISIBLE);
        }
        //listener for checkBox.. once checkbox is checked.. the
        // item is selected
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    checkBox.setChecked(true);
                    spinnerServiceInterface.setSpinner(position,serviceModel.getServiceListID(),serviceModel,true);
                }else{
                    // Unchecking reports the service list ID with a null model and false.
                    spinnerServiceInterface.setSpinner(position,serviceModel.getServiceListID(),null,false);
                }
                try {
                    //forcefully dismiss the dropdown
                    spinner.setSelection(position);
                    Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                    method.setAccessible(true);
                    method.invoke(spinner);
                }
                catch(Exception e) {
                    spinner.setSelection(0);
                    e.printStackTrace();
                }
            }
        });
        //return the view to set
        return view;
    }
}
