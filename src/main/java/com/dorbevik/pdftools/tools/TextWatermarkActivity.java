package com.dorbevik.pdftools.tools;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.handlers.TextWatermarkWorker;
import com.dorbevik.pdftools.models.ImageWatermarkModel;
import com.dorbevik.pdftools.utilities.General;

import java.util.ArrayList;

/**
 * Stamps the typed text on one PDF with the image watermark's placement, position, offset, angle,
 * opacity and pages controls, through TextWatermarkWorker.
 */
public class TextWatermarkActivity extends ToolActivity {

    SeekBar seekBarOpacity;

    public TextWatermarkActivity() {
        super(R.layout.fields_text_watermark, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView textViewOpacity = findViewById(R.id.textViewOpacity);
        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        // Progress 0..9 stands for 10% to 100%, as on the image watermark screen.
        seekBarOpacity.setMax(9);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textViewOpacity.setText(Integer.toString(progress + 1) + "0%");
            }
        });
    }

    @Override
    void runTask() {
        String text = getInput(R.id.editTextText);
        ArrayList<Integer> pageIndices;
        if (text.isEmpty()) {
            General.ShowMessageDialog(context, "请输入水印文本！");
        } else if ((pageIndices = getPageIndices(false)) != null) {
            ImageWatermarkModel model = new ImageWatermarkModel();
            model.setContentPlacement(((Spinner) findViewById(R.id.spinnerPlacement)).getSelectedItemPosition());
            model.setOriginPlace(((Spinner) findViewById(R.id.spinnerPosition)).getSelectedItemPosition());
            model.setX_offset((int) getNumber(R.id.editTextHorizontalOffset));
            model.setY_offset((int) getNumber(R.id.editTextVerticalOffset));
            model.setRotation((int) getNumber(R.id.editTextAngle));
            model.setOpacity((seekBarOpacity.getProgress() + 1) / 10f);
            float fontSize = getNumber(R.id.editTextFontSize);
            new TextWatermarkWorker(context, pdfReader, filePath, pageIndices, model, text, fontSize > 0 ? fontSize : 24);
        }
    }
}
