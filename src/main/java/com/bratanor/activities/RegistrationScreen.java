/*
 * Runs the account-creation screen, which offers a form sign-up and two social sign-ups (Facebook
 * and Google+). Each path ends in a Rest call that reports back to notifyData. The form path reads
 * a country radio button, validates the fields and calls Register_User. The social paths gather
 * name, email, id and picture, then show a country dialog whose OK button calls Login_User. Google
 * sign-in is driven by GoogleApiClient callbacks: a failure that has a resolution is stored,
 * resolved once the user taps the button, and reconnected from onActivityResult. On success,
 * notifyData shows a referral-code dialog that opens Referral_Code in a fresh task.
 */
package com.bratanor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Extra.Validator;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.facebook.Facebook;
import com.bratanor.facebook.FacebookUser;
import com.bratanor.facebook.OnFacebookLoginListener;
import com.bratanor.interfaces.OnNotify;

/**
 * One instance serves as click listener, Rest callback, Facebook listener and Google connection
 * listener, so it is passed as the listener to every helper it creates.
 */
public class RegistrationScreen extends BaseAppCompatActivity implements
		OnClickListener, OnNotify, OnFacebookLoginListener,
		ConnectionCallbacks, OnConnectionFailedListener {

	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a Google resolution activity is on screen; onConnectionFailed ignores new
	 * failures until onActivityResult clears it.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set when the user taps the Google button. Only then does a stored failure start a
	 * resolution, so the automatic connect in onStart shows nothing by itself.
	 */
	private boolean mSignInClicked;
	/**
	 * Last connection failure that has a resolution, kept so resolveSignInError can start it
	 * later.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Request code passed to startResolutionForResult; onActivityResult handles Google results
	 * only under this code.
	 */
	private static final int RC_SIGN_IN = 0;
	private static final int PROFILE_PIC_SIZE = 400;
	private static final String TAG = "MainActivity";
	private Facebook facebook;
	ImageView header_back_btn;
	ImageButton iw_facebook_signup, iw_googleplus_signup;
	TextView header_heading, signin_textview;
	EditText firstName, lastName, mobile, password, et_email;
	/**
	 * Filled by the social sign-ins; email feeds Login_User.
	 */
	String fbProfile = "", imageurl = "", username = "", passwords = "",
			email = "", confirmpass = "";
	byte[] imageBytes;
	RadioButton radio_indias, radio_others;
	/**
	 * The _g fields hold trimmed form input. The country field is set by the form radio buttons or
	 * by the dialog, before any server call is made.
	 */
	private String fName_g, lName_g, email_g, mobile_g, pass_g, Spassword,
			socialId, loginFrom, country;
	private Dialog confirmation, selectCountry;
	/**
	 * Provider of the last social tap, used to route onActivityResult. It stays null until a
	 * social button is tapped, and then neither branch runs.
	 */
	String onActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_screen);
		getSupportActionBar().hide();
		// "S" is the default source. The social buttons overwrite it with "F" or "G"; the form sets
		// it back to "S" before Register_User. Constants.LOGIN_FROM is static and shared.
		Constants.LOGIN_FROM = Constants.SIMPLE;
		facebook = new Facebook(this);
		// The client requests the Plus login scope. It is connected in onStart, and its callbacks
		// come back to this activity.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API, Plus.PlusOptions.builder().build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		init();

	}

	/**
	 * Hides the soft keyboard when a touch-up or move lands outside the focused EditText, then
	 * always passes the event on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View view = getCurrentFocus();
		if (view != null
				&& (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
				&& view instanceof EditText
				&& !view.getClass().getName().startsWith("android.webkit.")) {
			int scrcoords[] = new int[2];
			view.getLocationOnScreen(scrcoords);
			// Converts raw screen coordinates into the parent's coordinates. For a view at screen
			// x 100 with left 20, a touch at raw x 90 gives 90 + 20 - 100 = 10. That is less than
			// 20, so the touch is outside and the keyboard hides.
			float x = ev.getRawX() + view.getLeft() - scrcoords[0];
			float y = ev.getRawY() + view.getTop() - scrcoords[1];
			if (x < view.getLeft() || x > view.getRight() || y < view.getTop()
					|| y > view.getBottom()) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getWindow().getDecorView()
								.getApplicationWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Must run after setContentView, since it binds views from that layout and registers this
	 * activity for the back, submit and both social buttons.
	 */
	public void init() {
		header_back_btn = (ImageView) findViewById(R.id.header_back_btn);
		iw_facebook_signup = (ImageButton) findViewById(R.id.iw_facebook_signup);
		iw_googleplus_signup = (ImageButton) findViewById(R.id.iw_googleplus_signup);
		header_heading = (TextView) findViewById(R.id.header_heading);
		signin_textview = (TextView) findViewById(R.id.next_btn_register);

		radio_indias = (RadioButton) findViewById(R.id.radio_indias);
		radio_others = (RadioButton) findViewById(R.id.radio_others);
		firstName = (EditText) findViewById(R.id.first_name);
		lastName = (EditText) findViewById(R.id.last_name);
		mobile = (EditText) findViewById(R.id.mobile);
		password = (EditText) findViewById(R.id.password);
		et_email = (EditText) findViewById(R.id.et_email);
		header_heading.setText(R.string.creat_account);

		header_back_btn.setOnClickListener(this);
		signin_textview.setOnClickListener(this);
		iw_facebook_signup.setOnClickListener(this);
		iw_googleplus_signup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn_register:

			// Submit needs a country choice; with neither radio checked, only a toast appears and
			// nothing is sent.
			if (radio_indias.isChecked()) {
				country = "India";
				checkRegestrationValidation();
			} else if (radio_others.isChecked()) {
				country = "Other";
				checkRegestrationValidation();
			} else {
				Toast.makeText(RegistrationScreen.this,
						"Plese Select Any One Country", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.iw_facebook_signup:
			// onActivity is set before login starts, so the resulting activity result is routed to
			// the Facebook helper.
			Constants.LOGIN_FROM = Constants.FACEBOOK;
			onActivity = Constants.FACEBOOK;
			facebook.login(this);
			break;

		case R.id.iw_googleplus_signup:
			Constants.LOGIN_FROM = Constants.GOOGLE;
			onActivity = Constants.GOOGLE;
			// This only starts a resolution if a failure is already stored; otherwise the later
			// connect callbacks drive the flow.
			signInWithGplus();
			display_toast("loging");
			break;

		case R.id.header_back_btn:

			onBackPressed();
			break;

		default:
			break;
		}

	}

	public void display_toast(String msg) {
		Toast.makeText(RegistrationScreen.this, msg, Toast.LENGTH_SHORT).show();
	}

	public void checkRegestrationValidation() {
		Constants.LOGIN_FROM = Constants.SIMPLE;
		this.fName_g = firstName.getText().toString().trim();
		this.lName_g = lastName.getText().toString().trim();
		this.email_g = et_email.getText().toString().trim();
		this.mobile_g = mobile.getText().toString().trim();
		this.pass_g = password.getText().toString().trim();
		// The validators short-circuit in order, so the first failing field stops the chain.
		// Register_User is sent only when all five pass.
		if (Validator.validateFName(this, fName_g)
				&& Validator.validateLName(this, lName_g)
				&& Validator.isValidMobileNumber(this, mobile_g)
				&& Validator.isEmailValid(this, email_g)
				&& Validator.isValidPassword(this, pass_g)) {
			new Rest(this).Register_User(firstName.getText().toString().trim(),
					lastName.getText().toString().trim(), et_email.getText()
							.toString().trim(), mobile.getText().toString()
							.trim(), password.getText().toString().trim(), "A",
					Constants.LOGIN_FROM, Config.getLoginToken(), country, this);

		}
	}

	/**
	 * The picture URL is taken at 200 by 200 only when a current profile exists; otherwise
	 * imageurl keeps its earlier value.
	 */
	@Override
	public void onFacebookLoginSuccess(FacebookUser facebookUser) {
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			this.fbProfile = profile.getProfilePictureUri(200, 200).toString();
			imageurl = fbProfile;
		}
		this.username = facebookUser.getName();
		this.email = facebookUser.getEmailId();
		this.socialId = facebookUser.getId();
		this.loginFrom = Constants.FACEBOOK;
		// A new dialog is built each time and replaces selectCountry, so it must
		// run before show().
		Create_Dialog();

		selectCountry.show();

	}

	@Override
	public void onFacebookLoginFailure(String message) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Without a resolution, Google Play services' error dialog is shown and nothing is stored.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}
		// A failure arriving while a resolution is already running is dropped, so two resolution
		// screens are not stacked.
		if (!mIntentInProgress) {
			mConnectionResult = result;
			if (mSignInClicked) {
				resolveSignInError();
			}
		}
	}

	/**
	 * Sends the social sign-in through Login_User with the stored email, provider, id and country;
	 * the reply arrives in notifyData.
	 */
	private void saveSignUpData(boolean showProDialog) {
		Log.e(TAG, "emailusernameimageurl");
		new Rest(this).Login_User(email, Spassword, loginFrom, "A",
				Config.getLoginToken(), socialId, country, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Constants.FACEBOOK.equalsIgnoreCase(onActivity)) {
			facebook.onActivityResult(requestCode, resultCode, data);

		} else if (Constants.GOOGLE.equalsIgnoreCase(onActivity)) {
			if (requestCode == RC_SIGN_IN) {
				// A cancelled or failed resolution clears mSignInClicked, so the next stored
				// failure does not prompt again until the user taps. Either way the client
				// reconnects unless a connect is already under way.
				if (resultCode != RESULT_OK) {
					mSignInClicked = false;
				}
				mIntentInProgress = false;
				if (!mGoogleApiClient.isConnecting()) {
					mGoogleApiClient.connect();
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connects each time the screen becomes visible; a resolvable failure from this connect is
		// only stored.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the Google session and, when its SDK is initialized, the Facebook session whenever
		// the screen leaves view.
		if (mGoogleApiClient.isConnected()) {
			signOutFromGplus();
			// signOutFromGplus reconnects after clearing the account, and this disconnect stops
			// that new connection.
			mGoogleApiClient.disconnect();
		}
		// facebook logout
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance().logOut();
		}
	}

	/**
	 * Does nothing without a stored resolvable failure. If the resolution intent cannot be sent,
	 * the flag is cleared and connect is retried, which may report a fresh failure.
	 */
	private void resolveSignInError() {
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * Runs from onConnected and dismisses its progress dialog on every path, including any
	 * exception. With a current person, it stores the photo URL, id, account name as email and
	 * display name, then opens the country dialog.
	 */
	private void getProfileInformation() {
		try {
			Utils.showProgressdialog(this,
					getResources().getString(R.string.wait));
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String birthday = currentPerson.getBirthday();
				String personName = currentPerson.getDisplayName();
				String personPhotoUrl = currentPerson.getImage().getUrl();
				imageurl = personPhotoUrl;
				String personGooglePlusProfile = currentPerson.getUrl();
				socialId = currentPerson.getId();
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				Log.d(TAG, "Name: " + personName + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + personPhotoUrl);
				loginFrom = Constants.GOOGLE;
				// replaces the last two characters of the photo url with the wanted size
				String newImage = personPhotoUrl.substring(0,
						personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;
				Utils.dismissProgressdialog();
				this.username = personName;
				Create_Dialog();
				selectCountry.show();
			} else {
				Utils.dismissProgressdialog();
				Toast.makeText(getApplicationContext(),
						"Person information is null", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.dismissProgressdialog();
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		getProfileInformation();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects at once after a suspension, which leads back to onConnected or
		// onConnectionFailed.
		mGoogleApiClient.connect();
	}

	/**
	 * Clears the default account, then disconnects and reconnects so the client is ready for
	 * another sign-in.
	 */
	private void signOutFromGplus() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	private void signInWithGplus() {
		// Ignored while a connect is under way; otherwise records the tap and resolves any stored
		// failure.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Utils.endActAnimation(this);
		// Runs after super.onBackPressed, so the Google session is also ended when leaving by
		// back.
		if (mGoogleApiClient.isConnected()) {
			signOutFromGplus();
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void notifyData(Object data, Object message) {
		// Dispatches on the type of message. A byte array only dismisses the progress dialog.
		if (message instanceof byte[]) {
			byte[] imgeByte = (byte[]) message;
			Utils.dismissProgressdialog();

		}

		// A Boolean false means success, and data then holds the referral code shown in the
		// confirmation dialog; true shows nothing here.
		if (message instanceof Boolean) {
			boolean error = (Boolean) message;
			if (!error) {
				String message_res = (String) data;
				Create_Dialog("Your Referral Code Is= " + message_res);
				confirmation.show();

			}
		}
	}

	/**
	 * Downloads the image at the first URL under a progress dialog, keeps the bytes in imageBytes,
	 * then sends the social sign-in.
	 */
	private class ImageDownloader extends AsyncTask<String, Bitmap, byte[]> {

		@Override
		protected byte[] doInBackground(String... param) {
			return Utils.downloadBitmap(param[0], RegistrationScreen.this);
		}

		@Override
		protected void onPreExecute() {
			Utils.showProgressdialog(RegistrationScreen.this,
					RegistrationScreen.this.getResources().getString(
							R.string.wait));
		}

		@Override
		protected void onPostExecute(byte[] result) {
			imageBytes = result;
			saveSignUpData(false);
		}

	}

	/**
	 * Each call builds a new non-cancelable dialog and replaces confirmation, and callers must
	 * show it. OK starts Referral_Code with NEW_TASK and CLEAR_TASK, which removes this screen and
	 * the rest of the task's back stack.
	 */
	private void Create_Dialog(String message) {

		confirmation = new Dialog(this);
		confirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmation.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		confirmation.setCancelable(false);
		confirmation.setContentView(R.layout.spl_show_ok_dialog);

		confirmation.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView txtOk_auth = (TextView) confirmation
				.findViewById(R.id.txtOk_auth);
		TextView txtDescription_auth = (TextView) confirmation
				.findViewById(R.id.txtDescription_auth);
		txtDescription_auth.setTypeface(Constants.getFontContl());
		txtOk_auth.setTypeface(Constants.getFontContl());
		txtDescription_auth.setText(message);
		txtOk_auth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmation.dismiss();
				Intent referralCode = new Intent(RegistrationScreen.this,
						Referral_Code.class);
				referralCode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(referralCode);
			}
		});
	}

	/**
	 * Builds a new non-cancelable country dialog each call, so back cannot close it. The only way
	 * out is OK with a choice, and without a choice it shows a toast and stays open.
	 */
	private void Create_Dialog() {

		selectCountry = new Dialog(this);
		selectCountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectCountry.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		selectCountry.setCancelable(false);
		selectCountry.setContentView(R.layout.dialog_country);

		selectCountry.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		Button btn_country_OK = (Button) selectCountry
				.findViewById(R.id.btn_country_OK);
		final RadioButton radio_india = (RadioButton) selectCountry
				.findViewById(R.id.radio_india);
		final RadioButton radio_other = (RadioButton) selectCountry
				.findViewById(R.id.radio_other);
		RadioGroup group = (RadioGroup) selectCountry
				.findViewById(R.id.radio_group);
		btn_country_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Country is set before saveSignUpData because Login_User reads it; the dialog is
				// dismissed only after the request is started.
				if (radio_india.isChecked()) {
					country = "India";
					saveSignUpData(true);
					selectCountry.dismiss();
				} else if (radio_other.isChecked()) {
					country = "Other";
					saveSignUpData(true);
					selectCountry.dismiss();
				} else {
					Toast.makeText(RegistrationScreen.this,
							"Plese Select Any One", Toast.LENGTH_LONG).show();
				}

			}
		});
	}
}
