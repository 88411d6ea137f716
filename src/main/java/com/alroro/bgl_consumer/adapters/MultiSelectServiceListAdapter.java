package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.model.ServiceModel;

import java.util.LinkedList;

// TODO(issue): the smallest class that compiles; its issue completes it.
public class MultiSelectServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MultiSelectServiceListAdapter(Context context, LinkedList<ServiceModel> arrayList, MultiServiceInterface multiServiceInterface) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
