package com.dorbevik.pdftools.tools;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.TextToPdfWorker;
import com.dorbevik.pdftools.utilities.General;

/**
 * Writes the typed text into a PDF with the typed name through TextToPdfWorker.
 */
public class TextToPdfActivity extends ToolActivity {

    public TextToPdfActivity() {
        super(R.layout.fields_text_to_pdf, false);
    }

    @Override
    void runTask() {
        String fileName = getInput(R.id.editTextFileName);
        String text = getInput(R.id.editTextText);
        if (fileName.isEmpty()) {
            General.ShowMessageDialog(context, "请输入文件名！");
        } else if (text.isEmpty()) {
            General.ShowMessageDialog(context, "请输入文本！");
        } else {
            new TextToPdfWorker(context, fileName, text);
        }
    }
}
