/*
 * Collects settings for stamping an image onto pages of a PDF and hands them to
 * ImageWatermarkWorker. Two picker fragments report back through the listener callbacks: one gives
 * the chosen PDF's path and an open PdfReader, the other gives the image path, and both are stored
 * in fields. Pressing the floating button reads the spinners, text fields and opacity seek bar
 * into one ImageWatermarkModel and then constructs the worker. processTask will not build the
 * worker until a PDF reader and a non-empty image path have both been supplied.
 */
package com.dorbevik.pdftools.tools;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.fragments.FilePickerFragment;
import com.dorbevik.pdftools.fragments.ImagePickerFragment;
import com.dorbevik.pdftools.handlers.ImageWatermarkWorker;
import com.dorbevik.pdftools.models.ImageWatermarkModel;
import com.dorbevik.pdftools.utilities.General;
import com.dorbevik.pdftools.utilities.PageIndicesParser;
import com.itextpdf.text.pdf.PdfReader;

import java.util.ArrayList;

public class ImageWatermarkActivity extends AppCompatActivity implements
        FilePickerFragment.OnFragmentInteractionListener,
        ImagePickerFragment.OnImagePickerFragmentInteractionListener {

    /**
     * The activity itself, used to own message dialogs and passed on to the worker.
     */
    Context context = this;
    PdfReader pdfReader;
    String filePath;
    /**
     * Starts as an empty string rather than null, so the isEmpty check in processTask works before
     * any image has been picked.
     */
    String imagePath = "";

    EditText editTextPageIndices, editTextHeight, editTextWidth, editTextScale, editTextXOffset, editTextYOffset, editTextAngle;
    TextView textViewOpacity;
    LinearLayout linearLayoutHeight, linearLayoutWidth, linearLayoutScale;
    Spinner spinnerPlacement, spinnerPosition, spinnerScaleType;
    SeekBar seekBarOpacity;

    /**
     * Created once in onCreate and reused on every button press. Fields a run does not overwrite
     * keep their earlier values; for example, a height set under scale type 0 stays in the model
     * after switching to type 1.
     */
    ImageWatermarkModel imageWatermarkModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_watermark);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard so dialogs shown by processTask are not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Any numeric field holding text that fails to parse, such as "12a" or "1.5" in an
                // integer field, ends up here as one dialog. Fields parsed before the failing one
                // have already been written into the model.
                try {
                    processTask();
                } catch (NumberFormatException e) {
                    General.ShowMessageDialog(context, "请输入有效的数字！");
                }
            }
        };
        fab.setOnClickListener(onClickListener);

        //Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Display Home button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragments are added only on first creation. After recreation the fragment manager
        // restores them, and adding them again would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            FilePickerFragment filePickerFragment = FilePickerFragment.newInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frameLayout, filePickerFragment);
            fragmentTransaction.commitAllowingStateLoss();

            ImagePickerFragment imagePickerFragment = ImagePickerFragment.newInstance();

            FragmentTransaction fragmentTransactionImg = getSupportFragmentManager().beginTransaction();
            fragmentTransactionImg.add(R.id.frameLayoutImage, imagePickerFragment);
            fragmentTransactionImg.commitAllowingStateLoss();
        }

        imageWatermarkModel = new ImageWatermarkModel();

        editTextPageIndices = findViewById(R.id.editTextPages);
        editTextHeight = findViewById(R.id.editTextHeight);
        editTextWidth = findViewById(R.id.editTextWidth);
        editTextScale = findViewById(R.id.editTextScaleFactor);
        editTextXOffset = findViewById(R.id.editTextHorizontalOffset);
        editTextYOffset = findViewById(R.id.editTextVerticalOffset);
        editTextAngle = findViewById(R.id.editTextAngle);
        textViewOpacity = findViewById(R.id.textViewOpacity);
        spinnerPlacement = findViewById(R.id.spinnerPlacement);
        spinnerPosition = findViewById(R.id.spinnerPosition);

        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        // A maximum of 9 gives ten steps, 0 to 9, which the label and processTask both map to 10%
        // through 100% by adding one.
        seekBarOpacity.setMax(9);

        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 0 shows "10%" and progress 9 shows "100%". The label
                // changes only through this listener.
                textViewOpacity.setText(Integer.toString(progress + 1) + "0%");
            }
        };

        seekBarOpacity.setOnSeekBarChangeListener(onSeekBarChangeListener);

        linearLayoutHeight = findViewById(R.id.linearLayoutHeight);
        linearLayoutWidth = findViewById(R.id.linearLayoutWidth);
        linearLayoutScale = findViewById(R.id.linearLayoutScale);

        spinnerScaleType = findViewById(R.id.spinnerScaleType);

        spinnerScaleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 shows the height and width rows, 1 shows the scale factor row, and 2
                // hides all three. These positions match the switch in processTask, where position
                // 2 writes no size at all.
                switch (i) {
                    case 0:
                        linearLayoutHeight.setVisibility(View.VISIBLE);
                        linearLayoutWidth.setVisibility(View.VISIBLE);
                        linearLayoutScale.setVisibility(View.GONE);
                        break;
                    case 1:
                        linearLayoutHeight.setVisibility(View.GONE);
                        linearLayoutWidth.setVisibility(View.GONE);
                        linearLayoutScale.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        linearLayoutHeight.setVisibility(View.GONE);
                        linearLayoutWidth.setVisibility(View.GONE);
                        linearLayoutScale.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(String path, PdfReader currentPdfReader) {
        filePath = path;
        pdfReader = currentPdfReader;
    }

    @Override
    public void onFragmentInteraction(String imgPath) {
        // Called by ImagePickerFragment with the chosen image's path.
        imagePath = imgPath;
    }

    /**
     * First checks for a PDF reader, then for an image, showing one dialog and stopping at the
     * first thing missing. Only then are the controls copied into the model, and the worker is
     * constructed once the page field passes its check.
     */
    void processTask() {
        if (pdfReader == null) {
            General.ShowMessageDialog(context, "请选择一个PDF文件！");
        } else if (imagePath.isEmpty()) {
            General.ShowMessageDialog(context, "请选择一个图片作水印！");
        } else {
            imageWatermarkModel.setImgPath(imagePath);

            //Set image scale type
            imageWatermarkModel.setScaleType(spinnerScaleType.getSelectedItemPosition());

            // Only the fields for the selected scale type are read. An empty field leaves whatever
            // value the model already held for it.
            switch (spinnerScaleType.getSelectedItemPosition()) {
                case 0: //Image width and height
                    if (!editTextHeight.getText().toString().isEmpty()) {
                        imageWatermarkModel.setImgHeight(Integer.parseInt(editTextHeight.getText().toString()));
                    }

                    if (!editTextWidth.getText().toString().isEmpty()) {
                        imageWatermarkModel.setImgWidth(Integer.parseInt(editTextWidth.getText().toString()));
                    }
                    break;
                case 1: //Image scale factor
                    if (!editTextScale.getText().toString().isEmpty()) {
                        imageWatermarkModel.setImgScaleFactor(Float.parseFloat(editTextScale.getText().toString()));
                    }
                    break;
            }

            //Content placement
            imageWatermarkModel.setContentPlacement(spinnerPlacement.getSelectedItemPosition());

            //Position of the image origin
            imageWatermarkModel.setOriginPlace(spinnerPosition.getSelectedItemPosition());

            //Horizontal image translation
            if (!editTextXOffset.getText().toString().isEmpty()) {
                // Offsets, like rotation below, must be whole numbers because they go through
                // Integer.parseInt.
                imageWatermarkModel.setX_offset(Integer.parseInt(editTextXOffset.getText().toString()));
            } else {
                // An empty field gets "0" written back into it, and the model's offset is reset.
                imageWatermarkModel.setX_offset(0);
                editTextXOffset.setText("0");
            }

            //Vertical image translation
            if (!editTextYOffset.getText().toString().isEmpty()) {
                // Same rule as the horizontal offset: an empty field resets the model to 0 and
                // writes "0" back into the field.
                imageWatermarkModel.setY_offset(Integer.parseInt(editTextYOffset.getText().toString()));
            } else {
                imageWatermarkModel.setY_offset(0);
                editTextYOffset.setText("0");
            }

            //Degree of rotation
            if (!editTextAngle.getText().toString().isEmpty()) {
                // The rotation angle is a whole number, and a blank field becomes 0 both in the
                // model and in the field.
                imageWatermarkModel.setRotation(Integer.parseInt(editTextAngle.getText().toString()));
            } else {
                imageWatermarkModel.setRotation(0);
                editTextAngle.setText("0");
            }

            //Opacity of the content
            float progress = seekBarOpacity.getProgress() + 1;
            // Because progress is a float, the division keeps its fraction: seek bar value 4 gives
            // 5 / 10 = 0.5.
            imageWatermarkModel.setOpacity(progress / 10);

            //Page indices
            if (editTextPageIndices.getText().toString().isEmpty()) {
                // A blank page field passes an empty index list to the worker.
                new ImageWatermarkWorker(context, pdfReader, filePath, new ArrayList<Integer>(), imageWatermarkModel);
            } else {
                PageIndicesParser pageIndicesParser = new PageIndicesParser(editTextPageIndices.getText().toString());
                // The parser reports problems through its output message, and a message that is
                // blank after trimming counts as success.
                String pagesError = pageIndicesParser.getOutputMessage();

                if (pagesError.trim().isEmpty()) {
                    // The worker gets the parsed indices only when there is no error message;
                    // otherwise the message is shown and no worker is built.
                    new ImageWatermarkWorker(context, pdfReader, filePath, pageIndicesParser.getPageIndices(), imageWatermarkModel);
                } else {
                    General.ShowMessageDialog(context, pagesError);
                }
            }
        }
    }
}
