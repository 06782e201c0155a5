/*
 * Fetches the style list from Rest and shows it in a ListView, with each row drawn by
 * CustomListStyle together with the cached screenshot. notifyData receives the list and binds the
 * adapter. Tapping a row captures that row's drawing as JPEG bytes and writes the row's id into
 * status under CATOGARY_ID. It then opens SaveImageActivity with the bytes as "picture", status as
 * a JSON string, and "1" as the SCREENSHOT cache key.
 */
package com.bratanor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.Adaptrs.CustomListStyle;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Models.TshrtStyleModel;
import com.bratanor.R;
import com.bratanor.interfaces.OnNotify;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectStyle extends AppCompatActivity implements View.OnClickListener, OnNotify {

	TextView header_text;
	ImageView header_back, back_btn;
	/**
	 * Replaced in notifyData by the same list the adapter shows, so a tapped position indexes the
	 * matching style.
	 */
	ArrayList<TshrtStyleModel> productList = new ArrayList<TshrtStyleModel>();
	ListView style_list;
	CustomListStyle adapterStyle;
	Bitmap screenshot;
	JSONObject status = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_style);
		screenshot = null;
		final Intent getdata = getIntent();
		if (getdata.getExtras() != null) {
			if (getdata.getExtras().containsKey(Constants.SCREENSHOT)) {
				final String data = getdata.getStringExtra(Constants.SCREENSHOT);
				// The extra's string is a key into the photo cache, and the bitmap it returns is
				// handed to every list row.
				screenshot = Utils.getPhotoCache(SelectStyle.this, data);
			}
			if (getdata.getExtras().containsKey(Constants.JSON_OBJ)) {
				final String data = getdata.getStringExtra(Constants.JSON_OBJ);
				try {
					status = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// notifyData sets the adapter on style_list, so the list view is bound before the request:
		// without a network the answer comes at once.
		init();
		new Rest(SelectStyle.this).getStyleImagesData(SelectStyle.this);
	}

	private void init() {
		header_text = (TextView) findViewById(R.id.header_heading);
		header_back = (ImageView) findViewById(R.id.header_back_btn);
		style_list = (ListView) findViewById(R.id.select_style_listview);
		header_text.setText("Select Style");
		header_back.setOnClickListener(this);

		style_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			byte[] byteArray = null;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Renders the tapped row into a bitmap, so the next screen receives the row as it
				// was shown.
				view.setDrawingCacheEnabled(true);
				Bitmap bmp = view.getDrawingCache();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byteArray = stream.toByteArray();
				try {
					String catagory = productList.get(position).id;
					// status is changed in place, so a later tap overwrites only the category id
					// and keeps the other keys.
					status.put(Constants.CATOGARY_ID, catagory);
					Intent design = new Intent(SelectStyle.this, SaveImageActivity.class);
					// SaveImageActivity passes this value to Utils.getPhotoCache as a cache key.
					design.putExtra(Constants.SCREENSHOT, "1");
					design.putExtra("picture", byteArray);
					design.putExtra(Constants.JSON_OBJ, status.toString());
					startActivity(design);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the bytes have been copied, so releasing the cached bitmap does not
				// affect the extra.
				view.destroyDrawingCache();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back_btn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void notifyData(Object data, Object message) {
		if (message instanceof Boolean) {
			boolean isError = (Boolean) message;
			if (!isError && data instanceof ArrayList) {
				productList = (ArrayList<TshrtStyleModel>) data;
				adapterStyle = new CustomListStyle(SelectStyle.this, productList, screenshot);
				// setDivider(null) removes the lines between rows.
				style_list.setAdapter(adapterStyle);
				style_list.setDivider(null);
			}
		}
	}
}
