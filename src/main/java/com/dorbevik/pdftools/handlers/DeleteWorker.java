/*
 * Removes pages by copying the rest. Every page number not in pageIndices is kept in its original
 * order and written by CopyPages.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.pdf.PdfReader;
import java.util.ArrayList;

/**
 * Writes a copy of the reader without the given pages.
 */
public class DeleteWorker extends Worker
{
    ArrayList<Integer> pageIndices;

    public DeleteWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices)
    {
        super(context, reader, filePath);
        this.pageIndices = pageIndices;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        ArrayList<Integer> keptPages = new ArrayList<>();
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
        {
            // For example, 5 pages minus [2, 4] keeps 1, 3 and 5. An empty list keeps every page.
            if (!pageIndices.contains(i))
                keptPages.add(i);
        }
        return CopyPages(keptPages, ".deleted.pdf");
    }
}
