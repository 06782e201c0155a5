/*
 * Shows a list of fonts, one per row: each string in the list is a font file path that
 * Typeface.createFromFile loads to style the row's typeFaceText view. Rows are recycled through a
 * Holder kept in the view tag.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratanor.R;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<String> {
    Activity context;
    public ArrayList<String> values;
    /**
     * This initializer runs after the ArrayAdapter constructor has stored the context, so
     * getContext() already returns it here.
     */
    private LayoutInflater mInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));

    private static class Holder {
        public TextView typeFaceText;

        private Holder() {
        }
    }

    public CustomArrayAdapter(Activity context, ArrayList<String> dataArrayList) {
        super(context, R.layout.custom_data_view, dataArrayList);
        this.values = dataArrayList;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.custom_data_view, parent, false);
            holder = new Holder();
            holder.typeFaceText = (TextView) convertView.findViewById(R.id.typeFaceText);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The font file is read again on every call, including when a recycled row is bound to a
        // new position.
        Typeface font = Typeface.createFromFile(this.values.get(position));
        holder.typeFaceText.setTypeface(font);
        return convertView;
    }
}
