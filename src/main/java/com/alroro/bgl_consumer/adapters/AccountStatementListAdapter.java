/*
 * Shows one row per entry of a DashboardModel list using the account item layout, with no per-row
 * data bound in onBindViewHolder. The row count comes from the list size, and every row, whatever
 * its position, opens ChangeProfileActivity when tapped.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.activities.ChangeProfileActivity;
import com.alroro.bgl_consumer.model.DashboardModel;

import java.util.ArrayList;

public class AccountStatementListAdapter extends RecyclerView.Adapter<AccountStatementListAdapter.MyViewHolder> {

    Context context;
    ArrayList<DashboardModel> arrayList;

    public AccountStatementListAdapter(Context context, ArrayList<DashboardModel> arrayList) {
        this.context=context;
        this.arrayList=arrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_single_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Inner (non-static) class so its click listener can reach the adapter's context; the listener
     * is attached once when the holder is built, so a recycled holder keeps the same listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChangeProfileActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
