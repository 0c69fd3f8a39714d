package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.handlers.UnlockWorker;

/**
 * Removes the encryption of one PDF, opened with its password, through UnlockWorker.
 */
public class UnlockActivity extends ToolActivity {

    public UnlockActivity() {
        super(0, true);
    }

    @Override
    void runTask() {
        new UnlockWorker(context, pdfReader, filePath);
    }
}
