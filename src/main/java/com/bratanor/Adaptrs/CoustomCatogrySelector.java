/*
 * Each row is inflated fresh from custom_data_view, and its typeFaceText view receives the
 * category name of the entry at that position. The list passed to the constructor is kept by
 * reference, so later changes to it are read on the next getCount or getView call.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratanor.Models.AllCatagoryModel;
import com.bratanor.R;

import java.util.ArrayList;

/**
 * Lists category names. The list holds AllCatagoryModel entries, and only category_name is
 * shown.
 */
public class CoustomCatogrySelector extends BaseAdapter {
    private final Activity context;
    private final ArrayList<AllCatagoryModel> categories;

    public CoustomCatogrySelector(Activity context, ArrayList<AllCatagoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    public int getCount() {
        return this.categories.size();
    }

    public AllCatagoryModel getItem(int position) {
        return this.categories.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell categories apart; callers identify a choice
     * by position or through getItem.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.custom_data_view, null, true);
        TextView tv_category_name = (TextView) rowView.findViewById(R.id.typeFaceText);
        tv_category_name.setText(this.categories.get(position).category_name);
        return rowView;
    }
}
