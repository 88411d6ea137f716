/*
 * Shows the account-statement detail screen as a vertical RecyclerView list whose rows are built
 * in memory by getBill() and bound through AccountStatementListAdapter; nothing is fetched from
 * the network or read from the launching intent. The next text opens ChangeProfileActivity and
 * finishes this screen, and the back image just finishes it.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.AccountStatementListAdapter;
import com.alroro.bgl_consumer.model.DashboardModel;

import java.util.ArrayList;

public class AccountStatementDetailActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    Context context;

    /**
     * Filled by getBill(); each call replaces it with a fresh list rather than appending to the
     * old one.
     */
    ArrayList<DashboardModel> arrayList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement_detail);
        context = this;



        findViewById(R.id.backImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ((TextView) findViewById(R.id.heading)).setText("Account Statement");
        findViewById(R.id.nextTxtVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ChangeProfileActivity.class));
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        // LinearLayoutManager built with only a context lays the rows out in a single vertical
        // column.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // getBill() runs once here, so the adapter receives the nine entries in the order they are
        // added below.
        RecyclerView.Adapter itemContainersAdapter =
                new AccountStatementListAdapter(context, getBill());
        recyclerView.setAdapter(itemContainersAdapter);
    }


    /**
     * Builds nine DashboardModel entries in a fixed order, each with a title and the same
     * register_cust_icon drawable; the order of the add calls is the order the rows appear. Some
     * titles contain a literal "\n", which is stored in the model as a line break.
     */
    public ArrayList<DashboardModel> getBill() {

        arrayList = new ArrayList<>();

        DashboardModel model = new DashboardModel();
        model.setTitle("View Invoice");
        model.setImage(R.drawable.register_cust_icon);

        arrayList.add(model);

        // A new DashboardModel is created before each add; reusing one instance would put the same
        // object in the list several times, and every later setTitle would change the earlier rows
        // too.
        model = new DashboardModel();
        model.setTitle("View Payment Receipt");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);

        model = new DashboardModel();
        model.setTitle("Submit Meter\n Reading");
        model.setImage(R.drawable.register_cust_icon);

        arrayList.add(model);

        model = new DashboardModel();
        model.setTitle("View Account\n Statement");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);

        model = new DashboardModel();
        model.setTitle("Submit Service\n Request");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);

        model = new DashboardModel();
        model.setTitle("Submit Feedback");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);

        model = new DashboardModel();
        model.setTitle("Register For E- Bill");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);

        model = new DashboardModel();
        model.setTitle("Change Profile");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);


        model = new DashboardModel();
        model.setTitle("Terms & Conditions");
        model.setImage(R.drawable.register_cust_icon);
        arrayList.add(model);


        // The same list object is also kept in the arrayList field.
        return arrayList;
    }


}
