package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.ExtractWorker;

import java.util.ArrayList;

/**
 * Extracts the given pages of one PDF, in the order given, through ExtractWorker.
 */
public class ExtractActivity extends ToolActivity {

    public ExtractActivity() {
        super(R.layout.fields_pages, true);
    }

    @Override
    void runTask() {
        ArrayList<Integer> pageIndices = getPageIndices(true);
        if (pageIndices != null) {
            new ExtractWorker(context, pdfReader, filePath, pageIndices);
        }
    }
}
