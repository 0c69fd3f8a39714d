/*
 * Hands the page numbers to CopyPages exactly as given, so order follows the list and repeated
 * numbers are copied again. For example, [3, 1, 3] gives three pages.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.pdf.PdfReader;
import java.util.ArrayList;

/**
 * Writes just the given pages, in the order given.
 */
public class ExtractWorker extends Worker
{
    ArrayList<Integer> pageIndices;

    public ExtractWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices)
    {
        super(context, reader, filePath);
        this.pageIndices = pageIndices;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        return CopyPages(pageIndices, ".extracted.pdf");
    }
}
