/*
 * Works in two passes. First, a content parser walks each page with a listener that ignores text
 * and records each image's render info. Then every recorded image is decoded and written to its
 * own file. The files go into a folder built by OutputPath("/"), and that folder's path is what
 * Work returns.
 */
package com.dorbevik.pdftools.handlers;

import android.content.Context;
import com.dorbevik.pdftools.utilities.General;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes every image the pages hold, each in its own file type, into a folder named after the
 * input: name[1].jpg, name[2].png and so on.
 */
public class ExtractImagesWorker extends Worker
{
    public ExtractImagesWorker(Context context, PdfReader reader, String filePath)
    {
        super(context, reader, filePath);
        Start();
    }

    @Override
    String Work() throws Exception
    {
        // Render infos are kept and decoded only after all pages are parsed.
        final ArrayList<ImageRenderInfo> images = new ArrayList<>();
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
        {
            parser.processContent(i, new RenderListener()
            {
                public void beginTextBlock() { }

                public void renderText(TextRenderInfo renderInfo) { }

                public void endTextBlock() { }

                public void renderImage(ImageRenderInfo renderInfo)
                {
                    images.add(renderInfo);
                }
            });
        }
        // A PDF with no drawn images fails here, before any folder is made, and Run shows this
        // message.
        if (images.isEmpty())
            throw new Exception("此PDF文件没有图片！");

        String filename = General.GetExtensionLessName(new File(filePath).getName());
        // The "/" suffix turns the output path into a folder named after the input. For example,
        // report.pdf gives the output folder plus report/.
        String outFolder = OutputPath("/");
        (new File(outFolder)).mkdirs();
        for (int i = 0; i < images.size(); i++)
        {
            PdfImageObject image = images.get(i).getImage();
            // Numbering is 1-based in parse order across all pages. The extension comes from each
            // image's own file type.
            FileOutputStream out = new FileOutputStream(outFolder + filename + "[" + (i + 1) + "]." + image.getFileType());
            out.write(image.getImageAsBytes());
            out.close();
        }
        reader.close();
        return outFolder;
    }
}
