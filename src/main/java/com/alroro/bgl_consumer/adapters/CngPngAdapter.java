/*
 * Binds a list of CNG entries to rows showing the category name and content title; a tap starts
 * WebViewActivity with that entry's content ID under "content_id".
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
import com.alroro.bgl_consumer.activities.WebViewActivity;
import com.alroro.bgl_consumer.model.CNG;

import java.util.ArrayList;

/**
 * CNG or PNG information pages, one row a page. A tap opens the page in WebViewActivity.
 */
public class CngPngAdapter extends RecyclerView.Adapter<CngPngAdapter.MyViewHolder> {

    Context context;
    ArrayList<CNG> arrayList;

    /**
     * The list is held by reference, so the caller's changes to it appear after a notify call on
     * this adapter.
     */
    public CngPngAdapter(Context context, ArrayList<CNG> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cngpng,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name.setText(arrayList.get(position).getCategoryName());
        holder.title.setText(arrayList.get(position).getContentTitle());
        // A new listener is set on each bind and replaces the one from the view's earlier
        // position, so a recycled row opens its current entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("content_id", arrayList.get(position).getContentId());
                // The activity is started from the constructor's context, not from the parent
                // view's context used for inflation.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, title;

        public MyViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            title=itemView.findViewById(R.id.title);
        }
    }
}
