/*
 * Lists the CRNs passed in the "crnlist" extra. A non-empty list is handed to CRNListAdapter in a
 * vertical RecyclerView, and an empty one produces a "No CRN Found" dialog. The header title is
 * set, the next control hidden, and back finishes the activity.
 */
package com.alroro.bgl_consumer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.adapters.CRNListAdapter;
import com.alroro.bgl_consumer.mUtils.DialogUtil;

import java.util.ArrayList;

public class SearchCRNActivity extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    ProgressBar pbProcessing;
    EditText crno;
    Button submit_btn;
    String  ConnectionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_crn);
        crno = findViewById(R.id.crnno);
        context = this;
        pbProcessing = findViewById(R.id.pbProcessing);
        recyclerView = findViewById(R.id.crn_recyclerview);
        // The layout manager is set before any adapter so the list can render as soon as one is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Without the extra the list stays empty and no dialog appears.
        if(getIntent().hasExtra("crnlist")){
            // Raw ArrayList cast from the serialized extra; its elements are whatever the sender
            // stored, and CRNListAdapter receives them unchecked.
            ArrayList crnlist =(ArrayList)  getIntent().getSerializableExtra("crnlist");
            if(crnlist.size()>0){
                CRNListAdapter crnListAdapter = new CRNListAdapter(SearchCRNActivity.this,crnlist);
                recyclerView.setAdapter(crnListAdapter);
            }else{
                DialogUtil.showDialogOK(null,"No CRN Found",context);
            }
        }
       submit_btn = findViewById(R.id.submit_btn);
        TextView heading = findViewById(R.id.heading);
        heading.setText("Search CRN ");
        View nextTxtVw=findViewById(R.id.nextTxtVw);
        nextTxtVw.setVisibility(View.GONE);
        View backImgVw=findViewById(R.id.backImgVw);
        backImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
