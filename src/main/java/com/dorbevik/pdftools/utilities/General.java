package com.dorbevik.pdftools.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Comparator;

/**
 * Result titles, file name helpers and the message dialogs shared by the tools.
 */
public class General {

    /**
     * Workers put these in front of their message; the '|' separates title and message.
     */
    public static final String SuccessTitle = "成功|";
    public static final String ErrorTitle = "错误|";

    public static String GetExtensionLessName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static class ComparatorInteger implements Comparator<Integer> {
        @Override
        public int compare(Integer a, Integer b) {
            return a.compareTo(b);
        }
    }

    public static void ShowMessageDialog(Context context, String message) {
        ShowMessageDialog(context, "提示", message);
    }

    public static void ShowMessageDialog(Context context, String title, String message) {
        ShowMessageDialog(context, title, message, null);
    }

    /**
     * With a file path the dialog also offers to open the created file in another app.
     */
    public static void ShowMessageDialog(final Context context, String title, String message, final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null);
        if (filePath != null) {
            builder.setNeutralButton("打开", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath)),
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ShowMessageDialog(context, "没有可以打开此文件的应用！");
                    }
                }
            });
        }
        builder.show();
    }
}
