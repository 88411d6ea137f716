/*
 * Binds InvoiceModel entries to rows inflated from viewinvoive_single_layout, showing five text
 * fields per row. The constructor's context is used both to build and to start the detail screen's
 * intent, and the list is kept by reference. Because the invoice goes into an Intent extra,
 * InvoiceModel has to be a type putExtra accepts, such as Serializable or Parcelable.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.activities.BillDescriptionActivity;
import com.alroro.bgl_consumer.model.InvoiceModel;

import java.util.ArrayList;

/**
 * One row per invoice. Tapping a row opens BillDescriptionActivity with the invoice as extra "data".
 */
public class ViewInvoiceListAdapter extends RecyclerView.Adapter<ViewInvoiceListAdapter.MyViewHolder> {

    /**
     * Starts BillDescriptionActivity from a row. A non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK to start an activity, and that flag is not added here.
     */
    Context context;
    ArrayList<InvoiceModel> arrayList;

    public ViewInvoiceListAdapter(Context context, ArrayList<InvoiceModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewinvoive_single_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the bind-time position is used, so every position must stay inside 0 to size() - 1
        // of arrayList.
        InvoiceModel model = arrayList.get(position);
        holder.billNo.setText(model.getBillNo());
        holder.billDate.setText(model.getBillDate());
        holder.dueDate.setText(model.getDueDate());
        holder.grossAmount.setText(model.getGrossAmount());
        holder.status.setText(model.getPaymentStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BillDescriptionActivity.class);
                // The item is read again at tap time with the bind-time position. The receiving
                // screen must read the same "data" key.
                intent.putExtra("data", arrayList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the five text views of one row, looked up once by id from viewinvoive_single_layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView billNo, billDate, dueDate, grossAmount, status;

        public MyViewHolder(View itemView) {
            super(itemView);
            billNo = itemView.findViewById(R.id.bill_no);
            billDate = itemView.findViewById(R.id.billDate);
            dueDate = itemView.findViewById(R.id.dueDate);
            grossAmount = itemView.findViewById(R.id.grossAmount);
            status = itemView.findViewById(R.id.status);
        }
    }
}
