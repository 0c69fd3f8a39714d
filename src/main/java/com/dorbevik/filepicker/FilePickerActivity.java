/*
 * Lets the user walk external storage and hands chosen file paths back to the caller. onCreate
 * reads the extension list and the multiple flag from the intent, then shows the storage root.
 * Each tap goes through one item listener, which opens a folder through showFolder, returns at
 * once, or toggles the path in picked and redraws the folder so the check marks update.
 * returnPicked is reached from a single-mode tap or from the menu item, and it sets the result and
 * finishes.
 */
package com.dorbevik.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorbevik.pdftools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses folders from external storage and lists the files whose name ends with one of the
 * comma-separated extensions in the extra "扩展". With "多个" true, taps check files and "完成"
 * returns them in the order checked; otherwise a tapped file is returned at once. The result holds
 * the absolute paths under "FILE_PATHS".
 */
public class FilePickerActivity extends AppCompatActivity {

    List<String> extensions;
    boolean multiple;
    File folder;
    /**
     * Files behind the list rows, in row order. showFolder fills this list in step with the
     * adapter's names, so a tap's position indexes it directly.
     */
    ArrayList<File> entries = new ArrayList<>();
    ArrayList<String> picked = new ArrayList<>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The extension extra must be present, because it is lowercased directly. For example,
        // "jpg,png" gives [jpg, png], with no dots.
        extensions = Arrays.asList(getIntent().getStringExtra("扩展").toLowerCase().split(","));
        multiple = getIntent().getBooleanExtra("多个", false);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                } else if (!multiple) {
                    picked.add(file.getAbsolutePath());
                    returnPicked();
                } else {
                    // remove returns false when the path was not checked, so one tap toggles it.
                    // Checking a path again appends it at the end.
                    if (!picked.remove(file.getAbsolutePath())) {
                        picked.add(file.getAbsolutePath());
                    }
                    showFolder(folder);
                }
            }
        });
        showFolder(Environment.getExternalStorageDirectory());
    }

    void showFolder(File newFolder) {
        folder = newFolder;
        getSupportActionBar().setSubtitle(folder.getAbsolutePath());
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        // Only the root has no parent. In every other folder, row 0 is ".." and leads up a level.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        // listFiles gives null for an unreadable folder, which then shows at most the ".." row.
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    names.add(file.getName() + "/");
                }
            }
            // Files are listed after all folders. The suffix is whatever follows the last dot, and
            // a name with no dot is compared whole, since lastIndexOf gives -1.
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                    entries.add(file);
                    names.add((picked.contains(file.getAbsolutePath()) ? "✔ " : "") + name);
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    void returnPicked() {
        setResult(RESULT_OK, new Intent().putExtra("FILE_PATHS", picked));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (multiple) {
            menu.add("完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        returnPicked();
        return true;
    }
}
