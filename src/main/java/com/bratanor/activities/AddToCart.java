/*
 * Shows the user's cart, takes a coupon code and a delivery address, and opens Payment. Each Rest
 * call gets this activity as its OnNotify callback, and every reply comes back through notifyData.
 * There the runtime type of data picks the step. A GetCartModel list fills the list view, an
 * AddressModel list opens Payment, and a String sets the final amount. A Boolean means a delete
 * finished and reloads the cart, and a JSONObject shows the coupon status. The cart list is both
 * shown and used as the source of item ids for the order.
 */
package com.bratanor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.Adaptrs.CartlistAdapter;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Extra.Validator;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.Models.AddressModel;
import com.bratanor.Models.GetCartModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCart extends BaseAppCompatActivity implements OnNotify, View.OnClickListener {


    CartlistAdapter adapter;
    public Dialog deletCart;
    private Button next_cart_btn, btn_apply;
    ListView cart_list;
    private LinearLayout ly_redeem;
    private LinearLayout rl_coupn_code;

    private EditText et_coupon_code, et_address_line1, et_address_line2, et_city, et_state, et_country, et_pin, et_contact_no, et_contact_email, et_username;
    /**
     * checkValidation fills these with trimmed text. Only city, state, country and email are then
     * tested through them; the other checks read the EditTexts again.
     */
    private String address1, address2, city, state, country, pin, mobile, email, username;
    TextView heading_text, tv_final_amount, tv_coupne_code_status;
    ImageView back_btn;
    /**
     * Holds the last non-empty cart reply. Its item ids make up the order sent with the address,
     * so an order sent before any cart reply carries an empty id array.
     */
    ArrayList<GetCartModel> cartlist = new ArrayList<>();
    ArrayList<AddressModel> addressList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart);
        getSupportActionBar().hide();
        // The cart request is sent before init binds the views; its reply fills cart_list in
        // notifyData.
        new Rest(this).getCartList(this);
        init();
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        // Only taps ending (UP) or drags (MOVE) are checked, and editors whose class is in the
        // android.webkit package are skipped.
        if (v != null
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the view's parent coordinates so it can be
            // compared with getLeft/getRight. Example: view at screen x 100 with getLeft 20, touch
            // at raw x 50 gives x = 50 + 20 − 100 = −30, which is below 20, so the keyboard is
            // hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight()
                    || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    private void init() {

        next_cart_btn = (Button) findViewById(R.id.next_cart_btn);
        btn_apply = (Button) findViewById(R.id.btn_apply);

        et_coupon_code = (EditText) findViewById(R.id.et_coupon_code);
        et_address_line1 = (EditText) findViewById(R.id.et_address_line1);
        et_address_line2 = (EditText) findViewById(R.id.et_address_line2);
        et_city = (EditText) findViewById(R.id.et_city);
        et_state = (EditText) findViewById(R.id.et_state);
        et_country = (EditText) findViewById(R.id.et_country);
        et_pin = (EditText) findViewById(R.id.et_pin);
        et_contact_no = (EditText) findViewById(R.id.et_contact_no);
        et_contact_email = (EditText) findViewById(R.id.et_contact_email);
        et_username = (EditText) findViewById(R.id.et_username);
        cart_list = (ListView) findViewById(R.id.cart_list);
        ly_redeem = (LinearLayout) findViewById(R.id.ly_redeem);
        rl_coupn_code = (LinearLayout) findViewById(R.id.rl_coupn_code);

        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        tv_final_amount = (TextView) findViewById(R.id.tv_final_amount);
        tv_coupne_code_status = (TextView) findViewById(R.id.tv_coupne_code_status);
        heading_text.setText("Cart");
        back_btn.setOnClickListener(this);

        // ly_redeem reveals the coupon entry row; the coupon itself is sent by btn_apply.
        ly_redeem.setOnClickListener(this);

        next_cart_btn.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_cart_btn:

                checkValidation();

                break;
            case R.id.btn_apply:

                // An empty coupon field sends nothing and leaves the status text as it was. The
                // text is not trimmed, so spaces alone are still sent.
                if (et_coupon_code.getText().toString().length() != 0) {
                    new Rest(this).sendCouponeCode(et_coupon_code.getText().toString(), this);
                }

                break;
            case R.id.ly_redeem:
                // The first tap shows the coupon row and hides ly_redeem itself. The hiding branch
                // runs only if the row is already visible while ly_redeem can still be tapped.
                if (rl_coupn_code.getVisibility() == View.VISIBLE) {
                    rl_coupn_code.setVisibility(View.GONE);
                } else {
                    rl_coupn_code.setVisibility(View.VISIBLE);
                    ly_redeem.setVisibility(View.GONE);
                }
                break;
            // This id is not registered in init. It reaches here only from views that use this
            // activity as their click listener, and the view's tag must hold the row's
            // GetCartModel.
            case R.id.img_delet_cart:
                GetCartModel cartItem = (GetCartModel) v.getTag();
                // A new dialog is built on each tap and replaces deletCart, so its yes button
                // deletes the item from this tap.
                Create_Dialog(cartItem.id);
                deletCart.show();
                break;

            case R.id.header_back_btn:
                finish();
                break;
        }

    }

    /**
     * Builds a non-cancelable confirm dialog and keeps it in deletCart. Only "yes"
     * sends the delete, and the Boolean reply to that reloads the cart in notifyData.
     */
    private void Create_Dialog(final String cartId) {
        deletCart = new Dialog(this);
        deletCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletCart.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deletCart.setCancelable(false);
        deletCart.setContentView(R.layout.dialog_ok);
        deletCart.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RelativeLayout rl_notnow = (RelativeLayout) deletCart.findViewById(R.id.rl_notnow);
        RelativeLayout rl_yes = (RelativeLayout) deletCart.findViewById(R.id.rl_yes);

        rl_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletCart.dismiss();
            }
        });
        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletCart.dismiss();
                new Rest(AddToCart.this).deleteCartItem(AddToCart.this, cartId);

            }
        });


    }

    private void checkValidation() {
        address1 = et_address_line1.getText().toString().trim();
        address2 = et_address_line2.getText().toString().trim();
        city = et_city.getText().toString().trim();
        state = et_state.getText().toString().trim();
        country = et_country.getText().toString().trim();
        pin = et_pin.getText().toString().trim();
        mobile = et_contact_no.getText().toString().trim();
        email = et_contact_email.getText().toString().trim();
        username = et_username.getText().toString().trim();

        if (et_username.getText().toString().trim().length() == 0) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_username.requestFocus();
        } else if (et_address_line1.getText().toString().trim().length() == 0) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_address_line1.requestFocus();
        } else if (city.length() == 0 && !Validator.validateFName(this, city)) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_city.requestFocus();
        } else if (state.length() == 0 && !Validator.validateFName(this, state)) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_state.requestFocus();
        } else if (country.length() == 0 && !Validator.validateFName(this, country)) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_country.requestFocus();
        } else if (et_pin.getText().toString().trim().length() == 0) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_pin.requestFocus();
        } else if (et_contact_no.getText().toString().trim().length() == 0) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_contact_no.requestFocus();

        } else if (!Validator.isEmailValid(this, email)) {
            Utils.displayToast(this, getResources().getString(R.string.please_Fill));
            et_contact_email.requestFocus();

        } else {

            // Copies every id in the current cart, in list order; for items with ids "4" and "9"
            // this gives ["4","9"].
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < cartlist.size(); i++) {

                jsonArr.put(cartlist.get(i).id);

            }
            // The coupon text goes as typed, untrimmed and possibly empty. A successful reply
            // comes back as an AddressModel list and opens Payment in notifyData.
            new Rest(this).sendDeleveryAddress(et_coupon_code.getText().toString(), jsonArr,
                    et_address_line1.getText().toString().trim(), et_address_line2.getText().toString().trim(),
                    et_city.getText().toString().trim(), et_state.getText().toString().trim(),
                    et_country.getText().toString().trim(), et_pin.getText().toString().trim(),
                    et_contact_no.getText().toString().trim(), et_contact_email.getText().toString().trim(),
                    et_username.getText().toString().trim(), this);

        }


    }

    /**
     * Fills every address and contact field with fixed sample values, replacing whatever was
     * typed.
     */
    public void setData() {

        et_address_line1.setText("jaipur");
        et_address_line2.setText("jaipur");
        et_city.setText("jaipur");
        et_state.setText("jaipur");
        et_country.setText("jaipur");
        et_pin.setText("123456");
        et_contact_no.setText("1234567890");
        et_contact_email.setText("sample.user@mail.example");
        et_username.setText("sample@mail.example");
    }

    @Override
    public void notifyData(Object data, Object message) {
        // Replies whose message is not a Boolean are ignored; a false message means the request
        // succeeded.
        if (message instanceof Boolean) {
            boolean isError = (boolean) message;
            if (!isError) {
                // An empty list matches neither branch, so the shown cart and adapter stay on
                // screen.
                if (data instanceof ArrayList && ((ArrayList) data).size() > 0) {
                    // Only the first element's type is tested to choose between a cart reply and
                    // an address reply.
                    if (((ArrayList) data).get(0) instanceof GetCartModel) {
                        cartlist = (ArrayList<GetCartModel>) data;
                        // The stored cart count follows the size of the last non-empty cart reply, or
                        // is 0 once a delete has cleared the cart.
                        Config.setCartCount(String.valueOf(cartlist.size()));
                        Config.savePreferencese();
                        adapter = new CartlistAdapter(this, cartlist, this);
                        cart_list.setAdapter(adapter);
                        Utils.setListViewHeight(cart_list);
                        Config.setCartCount(String.valueOf(cartlist.size()));
                        Config.savePreferencese();
                    } else if (((ArrayList) data).get(0) instanceof AddressModel) {
                        addressList = (ArrayList<AddressModel>) data;

                        Log.e("address Data", "" + addressList.toString());

                        Intent payment = new Intent(this, Payment.class);
                        // The ArrayList goes in as a Serializable extra under the key "list", so
                        // Payment must read it under that key.
                        payment.putExtra("list", addressList);
                        startActivity(payment);

                    }

                } else if (data instanceof String) {
                    String finalAmount = (String) data;


                    // The amount string is shown exactly as received, with no formatting.
                    tv_final_amount.setText(finalAmount);

                } else if (data instanceof Boolean) {

                    // After a delete, the whole cart is fetched again rather than removed locally;
                    // the new reply replaces the adapter. An empty cart comes back with no list, so
                    // the shown rows and the stored count are cleared first.
                    cartlist.clear();
                    adapter.notifyDataSetChanged();
                    Config.setCartCount(String.valueOf(cartlist.size()));
                    Config.savePreferencese();
                    new Rest(this).getCartList(this);

                } else if (data instanceof JSONObject) {
                    JSONObject object = (JSONObject) data;

                    try {
                        // The status text is read from the Constants.COUPN_REFRENCE key. If that
                        // key is missing, the JSONException is printed and the previous status
                        // stays on screen.
                        String messages = object.getString(Constants.COUPN_REFRENCE);

                        tv_coupne_code_status.setText(messages);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // For an error reply only a JSONObject is handled, and it shows the server's
                // coupon message the same way as a success. Any other error reply leaves the
                // screen unchanged.
                if (data instanceof JSONObject) {
                    JSONObject object = (JSONObject) data;

                    try {
                        String messages = object.getString(Constants.COUPN_REFRENCE);

                        tv_coupne_code_status.setText(messages);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
