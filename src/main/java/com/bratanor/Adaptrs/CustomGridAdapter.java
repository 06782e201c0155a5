/*
 * Binds a list of LockerModel entries to a grid, one cell per entry. Count and cells are read from
 * the given list on each call, so they follow its current contents. getView reuses a recycled cell
 * when one is passed in, then fills its title, its price and an image that Ion fetches from the
 * entry's image address.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Models.LockerModel;
import com.bratanor.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Locker grid: each cell shows the design's image, title and price.
 */
public class CustomGridAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<LockerModel> lockerList;

    public CustomGridAdapter(Activity context, ArrayList<LockerModel> lockerList) {
        this.context = context;
        this.lockerList = lockerList;
    }

    public int getCount() {
        return this.lockerList.size();
    }

    public LockerModel getItem(int position) {
        return this.lockerList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = this.context.getLayoutInflater();
            // The cell is inflated against the parent without being attached, so it gets the
            // grid's layout parameters while the grid itself adds it.
            convertView = inflater.inflate(R.layout.grid_locker_cell, parent, false);
        }
        ImageView img_locker_cell = (ImageView) convertView.findViewById(R.id.img_locker_cell);
        TextView tv_locker_title = (TextView) convertView.findViewById(R.id.tv_locker_title);
        TextView tv_locker_price = (TextView) convertView.findViewById(R.id.tv_locker_price);

        LockerModel locker = this.lockerList.get(position);
        tv_locker_title.setText(locker.product_title);
        tv_locker_price.setText(locker.price);
        Ion.with(this.context).load(locker.image).intoImageView(img_locker_cell);
        return convertView;
    }
}
