package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.handlers.ExtractImagesWorker;

/**
 * Writes the images of one PDF through ExtractImagesWorker.
 */
public class ExtractImagesActivity extends ToolActivity {

    public ExtractImagesActivity() {
        super(0, true);
    }

    @Override
    void runTask() {
        new ExtractImagesWorker(context, pdfReader, filePath);
    }
}
