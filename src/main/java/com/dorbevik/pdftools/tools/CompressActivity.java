package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.handlers.CompressWorker;

/**
 * Compresses one PDF through CompressWorker.
 */
public class CompressActivity extends ToolActivity {

    public CompressActivity() {
        super(0, true);
    }

    @Override
    void runTask() {
        new CompressWorker(context, pdfReader, filePath);
    }
}
