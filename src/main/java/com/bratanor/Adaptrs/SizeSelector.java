/*
 * Lists the sizes of a product as plain text rows, reusing the activity_listview layout: each
 * row's tv_default_text shows the size string of the ProductSize at that position. getItem hands
 * back the model itself, and every row id is 0, so a chosen size is identified by position.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratanor.Models.ProductSize;
import com.bratanor.R;

import java.util.ArrayList;

public class SizeSelector extends BaseAdapter {
    private final Activity context;
    private final ArrayList<ProductSize> size;

    public SizeSelector(Activity context, ArrayList<ProductSize> size) {
        this.context = context;
        this.size = size;
    }

    public int getCount() {
        return this.size.size();
    }

    public ProductSize getItem(int position) {
        return this.size.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.activity_listview, null, true);
        TextView tv_default_text = (TextView) rowView.findViewById(R.id.tv_default_text);
        tv_default_text.setText(this.size.get(position).size);
        return rowView;
    }
}
