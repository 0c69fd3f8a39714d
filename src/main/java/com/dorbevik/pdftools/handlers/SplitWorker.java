/*
 * Splits an already opened PDF into several files, using one of three strategies chosen by an
 * index. The constructor stores every input and starts WorkAsync with that index. doInBackground
 * uses it to pick a split method, and onPostExecute shows the returned string in a dialog. Each
 * split method first builds a text plan of 1-based page numbers, with commas between pages and
 * semicolons between files. It then writes one file per semicolon group into a subfolder named
 * after the source file. The reader is closed after the last part is written.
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
import java.util.Collections;

public class SplitWorker
{
    Context context;
    PdfReader reader;
    String filePath;
    ArrayList<Integer> pageIndices;
    /**
     * Each method reads only its own input: splitPdfAtPoints uses pageIndices, splitPdfByNoOfFiles
     * uses numOfFiles, and splitPdfByNoOfPages uses numOfPages.
     */
    int numOfFiles;
    int numOfPages;
    int splitTypeIndex;

    public SplitWorker(Context context, PdfReader reader, String filePath, ArrayList<Integer> pageIndices, int numOfFiles, int numOfPages, int splitTypeIndex)
    {
        this.context = context;
        this.reader = reader;
        this.filePath = filePath;
        this.pageIndices = pageIndices;
        this.numOfFiles = numOfFiles;
        this.numOfPages = numOfPages;
        this.splitTypeIndex = splitTypeIndex;
        // The split type reaches doInBackground as the AsyncTask argument, boxed as an Integer.
        new WorkAsync().execute(splitTypeIndex);
    }

    public String splitPdfAtPoints()
    {
        String filename = General.GetExtensionLessName(new File(filePath).getName());
        // Parts go into a per-source subfolder and are named name[1].pdf, name[2].pdf and so on,
        // overwriting any earlier parts with those names.
        String outFolder = Settings.getOutputFolder(context) + filename + "/";

        (new File(outFolder)).mkdirs();
        try
        {
            // Sorting happens in place, so the caller's list comes back in ascending order.
            Collections.sort(pageIndices, new General.ComparatorInteger());
            int originalPageCount = reader.getNumberOfPages();

            String allPageNumbers = "";
            for (int i=1; i<=originalPageCount; i++)
            {
                // Every listed page except page 1 opens a new file. With 5 pages and points [3, 5]
                // the plan grows to "1,2,;3,4,;5"; page 1 is skipped because a separator before it
                // would create an empty first group.
                if (pageIndices.contains(i) && i > 1)
                    allPageNumbers += ";";

                if (i == originalPageCount)
                    allPageNumbers += i;
                else
                    allPageNumbers += i + ",";
            }

            // String.split drops trailing empty strings, so "1,2," yields pages 1 and 2 with no
            // empty entry; the example becomes three files: [1,2], [3,4] and [5].
            String[] pagesInEachFile = allPageNumbers.split("[;]");
            for (int i=0; i<pagesInEachFile.length; i++)
            {

                // Each part document starts with page 1's size after rotation; PdfCopy then adds
                // the imported pages.
                Document document = new Document(reader.getPageSizeWithRotation(1));
                String newFilename = filename + "["+(i+1)+"].pdf";
                PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(outFolder + newFilename));
                document.open();

                String[] pages = pagesInEachFile[i].split("[,]");
                for (int j=0; j<pages.length; j++)
                {
                    PdfImportedPage page = pdfCopy.getImportedPage(reader, Integer.parseInt(pages[j]));
                    pdfCopy.addPage(page);
                }

                document.close();
                pdfCopy.close();
            }

            // The reader is closed only after every part is written, and only on success.
            reader.close();
        }
        catch (Exception ex)
        {
            // String.valueOf turns a null message into "null", so lower-casing cannot throw;
            // unmatched messages are shown unchanged.
            String errMsg = String.valueOf(ex.getMessage());
            if (errMsg.toLowerCase().trim().contains("bad user password"))
                errMsg = "无法访问PDF文件 (密码无效)";
            else if (errMsg.toLowerCase().trim().contains("pdfreader not opened with owner password"))
                errMsg = "无法访问PDF文件 (所有者密码无效)";
            else if (errMsg.toLowerCase().trim().contains("password failed authentication for both owner and user password"))
                errMsg = "无法访问PDF文件 (用户/所有者密码无效)";
            else if (errMsg.toLowerCase().trim().contains("document has no pages"))
                errMsg = "无法生成文档";
            else if (errMsg.toLowerCase().trim().contains("the original document was reused. read it again from file"))
                errMsg = "无法重复使用PDF文件。请浏览并再次选择！";
            else if (errMsg.toLowerCase().trim().contains("randomaccesssource not opened"))
                errMsg = "无法重复使用PDF文件。请浏览并再次选择！";

            return General.ErrorTitle + errMsg;
        }
        // No '|' path field is appended here, so the dialog receives only the title and the folder
        // message.
        return General.SuccessTitle + "文件创建在 " + outFolder;
    }

    public  String splitPdfByNoOfFiles()
    {
        String filename = General.GetExtensionLessName(new File(filePath).getName());
        String outFolder = Settings.getOutputFolder(context) + filename + "/";

        (new File(outFolder)).mkdirs();
        try
        {
            int originalPageCount = reader.getNumberOfPages();
            // Pages per file is the integer quotient, floored at 1. With 10 pages and 3 files it
            // is 3; with 2 pages and 5 files it is 0, raised to 1. This local value is used
            // instead of the numOfPages field.
            int numOfPages = Math.max(1, originalPageCount / this.numOfFiles);

            String allPageNumbers = "";
            for (int i=1; i<=originalPageCount; i++)
            {
                // A page whose number is a multiple of the group size closes its group without a
                // comma, and a semicolon follows it. With 10 pages in groups of 3 the plan is
                // "1,2,3;4,5,6;7,8,9;10,", which gives four files, because the remainder forms its
                // own file.
                if (i % numOfPages == 0)
                    allPageNumbers += i;
                else
                    allPageNumbers += i + ",";

                if (i % numOfPages == 0)
                    allPageNumbers += ";";
            }

            // With an even division, for example 9 pages in groups of 3, the trailing ";" leaves
            // an empty last entry that split drops, so exactly three files are written.
            String[] pagesInEachFile = allPageNumbers.split("[;]");

            for (int i=0; i<pagesInEachFile.length; i++)
            {
                Document document = new Document(reader.getPageSizeWithRotation(1));
                String newFilename = filename + "["+(i+1)+"].pdf";
                PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(outFolder + newFilename));
                document.open();

                String[] pages = pagesInEachFile[i].split("[,]");
                for (int j=0; j<pages.length; j++)
                {
                    PdfImportedPage page = pdfCopy.getImportedPage(reader, Integer.parseInt(pages[j]));
                    pdfCopy.addPage(page);
                }

                document.close();
                pdfCopy.close();
            }

            reader.close();
        }
        catch (Exception ex)
        {
            String errMsg = String.valueOf(ex.getMessage());
            if (errMsg.toLowerCase().trim().contains("bad user password"))
                errMsg = "无法访问PDF文件 (密码无效)";
            else if (errMsg.toLowerCase().trim().contains("pdfreader not opened with owner password"))
                errMsg = "无法访问PDF文件 (所有者密码无效)";
            else if (errMsg.toLowerCase().trim().contains("password failed authentication for both owner and user password"))
                errMsg = "无法访问PDF文件 (用户/所有者密码无效)";
            else if (errMsg.toLowerCase().trim().contains("document has no pages"))
                errMsg = "无法生成文档";
            else if (errMsg.toLowerCase().trim().contains("the original document was reused. read it again from file"))
                errMsg = "无法重复使用PDF文件。请浏览并再次选择！";
            else if (errMsg.toLowerCase().trim().contains("randomaccesssource not opened"))
                errMsg = "无法重复使用PDF文件。请浏览并再次选择！";

            return General.ErrorTitle + errMsg;
        }

        return General.SuccessTitle + "文件创建在 " + outFolder;
    }

    public  String splitPdfByNoOfPages()
    {
        String filename = General.GetExtensionLessName(new File(filePath).getName());
        String outFolder = Settings.getOutputFolder(context) + filename + "/";

        (new File(outFolder)).mkdirs();
        try
        {
            int originalPageCount = reader.getNumberOfPages();

            String allPageNumbers = "";
            for (int i=1; i<=originalPageCount; i++)
            {
                // Same grouping as splitPdfByNoOfFiles but with the page count taken directly from
                // the field: 7 pages in groups of 3 give "1,2,3;4,5,6;7," and so three files.
                if (i % numOfPages == 0)
                    allPageNumbers += i;
                else
                    allPageNumbers += i + ",";

                if (i % numOfPages == 0)
                    allPageNumbers += ";";
            }

            String[] pagesInEachFile = allPageNumbers.split("[;]");

            for (int i=0; i<pagesInEachFile.length; i++)
            {
                Document document = new Document(reader.getPageSizeWithRotation(1));
                String newFilename = filename + "["+(i+1)+"].pdf";
                PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(outFolder + newFilename));
                document.open();

                String[] pages = pagesInEachFile[i].split("[,]");
                for (int j=0; j<pages.length; j++)
                {
                    PdfImportedPage page = pdfCopy.getImportedPage(reader, Integer.parseInt(pages[j]));
                    pdfCopy.addPage(page);
                }

                document.close();
                pdfCopy.close();
            }

            reader.close();
        }
        catch (Exception ex)
        {
            String errMsg = String.valueOf(ex.getMessage());
            if (errMsg.toLowerCase().trim().contains("bad user password"))
                errMsg = "无法访问PDF文件 (密码无效)";
            else if (errMsg.toLowerCase().trim().contains("pdfreader not opened with owner password"))
                errMsg = "无法访问PDF文件 (用户密码无效)";
            else if (errMsg.toLowerCase().trim().contains("password failed authentication for both owner and user password"))
                errMsg = "无法访问PDF文件 (用户/所有者密码无效)";
            else if (errMsg.toLowerCase().trim().contains("document has no pages"))
                errMsg = "无法生成文档";
            else if (errMsg.toLowerCase().trim().contains("the original document was reused. read it again from file"))
                errMsg = "无法重复使用PDF文件。请浏览并再次选择！";
            else if (errMsg.toLowerCase().trim().contains("randomaccesssource not opened"))
                errMsg = "无法重复使用PDF文件。请浏览并再次选择！";

            return General.ErrorTitle + errMsg;
        }

        return General.SuccessTitle + "文件创建在 " + outFolder;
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
            // The index comes from the constructor: 0 splits at chosen pages, 1 by number of
            // files, and 2 by pages per file.
            int type = (Integer) params[0];

            switch (type)
            {
                case 0:
                    return splitPdfAtPoints();
                case 1:
                    return  splitPdfByNoOfFiles();
                case 2:
                    return splitPdfByNoOfPages();
                // Any other index does no work and returns an empty string.
                default:
                    return "";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            progress.dismiss();

            // The result is split on a literal '|'. Three parts use the dialog overload that also
            // takes a path; any other result passes its first two parts.
            String[] data = result.split("[|]");
            if (data.length == 3)
                General.ShowMessageDialog(context, data[0], data[1], data[2]);
            else
                General.ShowMessageDialog(context, data[0], data[1]);
        }
    }
}
