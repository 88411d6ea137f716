/*
 * Shows chosen services with their name, rate per unit and an editable quantity. Each edit is
 * reported to a MultiServiceInterface callback with the row's position, service ID, model and
 * parsed quantity. Each holder keeps its current TextWatcher so that a rebind can detach it before
 * the text is reset.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.model.ServiceModel;

import java.util.LinkedList;

/**
 * The chosen services, each with a quantity field. A quantity change is handed back through
 * getServiceModel, which recomputes the totals.
 */
public class MultiSelectServiceListAdapter extends RecyclerView.Adapter<MultiSelectServiceListAdapter.MyViewHolder> {

    Context context;
    LinkedList<ServiceModel> arrayList;
    MultiServiceInterface multiServiceInterface;

    public MultiSelectServiceListAdapter(Context context, LinkedList<ServiceModel> arrayList, MultiServiceInterface multiServiceInterface) {
        this.context=context;
        this.arrayList=arrayList;
        this.multiServiceInterface=multiServiceInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicemultiselect_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ServiceModel model = arrayList.get(position);
        holder.title.setText(model.getServiceName());
        holder.charges.setText(model.getRate() + " / " + model.getUOM());
        // Removing the old watcher first stops setText below from reporting the bound value as a
        // user edit. It also stops a recycled row's edits from reaching its previous model.
        if (holder.watcher != null) {
            holder.quantity.removeTextChangedListener(holder.watcher);
        }
        // A zero or negative quantity shows as an empty field, matching the 0 that an empty field
        // reports back.
        holder.quantity.setText(model.getQuantity() > 0 ? "" + model.getQuantity() : "");
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is reported as 0; any other text goes through Integer.parseInt,
                // so the input must hold only digits within int range.
                int quantity = s.length() > 0 ? Integer.parseInt(s.toString()) : 0;
                // The position and model are the ones captured at this bind, and the last argument
                // is always true here.
                multiServiceInterface.getServiceModel(position, model.getServiceListID(), model, quantity, true);
            }
        };
        holder.quantity.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, charges;
        EditText quantity;
        TextWatcher watcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            charges=itemView.findViewById(R.id.charges);
            quantity=itemView.findViewById(R.id.quantity);
        }
    }
}
