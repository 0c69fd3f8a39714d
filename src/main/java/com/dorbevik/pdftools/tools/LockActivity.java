package com.dorbevik.pdftools.tools;

import android.widget.EditText;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.LockWorker;
import com.dorbevik.pdftools.utilities.General;

/**
 * Encrypts one PDF with the typed password through LockWorker.
 */
public class LockActivity extends ToolActivity {

    public LockActivity() {
        super(R.layout.fields_lock, true);
    }

    @Override
    void runTask() {
        String password = ((EditText) findViewById(R.id.editTextPassword)).getText().toString();
        if (password.isEmpty()) {
            General.ShowMessageDialog(context, "请输入密码！");
        } else {
            new LockWorker(context, pdfReader, filePath, password);
        }
    }
}
