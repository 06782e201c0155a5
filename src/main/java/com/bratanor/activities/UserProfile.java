/*
 * Shows the signed-in user's profile, read from Config, as a locked form that the header edit icon
 * unlocks for editing. Submitting checks the fields in order and sends them through
 * Rest.Update_Profile with this screen as its OnNotify callback. On success, notifyData reloads
 * the values and locks the form again. The profile picture is replaced through a dialog that
 * starts the camera or a gallery picker. onActivityResult copies the chosen bitmap to a JPEG file,
 * stores a path in Config and shows the rounded image through Ion. init must run after
 * setContentView, because it looks up the views of that layout.
 */
package com.bratanor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;
import com.bratanor.utility.FileUtils;
import com.bratanor.utility.ImageConverter;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserProfile extends AppCompatActivity implements View.OnClickListener, OnNotify {

    EditText et_first_name_prof, et_last_name_prof, et_email_prof,
            et_mobile_prof, et_address_prof, et_contact_email;
    Button btn_submit_prof, btn_change_password;
    ImageView header_back_btn, share_btn, img_profile_pic, like_btn;
    TextView heading_text;
    // Declaration for Camera
    private String mCurrentImagePath = null;
    private Uri mCapturedImageURI = null;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the camera and
     * gallery results apart by them, so the two must stay different.
     */
    private int CAMERA_REQUEST = 22, PICK_IMAGE_REQUEST = 23;
    private String selectedImagePath = "";
    private Dialog selectChoiceDialog;
    private EditText et_refralCode, et_refralamount,et_commissionamount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, or every findViewById in it returns null.
        setContentView(R.layout.activity_user_profile);
        this.getSupportActionBar().hide();
        init();
        // The picture dialog is built once here and only shown later from onClick.
        Create_Dialog();
    }

    /** To hide keyboard automatically onTouch outside EditText */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a focused EditText can have the keyboard open, so the focused view decides whether
        // anything happens.
        View v = getCurrentFocus();

        if (v != null
                && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            // The raw screen touch point is turned into the coordinates of the view's parent. For
            // example, if the field is 20 from its parent's left edge and that parent starts at
            // screen x 0, the field's screen x is 20; a raw x of 300 gives 300 + 20 - 20 = 300,
            // which is past a right edge of 200, so the keyboard is hidden.
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight()
                    || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                        .getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so taps still reach their views after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(event);
    }

    private void init() {
        img_profile_pic = (ImageView) findViewById(R.id.img_profile_pic);
        header_back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        like_btn = (ImageView) findViewById(R.id.like_btn);
        btn_submit_prof = (Button) findViewById(R.id.btn_submit_prof);
        btn_change_password = (Button) findViewById(R.id.btn_change_password);

        et_first_name_prof = (EditText) findViewById(R.id.et_first_name_prof);
        et_last_name_prof = (EditText) findViewById(R.id.et_last_name_prof);
        et_email_prof = (EditText) findViewById(R.id.et_email_prof);
        et_mobile_prof = (EditText) findViewById(R.id.et_mobile_prof);
        et_address_prof = (EditText) findViewById(R.id.et_address_prof);
        et_contact_email = (EditText) findViewById(R.id.et_contact_email);
        et_refralCode = (EditText) findViewById(R.id.et_refralCode);
        et_refralamount = (EditText) findViewById(R.id.et_refralamount);
        et_commissionamount = (EditText) findViewById(R.id.et_commissionamount);
        heading_text = (TextView) findViewById(R.id.header_heading);

        // Fields are locked before they are filled, so the screen opens read-only and becomes
        // editable only through the edit icon.
        performFirst();
        setDataFirst();

        heading_text.setText("Profile");
        // The header's like button is reused as the edit button, with an edit icon.
        like_btn.setImageResource(R.mipmap.edit);
        share_btn.setVisibility(View.GONE);
        btn_submit_prof.setOnClickListener(this);
        img_profile_pic.setOnClickListener(this);
        like_btn.setOnClickListener(this);
        header_back_btn.setOnClickListener(this);
        btn_change_password.setOnClickListener(this);

    }

    private void setDataFirst() {
        et_first_name_prof.setText(Config.getFirstName());
        et_last_name_prof.setText(Config.getLastName());
        et_mobile_prof.setText(Config.getUserMobile());
        et_address_prof.setText(Config.getUserAddress());
        et_email_prof.setText(Config.getEmail());
        et_contact_email.setText(Config.getUserContactEmail());
        et_refralCode.setText(Config.getRefralCode());
        et_refralamount.setText(Config.getRefralAmount());
        et_commissionamount.setText(Config.getcommissionAmount());
        // The image load is skipped when no picture path is stored. Otherwise Ion loads it off the
        // main thread and the callback draws it later, only when a bitmap arrived.
        if (Config.getProfileImagePath() != null
                && !Config.getProfileImagePath().equals("")) {
            Ion.with(this)
                    .load(Config.getProfileImagePath())
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            String ab = Config.getProfileImagePath() + "";
                            if (result != null) {
                                img_profile_pic
                                        .setImageBitmap(getRoundedProfilePic(result));
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case is only reached after editableProfile, because performFirst disables the
            // picture and disabled views receive no clicks.
            case R.id.img_profile_pic:
                Utils.displayToast(UserProfile.this,
                        getResources().getString(R.string.edit_profile));
                selectChoiceDialog.show();
                break;
            case R.id.btn_change_password:
                Intent changePassword =
                        new Intent(UserProfile.this,
                                ChangePassword.class);
                startActivity(changePassword);
                break;
            case R.id.btn_submit_prof:
                // The entry in the if chain is named checkValisation; it stops at the first blank
                // field and sends nothing in that case.
                checkValisation();
                break;
            case R.id.header_back_btn:
                finish();
                break;

            case R.id.like_btn:
                editableProfile();
                Utils.displayToast(UserProfile.this,
                        getResources().getString(R.string.edit_profile));
                break;

            default:
                break;
        }

    }

    private void checkValisation() {
        // Trimming makes an input of only spaces count as empty. The checks run in the order first
        // name, last name, address, mobile, email, contact email, so the earliest blank field gets
        // the toast and the focus.
        if (et_first_name_prof.getText().toString().trim().length() == 0) {
            Utils.displayToast(UserProfile.this,
                    getResources().getString(R.string.enter_first_name));
            et_first_name_prof.requestFocus();
        } else if (et_last_name_prof.getText().toString().trim().length() == 0) {
            Utils.displayToast(UserProfile.this,
                    getResources().getString(R.string.enter_last_name));
            et_last_name_prof.requestFocus();
        } else if (et_address_prof.getText().toString().trim().length() == 0) {
            Utils.displayToast(UserProfile.this,
                    getResources().getString(R.string.enter_address));
            et_address_prof.requestFocus();
        } else if (et_mobile_prof.getText().toString().trim().length() == 0) {
            Utils.displayToast(UserProfile.this,
                    getResources().getString(R.string.enter_mobile));
            et_mobile_prof.requestFocus();
        } else if (et_email_prof.getText().toString().trim().length() == 0) {
            Utils.displayToast(UserProfile.this,
                    getResources().getString(R.string.enter_email));
            et_email_prof.requestFocus();
        } else if (et_contact_email.getText().toString().trim().length() == 0) {
            Utils.displayToast(UserProfile.this,
                    getResources().getString(R.string.enter_email));
            et_contact_email.requestFocus();
        } else {
            // Every field is sent trimmed. The picture is sent as the path stored in Config, which
            // onActivityResult sets, not selectedImagePath.
            new Rest(UserProfile.this).Update_Profile(
                    et_first_name_prof.getText().toString().trim(),
                    et_last_name_prof.getText().toString().trim(),
                    et_mobile_prof.getText().toString().trim(),
                    et_email_prof.getText().toString().trim(),
                    et_address_prof.getText().toString().trim(),
                    et_contact_email.getText().toString().trim(),
                    Config.getProfileImagePath().trim(),
                    UserProfile.this);
        }
    }

    private void performFirst() {
        // Returns the form to read-only: the submit button is hidden and the editable fields and
        // the picture are disabled. editableProfile reverses these same views.
        btn_submit_prof.setVisibility(View.GONE);
        share_btn.setVisibility(View.GONE);
        et_first_name_prof.setEnabled(false);
        et_last_name_prof.setEnabled(false);
        et_mobile_prof.setEnabled(false);
        et_address_prof.setEnabled(false);
        img_profile_pic.setEnabled(false);
        et_contact_email.setEnabled(false);
    }

    private void editableProfile() {
        // Shows the submit button and enables the same views that performFirst disables, so the
        // two calls toggle the form between view and edit modes.
        btn_submit_prof.setVisibility(View.VISIBLE);
        et_first_name_prof.setEnabled(true);
        et_last_name_prof.setEnabled(true);
        et_mobile_prof.setEnabled(true);
        et_address_prof.setEnabled(true);
        img_profile_pic.setEnabled(true);
        et_contact_email.setEnabled(true);
    }

    public Bitmap getRoundedProfilePic(Bitmap bitmap) {
        // The bitmap and the value 250 are handed to ImageConverter.getRoundedCornerBitmap, and
        // the rounded copy it returns is shown.
        return ImageConverter.getRoundedCornerBitmap(bitmap,
                250);
    }

    @Override
    public void notifyData(Object obj1, Object error) {
        // Only a Boolean false counts as success. A true value or a non-Boolean leaves the form
        // editable, so the user can correct it and submit again.
        if (error instanceof Boolean) {
            boolean isError = (Boolean) error;
            if (!isError) {
                // Values are reloaded from Config before the form is locked, so the screen shows
                // whatever Config holds after the update.
                setDataFirst();
                performFirst();
            }
        }

    }

    /**
     * The dialog is kept in a field of this screen and rebuilt on every onCreate.
     */
    private void Create_Dialog() {
        // The dialog has no title, a transparent window background and the full screen width, and
        // can be dismissed with back or by tapping outside it.
        selectChoiceDialog = new Dialog(UserProfile.this);
        selectChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectChoiceDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        selectChoiceDialog.setCancelable(true);
        selectChoiceDialog.setContentView(R.layout.pic_image_dilog);
        selectChoiceDialog.getWindow().setLayout(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) selectChoiceDialog
                .findViewById(R.id.tv_camera_open);
        TextView album = (TextView) selectChoiceDialog
                .findViewById(R.id.tv_gallary_open);
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the camera starts, so it is not still showing
                // when the user returns.
                selectChoiceDialog.dismiss();
                // No output file is given, so the camera app returns only a small thumbnail bitmap
                // in the "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        });

        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectChoiceDialog.dismiss();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without an Intent skip this block; the gallery check below
        // repeats its own conditions.
        if (resultCode == RESULT_OK) {

            if (data != null) {

                if (requestCode == CAMERA_REQUEST) {

                    data.getData();
                    // The thumbnail is written to a new file, because the camera result carries a
                    // bitmap rather than a file path.
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    final File destination = saveFileToSDcard(thumbnail);
                    selectedImagePath = destination.getAbsolutePath();

                    mCurrentImagePath = FileUtils.getPath(UserProfile.this, Uri.fromFile(destination));
                    // The path is only stored and loaded when it resolved to a non-empty value and
                    // the written file exists on disk.
                    if (mCurrentImagePath != null && !mCurrentImagePath.isEmpty() && destination.exists()) {
                        Config.setProfileImagePath(mCurrentImagePath);
                        // The path set on Config is written out with savePreferencese, so it
                        // persists beyond this screen.
                        Config.savePreferencese();
                        Ion.with(UserProfile.this)
                                .load(mCurrentImagePath).withBitmap()
                                .asBitmap().setCallback(new FutureCallback<Bitmap>() {

                            @Override
                            public void onCompleted(Exception arg0, Bitmap result) {
                                /** Setting drawable to the layout */
                                img_profile_pic.setImageBitmap(getRoundedProfilePic(result));
                            }
                        });
                    }
                }
            }
        }


        // The gallery result is checked separately from the camera branch. The request codes
        // differ, so one result can match at most one of the two branches.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();

            try {
                // The full-size image is decoded from the content Uri. An IOException here skips
                // the whole branch, leaving the stored path and the shown picture unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), uri);

                File destination = saveFileToSDcard(bitmap);
                selectedImagePath = destination.getAbsolutePath();

                // Config gets the path resolved from the picked Uri, not the path of the copy
                // written just above, which is kept only in selectedImagePath.
                mCurrentImagePath = FileUtils.getPath(
                        UserProfile.this, uri);
                if (mCurrentImagePath != null
                        && !mCurrentImagePath.isEmpty()) {
                    Config.setProfileImagePath(mCurrentImagePath);
                    Config.savePreferencese();
                    Ion.with(UserProfile.this)
                            .load(mCurrentImagePath).withBitmap()
                            .asBitmap().setCallback(new FutureCallback<Bitmap>() {

                        @Override
                        public void onCompleted(Exception arg0, Bitmap result) {
                            /** Setting drawable to the layout */
                            img_profile_pic.setImageBitmap(getRoundedProfilePic(result));
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File saveFileToSDcard(Bitmap thumbnail) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is compressed at full JPEG quality into memory first, and the bytes are then
        // written to the file in one call.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The file is put in the app folder under external storage and named by the current time
        // in milliseconds, so a time of 123456789 gives "123456789.jpg", and each save gets a new
        // name.
        File destination = new File(
                Utils.getApplicationFolder(Environment.getExternalStorageDirectory() + File.separator
                        + Constants.APPFOLDER + File.separator),
                System.currentTimeMillis() + ".jpg");
        try {
            destination.createNewFile();
            // try-with-resources closes the stream even if the write throws.
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not writing succeeded, because exceptions are only
        // printed. This is why the camera branch checks exists() before using it.
        return destination;
    }
}
