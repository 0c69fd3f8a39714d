/*
 * Crops pages by writing a CROPBOX into each chosen page's dictionary on the reader, then saving
 * the altered reader through a stamper.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfRectangle;
import com.itextpdf.text.pdf.PdfStamper;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Cuts the margins, in points, off the given pages (every page when none is given) by setting
 * each crop box to the media box less the margins.
 */
public class CropWorker extends Worker
{
    ArrayList<Integer> pageIndices;
    float left, top, right, bottom;

    public CropWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices, float left, float top, float right, float bottom)
    {
        super(context, reader, filePath);
        this.pageIndices = pageIndices;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        Start();
    }

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".cropped.pdf");
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
        {
            // An empty list means every page. Otherwise only the listed 1-based page numbers
            // change, and numbers outside 1..page count have no effect.
            if (pageIndices.isEmpty() || pageIndices.contains(i))
            {
                // For example, a 595 x 842 media box with left 50, bottom 20, right 30 and top 100
                // gets the crop box (50, 20, 565, 742).
                Rectangle mediaBox = reader.getPageSize(i);
                reader.getPageN(i).put(PdfName.CROPBOX, new PdfRectangle(mediaBox.getLeft() + left, mediaBox.getBottom() + bottom,
                        mediaBox.getRight() - right, mediaBox.getTop() - top));
            }
        }
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fullPath));
        stamper.close();
        reader.close();
        return fullPath;
    }
}
