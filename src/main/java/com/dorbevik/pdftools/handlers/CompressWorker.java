/*
 * Recompresses every page's content stream and the whole file, then writes the result through a
 * stamper as PDF 1.5. That version is needed for the object and cross-reference streams that full
 * compression produces.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;

/**
 * Writes a fully compressed copy at the highest compression level, unused objects dropped.
 */
public class CompressWorker extends Worker
{
    public CompressWorker(Context context, PdfReader reader, String filePath)
    {
        super(context, reader, filePath);
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".compressed.pdf");
        // Pages are numbered 1 to getNumberOfPages inclusive. Each content stream is rewritten
        // before the stamper copies it.
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
            reader.setPageContent(i, reader.getPageContent(i), PdfStream.BEST_COMPRESSION);
        reader.removeUnusedObjects();

        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fullPath), PdfWriter.VERSION_1_5);
        stamper.getWriter().setCompressionLevel(PdfStream.BEST_COMPRESSION);
        stamper.setFullCompression();
        stamper.close();
        // The reader is closed here, so a later worker given the same reader fails; Run maps that
        // failure to a message asking to pick the file again.
        reader.close();
        return fullPath;
    }
}
