/*
 * Shows a list of groups, one row per GroupModel in the linked list, each row giving the group's
 * name and charge text. Rows are inflated from group_single_item_layout and bound by position.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.model.GroupModel;

import java.util.LinkedList;

public class GroupsListAdapter extends RecyclerView.Adapter<GroupsListAdapter.Viewholder> {

    LinkedList<GroupModel> arrayList;
    Context context;

    public GroupsListAdapter(Context context, LinkedList<GroupModel> arrayList){
        this.context=context;
        this.arrayList=arrayList;

    }

    @Override
    public GroupsListAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_single_item_layout,parent,false);
        return new GroupsListAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        viewholder.group_name.setText(arrayList.get(position).getGroupName());
        // get(position) on a LinkedList walks from the nearer end, so binding row n takes steps in
        // proportion to its distance from an end.
        viewholder.charges.setText(arrayList.get(position).getCharge());

    }

    @Override
    public int getItemCount() {

        return arrayList.size();


    }


    /**
     * Looks up the name and charge views once per inflated row, so each bind only sets text.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        public TextView group_name,charges;

        Viewholder(View itemView) {
            super(itemView);
            group_name = itemView.findViewById(R.id.group_name);
            charges = itemView.findViewById(R.id.charges);

        }

    }
}
