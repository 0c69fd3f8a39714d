package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.CropWorker;

import java.util.ArrayList;

/**
 * Cuts the typed margins off the given pages, every page when none is given, through CropWorker.
 */
public class CropActivity extends ToolActivity {

    public CropActivity() {
        super(R.layout.fields_crop, true);
    }

    @Override
    void runTask() {
        ArrayList<Integer> pageIndices = getPageIndices(false);
        if (pageIndices != null) {
            new CropWorker(context, pdfReader, filePath, pageIndices, getNumber(R.id.editTextLeft), getNumber(R.id.editTextTop),
                    getNumber(R.id.editTextRight), getNumber(R.id.editTextBottom));
        }
    }
}
