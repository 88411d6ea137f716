/*
 * Shows payment tiles from DashboardModelGraph entries, each with a background and a title; only a
 * tile titled "Make Payment" (in any case) gets the pay button and icon. Pressing that button
 * opens MakePaymentActivity when the entry is marked clickable, and otherwise shows a short "No
 * Payable Bill found" toast.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.activities.MakePaymentActivity;
import com.alroro.bgl_consumer.model.DashboardModelGraph;

import java.util.ArrayList;

public class DashboardAdapterPayment extends RecyclerView.Adapter<DashboardAdapterPayment.MyViewHolder> {

    Context context;
    ArrayList<DashboardModelGraph> arrayList;

    public DashboardAdapterPayment(Context context, ArrayList<DashboardModelGraph> arrayList) {
        this.context=context;
        this.arrayList=arrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from dashboard_singe_item_layout2, which must provide the paybutton, icon,
        // title and container ids looked up in the holder; a missing id leaves that field null and
        // binding throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_singe_item_layout2,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.container.setBackgroundResource(arrayList.get(position).getImage());
        holder.title.setText(arrayList.get(position).getTitle());
        Log.e("valuee--",arrayList.get(position).getTitle());
        // Only the "Make Payment" tile shows the button and icon; a recycled holder hides them.
        if(arrayList.get(position).getTitle().equalsIgnoreCase("Make Payment")){
            holder.paybutton.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        }else{
            holder.paybutton.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        }



        // The listener is set on every row's button, including hidden ones, and rechecks the title
        // on click, so only a Make Payment row can act.
        holder.paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(arrayList.get(position).getTitle().equalsIgnoreCase("Make Payment")){
                    // isClickable gates payment: an entry built with clickable false still shows
                    // the button, but tapping it only shows the toast.
                    if(arrayList.get(position).isClickable()){
                        if(arrayList.get(position).getTitle().equalsIgnoreCase("Make Payment")){
                            context.startActivity(new Intent(context, MakePaymentActivity.class));
                        }

                    }else {
                        Toast.makeText(context,"No Payable Bill found",Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView num1;
        TextView title;
        /**
         * The container is a CardView here, so the layout must declare the container id on a
         * CardView, and paybutton must be a Button.
         */
        CardView container;
        Button paybutton;

        public MyViewHolder(View itemView) {
            super(itemView);

            icon=itemView.findViewById(R.id.icon);
            num1=itemView.findViewById(R.id.num1);

            title=itemView.findViewById(R.id.title);
            container=itemView.findViewById(R.id.container);
            paybutton=itemView.findViewById(R.id.paybutton);


        }
    }
}
