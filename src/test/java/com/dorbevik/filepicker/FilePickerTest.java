/*
 * Checks FilePickerActivity under Robolectric by starting it over a storage folder that holds a
 * subfolder, two PDFs and a text file, then reading and tapping its ListView. picker() must run
 * first in each test because it sets list, which names() and tap() read. names() joins the listed
 * items with ';' so the listing order can be asserted as one string, and tap() clicks an item by
 * its index in that string. The last test uses the tool at home-grid position 14 through AppTest
 * instead, with an AES-encrypted copy of a one-page PDF to reach the password dialog.
 */
package com.dorbevik.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorbevik.pdftools.AppTest;
import com.dorbevik.pdftools.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilePickerTest extends AppTest {

    private ListView list;

    /** A picker started as MainActivity.initFileSelection starts it, on a.pdf, c.pdf, b.txt and sub/. */
    private FilePickerActivity picker(boolean multiple) throws Exception {
        // The files are made before the activity is built, so its first listing already holds
        // them.
        new File(storage, "sub").mkdir();
        new File(storage, "b.txt").createNewFile();
        pdf("a.pdf", 1);
        pdf("c.pdf", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class);
        intent.putExtra("\u6269\u5c55", "pdf");
        intent.putExtra("\u591a\u4e2a", multiple);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        list = picker.findViewById(R.id.listView);
        return picker;
    }

    private String names() {
        String names = "";
        for (int i = 0; i < list.getCount(); i++) {
            names += list.getItemAtPosition(i) + ";";
        }
        return names;
    }

    private void tap(String name) {
        // The name must match exactly, with a trailing '/' for folders; split drops the empty
        // piece after the last ';'.
        int position = Arrays.asList(names().split(";")).indexOf(name);
        list.performItemClick(null, position, position);
    }

    private String result(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getSerializableExtra("FILE_PATHS").toString();
    }

    @Test
    public void listsSubFoldersAndFilesOfTheExtensionOnly() throws Exception {
        picker(true);
        // The expected order puts the folder before the files and the files in name order;
        // contains allows entries before sub/.
        assertTrue(names().contains("sub/;a.pdf;c.pdf;"));
        assertFalse(names().contains("b.txt"));
    }

    @Test
    public void singlePickReturnsOnePath() throws Exception {
        FilePickerActivity picker = picker(false);
        tap("a.pdf");
        assertEquals("[" + storage + "/a.pdf]", result(picker));
    }

    @Test
    public void multiplePickReturnsThePathsInTheOrderChecked() throws Exception {
        FilePickerActivity picker = picker(true);
        tap("c.pdf");
        tap("a.pdf");
        // In multiple mode a tap only checks the item, and menu item 0 returns the checked paths.
        shadowOf(picker).clickMenuItem(0);
        // c.pdf comes before a.pdf because the paths follow the order of the taps, not the list.
        assertEquals("[" + storage + "/c.pdf, " + storage + "/a.pdf]", result(picker));
    }

    @Test
    public void pdfPickerHandsOnTheReaderAndAsksForThePassword() throws Exception {
        Activity watermark = openTool(14);
        pickPdf(watermark, pdf("doc.pdf", 1));
        assertEquals("请选择一个图片作水印！", run(watermark));

        File locked = new File(storage, "locked.pdf");
        PdfStamper stamper = new PdfStamper(new PdfReader(storage + "/doc.pdf"), new FileOutputStream(locked));
        // The user and owner passwords are both "pw", and no permissions are granted.
        stamper.setEncryption("pw".getBytes(), "pw".getBytes(), 0, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        watermark = openTool(14);
        pickPdf(watermark, locked);
        enterPassword("wrong");
        assertEquals("密码错误！", message());
        // A different message from the one the unlocked file gave shows that no PDF was handed on
        // after the wrong password.
        assertEquals("请选择一个PDF文件！", run(watermark));
        pickPdf(watermark, locked);
        enterPassword("pw");
        assertEquals("请选择一个图片作水印！", run(watermark));
    }
}
