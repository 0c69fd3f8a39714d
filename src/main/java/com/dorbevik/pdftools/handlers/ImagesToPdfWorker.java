/*
 * Builds a PDF from images without a source reader. The first image's path names the output, and
 * each image fills a page set to its own width and height with zero margins.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes one page per image, each the size of its image, named after the first image.
 */
public class ImagesToPdfWorker extends Worker
{
    ArrayList<String> imagePaths;

    public ImagesToPdfWorker(Context context, ArrayList<String> imagePaths)
    {
        super(context, null, imagePaths.get(0));
        this.imagePaths = imagePaths;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".pdf");
        Document document = new Document();
        document.setMargins(0, 0, 0, 0);
        PdfWriter.getInstance(document, new FileOutputStream(fullPath));
        for (String path : imagePaths)
        {
            Image image = Image.getInstance(path);
            // The page size applies to the next page started, so it is set before open or newPage.
            // The first image opens the document, and each later image starts a new page.
            document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
            if (document.isOpen())
                document.newPage();
            else
                document.open();
            // With zero margins, position 0,0 puts the image at the page's bottom left, so it
            // covers the page exactly.
            image.setAbsolutePosition(0, 0);
            document.add(image);
        }
        document.close();
        return fullPath;
    }
}
