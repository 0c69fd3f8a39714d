/*
 * Creates a PDF holding one paragraph of the given text, set in a 12-point font that covers
 * Chinese and Latin.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;

/**
 * Writes the typed text into a new PDF with the typed name.
 */
public class TextToPdfWorker extends Worker
{
    String text;

    public TextToPdfWorker(Context context, String fileName, String text)
    {
        // The name is passed as though it were a file path, so that OutputPath can derive the
        // output name from it.
        super(context, null, fileName + ".pdf");
        this.text = text;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(fullPath));
        document.open();
        document.add(new Paragraph(text, new Font(ChineseFont(), 12)));
        document.close();
        return fullPath;
    }
}
