/*
 * Acts as the entry screen: it checks runtime permissions, then after a two-second delay either
 * forwards to EditoeChoise, when Config holds a non-empty email, or shows the sign-in and register
 * screen. Permission gaps go to PermissionsHelper, and onRequestPermissionsResult loops back to
 * the same check until nothing is denied. The sign-in screen starts RegistrationIntentService
 * behind a progress dialog and passes itself through the service's static onnotyfy field so that
 * notifyData can close the dialog. While the activity is resumed, a receiver for the local
 * broadcast "registrationComplete" reports the outcome from the "sentTokenToServer" preference.
 */
package com.bratanor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bratanor.R;
import com.bratanor.Services.PermissionsHelper;
import com.bratanor.customSPreference.Config;
import com.bratanor.facebook.Facebook;
import com.bratanor.gcm.RegistrationIntentService;
import com.bratanor.halper.ErrorReporter;
import com.bratanor.instagram.RestInstagram;
import com.bratanor.interfaces.OnNotify;

import java.util.ArrayList;
import java.util.List;

public class HomeScreen extends Activity implements View.OnClickListener,OnNotify {
	TextView signin_textview, register_textview;
	private RestInstagram restInstagram;
	ProgressDialog proDialog;

	private TextView mInformationTextView;
	private ProgressBar mRegistrationProgressBar;

	/**
	 * Null until registerGCM builds it, so an onResume before the sign-in layout exists registers
	 * nothing.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	private String mGcmToken;
	private static final String TAG = "MainActivity";
	/**
	 * True only between a successful registerReceiver and the next onPause, so the same receiver
	 * is not registered twice.
	 */
	private boolean isReceiverRegistered;

