/*
 * Serves as the launcher screen: it fills a grid with sixteen tool entries and, when one is
 * tapped, starts the tool activity whose switch case matches the tapped position. On creation it
 * checks the read-storage permission and creates the output folder, either right away if already
 * granted or later in onRequestPermissionsResult once the user grants it. A denial shows a dialog
 * that cannot be dismissed except by finishing the activity. The options menu opens settings, an
 * about dialog, or the app's store page. initFileSelection launches a file picker for a result,
 * and onActivityResult keeps the returned paths in filePaths.
 */
package com.dorbevik.pdftools.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorbevik.filepicker.FilePickerActivity;
import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.adapters.ToolAdapter;
import com.dorbevik.pdftools.models.ToolModel;
import com.dorbevik.pdftools.tools.CompressActivity;
import com.dorbevik.pdftools.tools.CropActivity;
import com.dorbevik.pdftools.tools.DeleteActivity;
import com.dorbevik.pdftools.tools.ExtractActivity;
import com.dorbevik.pdftools.tools.ExtractImagesActivity;
import com.dorbevik.pdftools.tools.ExtractTextActivity;
import com.dorbevik.pdftools.tools.ImageWatermarkActivity;
import com.dorbevik.pdftools.tools.ImagesToPdfActivity;
import com.dorbevik.pdftools.tools.LockActivity;
import com.dorbevik.pdftools.tools.MergeActivity;
import com.dorbevik.pdftools.tools.ReorderActivity;
import com.dorbevik.pdftools.tools.RotateActivity;
import com.dorbevik.pdftools.tools.SplitActivity;
import com.dorbevik.pdftools.tools.TextToPdfActivity;
import com.dorbevik.pdftools.tools.TextWatermarkActivity;
import com.dorbevik.pdftools.tools.UnlockActivity;
import com.dorbevik.pdftools.utilities.Settings;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity itself; it is used as the Context for permission checks, intents,
     * dialogs and the output-folder lookup, so it stays valid only as long as the activity does.
     */
    Context context = this;

    private GridView gridViewTools;
    private ToolAdapter toolAdapter;
    private ArrayList<ToolModel> arrayListTools;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * both places must use the same value.
     */
    private static final int REQUEST_READ_STORAGE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only read access to external storage is checked and requested here.
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasReadPermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        if (!hasReadPermission) {
            // The request is asynchronous and onCreate continues building the grid immediately;
            // the folder is then created in onRequestPermissionsResult instead of here.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
        } else {
            // mkdirs creates the folder and any missing parents; if the folder already exists
            // nothing changes and its boolean result is ignored.
            new File(Settings.getOutputFolder(context)).mkdirs();
        }

        gridViewTools = findViewById(R.id.gridView);
        arrayListTools = new ArrayList<>();
        // The order of these adds fixes each tool's grid position, and the switch in onItemClick
        // maps positions to activities by the same order. For example, the eighth add (index 7) is
        // the compress entry and case 7 starts CompressActivity. Inserting or reordering an entry
        // here needs the matching case moved too, or taps open the wrong tool.
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_split, getResources().getString(R.string.toolstring1), "\u62c6\u5206PDF", "\u62c6\u5206\u6210\u591a\u4e2aPDF\u6587\u4ef6"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_merge, getResources().getString(R.string.toolstring2), "\u5408\u5e76PDF", "\u5408\u5e76\u591a\u4e2aPDF\u5230\u4e00\u4e2a"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_delete_pages, getResources().getString(R.string.toolstring3), "\u5220\u9664\u9875\u9762", "\u5220\u9664\u6307\u5b9a\u7684\u9875\u9762"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_extract_pages, getResources().getString(R.string.toolstring4), "\u63d0\u53d6\u9875\u9762", "\u63d0\u53d6\u6307\u5b9a\u7684\u9875\u9762"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_lock, getResources().getString(R.string.toolstring5), "PDF\u52a0\u5bc6", "\u4ece\u6587\u4ef6\u6dfb\u52a0\u5bc6\u7801"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_unlock, getResources().getString(R.string.toolstring6), "PDF\u89e3\u5bc6", "\u4ece\u6587\u4ef6\u5220\u9664\u5bc6\u7801"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_rotate, getResources().getString(R.string.toolstring7), "\u65cb\u8f6c\u9875\u9762", "\u66f4\u6539\u9875\u9762\u65b9\u5411"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_compress, getResources().getString(R.string.toolstring8), "\u538b\u7f29PDF", "\u7f29\u51cf\u6587\u4ef6\u5927\u5c0f"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_extract_text, getResources().getString(R.string.toolstring9), "\u63d0\u53d6\u6587\u672c", "\u63d0\u53d6\u5168\u90e8\u6587\u5b57"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_extract_images, getResources().getString(R.string.toolstring10), "\u63d0\u53d6\u56fe\u7247", "\u63d0\u53d6\u5168\u90e8\u56fe\u7247"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_create_from_images, getResources().getString(R.string.toolstring11), "\u56fe\u7247\u8f6cPDF", "\u4ece\u56fe\u7247\u521b\u5efa"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_create_from_text, getResources().getString(R.string.toolstring12), "\u6587\u672c\u8f6cPDF", "\u4ece\u6587\u672c\u521b\u5efa"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_crop, getResources().getString(R.string.toolstring13), "\u4fee\u526a\u9875\u9762", "\u5220\u9664\u4e0d\u76f8\u5173\u7684\u9875\u8fb9"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_reorder, getResources().getString(R.string.toolstring14), "\u9875\u9762\u91cd\u65b0\u6392\u5e8f", "\u66f4\u6539\u9875\u9762\u7684\u987a\u5e8f"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_image_watermark, getResources().getString(R.string.toolstring15), "\u56fe\u7247\u6c34\u5370", "\u6dfb\u52a0\u56fe\u7247\u5230\u9875\u9762"));
        arrayListTools.add(new ToolModel(R.mipmap.ic_tool_text_watermark, getResources().getString(R.string.toolstring16), "\u6587\u672c\u6c34\u5370", "\u6dfb\u52a0\u6587\u672c\u5230\u9875\u9762"));

        // The adapter gets the application context and the item layout; each ToolModel above
        // supplies an icon resource, a localized string resource and two literal strings.
        toolAdapter = new ToolAdapter(arrayListTools, getApplicationContext(), R.layout.layout_griditem_tool);
        gridViewTools.setAdapter(toolAdapter);
        // The column count is read from the orientation only at this point in onCreate.
        adjustColumns();
        gridViewTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 15 match the sixteen adds above; any other position falls through
                // the switch and does nothing.
                switch (position) {
                    case 0:
                        context.startActivity(new Intent(context, SplitActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 1:
                        context.startActivity(new Intent(context, MergeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 2:
                        context.startActivity(new Intent(context, DeleteActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 3:
                        context.startActivity(new Intent(context, ExtractActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 4:
                        context.startActivity(new Intent(context, LockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 5:
                        context.startActivity(new Intent(context, UnlockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 6:
                        context.startActivity(new Intent(context, RotateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 7:
                        context.startActivity(new Intent(context, CompressActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 8:
                        context.startActivity(new Intent(context, ExtractTextActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 9:
                        context.startActivity(new Intent(context, ExtractImagesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 10:
                        context.startActivity(new Intent(context, ImagesToPdfActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 11:
                        context.startActivity(new Intent(context, TextToPdfActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 12:
                        context.startActivity(new Intent(context, CropActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 13:
                        context.startActivity(new Intent(context, ReorderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 14:
                        context.startActivity(new Intent(context, ImageWatermarkActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    case 15:
                        context.startActivity(new Intent(context, TextWatermarkActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
            }
        });
    }

    /**
     * Two columns in landscape, one column for every other orientation.
     */
    void adjustColumns() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridViewTools.setNumColumns(2);
        } else {
            gridViewTools.setNumColumns(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu display.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // No branch returns early; every selection, handled or not, ends at the super call below.
        if (id == R.id.action_settings) {

            startActivity(new Intent(context, SettingsActivity.class));

        } else if (id == R.id.action_about) {
            // Shows a fixed title and message; the single positive button only cancels the dialog
            // and leaves the activity open.
            new AlertDialog.Builder(context)
                    .setTitle("PDF\u5de5\u5177\u7bb1 v3.0")
                    .setMessage("PDF\u6587\u4ef6\u7684\u5404\u79cd\u4e13\u7528\u5de5\u5177\u548c\u5b9e\u7528\u7a0b\u5e8f\u7684\u9ad8\u7ea7\u5957\u4ef6\uff01\n\n\u793a\u4f8b\u56e2\u961f")
                    .setPositiveButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();

        } else if (id == R.id.action_rate) {

            // Builds the store link from this app's own package name, so the same code works under
            // any application id.
            final String appPackageName = getPackageName();
            try {
                // If no installed app handles the market scheme, startActivity throws
                // ActivityNotFoundException and the catch opens the same details page as a web
                // address instead. The fallback call itself is not guarded.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        // The superclass result is returned even when one of the branches above already handled
        // the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code for the file picker; onActivityResult only reads paths when the result carries
     * this code.
     */
    public static int FILE_PICK = 1001;

    /**
     * Sends the extension and a true flag to the picker under the two extra keys written here; the
     * picker's answer comes back through onActivityResult with FILE_PICK.
     */
    void initFileSelection(String extension) {
        Intent i = new Intent(getApplicationContext(), FilePickerActivity.class);
        i.putExtra("\u6269\u5c55", extension);
        i.putExtra("\u591a\u4e2a", true);
        startActivityForResult(i, FILE_PICK);
    }

    /**
     * Stays null until a pick succeeds and is replaced wholesale by each later successful pick.
     */
    public ArrayList<String> filePaths;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves filePaths as it was.
        if (resultCode == RESULT_OK) {

            if (requestCode == FILE_PICK) {
                // The extra is cast unchecked to ArrayList<String>; if the result has no
                // FILE_PATHS extra, getSerializableExtra returns null and filePaths becomes null.
                filePaths = (ArrayList<String>) data.getSerializableExtra("FILE_PATHS");
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_STORAGE: {
                // An interrupted permission request delivers an empty grantResults array, so the
                // length check keeps that case out of the index access and sends it to the denial
                // dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new File(Settings.getOutputFolder(context)).mkdirs();
                } else {
                    // The dialog is not cancelable, so back or an outside tap cannot dismiss it;
                    // its only button both cancels it and finishes the activity.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("\u6743\u9650\u88ab\u62d2\u7edd")
                            .setMessage("The app was not allowed to write to your storage. Please consider granting this permission.")
                            .setCancelable(false)
                            .setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // MainActivity.this is required because a bare this inside the
                                    // anonymous listener refers to the listener, not the activity.
                                    MainActivity.this.finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                break;
            }
        }
    }

}
