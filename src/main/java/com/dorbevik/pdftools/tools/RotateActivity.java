package com.dorbevik.pdftools.tools;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.RotateWorker;

import java.util.ArrayList;

/**
 * Turns the given pages, every page when none is given, through RotateWorker.
 */
public class RotateActivity extends ToolActivity {

    public RotateActivity() {
        super(R.layout.fields_spinner_pages, true);
    }

    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(ArrayAdapter.createFromResource(context, R.array.rotations, android.R.layout.simple_spinner_dropdown_item));
    }

    @Override
    void runTask() {
        ArrayList<Integer> pageIndices = getPageIndices(false);
        if (pageIndices != null) {
            new RotateWorker(context, pdfReader, filePath, pageIndices, spinner.getSelectedItemPosition());
        }
    }
}
