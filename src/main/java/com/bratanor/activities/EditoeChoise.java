/*
 * Landing screen that shows products in a swipeable pager with the designer's picture, name, like
 * count and like state, plus a cart badge and a dialog that starts a design from text, camera,
 * album, Instagram or a special screen. onCreate starts several Rest requests with this activity
 * as callback, and every response comes back through notifyData(Object, Object), which picks a
 * branch from the type of the first list element. A separate location path runs from
 * GetCurrentLocation through AddressConvertor into notifyData(String, Object), which splits the
 * address and posts it with the coordinates. Instagram login reaches onComplete, and the token
 * exchange reports back through mHandler. productList is indexed by the pager's current item
 * throughout and is written to internal storage in onStop.
 */
package com.bratanor.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratanor.Adaptrs.MyAdapter;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.Models.FontModel;
import com.bratanor.Models.GetCartModel;
import com.bratanor.Models.ProductModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.gcm.MyGcmListenerService;
import com.bratanor.halper.FileStorageHelper;
import com.bratanor.instagram.ActInstagramPhotos;
import com.bratanor.instagram.InstagramActivity;
import com.bratanor.instagram.RestInstagram;
import com.bratanor.interfaces.NotifyLocation;
import com.bratanor.interfaces.OAuthDialogListener;
import com.bratanor.interfaces.OnNotify;
import com.bratanor.utility.AddressConvertor;
import com.bratanor.utility.ImageConverter;
import com.bratanor.utility.InternalStorage;
import com.bratanor.utility.LocationMgr;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives clicks, Instagram OAuth results and both notifyData callbacks, and all of them update
 * the same product, cart and font lists held in the fields below.
 */
