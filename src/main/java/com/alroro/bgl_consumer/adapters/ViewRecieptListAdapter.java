/*
 * Binds ReceiptModel entries to rows inflated from viewireceipt_single_layout, showing four text
 * fields per row. Tapping a row builds an intent with the constructor's context and starts the
 * receipt screen. The list is kept by reference and indexed by the bind-time position. Because the
 * receipt goes into an Intent extra, ReceiptModel has to be a type putExtra accepts, such as
 * Serializable or Parcelable.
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
import com.alroro.bgl_consumer.activities.PaymentReceiptActivity;
import com.alroro.bgl_consumer.model.ReceiptModel;

import java.util.ArrayList;

/**
 * One row per receipt. Tapping a row opens PaymentReceiptActivity with the receipt as extra "receipts".
 */
public class ViewRecieptListAdapter extends RecyclerView.Adapter<ViewRecieptListAdapter.MyViewHolder> {

    /**
     * Starts PaymentReceiptActivity from a row. A non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, and that flag is not added here.
     */
    Context context;
    ArrayList<ReceiptModel> arrayList;

    public ViewRecieptListAdapter(Context context, ArrayList<ReceiptModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewireceipt_single_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ReceiptModel model = arrayList.get(position);
        holder.receiptNo.setText(model.getReceiptNo());
        // The date column shows the receipt's instrument date, placed in the transaction_date
        // view.
        holder.date.setText(model.getInstrumentDate());
        holder.amount.setText(model.getAmount());
        holder.mode.setText(model.getMode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaymentReceiptActivity.class);
                // The receipt is fetched again at tap time with the bind-time position.
                // PaymentReceiptActivity must read the same "receipts" key.
                intent.putExtra("receipts", arrayList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the four text views of one row, looked up once in viewireceipt_single_layout. The
     * amount view's id is Amount, with a capital A.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView receiptNo, date, amount, mode;

        public MyViewHolder(View itemView) {
            super(itemView);
            receiptNo = itemView.findViewById(R.id.receipt_no);
            date = itemView.findViewById(R.id.transaction_date);
            amount = itemView.findViewById(R.id.Amount);
            mode = itemView.findViewById(R.id.mode);
        }
    }
}
