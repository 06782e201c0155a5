/*
 * Shows a grid of special designs fetched through Rest.getSpecialImages. notifyData replaces
 * SpecialList and binds an ImageAdapter over it. Tapping a cell writes that design's image URL to
 * Config as the camera image path, saves the preferences, and opens DesigneColour.
 */
package com.bratanor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Rest;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.ImageAdapter;
import com.bratanor.Models.SpecialModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;

import java.util.ArrayList;

public class SpecialOneScreen extends BaseAppCompatActivity implements OnNotify {
	ImageView back_btn, cart, menu;
	TextView heading_text;
	GridView gridview;
	ImageAdapter specialAdapter;
	/**
	 * Empty until notifyData, so the grid has no cells to tap before the data arrives.
	 */
	ArrayList<SpecialModel> SpecialList = new ArrayList<SpecialModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_one_screen);
		getSupportActionBar().hide();
		init();
		new Rest(SpecialOneScreen.this).getSpecialImages(SpecialOneScreen.this);
	}

	private void init() {
		back_btn = (ImageView) findViewById(R.id.header_back_btn);
		heading_text = (TextView) findViewById(R.id.header_heading);
		heading_text.setText("Special*");
		gridview = (GridView) findViewById(R.id.gridview_specialone);

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter was built from.
				String url = SpecialList.get(position).design_image;
				Config.setcameraImagePath(url);
				// The new path is set and then saved before DesigneColour starts.
				Config.savePreferencese();
				startActivity(DesigneColour.class);
			}
		});
	}

	@Override
	public void notifyData(Object data, Object message) {
		if (message instanceof Boolean) {
			boolean isError = (Boolean) message;
			if (!isError && data instanceof ArrayList) {
				SpecialList = (ArrayList<SpecialModel>) data;
				specialAdapter = new ImageAdapter(SpecialOneScreen.this, SpecialList);
				gridview.setAdapter(specialAdapter);
			}
		}
	}
}
