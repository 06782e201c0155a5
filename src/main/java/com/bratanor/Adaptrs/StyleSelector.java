/*
 * Feeds a list of ProductCatogaryModel entries to a list or spinner, showing each entry's style
 * name in the single text view of the activity_listview row layout. Count and rows are read from
 * the list passed to the constructor, so changes to that list show after the view refreshes.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratanor.Models.ProductCatogaryModel;
import com.bratanor.R;

import java.util.ArrayList;

/**
 * Lists the style name of each ProductCatogaryModel, one per row.
 */
public class StyleSelector extends BaseAdapter {
    private final Activity context;
    private final ArrayList<ProductCatogaryModel> style;

    public StyleSelector(Activity context, ArrayList<ProductCatogaryModel> style) {
        this.context = context;
        this.style = style;
    }

    public int getCount() {
        return this.style.size();
    }

    public ProductCatogaryModel getItem(int position) {
        return this.style.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.activity_listview, null, true);
        TextView tv_default_text = (TextView) rowView.findViewById(R.id.tv_default_text);
        // The row at a given position shows style.get(position), so position must be below
        // getCount().
        tv_default_text.setText(this.style.get(position).stylename);
        return rowView;
    }
}
