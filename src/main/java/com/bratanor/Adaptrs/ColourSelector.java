/*
 * Shows each ProductColourModel as a colour swatch: every row is a fresh custom_colour_selector_dc
 * layout whose coloue_selector background is painted with the model's color_code.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bratanor.Models.ProductColourModel;
import com.bratanor.R;

import java.util.ArrayList;

public class ColourSelector extends BaseAdapter {
    private final Activity context;
    private final ArrayList<ProductColourModel> colour;

    public ColourSelector(Activity context, ArrayList<ProductColourModel> colour) {
        this.context = context;
        this.colour = colour;
    }

    public int getCount() {
        return this.colour.size();
    }

    public ProductColourModel getItem(int position) {
        return this.colour.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.custom_colour_selector_dc, null, true);
        RelativeLayout rl_colour = (RelativeLayout) rowView.findViewById(R.id.coloue_selector);
        // Color.parseColor takes a string such as "#FF0000" (red) or "#80FF0000". String.valueOf
        // turns a null code into "null", and parseColor throws IllegalArgumentException on that or
        // any other unrecognised text, so every color_code must be a valid colour string.
        rl_colour.setBackgroundColor(Color.parseColor(String.valueOf(this.colour.get(position).color_code)));
        return rowView;
    }
}
