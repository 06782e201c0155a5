/*
 * Paints one colour swatch per ProductDetailColoueModel: each call inflates
 * custom_colour_selector_dc and fills its coloue_selector background with the entry's color_code.
 * Row ids are all 0, so selections are tracked by position.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bratanor.Models.ProductDetailColoueModel;
import com.bratanor.R;

import java.util.ArrayList;

public class OrderColourSelector extends BaseAdapter {
    private final Activity context;
    private final ArrayList<ProductDetailColoueModel> colour;

    public OrderColourSelector(Activity context, ArrayList<ProductDetailColoueModel> colour) {
        this.context = context;
        this.colour = colour;
    }

    public int getCount() {
        return this.colour.size();
    }

    public ProductDetailColoueModel getItem(int position) {
        return this.colour.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.custom_colour_selector_dc, null, true);
        RelativeLayout rl_colour = (RelativeLayout) rowView.findViewById(R.id.coloue_selector);
        // parseColor accepts text such as "#00FF00" (green). A null code becomes the text "null"
        // via String.valueOf, and that or any other unparseable value throws
        // IllegalArgumentException while the row is built.
        rl_colour.setBackgroundColor(Color.parseColor(String.valueOf(this.colour.get(position).color_code)));
        return rowView;
    }
}
