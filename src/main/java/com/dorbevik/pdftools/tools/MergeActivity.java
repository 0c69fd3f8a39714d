package com.dorbevik.pdftools.tools;

import android.os.Bundle;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.MergeWorker;
import com.dorbevik.pdftools.utilities.General;

/**
 * Joins the picked PDFs, in the order picked, through MergeWorker.
 */
public class MergeActivity extends ToolActivity {

    public MergeActivity() {
        super(R.layout.fields_files, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickFiles("pdf");
    }

    @Override
    void runTask() {
        if (filePaths.size() < 2) {
            General.ShowMessageDialog(context, "请选择至少两个PDF文件！");
        } else {
            new MergeWorker(context, filePaths);
        }
    }
}
