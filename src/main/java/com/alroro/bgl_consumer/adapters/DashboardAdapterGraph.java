/*
 * Backs a dashboard strip of summary tiles: each DashboardModelGraph gives a background drawable,
 * a title and a value string, shown in the container, title and num1 views. Only the title text is
 * clickable, and its label picks the destination the same way as the main dashboard grid, except
 * that "Terms & Conditions" opens TermsConditionActivity and there is no Contact Us case. Titles
 * that match nothing do nothing on tap.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.activities.AccountStatementActivity;
import com.alroro.bgl_consumer.activities.BillInvoiceActivity;
import com.alroro.bgl_consumer.activities.ChangeProfileActivity;
import com.alroro.bgl_consumer.activities.IssueTdsActivity;
import com.alroro.bgl_consumer.activities.SubmitServiceRequestActivity;
import com.alroro.bgl_consumer.activities.TakeReadingActivity;
import com.alroro.bgl_consumer.activities.TermsConditionActivity;
import com.alroro.bgl_consumer.activities.ViewRecieptsActivity;
import com.alroro.bgl_consumer.activities.ViewServiceRequestActivity;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.model.DashboardModelGraph;

import java.util.ArrayList;

public class DashboardAdapterGraph extends RecyclerView.Adapter<DashboardAdapterGraph.MyViewHolder> {

    Context context;
    ArrayList<DashboardModelGraph> arrayList;

    public DashboardAdapterGraph(Context context, ArrayList<DashboardModelGraph> arrayList) {
        this.context=context;
        this.arrayList=arrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must define container as a LinearLayout and num1 and title as
        // TextViews, since the holder assigns them to those types.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_singe_item_layout1,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Here the image field is used as the tile's background resource, not as an icon.
        holder.container.setBackgroundResource(arrayList.get(position).getImage());
        holder.title.setText(arrayList.get(position).getTitle());
        Log.e("value_dash",arrayList.get(position).getValue());
        holder.num1.setText(arrayList.get(position).getValue());
        // Only the title TextView carries the listener, so taps on the tile's background or value
        // do not navigate; the listener is reset on every bind so a recycled holder acts for its
        // current row.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks are independent ifs tried in turn; the first seven compare the whole
                // title ignoring case, so for example "terms & conditions" matches this first one.
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Terms & Conditions")){
                    context.startActivity(new Intent(context, TermsConditionActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Submit Service Request")){
                    context.startActivity(new Intent(context, SubmitServiceRequestActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("View Service Request")){
                    context.startActivity(new Intent(context, ViewServiceRequestActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Change Profile")){
                    context.startActivity(new Intent(context, ChangeProfileActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Issue TDS Receipt")){
                    context.startActivity(new Intent(context, IssueTdsActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("View Payment Receipt")){
                    context.startActivity(new Intent(context, ViewRecieptsActivity.class));
                }
                // Feedback shows an under-development dialog instead of opening a screen.
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Submit Feedback")){
                    DialogUtil.showDialogRequest("Alert!","This module is under development.",context);
                }

                // These three use case-sensitive contains, so a tile titled "View Invoice Summary"
                // would open BillInvoiceActivity.
                if(arrayList.get(position).getTitle().contains("Submit Meter Reading")){
                    context.startActivity(new Intent(context, TakeReadingActivity.class));
                }
                if(arrayList.get(position).getTitle().contains("View Invoice")){
                    context.startActivity(new Intent(context, BillInvoiceActivity.class));
                }
                if(arrayList.get(position).getTitle().contains("View Account Statement")){
                    context.startActivity(new Intent(context, AccountStatementActivity.class));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the tile's views once per inflated item; num1 receives the value string and container
     * the background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView num1;
        TextView title;
        LinearLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);

            icon=itemView.findViewById(R.id.icon);
            num1=itemView.findViewById(R.id.num1);

            title=itemView.findViewById(R.id.title);
            container=itemView.findViewById(R.id.container);


        }
    }
}
