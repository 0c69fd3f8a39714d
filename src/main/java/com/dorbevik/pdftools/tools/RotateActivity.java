package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.RotateWorker;

import java.util.ArrayList;

/**
 * Turns the given pages, every page when none is given, through RotateWorker.
 */
public class RotateActivity extends ToolActivity {

    public RotateActivity() {
        super(R.layout.fields_spinner_pages, true);
        spinnerEntries = R.array.rotations;
    }

    @Override
    void runTask() {
        ArrayList<Integer> pageIndices = getPageIndices(false);
        if (pageIndices != null) {
            new RotateWorker(context, pdfReader, filePath, pageIndices, spinner.getSelectedItemPosition());
        }
    }
}
