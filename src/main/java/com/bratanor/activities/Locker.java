/*
 * Shows the signed-in user's name and profile picture from Config above a grid of LockerModel
 * items. onCreate wires the header and views and then asks Rest for locker data. That data arrives
 * in notifyData, which sets a CustomGridAdapter on the grid. The profile part is refreshed in
 * onStart behind a progress dialog, and back navigation restarts EditoeChoise as a fresh task.
 */
package com.bratanor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.Adaptrs.CustomGridAdapter;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Models.LockerModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class Locker extends AppCompatActivity implements View.OnClickListener, OnNotify {
	private ImageView back_btn, logout_btn, serch;
	private TextView heading_text, tv_user_name_locker;
	private LinearLayout followers_locker_btn, following_locker_btn, li_user_profile;
	private GridView gv;
	private ImageView img_profile_pic_locker;
	private CustomGridAdapter adapter;
	Context context;

	/**
	 * Filled with 21 copies of one image in onCreate; the grid itself is built from lockerList.
	 */
	ArrayList<Integer> prgmImages = new ArrayList<Integer>();
	private ArrayList<LockerModel> lockerList = new ArrayList<LockerModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_locker);


		init();
		// Issued after init, so gv exists by the time notifyData sets its adapter.
		new Rest(this).getLockerData(this);
		// i runs from 0 through 20 inclusive, giving 21 entries.
		for (int i = 0; i <= 20; i++) {
			prgmImages.add(R.mipmap.pic1);
		}
	}

	private void init() {
		// Header ids are reused: share_btn becomes a hidden search icon and like_btn the logout
		// button.
		serch = (ImageView) findViewById(R.id.share_btn);
		logout_btn = (ImageView) findViewById(R.id.like_btn);
		back_btn = (ImageView) findViewById(R.id.header_back_btn);
		img_profile_pic_locker = (ImageView) findViewById(R.id.img_profile_pic_locker);

		heading_text = (TextView) findViewById(R.id.header_heading);
		tv_user_name_locker = (TextView) findViewById(R.id.tv_user_name_locker);
		followers_locker_btn = (LinearLayout) findViewById(R.id.followers_locker_btn);
		following_locker_btn = (LinearLayout) findViewById(R.id.following_locker_btn);
		li_user_profile = (LinearLayout) findViewById(R.id.li_user_profile);
		gv = (GridView) findViewById(R.id.grid_view_lockew);

		serch.setImageResource(R.mipmap.search);
		serch.setVisibility(View.GONE);
		logout_btn.setImageResource(R.mipmap.ic_logout);
		logout_btn.setColorFilter(getResources().getColor(R.color.coloryellow));
		heading_text.setText("Locker");

		back_btn.setOnClickListener(this);
		logout_btn.setOnClickListener(this);
		serch.setOnClickListener(this);
		following_locker_btn.setOnClickListener(this);
		followers_locker_btn.setOnClickListener(this);
		li_user_profile.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs whenever the screen becomes visible again, for example on return from
		// UserProfile, so the name and picture are reloaded each time.
		setUserProfileData();
	}
	private void setUserProfileData(){
		Utils.showProgressdialog(Locker.this, "wait");
		tv_user_name_locker.setText(Config.getFirstName() + " " + Config.getLastName());

		// The dialog shown above is dismissed on both branches; on failure Ion calls back with a
		// null bitmap, which clears the image.
		if (Config.getProfileImagePath() != null) {
			Ion.with(this).load(Config.getProfileImagePath()).withBitmap().asBitmap()
					.setCallback(new FutureCallback<Bitmap>() {
				@Override
				public void onCompleted(Exception e, Bitmap result) {
					img_profile_pic_locker.setImageBitmap(result);
					Utils.dismissProgressdialog();
				}
			});
		} else {
			Utils.dismissProgressdialog();
		}
	}

	@Override
	public void onClick(View v) {
		// The followers, following and search views also send their clicks here but match no case.
		switch (v.getId()) {
			case R.id.li_user_profile:
				Intent profile = new Intent(this, UserProfile.class);
				startActivity(profile);
				break;
			case R.id.header_back_btn:
				onBackPressed();
				break;
			case R.id.like_btn:
				// like_btn is the logout icon set up in init.
				Utils.logout(this);
				break;
		}
	}

	@Override
	public void notifyData(Object data, Object message) {
		if(message instanceof Boolean) {
			boolean error = (boolean) message;
			// Only a non-error Boolean with ArrayList data replaces the list; the unchecked cast
			// assumes the elements are LockerModel.
			if (!error) {
				if (data instanceof ArrayList) {
					lockerList = (ArrayList<LockerModel>) data;
					gv.setAdapter(new CustomGridAdapter(this, lockerList));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen; the new EditoeChoise then becomes the root of a cleared
		// task.
		super.onBackPressed();
		Intent intent=new Intent(Locker.this,EditoeChoise.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);


	}
}
