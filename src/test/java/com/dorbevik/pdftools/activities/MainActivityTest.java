/*
 * Drives the home screen under Robolectric: each test gets a started MainActivity from home() and
 * checks what it starts, shows or stores. Starts caused by grid and menu clicks are read back
 * through the shadow's next started intent, and idle() is called after each action whose dialog
 * the test reads next.
 */
package com.dorbevik.pdftools.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.EditTextPreference;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.dorbevik.pdftools.AppTest;
import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.utilities.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void eachGridPositionStartsItsTool() {
        // The names follow grid positions 0 to 15, so position i must start the activity named
        // tools[i] plus Activity in the tools package.
        String[] tools = ("Split Merge Delete Extract Lock Unlock Rotate Compress ExtractText ExtractImages ImagesToPdf TextToPdf"
                + " Crop Reorder ImageWatermark TextWatermark").split(" ");
        MainActivity main = home();
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < 16; i++) {
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the start caused by its own click.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals("com.dorbevik.pdftools.tools." + tools[i] + "Activity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void grantedPermissionCreatesTheOutputFolderAndRefusalExits() {
        MainActivity main = home();
        assertTrue(new File(Settings.getOutputFolder(main)).isDirectory());

        // A second activity built after the permission is denied must ask for it; the request code
        // 100 and a denied result are then fed back by hand, and the dialog's negative button must
        // finish the activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsChangeTheOutputFolder() {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The settings screen is built from the exact intent the menu click started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((EditTextPreference) settings.findPreference(Settings.OUTPUT_FOLDER)).setText("/sdcard/out");
        // A folder typed without a trailing slash is read back with one, so /sdcard/out becomes
        // /sdcard/out/.
        assertEquals("/sdcard/out/", Settings.getOutputFolder(main));
    }

    @Test
    public void aboutShowsItsDialogAndRateOpensTheMarket() {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_about);
        idle();
        // Only the opening of the about text is compared, so the rest of the message can change
        // without breaking this check.
        assertTrue(message().startsWith("PDF\u6587\u4ef6\u7684"));
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.dorbevik.pdftools", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
