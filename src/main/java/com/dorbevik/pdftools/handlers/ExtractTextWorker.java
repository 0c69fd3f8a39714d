/*
 * Writes the text as UTF-8 into a file named after the input with a .txt suffix. There is one
 * println per page, so a line break follows each page's text.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import java.io.PrintWriter;

/**
 * Writes the text of every page, in page order, into a text file.
 */
public class ExtractTextWorker extends Worker
{
    public ExtractTextWorker(Context context, PdfReader reader, String filePath)
    {
        super(context, reader, filePath);
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".txt");
        PrintWriter writer = new PrintWriter(fullPath, "UTF-8");
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
            writer.println(PdfTextExtractor.getTextFromPage(reader, i));
        writer.close();
        reader.close();
        return fullPath;
    }
}
