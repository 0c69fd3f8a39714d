/*
 * Copies a chosen list of pages from an already opened PDF into a new file, in the order given, on
 * a background thread. Creating the object starts the work at once: the constructor stores its
 * inputs and launches WorkAsync. WorkAsync shows a progress dialog that cannot be dismissed, runs
 * Reorder off the UI thread, and then shows a message dialog built from the string Reorder
 * returns. Reorder reports success or failure only through that string and does not throw.
 */
package com.dorbevik.pdftools.handlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorbevik.pdftools.utilities.General;
import com.dorbevik.pdftools.utilities.Settings;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ReorderWorker
{
    Context context;
    PdfReader reader;
    String filePath;
    ArrayList<Integer> pageIndices;

    /**
     * Construction and execution are one step. AsyncTask.execute must be called from the UI
     * thread, so this constructor must be called from it too.
     */
    public ReorderWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices)
    {
        this.context = context;
        this.reader = reader;
        this.filePath = filePath;
        this.pageIndices = pageIndices;
        new WorkAsync().execute();
    }

    public String Reorder()
    {
        String filename = General.GetExtensionLessName(new File(filePath).getName());
        String outFolder = Settings.getOutputFolder(context);

        (new File(outFolder)).mkdirs();
        // An existing file with this name is overwritten, because FileOutputStream truncates it.
        String fullPath = outFolder + "/" + filename + ".reordered.pdf";
        try
        {
            Document document = new Document();
            PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(fullPath));
            document.open();

            // Entries are 1-based page numbers, and the output follows list order, so [3, 1, 2]
            // writes page 3 first.
            for (int i : pageIndices)
            {
                PdfImportedPage page = pdfCopy.getImportedPage(reader, i);
                pdfCopy.addPage(page);
            }

            document.close();
            pdfCopy.close();
            // The reader is closed after a successful copy, so it cannot be handed to another
            // worker; the mapped "reused" messages below turn that library error into a prompt to
            // select the file again.
            reader.close();
        }
        catch (Exception ex)
        {
            // String.valueOf turns a null message into the text "null", so the lower-casing below
            // cannot throw.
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

        // The text after '|' carries the output path as a separate field for the result dialog.
        return General.SuccessTitle + "文件创建在 " + fullPath + "|" + fullPath;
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
            return Reorder();
        }

        @Override
        protected void onPostExecute(String result)
        {
            progress.dismiss();

            // The result is split on a literal '|'. A three-part result goes to the overload that
            // also takes the path; any other result passes only its first two parts.
            String[] data = result.split("[|]");
            if (data.length == 3)
                General.ShowMessageDialog(context, data[0], data[1], data[2]);
            else
                General.ShowMessageDialog(context, data[0], data[1]);
        }
    }
}
