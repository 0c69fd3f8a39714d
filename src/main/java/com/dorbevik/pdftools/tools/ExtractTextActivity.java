package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.handlers.ExtractTextWorker;

/**
 * Writes the text of one PDF through ExtractTextWorker.
 */
public class ExtractTextActivity extends ToolActivity {

    public ExtractTextActivity() {
        super(0, true);
    }

    @Override
    void runTask() {
        new ExtractTextWorker(context, pdfReader, filePath);
    }
}
