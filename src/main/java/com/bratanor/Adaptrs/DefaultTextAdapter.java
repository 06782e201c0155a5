/*
 * Shows one text line per DefaultTextModel: each call inflates activity_listview and writes the
 * model's image_Text_catName into tv_default_text. The caller's list is kept by reference, so
 * getCount and getView read it as it stands at call time.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratanor.Models.DefaultTextModel;
import com.bratanor.R;

import java.util.ArrayList;

public class DefaultTextAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<DefaultTextModel> defaultText;

    public DefaultTextAdapter(Activity context, ArrayList<DefaultTextModel> defaultText) {
        this.context = context;
        this.defaultText = defaultText;
    }

    public int getCount() {
        return this.defaultText.size();
    }

    public DefaultTextModel getItem(int position) {
        return this.defaultText.get(position);
    }

    /**
     * All rows share id 0, so a selected entry is found by its position or through getItem.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        DefaultTextModel Dta = this.defaultText.get(position);
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.activity_listview, null, true);
        TextView tv_default_text = (TextView) rowView.findViewById(R.id.tv_default_text);
        tv_default_text.setText(Dta.image_Text_catName);
        return rowView;
    }
}
