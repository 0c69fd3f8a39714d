/*
 * Adapter that binds ToolModel items into rows inflated from the layout passed to its constructor,
 * and reuses rows it has already inflated.
 */
package com.dorbevik.pdftools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevik.pdftools.R;
import com.dorbevik.pdftools.models.ToolModel;

import java.util.ArrayList;

/**
 * Shows each tool's icon, title and description in the home screen's grid.
 */
public class ToolAdapter extends ArrayAdapter<ToolModel> {

    /**
     * getView inflates this row layout itself rather than using ArrayAdapter's text binding. The
     * layout must contain imageViewIcon, textViewTitle and textViewDescription.
     */
    int layoutId;

    public ToolAdapter(ArrayList<ToolModel> tools, Context context, int layoutId) {
        super(context, layoutId, tools);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field is set again below, so nothing from its
        // previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        ToolModel tool = getItem(position);
        ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
        imageViewIcon.setImageResource(tool.getIcon());
        imageViewIcon.setContentDescription(tool.getToolstring());
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(tool.getTitle());
        ((TextView) convertView.findViewById(R.id.textViewDescription)).setText(tool.getDescription());
        return convertView;
    }
}
