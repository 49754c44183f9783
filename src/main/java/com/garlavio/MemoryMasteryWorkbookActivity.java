/*
 * Shows the workbook pages as a vertical list. The list is read from SingleInstance at creation,
 * so the caller must set it before starting this activity. The title comes from the extra.
 */
package com.garlavio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.adapter.WorkBookAdapter;
import com.garlavio.application.SingleInstance;

/**
 * A course's workbook or kit: the "title" extra over the pages the caller put in
 * SingleInstance.setImagesList. A tapped page opens full screen.
 */
public class MemoryMasteryWorkbookActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_mastery_workbook);
        setTouchNClick(R.id.btn_back);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));

        RecyclerView rv_work_book = findViewById(R.id.rv_work_book);
        rv_work_book.setLayoutManager(new LinearLayoutManager(this));
        rv_work_book.setAdapter(new WorkBookAdapter(this, SingleInstance.getInstance().getImagesList()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back is the only click handled here. Finishing returns to the calling screen.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
