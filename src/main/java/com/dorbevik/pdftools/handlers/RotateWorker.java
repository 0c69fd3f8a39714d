/*
 * Rotates pages of an already opened PDF by a fixed quarter-turn and saves the result as a new
 * file, on a background thread. The constructor stores its inputs and immediately launches
 * WorkAsync. WorkAsync shows a progress dialog that cannot be dismissed, runs Rotate, and then
 * shows a message dialog from the returned string. Rotate changes the /Rotate entry in the
 * reader's in-memory page dictionaries, then writes the reader out through a PdfStamper. Errors
 * come back as an error-titled string rather than as exceptions.
 */
package com.dorbevik.pdftools.handlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorbevik.pdftools.utilities.General;
import com.dorbevik.pdftools.utilities.Settings;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class RotateWorker
{
    Context context;
    PdfReader reader;
    String filePath;
    ArrayList<Integer> pageIndices;
    /**
     * Orientation is a code from 0 to 3, not an angle; Rotate turns it into degrees.
     */
    int orientation;


    /**
     * Construction and execution are one step, so this constructor must run on the UI thread, as
     * AsyncTask.execute requires.
     */
    public RotateWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices, int orientation)
    {
        this.context = context;
        this.reader = reader;
        this.filePath = filePath;
        this.pageIndices = pageIndices;
        this.orientation = orientation;
        new WorkAsync().execute();
    }

    public String Rotate()
    {
        String filename = General.GetExtensionLessName(new File(filePath).getName());
        String outFolder = Settings.getOutputFolder(context);

        (new File(outFolder)).mkdirs();
        String fullPath = outFolder + filename + ".rotated.pdf";
        try
        {
            int rotation = 0;
            // Maps the orientation code to degrees: 0→0, 1→90, 2→180, 3→270, and any other
            // value→0, which leaves the selected pages upright.
            switch (this.orientation)
            {
                case 0: rotation = 0; break;
                case 1: rotation = 90; break;
                case 2: rotation = 180; break;
                case 3: rotation = 270; break;
                default: rotation = 0; break;
            }

            int numberOfPages = reader.getNumberOfPages();
            int totalSelectedPages = pageIndices.size();


            // Page numbers in PdfReader are 1-based, so the loop runs from 1 through the page
            // count inclusive.
            for (int i = 1; i <= numberOfPages; i++)
            {
                // An empty selection means every page is rotated. Otherwise only listed page
                // numbers match, and listed numbers outside 1..page count are simply never
                // reached.
                if (totalSelectedPages == 0) // consider all pages
                {
                    PdfDictionary pageDict = reader.getPageN(i);
                    // The value is absolute and replaces any rotation the page already had rather
                    // than adding to it: a page stored at 90 with code 2 ends at 180, not 270.
                    pageDict.put(PdfName.ROTATE, new PdfNumber(rotation));
                }
                else
                {
                    if (pageIndices.contains(i))
                    {
                        PdfDictionary pageDict = reader.getPageN(i);
                        pageDict.put(PdfName.ROTATE, new PdfNumber(rotation));
                    }
                }
            }

            // The stamper writes the modified reader to the output file, and closing it flushes
            // that file. The reader is closed after that, so the same reader cannot be used for
            // another operation.
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fullPath));
            stamper.close();
            reader.close();
        }
        catch (Exception ex)
        {
            // String.valueOf turns a null message into "null", so the matching below cannot throw;
            // unmatched messages are shown as they are.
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

        // The text after '|' is the output path, passed to the result dialog as its own field.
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
            return Rotate();
        }

        @Override
        protected void onPostExecute(String result)
        {
            progress.dismiss();

            // The result is split on a literal '|'. Three parts select the dialog overload that
            // takes the path; otherwise only the first two parts are passed.
            String[] data = result.split("[|]");
            if (data.length == 3)
                General.ShowMessageDialog(context, data[0], data[1], data[2]);
            else
                General.ShowMessageDialog(context, data[0], data[1]);
        }
    }
}
