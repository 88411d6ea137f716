/*
 * Binds a list of CategoryModel entries to RecyclerView rows inflated from item_list, each row
 * showing four text fields. The adapter keeps the caller's list reference rather than a copy, and
 * getItemCount reads its size on every call. Row taps reach the outside only through the optional
 * listener set with setOnItemClickListener.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.model.CategoryModel;

import java.util.ArrayList;

/**
 * One row a service request; a tap hands the row's position to the listener.
 */
public class ServiceRequestAdapter extends RecyclerView.Adapter<ServiceRequestAdapter.MyViewHolder> {

    Context context;
    ArrayList<CategoryModel> arrayList;
    /**
     * Null until setOnItemClickListener is called; taps made while it is null do nothing.
     */
    OnItemClickListener listener;

    public ServiceRequestAdapter(Context context, ArrayList<CategoryModel> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Valid positions run from 0 to arrayList.size() - 1, the range getItemCount reports.
        CategoryModel model = arrayList.get(position);
        holder.CustomerSRID.setText(model.getCustomerSRID());
        holder.registration_date.setText(model.getRegistrationDate());
        holder.category.setText(model.getCategory());
        holder.status.setText(model.getServiceStatus());
        // The handler captures the position the row had when it was last bound, not the holder's
        // current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after the rows were bound still
                // receives taps.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is looked up once in the constructor, by a view id of the same name in
         * item_list.
         */
        TextView CustomerSRID, registration_date, category, status;

        public MyViewHolder(View itemView) {
            super(itemView);
            CustomerSRID=itemView.findViewById(R.id.CustomerSRID);
            registration_date=itemView.findViewById(R.id.registration_date);
            category=itemView.findViewById(R.id.category);
            status=itemView.findViewById(R.id.status);
        }
    }
}
