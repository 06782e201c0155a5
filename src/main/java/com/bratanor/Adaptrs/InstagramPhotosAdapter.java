/*
 * Fills a grid with photos: each cell holds one ImageView, and Ion loads the Mediamodal's getUrl()
 * into it. Cells are recycled through a ViewHolder stored as the view tag, and row ids equal
 * positions.
 */
package com.bratanor.Adaptrs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratanor.Models.Mediamodal;
import com.bratanor.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class InstagramPhotosAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by every instance; each constructor call replaces it with an
     * inflater from the newest context.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;
    private ArrayList<Mediamodal> photosList;


    public class ViewHolder {
        public ImageView imgShowPhotos;
    }

    public InstagramPhotosAdapter(Context c, ArrayList<Mediamodal> photosList) {
        this.photosList = photosList;
        this.mContext = c;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.photosList.size();
    }

    public Mediamodal getItem(int position) {
        return this.photosList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so one is inflated from
        // grid_special and its ImageView is cached in the tag; otherwise the cached holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_special, null);
            holder.imgShowPhotos = (ImageView) convertView.findViewById(R.id.imgShowPhotos_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mediamodal Pm = this.photosList.get(position);
        Ion.with(this.mContext).load(Pm.getUrl()).intoImageView(holder.imgShowPhotos);
        return convertView;
    }
}
