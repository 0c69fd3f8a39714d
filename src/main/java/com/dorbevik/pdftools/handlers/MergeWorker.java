/*
 * Merges by opening each path with its own reader, adding all of that file's pages to one PdfCopy,
 * and closing the reader before moving to the next. No reader is passed in.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Joins all pages of the given PDFs, in the order given, into one file named after the first.
 */
public class MergeWorker extends Worker
{
    ArrayList<String> filePaths;

    public MergeWorker(Context context, ArrayList<String> filePaths)
    {
        // The first path names the output; for example, a.pdf followed by b.pdf gives
        // a.merged.pdf. An empty list fails here, before any task starts.
        super(context, null, filePaths.get(0));
        this.filePaths = filePaths;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".merged.pdf");
        Document document = new Document();
        PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(fullPath));
        document.open();
        for (String path : filePaths)
        {
            PdfReader pdfReader = new PdfReader(path);
            pdfCopy.addDocument(pdfReader);
            pdfReader.close();
        }
        document.close();
        return fullPath;
    }
}