	/**
	 * Request code handed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;



	public HomeScreen() {
		super();
		// The singleton is fetched at construction, before onCreate runs.
		this.restInstagram = RestInstagram.getInstance();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ErrorReporter errReporter = new ErrorReporter();
		// Init is called before CheckErrorAndSendMail, each time this screen is created.
		errReporter.Init(this);
		errReporter.CheckErrorAndSendMail(this);


		/** Runtime permissions */
		if (PermissionsHelper.areExplicitPermissionsRequired()) {
			List<String> missingPermissions = PermissionsHelper.getNotGrantedPermissions(HomeScreen.this);
			// A null or empty list counts as everything granted and goes straight on; otherwise
			// nothing moves forward until onRequestPermissionsResult finds no denial.
			if(missingPermissions != null && missingPermissions.size()>0 ){
				PermissionsHelper.show(this,"Bratanor",missingPermissions);
			}else{
				goToForward();
			}
		}else{
			goToForward();
		}

	}
	public void init() {
		// Runs only from the delayed handler, after setContentView has inflated
		// activity_home_screen, so these lookups find their views.
		signin_textview = (TextView) findViewById(R.id.signin_textview);
		register_textview = (TextView) findViewById(R.id.register_textview);
		mRegistrationProgressBar = (ProgressBar) findViewById(R.id.registrationProgressBar);
		mInformationTextView = (TextView) findViewById(R.id.informationTextView);



		signin_textview.setOnClickListener(this);
		register_textview.setOnClickListener(this);
		// Stores "0" as the last font id and persists it with savePreferencese each time the
		// sign-in screen is built.
		Config.setLastFontId("0");
		Config.savePreferencese();

		Facebook.getKeyHash(this);


		// A static assignment gives the service a path to this activity's notifyData; it is set
		// before registerGCM starts the service.
		RegistrationIntentService.onnotyfy = this;
		proDialog = new ProgressDialog(HomeScreen.this);
		proDialog.setMessage(getResources().getString(R.string.wait));
		// The dialog is dismissed when notifyData gets Boolean true, or at once when Play Services
		// is unavailable. Any other message leaves it showing.
		proDialog.show();
		registerGCM();

	}
	/**
	 * Builds the receiver and registers it before the service starts; onResume registers it again
	 * after a pause.
	 */
	private void registerGCM() {
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any broadcast hides the bar; a missing preference reads as false and shows the
				// token error text.
				mRegistrationProgressBar.setVisibility(ProgressBar.GONE);

				// Check the device's preferences to see if the device has been
				// registered with GCM. If it has then change the UI
				// to show this.
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				boolean sentToken = sharedPreferences.getBoolean(
						"sentTokenToServer", false);
				if (sentToken) {
					mInformationTextView.setText(getString(R.string.gcm_send_message));
				} else {
					mInformationTextView.setText(getString(R.string.token_error_message));
				}
			}
		};

		// Registered before the service starts, so a broadcast that comes back quickly is not
		// missed.
		registerReceiver();
		if (checkPlayServices()) {
			// Start IntentService to register this application with GCM.
			Intent intent = new Intent(HomeScreen.this, RegistrationIntentService.class);
			startService(intent);
		} else {
			// Without Play Services nothing else would close the dialog, so it is closed here;
			// checkPlayServices may also have finished the activity.
			proDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	@Override
	protected void onPause() {
		// Pairs with registerReceiver: clearing the flag lets onResume register the same receiver
		// again.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		isReceiverRegistered = false;
		super.onPause();
	}

	/****************************************************
	 GCM Registration Receiver
	 ****************************************************/
	private void registerReceiver(){
		// The flag keeps the same receiver from being registered twice across resumes; before
		// init has built it there is nothing to register.
		if(!isReceiverRegistered && mRegistrationBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("registrationComplete"));
			isReceiverRegistered = true;
		}
	}

	/****************************************************
	 This method will check the availability of google play services.
	 If the error is user resolvable it shows the error dialog,
	 otherwise it finishes the activity. Returns false if not available.
	 ****************************************************/
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

		if (resultCode != ConnectionResult.SUCCESS) {
			// Both branches return false: a resolvable error shows a dialog and keeps the screen,
			// and any other error ends the activity.
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();

			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}

		return true;
	}

	/****************************************************
	 View OnClick Listener.
	 Checks the id of the tapped view to decide what to open.
	 ****************************************************/
	@Override
	public void onClick(View v) {

		// Views other than these two fall through with no action.
		switch (v.getId()) {
			case R.id.signin_textview:
				Intent intent = new Intent(this, LoginScreen.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
				break;
			case R.id.register_textview:

				Intent register = new Intent(this, RegistrationScreen.class);
				startActivity(register);
				overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
				break;
		}
	}

	private void startAct(Class<?> startAct) {
		Intent intent_login = new Intent(HomeScreen.this, startAct);
		startActivity(intent_login);
		overridePendingTransition(R.anim.activity_fadein,R.anim.activity_fadeout);
		// finish removes this screen from the back stack, so back from the started screen does not
		// return here.
		finish();
	}

	@Override
	public void notifyData(Object data, Object message) {
		if(message instanceof Boolean) {
			boolean isError = (boolean) message;
			if (isError) {
				proDialog.dismiss();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		List<String> missingPermissions = new ArrayList<>();
		// permissions[i] and grantResults[i] describe the same permission; for example [CAMERA,
		// STORAGE] with [GRANTED, DENIED] gives [STORAGE] and shows the helper again. An empty
		// result array yields an empty list and goes forward.
		for( int i=0 ; i<grantResults.length ; i++){
			if(grantResults[i]==PackageManager.PERMISSION_DENIED){
				missingPermissions.add(permissions[i]);
			}
		}
		if(missingPermissions != null && missingPermissions.size()>0 ){
			PermissionsHelper.show(this,"Bratanor",missingPermissions);
		}else{
			goToForward();
		}


	}

	private void goToForward(){
		// The no-argument Handler binds to the looper of the calling thread, the main thread here,
		// so handleMessage may call setContentView.
		final Handler handlerprof = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any non-empty stored email skips the sign-in screen; an empty one builds it and
				// starts registration through init.
				if(!Config.getEmail().isEmpty()) {
					startAct(EditoeChoise.class);
				}else{
					setContentView(R.layout.activity_home_screen);
					init();
				}
			}

		};
		// The delay is 2 × 1000 ms = 2 s; handleMessage ignores the what value 1.
		handlerprof.sendEmptyMessageDelayed(1, 2 * 1000);
	}
}
