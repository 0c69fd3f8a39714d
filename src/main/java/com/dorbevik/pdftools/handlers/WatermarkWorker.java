package com.dorbevik.pdftools.handlers;

import android.content.Context;

import com.dorbevik.pdftools.models.ImageWatermarkModel;
import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfTemplate;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Stamps a watermark on the given pages (every page when none is given), over or under the
 * content, at one of nine spots of the page moved by the offsets, turned by the angle and with
 * the opacity of the model.
 */
abstract class WatermarkWorker extends Worker
{
    ArrayList<Integer> pageIndices;
    ImageWatermarkModel model;

    WatermarkWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices, ImageWatermarkModel model)
    {
        super(context, reader, filePath);
        this.pageIndices = pageIndices;
        this.model = model;
    }

    /**
     * The watermark drawn in a template of its own size.
     */
    abstract PdfTemplate CreateStamp(PdfContentByte canvas) throws Exception;

    @Override
    String Work() throws Exception
    {
        String fullPath = OutputPath(".watermarked.pdf");
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fullPath));
        PdfGState state = new PdfGState();
        state.setFillOpacity(model.getOpacity());
        state.setStrokeOpacity(model.getOpacity());
        PdfTemplate stamp = null;
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
        {
            if (pageIndices.isEmpty() || pageIndices.contains(i))
            {
                PdfContentByte canvas = model.getContentPlacement() == 0 ? stamper.getOverContent(i) : stamper.getUnderContent(i);
                if (stamp == null)
                    stamp = CreateStamp(canvas);

                // The nine spots run row by row from the top left of the page.
                Rectangle page = reader.getPageSizeWithRotation(i);
                int column = model.getOriginPlace() % 3;
                int row = model.getOriginPlace() / 3;
                float x = page.getLeft() + (page.getWidth() - stamp.getWidth()) * column / 2 + model.getX_offset();
                float y = page.getTop() - stamp.getHeight() - (page.getHeight() - stamp.getHeight()) * row / 2 + model.getY_offset();
                AffineTransform transform = AffineTransform.getTranslateInstance(x, y);
                transform.rotate(Math.toRadians(model.getRotation()), stamp.getWidth() / 2, stamp.getHeight() / 2);

                canvas.saveState();
                canvas.setGState(state);
                canvas.addTemplate(stamp, transform);
                canvas.restoreState();
            }
        }
        stamper.close();
        reader.close();
        return fullPath;
    }
}
