package com.dorbevik.pdftools.tools;

import android.os.Bundle;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.ImagesToPdfWorker;
import com.dorbevik.pdftools.utilities.General;

/**
 * Writes the picked images, one page each in the order picked, through ImagesToPdfWorker.
 */
public class ImagesToPdfActivity extends ToolActivity {

    public ImagesToPdfActivity() {
        super(R.layout.fields_files, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickFiles("jpg,jpeg,png");
    }

    @Override
    void runTask() {
        if (filePaths.isEmpty()) {
            General.ShowMessageDialog(context, "请选择至少一个图片！");
        } else {
            new ImagesToPdfWorker(context, filePaths);
        }
    }
}
