package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.ReorderWorker;

import java.util.ArrayList;

/**
 * Writes the pages of one PDF in the typed order through ReorderWorker.
 */
public class ReorderActivity extends ToolActivity {

    public ReorderActivity() {
        super(R.layout.fields_pages, true);
    }

    @Override
    void runTask() {
        ArrayList<Integer> pageIndices = getPageIndices(true);
        if (pageIndices != null) {
            new ReorderWorker(context, pdfReader, filePath, pageIndices);
        }
    }
}
