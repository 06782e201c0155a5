/*
 * Fills a grid with design images: every cell holds one ImageView, into which Ion loads the
 * design_image URL of the SpecialModel at that position. Cells are recycled through a ViewHolder
 * kept in the view tag, and the item id is the position itself.
 */
package com.bratanor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratanor.Models.SpecialModel;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private ArrayList<SpecialModel> photosList;
	private Context mContext;
	/**
	 * Static, so one inflater is shared by all instances and replaced by each constructor call
	 * with one from that call's context.
	 */
	private static LayoutInflater inflater = null;




	public ImageAdapter(Context context, ArrayList<SpecialModel> photosList) {
		this.photosList = photosList;
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return photosList.size();
	}

	public SpecialModel getItem(int position) {
		return photosList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String imgUrl = null;
	
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_special,null);
			holder.imgShowPhotos = (ImageView) convertView.findViewById(R.id.imgShowPhotos_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			imgUrl = photosList.get(position).design_image;

		// This also runs for recycled cells, so a reused cell is pointed at the new position's
		// URL.
		Ion.with(mContext).load(imgUrl).intoImageView(holder.imgShowPhotos);
	
		return convertView;
	}

	public class ViewHolder {
		public ImageView imgShowPhotos;
	}



}
