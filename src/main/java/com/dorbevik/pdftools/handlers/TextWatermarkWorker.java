/*
 * Supplies the text stamp for the watermark base class, which places, rotates and fades it. The
 * stamp is a template exactly as large as the text.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;

import com.dorbevik.pdftools.models.ImageWatermarkModel;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfTemplate;

import java.util.ArrayList;

/**
 * Stamps a line of text in the given font size, placed as the image watermark is.
 */
public class TextWatermarkWorker extends WatermarkWorker
{
    String text;
    float fontSize;

    public TextWatermarkWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices, ImageWatermarkModel model, String text, float fontSize)
    {
        super(context, reader, filePath, pageIndices, model);
        this.text = text;
        this.fontSize = fontSize;
        Start();
    }

    @Override
    PdfTemplate CreateStamp(PdfContentByte canvas) throws Exception
    {
        BaseFont font = ChineseFont();
        // The width is the text's advance. The height runs from descender to ascender; for
        // example, an ascent of 10 and a descent of -3 give 13 points.
        PdfTemplate stamp = canvas.createTemplate(font.getWidthPoint(text, fontSize), font.getAscentPoint(text, fontSize) - font.getDescentPoint(text, fontSize));
        stamp.beginText();
        stamp.setFontAndSize(font, fontSize);
        // Raising the baseline by the descent keeps descenders inside the template, whose bottom
        // edge is at y 0.
        stamp.setTextMatrix(0, -font.getDescentPoint(text, fontSize));
        stamp.showText(text);
        stamp.endText();
        return stamp;
    }
}
