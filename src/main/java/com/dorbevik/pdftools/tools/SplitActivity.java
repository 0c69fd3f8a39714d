package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.SplitWorker;
import com.dorbevik.pdftools.utilities.General;

import java.util.ArrayList;

/**
 * Splits one PDF in the chosen mode: at the given pages, into a number of files, or a number of
 * pages per file.
 */
public class SplitActivity extends ToolActivity {

    public SplitActivity() {
        super(R.layout.fields_spinner_pages, true);
        spinnerEntries = R.array.split_modes;
    }

    @Override
    void runTask() {
        int mode = spinner.getSelectedItemPosition();
        String number = getInput(R.id.editTextPages);
        if (mode == 0) {
            ArrayList<Integer> pageIndices = getPageIndices(true);
            if (pageIndices != null) {
                new SplitWorker(context, pdfReader, filePath, pageIndices, 0, 0, mode);
            }
        } else if (!number.matches("[1-9][0-9]*")) {
            General.ShowMessageDialog(context, "请输入一个正整数！");
        } else {
            int n = Integer.parseInt(number);
            new SplitWorker(context, pdfReader, filePath, new ArrayList<Integer>(), mode == 1 ? n : 0, mode == 2 ? n : 0, mode);
        }
    }
}
