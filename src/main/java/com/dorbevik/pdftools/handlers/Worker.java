package com.dorbevik.pdftools.handlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorbevik.pdftools.utilities.General;
import com.dorbevik.pdftools.utilities.Settings;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The shared part of the tools' workers: a background task behind a progress dialog that runs
 * Work and shows its result. A subclass calls Start as the last line of its constructor.
 */
public abstract class Worker
{
    Context context;
    PdfReader reader;
    String filePath;

    public Worker(Context context, PdfReader reader, String filePath)
    {
        this.context = context;
        this.reader = reader;
        this.filePath = filePath;
    }

    /**
     * Writes the result and returns the path of the created file or folder.
     */
    abstract String Work() throws Exception;

    void Start()
    {
        new WorkAsync().execute();
    }

    /**
     * The output folder's path for the input's name without extension followed by suffix.
     */
    String OutputPath(String suffix)
    {
        String outFolder = Settings.getOutputFolder(context);
        (new File(outFolder)).mkdirs();
        return outFolder + General.GetExtensionLessName(new File(filePath).getName()) + suffix;
    }

    /**
     * Copies the given pages of the reader, in that order, to the output path with suffix.
     */
    String CopyPages(List<Integer> pages, String suffix) throws Exception
    {
        String fullPath = OutputPath(suffix);
        Document document = new Document();
        PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(fullPath));
        document.open();
        for (int i : pages)
            pdfCopy.addPage(pdfCopy.getImportedPage(reader, i));
        document.close();
        reader.close();
        return fullPath;
    }

    /**
     * A font for Chinese and Latin text (iText's Asian fonts), not embedded.
     */
    static BaseFont ChineseFont() throws Exception
    {
        return BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
    }

    String Run()
    {
        try
        {
            String fullPath = Work();
            return General.SuccessTitle + "文件创建在 " + fullPath + (new File(fullPath).isFile() ? "|" + fullPath : "");
        }
        catch (Exception ex)
        {
            // Known exception texts are mapped to user-facing messages; any other message is shown
            // unchanged.
            String errMsg = String.valueOf(ex.getMessage());
            if (errMsg.toLowerCase().trim().contains("bad user password"))
                errMsg = "Unable to access PDF file (invalid password).";
            else if (errMsg.toLowerCase().trim().contains("pdfreader not opened with owner password"))
                errMsg = "Unable to access PDF file (invalid owner password).";
            else if (errMsg.toLowerCase().trim().contains("password failed authentication for both owner and user password"))
                errMsg = "Unable to access PDF file (invalid user/owner password).";
            else if (errMsg.toLowerCase().trim().contains("document has no pages"))
                errMsg = "Failed to generate document.";
            else if (errMsg.toLowerCase().trim().contains("the original document was reused. read it again from file"))
                errMsg = "Unable to reuse the PDF file. Please browse and select again!";
            else if (errMsg.toLowerCase().trim().contains("randomaccesssource not opened"))
                errMsg = "Unable to reuse the PDF file. Please browse and select again!";

            return General.ErrorTitle + errMsg;
        }
    }

    class WorkAsync extends AsyncTask<Object, Void, String>
    {
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            progress = new ProgressDialog(context);
            progress.setCancelable(false);
            progress.setMessage("工作中...");
            progress.show();
        }

        @Override
        protected String doInBackground(Object... params)
        {
            return Run();
        }

        @Override
        protected void onPostExecute(String result)
        {
            progress.dismiss();

            String[] data = result.split("[|]");
            if (data.length == 3)
                General.ShowMessageDialog(context, data[0], data[1], data[2]);
            else
                General.ShowMessageDialog(context, data[0], data[1]);
        }
    }
}
