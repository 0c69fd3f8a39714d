package com.dorbevik.pdftools.utilities;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The output folder, kept in the default shared preferences and edited in SettingsActivity.
 */
public class Settings {

    public static final String OUTPUT_FOLDER = "output_folder";

    /**
     * The folder that results are written to, always ending with '/'.
     */
    public static String getOutputFolder(Context context) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(OUTPUT_FOLDER, new File(Environment.getExternalStorageDirectory(), "PDFTools").getPath());
        return folder.endsWith("/") ? folder : folder + "/";
    }
}
