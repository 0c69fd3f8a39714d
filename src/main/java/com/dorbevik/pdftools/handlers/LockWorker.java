/*
 * Encrypts by copying the reader through a stamper with AES 128 encryption and printing as the
 * only permission granted.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;

/**
 * Writes a copy encrypted with AES 128, the password serving as user and owner password.
 */
public class LockWorker extends Worker
{
    String password;

    public LockWorker(Context context, PdfReader reader, String filePath, String password)
    {
        super(context, reader, filePath);
        this.password = password;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".locked.pdf");
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fullPath));
        // Both passwords are the same bytes, in the platform default charset, so anyone who can
        // open the file also holds owner rights.
        stamper.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        reader.close();
        return fullPath;
    }
}
