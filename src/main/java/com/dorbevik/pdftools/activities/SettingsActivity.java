/*
 * Builds the settings screen in code, with a single editable text entry stored under
 * Settings.OUTPUT_FOLDER, which Settings.getOutputFolder reads back.
 */
package com.dorbevik.pdftools.activities;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.dorbevik.pdftools.utilities.Settings;

/**
 * One text preference: the folder that Settings.getOutputFolder returns.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        EditTextPreference outputFolder = new EditTextPreference(this);
        outputFolder.setKey(Settings.OUTPUT_FOLDER);
        outputFolder.setTitle("输出文件夹");
        // The default is the folder currently in effect, so the edit box opens with it filled in
        // when nothing is stored yet.
        outputFolder.setDefaultValue(Settings.getOutputFolder(this));
        screen.addPreference(outputFolder);
        setPreferenceScreen(screen);
    }
}
