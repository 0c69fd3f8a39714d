/*
 * Launches FilePickerActivity in single mode and turns the returned path into a callback on the
 * host activity. onActivityResult shows the file name and passes the path to onFilePicked, which a
 * subclass can override; by default it calls open. open first tries without a password. On a
 * password error it asks for one and calls itself again with the typed bytes. The host activity
 * must implement OnFragmentInteractionListener, because the result is delivered by casting
 * getActivity().
 */
package com.dorbevik.pdftools.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevik.filepicker.FilePickerActivity;
import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.utilities.General;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.util.ArrayList;

/**
 * A button that picks one PDF through FilePickerActivity, asks for its password when it has one,
 * and hands the path and an open reader to the activity.
 */
public class FilePickerFragment extends Fragment {

    static final int PICK_FILE = 1;

    /**
     * Plain fields rather than arguments, so a subclass constructor can set them before
     * onCreateView reads them.
     */
    String extension = "pdf";
    String buttonText = "选择PDF";
    TextView textViewFile;

    public static FilePickerFragment newInstance() {
        return new FilePickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_picker, container, false);
        textViewFile = view.findViewById(R.id.textViewFile);
        Button buttonBrowse = view.findViewById(R.id.buttonBrowse);
        buttonBrowse.setText(buttonText);
        buttonBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                intent.putExtra("扩展", extension);
                // In single mode the picker returns after one file tap, starting from an empty
                // list, so the result holds exactly one path.
                intent.putExtra("多个", false);
                startActivityForResult(intent, PICK_FILE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FILE && resultCode == Activity.RESULT_OK) {
            String path = ((ArrayList<String>) data.getSerializableExtra("FILE_PATHS")).get(0);
            textViewFile.setText(new File(path).getName());
            onFilePicked(path);
        }
    }

    void onFilePicked(String path) {
        open(path, null);
    }

    /**
     * A null password marks the first try. A non-null password comes from the dialog below, so a
     * second BadPasswordException means the typed password was wrong and ends in the error dialog
     * rather than a new prompt.
     */
    void open(final String path, byte[] password) {
        try {
            PdfReader reader = new PdfReader(path, password);
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(path, reader);
        } catch (BadPasswordException e) {
            if (password != null) {
                General.ShowMessageDialog(getActivity(), "错误", "密码错误！");
                return;
            }
            final EditText editTextPassword = new EditText(getActivity());
            editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(getActivity())
                    .setTitle("请输入密码")
                    .setView(editTextPassword)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The typed text becomes bytes in the platform default charset.
                            open(path, editTextPassword.getText().toString().getBytes());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } catch (Exception e) {
            // Any other failure to read the file shows the exception's message, and the listener
            // is not called.
            General.ShowMessageDialog(getActivity(), "错误", "无法打开PDF文件：" + e.getMessage());
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String path, PdfReader reader);
    }
}
