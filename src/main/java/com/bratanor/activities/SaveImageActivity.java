/*
 * Lets the user name a finished design, set the remix and for-sale options, optionally enter
 * contact details, and upload the design with two image files. onCreate reads the intent extras: a
 * JPEG byte array under "picture" becomes screenshot, a JSON string becomes status, and the
 * SCREENSHOT value is looked up with Utils.getPhotoCache. Only then do init and Create_Dialog run,
 * because init puts screenshot into image_locker. Save runs checkValidation, which calls
 * Rest.addNewDesigne with this activity as the callback. notifyData then stores the returned
 * product id and shows the dialog, which leads to the locker or the order form.
 */
package com.bratanor.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Extra.Validator;
import com.bratanor.Models.AddDesignModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.halper.ImageHelper;
import com.bratanor.interfaces.OnNotify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own click listener for the header and share buttons, and the OnNotify callback through
 * which Rest returns the upload result.
 */
public class SaveImageActivity extends AppCompatActivity implements View.OnClickListener, OnNotify {
	private Button save_btn;
	private ImageView img_facebook_share;
	private ImageView img_twitter_share;
	private ImageView image_locker;
	private ImageView back_btn;
	private ToggleButton sale_available_toggle_btn;
	private ToggleButton toggle_allow_remix;
	private LinearLayout saleAvailableLayout_visibility;
	private TextView heading_text;
	private EditText et_firstnmae;
	private EditText et_lastname;
	private EditText et_email;
	private EditText et_country_code;
	private EditText et_mobile;
	boolean toggleValue = true;
	/**
	 * Decoded from the "picture" extra and null when that extra is absent; used as the preview, as
	 * the share image and as the first upload file, which is named after the title.
	 */
	private Bitmap screenshot = null;
	/**
	 * Second upload file, saved under Config.getFirstName(); null when the SCREENSHOT extra is
	 * absent.
	 */
	private Bitmap screenshot_designe = null;
	/**
	 * "Y" or "N", kept in step with toggle_allow_remix by its checked-change listener and sent as
	 * is to addNewDesigne; stays "N" until the toggle first changes.
	 */
	String allowRemix = "N";
	private EditText et_image_title;
	/**
	 * "Y" or "N" from sale_available_toggle_btn; the same listener also shows or hides the
	 * contact-field section.
	 */
	String forSale = "N";
	ArrayList<AddDesignModel> designeData = new ArrayList<AddDesignModel>();
	/**
	 * Each instance's own dialog, so the upload result of an instance shows its own product id.
	 */
	public Dialog saveDialog;
	/**
	 * The four trimmed values are read only by the Validator checks; the upload reads the
	 * EditTexts again.
	 */
	private String fName_g;
	private String lName_g;
	private String email_g;
	private String mobile_g;
	/**
	 * Empty until notifyData sets it; the dialog's purchase option reads it when clicked, so
	 * OrderForm gets the id of the latest upload.
	 */
	String productId = "";
	/**
	 * Stays an empty object if the JSON extra is missing or fails to parse; checkValidation then
	 * throws JSONException on the first getString, and nothing is uploaded.
	 */
	JSONObject status = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_image);
		getSupportActionBar().hide();
		screenshot_designe = null;
		screenshot = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("picture")) {

			final byte[] byteArray = extras.getByteArray("picture");
			// The bytes come from SelectStyle, where the tapped row was compressed to JPEG.
			screenshot = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		}
		if (extras != null && extras.containsKey(Constants.JSON_OBJ)) {
			final String data = extras.getString(Constants.JSON_OBJ);
			try {
				// A parse failure is only logged, so status keeps its previous, empty value.
				status = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (extras != null && extras.containsKey(Constants.SCREENSHOT)) {
			final String data = extras.getString(Constants.SCREENSHOT);
			// The extra's string is used as the cache key, not as image data.
			screenshot_designe = Utils.getPhotoCache(SaveImageActivity.this, data);

		}
		init();
		Create_Dialog();

	}

	// Hides the soft keyboard when the user touches outside the focused EditText
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		// Acts only on up or move events while an EditText that is not a webkit class has focus;
		// the event is still passed on at the end in every case.
		if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText
		    && !v.getClass().getName().startsWith("android.webkit.")) {
			int scrcoords[] = new int[2];
			v.getLocationOnScreen(scrcoords);
			// Converts the raw screen position into the view's parent coordinates: raw minus the
			// view's screen origin plus its left. For example, a view at screen x 100 with left
			// 20, touched at raw x 50, gives 50 + 20 − 100 = −30, which is below left 20, so the
			// touch counts as outside.
			float x = ev.getRawX() + v.getLeft() - scrcoords[0];
			float y = ev.getRawY() + v.getTop() - scrcoords[1];

			if ((x < v.getLeft()) || (x > v.getRight()) || (y < v.getTop()) || (y > v.getBottom())) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),
				    0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void init() {
		save_btn = (Button) findViewById(R.id.save_btn);
		img_facebook_share = (ImageView) findViewById(R.id.img_facebook_share);
		img_twitter_share = (ImageView) findViewById(R.id.img_twitter_share);
		image_locker = (ImageView) findViewById(R.id.image_locker);
		back_btn = (ImageView) findViewById(R.id.header_back_btn);
		sale_available_toggle_btn = (ToggleButton) findViewById(R.id.sale_available_toggle_btn);
		toggle_allow_remix = (ToggleButton) findViewById(R.id.toggle_allow_remix);
		saleAvailableLayout_visibility = (LinearLayout) findViewById(R.id.saleAvailableLayout_visibility);
		heading_text = (TextView) findViewById(R.id.header_heading);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_country_code = (EditText) findViewById(R.id.et_country_code);
		et_email = (EditText) findViewById(R.id.et_email);
		et_lastname = (EditText) findViewById(R.id.et_lastname);
		et_firstnmae = (EditText) findViewById(R.id.et_firstnmae);
		et_image_title = (EditText) findViewById(R.id.et_image_title);
		heading_text.setText("Bratanor");
		save_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		img_twitter_share.setOnClickListener(this);
		img_facebook_share.setOnClickListener(this);
		// The click listener does nothing for this id (the default case); the checked-change
		// listener below does the work.
		sale_available_toggle_btn.setOnClickListener(this);
		// When screenshot is null this leaves the image view empty.
		image_locker.setImageBitmap(screenshot);

		toggle_allow_remix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					allowRemix = "Y";
				else
					allowRemix = "N";
			}
		});
		sale_available_toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					forSale = "Y";
					// The contact fields are shown only while for-sale is on; checkValidation uses
					// this visibility to decide whether to validate them.
					saleAvailableLayout_visibility.setVisibility(View.VISIBLE);
				} else {
					forSale = "N";
					saleAvailableLayout_visibility.setVisibility(View.GONE);
				}
			}
		});
	}

	private void Create_Dialog() {
		saveDialog = new Dialog(SaveImageActivity.this);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Back and outside taps cannot close it, so the two option rows below are the only way
		// out.
		saveDialog.setCancelable(false);
		saveDialog.setContentView(R.layout.save_dialog);
		saveDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout purchase_text = (LinearLayout) saveDialog.findViewById(R.id.purchase_text);
		LinearLayout locker_text = (LinearLayout) saveDialog.findViewById(R.id.locker_text);
		locker_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDialog.dismiss();
				Intent locker = new Intent(SaveImageActivity.this, Locker.class);
				// NEW_TASK with CLEAR_TASK empties the task, so back from the locker does not
				// return to this screen.
				locker.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(locker);
			}
		});
		purchase_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDialog.dismiss();
				Intent intent = new Intent(SaveImageActivity.this, OrderForm.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra(Constants.ORDER_PRODECT_ID, productId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_btn:
				checkValidation();
				break;
			case R.id.img_facebook_share:
				sahreOnFacebook();
				break;
			case R.id.img_twitter_share:
				shaireOnInstagram();
				break;
			case R.id.header_back_btn:
				finish();
				break;

			default:
				break;
		}
	}

	private void shaireOnInstagram() {
		// The share text comes from Config rather than from a fixed string.
		String urlToShare = Config.getShareData();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Needs screenshot to be non-null; this helper has no null check.
		screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage writes the bitmap into the media store and returns a content URI string,
		// which is parsed for the share intent.
		String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot, "Title", null);
		Uri imageUri = Uri.parse(path);
		Utils.shareOnInstagram(SaveImageActivity.this, urlToShare, imageUri);

	}

	private void checkValidation() {
		fName_g = et_firstnmae.getText().toString().trim();
		lName_g = et_lastname.getText().toString().trim();
		email_g = et_email.getText().toString().trim();
		mobile_g = et_mobile.getText().toString().trim();
		// The title is not trimmed here, so spaces alone pass this check; an empty title shows the
		// "Enter Title" toast instead.
		if (!et_image_title.getText().toString().equals("")) {
			// When the sale section is visible, first name, last name, mobile and email are
			// checked in that order, and the first failing check stops the save.
			if (saleAvailableLayout_visibility.getVisibility() == View.VISIBLE) {
				if (Validator.validateFName(this, fName_g)) {
					if (Validator.validateLName(this, lName_g)) {
						if (Validator.isValidMobileNumber(this, mobile_g)) {
							if (Validator.isEmailValid(this, email_g)) {
								try {
									// Both image files are written through getimagePath while the
									// arguments are built, before the request is made; if any of
									// the four status keys is missing, getString throws, the error
									// is logged and no request is sent.
									new Rest(SaveImageActivity.this).addNewDesigne(et_image_title.getText().toString(), status.getString(Constants.CATOGARY_ID),
									    status.getString(Constants.COLOUR_ID), status.getString(Constants.TEXT_STATUS), allowRemix, forSale, status.getString(Constants.IMAGE_STATUS),
									    getimagePath(screenshot, et_image_title.getText().toString()),
									    getimagePath(screenshot_designe, Config.getFirstName()), et_firstnmae.getText().toString(), et_lastname.getText().toString(), et_email
									        .getText().toString(), et_country_code.getText().toString(), et_mobile.getText().toString(), SaveImageActivity.this);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				try {
					// Same call without validation; the contact fields are sent as typed, even if
					// empty.
					new Rest(SaveImageActivity.this).addNewDesigne(et_image_title.getText().toString(), status.getString(Constants.CATOGARY_ID),
					    status.getString(Constants.COLOUR_ID), status.getString(Constants.TEXT_STATUS), allowRemix, forSale, status.getString(Constants.IMAGE_STATUS),
					    getimagePath(screenshot, et_image_title.getText().toString()), getimagePath(screenshot_designe, Config.getFirstName()), et_firstnmae.getText().toString(),
					    et_lastname.getText().toString(), et_email.getText().toString(), et_country_code.getText().toString(), et_mobile.getText().toString(), SaveImageActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			Utils.displayToast(SaveImageActivity.this, "Enter Title");
			et_image_title.setFocusable(true);
		}
	}

	private String getimagePath(Bitmap image, String name) {
		// Writes the bitmap through ImageHelper and returns the file's absolute path for the
		// upload.
		final File destination = ImageHelper.saveFileToSDcard(image, name);
		return destination.getAbsolutePath();
	}

	public void sahreOnFacebook() {
		// Does nothing when no picture was passed in.
		if (screenshot != null) {
			String urlToShare = "www.google.com";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot, "Title", null);
			Uri imageUri = Uri.parse(path);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			boolean facebookAppFound = false;
			// Looks for an installed app that accepts an image/jpeg send and whose package starts
			// with the prefix below; the first match pins the intent to that package.
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
					intent.setPackage(info.activityInfo.packageName);
					facebookAppFound = true;
					break;
				}
			}
			// With no match, the send intent is replaced by a view of the sharer web page, so the
			// image and the text are not passed on.
			if (!facebookAppFound) {
				String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=";
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
			}
			startActivity(intent);
		}
	}

	private void sendShareTwit() {
		try {
			if (screenshot != null) {
				Intent tweetIntent = new Intent(Intent.ACTION_SEND);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot, "Title", null);
				Uri screenshotUri = Uri.parse(path);
				String body = "Hello";

				tweetIntent.putExtra(Intent.EXTRA_TEXT, body);
				tweetIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				tweetIntent.setType("image/jpeg");

				// Pinned to one package, so startActivity throws ActivityNotFoundException when
				// that app is missing; the catch turns this into a toast.
				tweetIntent.setPackage("com.twitter.android");

				startActivity(tweetIntent);

			}
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void notifyData(Object data, Object message) {
		// message carries the error flag, and only a false flag with a list result is handled; the
		// dialog opens only on success.
		if (message instanceof Boolean) {
			boolean isError = (Boolean) message;
			if (!isError && data instanceof ArrayList) {
				designeData = (ArrayList<AddDesignModel>) data;
				// Takes the product id of the first returned model, so an empty list would throw
				// at get(0).
				productId = designeData.get(0).product_id;
				saveDialog.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Instead of calling super, back starts EditoeChoise in a cleared task.
		Intent intent = new Intent(this, EditoeChoise.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, EditoeChoise.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			pressBack = true;
		}
		// Returns true for the back key, so it is consumed here; other keys go to the default
		// handling.
		return pressBack ? pressBack : super.onKeyDown(keyCode, event);
	}
}
