package com.dorbevik.pdftools.handlers;

import android.content.Context;

import com.dorbevik.pdftools.models.ImageWatermarkModel;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfTemplate;

import java.util.ArrayList;

/**
 * Stamps the model's image, sized per its scale type: 0 width and height in points (unset keeps
 * the image's own), 1 the image's size times the scale factor, 2 the image's own size.
 */
public class ImageWatermarkWorker extends WatermarkWorker
{
    public ImageWatermarkWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices, ImageWatermarkModel model)
    {
        super(context, reader, filePath, pageIndices, model);
        Start();
    }

    @Override
    PdfTemplate CreateStamp(PdfContentByte canvas) throws Exception
    {
        Image image = Image.getInstance(model.getImgPath());
        float width = image.getWidth();
        float height = image.getHeight();
        if (model.getScaleType() == 0)
        {
            if (model.getImgWidth() > 0)
                width = model.getImgWidth();
            if (model.getImgHeight() > 0)
                height = model.getImgHeight();
        }
        else if (model.getScaleType() == 1)
        {
            width *= model.getImgScaleFactor();
            height *= model.getImgScaleFactor();
        }
        PdfTemplate stamp = canvas.createTemplate(width, height);
        stamp.addImage(image, width, 0, 0, height, 0, 0);
        return stamp;
    }
}