public class EditoeChoise extends BaseAppCompatActivity
        implements View.OnClickListener, OAuthDialogListener, OnNotify, NotifyLocation {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "MainActivity";
    static Context ctx;
    /**
     * Public and static, so the OAuth result can reach an activity without holding a reference to
     * it; each onCreate overwrites it with the newest instance.
     */
    public static OAuthDialogListener mListener;

    ViewPager image_viewer;


    LinearLayout camera_layout;
    ImageView back_btn, ordernow_editorchoice, img_designor_editorchoice;
    ImageView editor_cart_btn, editor_user_btn, editor_share_btn, editor_like_btn;
    TextView heading_text, tv_cart_text, tv_help, tv_designor_name_editorchoice, tv_total_like_designorchoice;
    private Boolean exit = false;
    /**
     * Request codes that onActivityResult compares against; they must differ from each other so a
     * result goes to a single branch.
     */
    private int CAMERA_REQUEST = 22;
    private int PICK_IMAGE_REQUEST = 23;
    private int CROP_IMAGE = 24;
    private String selectedImagePath = "";
    private Uri mCropImagedUri;

    private Dialog selectChoiceDialog;

    private String fontLastId;
    /**
     * Labels fed to the ArrayAdapter that init builds.
     */
    String[] chooice_list = {"Editors Choice", "My Feed"};

    /**
     * Pager items, indexed by image_viewer.getCurrentItem() in the order, like and designer-info
     * code, so the list and the pager adapter must hold the same items. notifyData replaces it and
     * onStop persists it.
     */
    ArrayList<ProductModel> productList = new ArrayList<>();
    /**
     * Its size, not the stored count, decides whether the badge shows and whether the cart button
     * opens the cart.
     */
    ArrayList<GetCartModel> cartlist = new ArrayList<>();
    /**
     * Filled by the font response; each entry's image is downloaded under its id.
     */
    ArrayList<FontModel> fontList = new ArrayList<>();
    MyAdapter pageradapter;

    //For location
    Location location;
    /*<--Start Of GCM Service Work-->*/
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView mInformationTextView;
    private ProgressBar mRegistrationProgressBar;
    private String mGcmToken;
    private boolean isReceiverRegistered;
    /*<--End Of GCM Service Work-->*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editoe_choise);
        // Registers this instance as the OAuth listener before any dialog can report a code.
        mListener = this;
        getSupportActionBar().hide();
        // Static context read by onComplete when it passes the code on to Utils.
        ctx = this;
        // Runs before init so the location field is already set when the address callback later
        // reads its latitude and longitude.
        GetCurrentLocation();
        init();
        // The dialog must exist before the camera_layout click calls show() on it.
        Create_Dialog();
        MyGcmListenerService.removeNotifications(this, MyGcmListenerService.NOTIFICATION_ID);
        // Each request reports to notifyData on this activity, and the type of the returned data
        // tells the branches apart.
        new Rest(this).getLandingScreenAllProductData(this);
        new Rest(this).getCartList(this);
        // An empty stored id is replaced with "0" so the font request always carries a number.
        fontLastId = Config.getLastFontId().toString();
        if (fontLastId.equals("")) {
            fontLastId = "0";
        }
        new Rest(this).getCostomTextFile(fontLastId, this);
        new Rest(this).shaireData(this);
    }

    @Override
    protected void onStart() {
        // Refreshes the badge from the stored count, but only when cartlist already holds items.
        // On the first start cartlist is still empty, so the badge stays hidden until the cart
        // response arrives.
        super.onStart();
        String cartCount = Config.getCartCount();
        if (cartlist.size() > 0) {
            tv_cart_text.setVisibility(View.VISIBLE);
            tv_cart_text.setText(cartCount);
        } else {
            tv_cart_text.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and makes this activity the click listener for all eight controls, so each
     * click is handled by the switch in onClick.
     */
    private void init() {
        back_btn = findViewById(R.id.header_back_btn);
        editor_cart_btn = findViewById(R.id.editor_cart_btn);
        editor_user_btn = findViewById(R.id.editor_user_btn);
        ordernow_editorchoice = findViewById(R.id.ordernow_editorchoice);
        img_designor_editorchoice = findViewById(R.id.img_designor_editorchoice);
        editor_like_btn = findViewById(R.id.editor_like_btn);
        editor_share_btn = findViewById(R.id.editor_share_btn);
        heading_text = findViewById(R.id.header_heading);
        tv_cart_text = findViewById(R.id.tv_cart_text);
        tv_help = findViewById(R.id.tv_help);
        tv_designor_name_editorchoice = findViewById(R.id.tv_designor_name_editorchoice);
        tv_total_like_designorchoice = findViewById(R.id.tv_total_like_designorchoice);
        camera_layout = (LinearLayout) findViewById(R.id.camera_layout);
        ArrayAdapter mAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, chooice_list);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        image_viewer = (ViewPager) findViewById(R.id.image_viewer);
        heading_text.setText(R.string.bratanor);

        back_btn.setOnClickListener(this);
        camera_layout.setOnClickListener(this);
        editor_user_btn.setOnClickListener(this);
        editor_cart_btn.setOnClickListener(this);
        ordernow_editorchoice.setOnClickListener(this);
        editor_share_btn.setOnClickListener(this);
        editor_like_btn.setOnClickListener(this);
        tv_help.setOnClickListener(this);
    }

    /*********
     * <-- GCM Registration Work -->
     *********/
    private void registerGCM() {
        // Builds a receiver that hides the progress bar and shows a success or error text, chosen
        // by the sentTokenToServer flag in the default shared preferences (false when the flag is
        // absent). This method creates the receiver but does not register it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                mRegistrationProgressBar.setVisibility(View.GONE);
                boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    mInformationTextView.setText(getString(R.string.gcm_send_message));
                } else {
                    mInformationTextView.setText(getString(R.string.token_error_message));
                }
            }
        };
    }

    /*********
     * <-- GCM Registration Work created above -->
     *********/

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked view; ids not listed fall through to default and do
        // nothing.
        switch (v.getId()) {

            case R.id.ordernow_editorchoice:
                // Opens the order form only when products are loaded and the current page's
                // product id is non-null and non-empty. With an empty list the tap is ignored,
                // which avoids indexing into it.
                if (productList.size() > 0 && productList.get(image_viewer.getCurrentItem()).product_id != null && !productList.get(image_viewer.getCurrentItem()).product_id.equals("")) {
                    Intent ordernow = new Intent(this, OrderForm.class);
                    ordernow.putExtra(Constants.ORDER_PRODECT_ID, productList.get(image_viewer.getCurrentItem()).product_id);
                    startActivity(ordernow);
                }
                break;

            case R.id.tv_help:
                Intent help = new Intent(this, AboutUs.class);
                startActivity(help);
                break;

            case R.id.camera_layout:
                selectChoiceDialog.show();
                break;

            case R.id.header_back_btn:
                onBackPressed();
                break;

            case R.id.editor_cart_btn:
                String cartCOunt = Config.getCartCount();
                // With no loaded cart items a toast is shown instead of opening the cart screen.
                if (cartlist.size() > 0) {

                    Intent cart = new Intent(this, AddToCart.class);
                    startActivity(cart);
                } else {
                    Utils.displayToast(this, getResources().getString(R.string.no_cart_data));

                }
                break;

            case R.id.editor_user_btn:
                Intent locker = new Intent(this, Locker.class);
                startActivity(locker);
                break;

            case R.id.editor_share_btn:
                String shaireData = Config.getShareData();
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares the plain text kept in Config, which the shaireData request started in
                // onCreate is expected to supply.
                share.putExtra(Intent.EXTRA_TEXT, shaireData);
                startActivity(Intent.createChooser(share, "Share with"));
                break;

            case R.id.editor_like_btn:
                // Sends the current page's product id; the updated ProductModel comes back through
                // notifyData and replaces that page's entry.
                if (productList.size() > 0) {
                    String productId = productList.get(image_viewer.getCurrentItem()).product_id;
                    new Rest(this).likeProduct(productId, this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the choice dialog once, with no title, a transparent background and full screen
     * width, and wires each option. Every option dismisses the dialog after acting.
     */
    private void Create_Dialog() {
        selectChoiceDialog = new Dialog(EditoeChoise.this);
        selectChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectChoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectChoiceDialog.setCancelable(true);
        selectChoiceDialog.setContentView(R.layout.choise_dialog);
        selectChoiceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);


        LinearLayout cancle, text, camera, album, special, instagram;
        cancle = selectChoiceDialog.findViewById(R.id.cancle_choice);
        text = selectChoiceDialog.findViewById(R.id.text_choise);
        camera = selectChoiceDialog.findViewById(R.id.camera_choice);
        album = selectChoiceDialog.findViewById(R.id.album_choice);
        instagram = selectChoiceDialog.findViewById(R.id.instagram_choice);
        special= selectChoiceDialog.findViewById(R.id.special_choices);


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChoiceDialog.dismiss();

            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored "image" value and saves the preferences before DesigneColour
                // starts in text mode.
                Config.removeOrClearPerferance("image");
                Config.savePreferencese();

                Intent intent = new Intent(EditoeChoise.this, DesigneColour.class);
                intent.putExtra(Constants.TYPE, Constants.TYPE_TEXT);
                startActivity(intent);
                selectChoiceDialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera without an output URI, so onActivityResult receives only the
                // small bitmap in the "data" extra.
                selectChoiceDialog.dismiss();

                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChoiceDialog.dismiss();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen content URI comes back under PICK_IMAGE_REQUEST and is decoded in
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored token the login step is skipped and the photo picker opens
                // directly. Otherwise InstagramActivity starts, and its code later arrives in
                // onComplete.
                if (!Config.getInstagramToken().isEmpty()) {
                    picPhotoFromInstagram();
                } else {
                    startActivity(InstagramActivity.class);
                }
                selectChoiceDialog.dismiss();
            }
        });
        special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent  speciall= new Intent(EditoeChoise.this,SpecialOneScreen.class);
              startActivity(speciall);
              selectChoiceDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Rounds the corners with a fixed radius of 200 pixels; a bitmap smaller than about 400 px
     * across comes out close to a circle.
     */
    public Bitmap getRoundedProfilePic(Bitmap bitmap) {
        return ImageConverter.getRoundedCornerBitmap(bitmap, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera branch: takes the bitmap from the "data" extra, saves it as a JPEG, stores the
        // path in Config and opens DesigneColour in camera mode. Other request codes pass through
        // this block untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == CAMERA_REQUEST) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    File destination = saveFileToSDcard(thumbnail);
                    selectedImagePath = destination.getAbsolutePath();
                    Config.setcameraImagePath(selectedImagePath);
                    Config.savePreferencese();

                    Intent intent = new Intent(this, DesigneColour.class);
                    intent.putExtra(Constants.TYPE, Constants.TYPE_CAMERA);
                    startActivity(intent);

                }

            }
        }

        // A separate check rather than an else branch, so the camera and album results are tested
        // independently. The album branch decodes the full image from the URI and follows the same
        // save, store and open sequence, in album mode. A decode failure is only printed, and no
        // screen opens.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                File destination = saveFileToSDcard(bitmap);
                selectedImagePath = destination.getAbsolutePath();
                Config.setcameraImagePath(selectedImagePath);
                Config.savePreferencese();
                Intent intent = new Intent(this, DesigneColour.class);
                intent.putExtra(Constants.TYPE, Constants.TYPE_ALBUM);
                startActivity(intent);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 into memory, then writes to a file named after the current
     * millisecond in the app folder on external storage, for example 1234567890123.jpg. Write
     * errors are only printed, and the File is returned anyway, so callers always get a path.
     */
    private File saveFileToSDcard(Bitmap thumbnail) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File destination = new File(Utils.getApplicationFolder(Environment.getExternalStorageDirectory() + File.separator + Constants.APPFOLDER + File.separator), System.currentTimeMillis() + ".jpg");
        try {
            destination.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destination;
    }

    /**
     * When no location is available, the address lookup is skipped and notifyData(String, Object)
     * is never reached from here.
     */
    private void GetCurrentLocation() {

        location = LocationMgr.getInstance(EditoeChoise.this).getCurrentLocation(true);
        if (location != null) {
            AddressConvertor.getInstance(this).Getaddress(location, EditoeChoise.this);
        }

    }

    @Override
    public void onComplete(String code) {
        // Passes the OAuth code along with mHandler, which receives the outcome of the token
        // exchange as message 1 or 2.
        Utils.getInstagramAccessToken(ctx, mHandler, code);
    }

    @Override
    public void onError(String error) {
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                Utils.displayToast(EditoeChoise.this, "Login successfully");
                mAccessToken = Config.getInstagramToken();
                if (mAccessToken != null && !mAccessToken.isEmpty()) {
                    picPhotoFromInstagram();
                }
            } else if (msg.what == 2) {
                Utils.displayToast(EditoeChoise.this, "Token getting failed.");
            }
            Utils.dismissProgressdialog();
        }
    };

    String mAccessToken = "";
    private RestInstagram restInstagram = RestInstagram.getInstance();

    /**
     * Repeats the token check, so the picker never opens without a stored token, whichever caller
     * reached it.
     */
    private void picPhotoFromInstagram() {
        if (!Config.getInstagramToken().isEmpty()) {
            startActivity(ActInstagramPhotos.class);
        }
    }

    /**
     * Shows a placeholder background, loads the current product's profile picture with Ion, and in
     * the callback sets the rounded picture (or the rounded default image on failure), then the
     * like tint, designer name and like count. On the first page these labels update only after
     * the image request finishes. The page-change listener does the same for each newly selected
     * page but sets the labels before starting the image load.
     */
    private void setPagerData() {
        img_designor_editorchoice.setBackground(getResources().getDrawable(R.mipmap.profileimg));
        Ion.with(this).load(productList.get(image_viewer.getCurrentItem()).profile_pic).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap result) {
                if (result != null) {
                    img_designor_editorchoice.setImageBitmap(getRoundedProfilePic(result));
                } else {
                    Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.profileimg)).getBitmap();
                    img_designor_editorchoice.setImageBitmap(getRoundedProfilePic(bm));
                }

                setLikeValue();
                tv_designor_name_editorchoice.setText(productList.get(image_viewer.getCurrentItem()).designer_name);
                tv_total_like_designorchoice.setText("+" + productList.get(image_viewer.getCurrentItem()).total_likes);
            }
        });

        image_viewer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setLikeValue();
                tv_designor_name_editorchoice.setText(productList.get(image_viewer.getCurrentItem()).designer_name);
                tv_total_like_designorchoice.setText("+" + productList.get(image_viewer.getCurrentItem()).total_likes);

                img_designor_editorchoice.setBackground(getResources().getDrawable(R.mipmap.profileimg));
                Ion.with(EditoeChoise.this).load(productList.get(image_viewer.getCurrentItem()).profile_pic).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (result != null) {
                            img_designor_editorchoice.setImageBitmap(getRoundedProfilePic(result));
                        } else {
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.profileimg)).getBitmap();
                            img_designor_editorchoice.setImageBitmap(getRoundedProfilePic(bm));
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /*callback for the Rest requests*/
    @Override
    public void notifyData(Object data, Object message) {

        if (message instanceof Boolean) {
            boolean isError = (boolean) message;
            if (!isError) {
                if (data instanceof ArrayList) {

                    if (((ArrayList) data).size() > 0) {
                        if (((ArrayList) data).get(0) instanceof ProductModel) {
                            // The new list gets a new adapter, and setPagerData reads page 0 of
                            // it, so this list must be non-empty here, which the size check above
                            // ensures.
                            productList = (ArrayList<ProductModel>) data;
                            pageradapter = new MyAdapter(this, productList);
                            image_viewer.setAdapter(pageradapter);

                            setPagerData();
                        } else if (((ArrayList) data).get(0) instanceof FontModel) {
                            fontList = (ArrayList<FontModel>) data;
                            // Saves the last font id after every download, so the stored id ends
                            // as the last element's id. That id is sent to getCostomTextFile on
                            // the next onCreate.
                            for (int i = 0; i < fontList.size(); i++) {
                                FileStorageHelper.downloadFile(this, fontList.get(i).image, fontList.get(i).id);
                                Config.setLastFontId(fontList.get(i).id);
                                Config.savePreferencese();
                            }
                        } else if (((ArrayList) data).get(0) instanceof GetCartModel) {
                            cartlist = (ArrayList<GetCartModel>) data;
                            // Stores the count as text; for example, three items become "3", which
                            // onStart reads to fill the badge.
                            Config.setCartCount(String.valueOf(cartlist.size()));
                            Config.savePreferencese();
                            String cartCount = Config.getCartCount();
                            if (cartlist.size() > 0) {
                                tv_cart_text.setVisibility(View.VISIBLE);
                                tv_cart_text.setText(cartCount);
                            } else {
                                tv_cart_text.setVisibility(View.GONE);
                            }

                        }

                    }
                } else if (data instanceof ProductModel) {
                    ProductModel productModel = (ProductModel) data;
                    // Replaces the entry at the page currently shown, then refreshes the adapter
                    // and redraws the like tint and the "+count" label from the new model.
                    productList.set(image_viewer.getCurrentItem(), productModel);
                    pageradapter.notifyDataSetChanged();
                    setLikeValue();
                    tv_total_like_designorchoice.setText("+" + productList.get(image_viewer.getCurrentItem()).total_likes);
                }
            }
        }
    }

    /*used for location starts here*/
    @Override
    public void notifyData(String data, Object message) {
        if (message instanceof Boolean) {
            boolean isError = (boolean) message;
            if (!isError) {
                if (data instanceof String) {
                    String[] bits = data.split(",");
                    int lastIndex = bits.length;
                    // A string without commas gives one part, so lastWord is then the whole
                    // address.
                    String lastWord = bits[bits.length - 1];
                    // Reads the address as comma-separated parts, the second-to-last holding the
                    // state and zip; a part that is missing is taken as empty. For "Main St,
                    // Springfield, IL 62701, USA" this sends lastWord "USA", state "IL" and city "
                    // Springfield"; zip is read but not sent, and city keeps its leading space
                    // because only the state part is trimmed.
                    String state = bits.length > 1 ? bits[bits.length - 2] : "";
                    String[] stateAndZip = state.trim().split(" ");
                    state = stateAndZip[0];
                    String zip = stateAndZip.length > 1 ? stateAndZip[1] : "";
                    String city = bits.length > 2 ? bits[bits.length - 3] : "";
                    // Sends the user id, latitude, longitude, lastWord, state, city and the full
                    // address text in one request, with this activity as the callback.
                    new Rest(this).sendOfforLocation(Config.getUserId(), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), lastWord, state, city, data, this);
                }
            }
        }
    }

    /*used for location ends here*/

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String address;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    address = bundle.getString("address");
                    break;
                default:
                    address = null;
            }

        }
    }

    @Override
    protected void onStop() {
        try {
            InternalStorage.writeObject(this, Constants.FLD_DATA, productList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    /**
     * A like value of 1 gives the yellow tint, and any other value gives the light black one. It
     * reads the current page's entry, so productList must not be empty.
     */
    public void setLikeValue() {
        if (productList.get(image_viewer.getCurrentItem()).is_like == 1) {
            editor_like_btn.setColorFilter(getResources().getColor(R.color.coloryellow_high));
        } else {
            editor_like_btn.setColorFilter(getResources().getColor(R.color.colorblack_light));
        }
    }

    /**
     * True only when an active network exists and reports itself both available and connected. A
     * null network returns false before the other checks.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }
}
