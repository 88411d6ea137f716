/*
 * Builds the main dashboard grid: each DashboardModel supplies an icon resource and a title, and
 * tapping a tile picks the next screen from its title text. Navigation is keyed on the displayed
 * strings, so a title must equal one of the strings checked here (ignoring case) or contain one of
 * the last three phrases; otherwise the tap does nothing. Most matches start an Activity with the
 * adapter's context, but "Submit Feedback" shows a dialog through DialogUtil instead.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.alroro.bgl_consumer.activities.ContactUsActivity;
import com.alroro.bgl_consumer.activities.IssueTdsActivity;
import com.alroro.bgl_consumer.activities.SubmitServiceRequestActivity;
import com.alroro.bgl_consumer.activities.TakeReadingActivity;
import com.alroro.bgl_consumer.activities.TermsConditionActivity;
import com.alroro.bgl_consumer.activities.ViewRecieptsActivity;
import com.alroro.bgl_consumer.activities.ViewServiceRequestActivity;
import com.alroro.bgl_consumer.mUtils.DialogUtil;
import com.alroro.bgl_consumer.model.DashboardModel;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

    Context context;
    ArrayList<DashboardModel> arrayList;

    public DashboardAdapter(Context context, ArrayList<DashboardModel> arrayList) {
        this.context=context;
        this.arrayList=arrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tile is inflated from single_item_layout_dashboard without attaching it to the
        // parent; RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_layout_dashboard,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.icon.setImageResource(arrayList.get(position).getImage());
        holder.title.setText(arrayList.get(position).getTitle());
        holder.register_consumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each title check is a separate if, not else-if, so every test runs; a title that
                // met more than one test would start more than one screen.
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Register For E- Bill")){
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
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Contact Us")){
                    context.startActivity(new Intent(context, ContactUsActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Issue TDS Receipt")){
                    context.startActivity(new Intent(context, IssueTdsActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("View Payment Receipt")){
                    context.startActivity(new Intent(context, ViewRecieptsActivity.class));
                }
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Submit Feedback")){
                    // Feedback does not open a screen; a dialog with this fixed message is shown
                    // instead.
                    DialogUtil.showDialogRequest("Alert!","This module is under development.",context);
                }

                // The last three checks use case-sensitive contains rather than equalsIgnoreCase,
                // so a title such as "Submit Meter Reading (2)" still opens TakeReadingActivity,
                // while the lower-case "submit meter reading" does not.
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
     * Holds the icon, title and register_consumer click area, each looked up once per inflated
     * item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout register_consumer;
        public MyViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.icon);
            title=itemView.findViewById(R.id.title);
            register_consumer=itemView.findViewById(R.id.register_consumer);

        }
    }
}
