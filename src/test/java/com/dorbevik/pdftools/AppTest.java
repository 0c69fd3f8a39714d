package com.dorbevik.pdftools;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbevik.pdftools.activities.MainActivity;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: tools opened from the home grid, files handed back from the
 * picker, the button pressed, the dialog read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected File storage;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The activity that tapping grid position N of the home screen starts. */
    protected Activity openTool(int position) {
        MainActivity main = home();
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity tool = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        return tool;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the button and hands the files back as FilePickerActivity returns them. */
    protected static void pick(Activity activity, View button, String... paths) {
        button.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("FILE_PATHS", new ArrayList<>(Arrays.asList(paths))));
        idle();
    }

    protected static void pickPdf(Activity activity, File pdf) {
        pick(activity, activity.findViewById(R.id.frameLayout).findViewById(R.id.buttonBrowse), pdf.getPath());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the tool's button and returns the message of the dialog that follows. */
    protected static String run(Activity activity) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        return message();
    }

    /** Types the password into the picker's password dialog and confirms it. */
    protected static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected File output(String name) {
        return new File(storage, "PDFTools/" + name);
    }

    /** A PDF whose pages hold their own numbers, page N being 100 + N points wide. */
    protected File pdf(String name, int pages) throws Exception {
        File file = new File(storage, name);
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file)).setCompressionLevel(0);
        for (int i = 1; i <= pages; i++) {
            document.setPageSize(new Rectangle(100 + i, 200));
            if (i == 1) {
                document.open();
            } else {
                document.newPage();
            }
            document.add(new Paragraph(String.valueOf(i)));
        }
        document.close();
        return file;
    }

    /** A solid image of the given size, in the file type of its extension. */
    protected File image(String name, int width, int height) throws Exception {
        File file = new File(storage, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.indexOf('.') + 1), file);
        return file;
    }

    /** The text of each page, joined by commas. */
    protected static String pages(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = "";
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text += (i > 1 ? "," : "") + PdfTextExtractor.getTextFromPage(reader, i).trim();
        }
        reader.close();
        return text;
    }
}
