/*
 * Removes encryption by rewriting the reader through a stamper with no encryption set, so the
 * reader must already be opened with its password.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import java.io.FileOutputStream;

/**
 * Writes a copy without encryption of a reader opened with its password.
 */
public class UnlockWorker extends Worker
{
    public UnlockWorker(Context context, PdfReader reader, String filePath)
    {
        super(context, reader, filePath);
        Start();
    }

    @Override
    String Work() throws Exception
    {
        // An unencrypted input fails with this message, and no file is written.
        if (!reader.isEncrypted())
            throw new Exception("此PDF文件没有加密！");

        String fullPath = OutputPath(".unlocked.pdf");
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fullPath));
        stamper.close();
        reader.close();
        return fullPath;
    }
}
