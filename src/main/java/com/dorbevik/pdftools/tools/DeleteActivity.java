package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.DeleteWorker;

import java.util.ArrayList;

/**
 * Deletes the given pages of one PDF through DeleteWorker.
 */
public class DeleteActivity extends ToolActivity {

    public DeleteActivity() {
        super(R.layout.fields_pages, true);
    }

    @Override
    void runTask() {
        ArrayList<Integer> pageIndices = getPageIndices(true);
        if (pageIndices != null) {
            new DeleteWorker(context, pdfReader, filePath, pageIndices);
        }
    }
}
