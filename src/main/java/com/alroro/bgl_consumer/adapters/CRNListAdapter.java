/*
 * Lists consumer CRN entries and lets the user pick one: each row shows the CRN text, and tapping
 * a row saves that entry as the selected CRN through PreferenceUtil and then closes the hosting
 * Activity. The context must be an Activity because a selection ends with finish(), which returns
 * to whatever screen launched this list.
 */
package com.alroro.bgl_consumer.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;
import com.alroro.bgl_consumer.model.CRNModel;

import java.util.ArrayList;

public class CRNListAdapter extends RecyclerView.Adapter<CRNListAdapter.MyViewHolder> {

    Activity context;
    ArrayList<CRNModel> arrayList;

    public CRNListAdapter(Activity context,ArrayList<CRNModel> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crnlistitemlayout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.crnno.setText(arrayList.get(position).getCrn());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves a new CRNModel built from the row's CRN, address and connection ID rather
                // than the list object itself, then finish() closes this screen.
                PreferenceUtil.getInstance(context).setSelectedCRN(new CRNModel(arrayList.get(position).getCrn(),arrayList.get(position).getAddress(),arrayList.get(position).getConnectionID()));
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView crnno;
        LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            icon=itemView.findViewById(R.id.icon);
            crnno=itemView.findViewById(R.id.crnno);
            // The click target is the register_consumer layout inside the row, not the whole item
            // view.
            layout=itemView.findViewById(R.id.register_consumer);

        }
    }
}
