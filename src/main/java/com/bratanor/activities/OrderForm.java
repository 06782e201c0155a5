/*
 * Runs the order screen for one product: the product id from the launching intent drives a Rest
 * request for its details, whose style, size and colour lists fill three spinners. The user picks
 * options and a quantity, submits each line through Rest.getOrderData, and the item id from each
 * reply is collected. Add to cart then sends all collected ids at once. Every Rest reply comes
 * back through notifyData, which picks a handler by the class of the first list element. A cart
 * reply stores the cart count in Config and restarts EditoeChoise as the root of a fresh task.
 */
package com.bratanor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratanor.Adaptrs.OrderColourSelector;
import com.bratanor.Adaptrs.SizeSelector;
import com.bratanor.Adaptrs.StyleSelector;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Models.AddToCartModel;
import com.bratanor.Models.OrderDetailModel;
import com.bratanor.Models.ProductCatogaryModel;
import com.bratanor.Models.ProductDetailColoueModel;
import com.bratanor.Models.ProductDetailModel;
import com.bratanor.Models.ProductSize;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class OrderForm extends AppCompatActivity implements View.OnClickListener, OnNotify {

    private TextView heading_text, tv_increase_btn, tv_quantity, tv_reduce_btn, tv_total_quantity, tv_total_price, tv_size;
    private ImageView back_btn, cart, menu, img_product_img, img_size_click;
    private Spinner sp_style_selector;
    StyleSelector styleSelector;
    private Spinner sp_size_selector;
    SizeSelector sizeSelector;
    private Spinner sp_colour_selector;
    OrderColourSelector colour_adapter;
    private Button btn_addto_cart_button, btn_add_another, btn_order_submit;
    /**
     * Style, size and colour choices, empty until the first product detail reply replaces them
     * with that product's lists; every use is guarded by a size check on all three.
     */
    private ArrayList<ProductCatogaryModel> pStyle = new ArrayList<>();
    private ArrayList<ProductSize> pSize = new ArrayList<>();
    private ArrayList<ProductDetailColoueModel> pColour = new ArrayList<>();
    /**
     * Replaced by the cart reply; only its size is used, as the new cart count.
     */
    private ArrayList<AddToCartModel> addToCart = new ArrayList<>();
    ArrayList<OrderDetailModel> orderDetailList = new ArrayList<>();
    ArrayList<ProductDetailModel> prodectDetailList = new ArrayList<>();
    /**
     * Grows by one item id per successful order reply and is never cleared here, so "Add another"
     * keeps earlier lines and the cart request sends them all.
     */
    ArrayList<String> itemIds = new ArrayList<>();
    /**
     * Stays null when the extra is absent; then no detail request is made and the spinners stay
     * empty.
     */
    private String productId;
    private Dialog selectChoiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_form);
        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(Constants.ORDER_PRODECT_ID)) {
            productId = bundle.getString(Constants.ORDER_PRODECT_ID);
        }

        // A null or empty id skips the detail request; submit and "Add another" then do nothing,
        // because their list checks fail.
        if (productId != null && !productId.equalsIgnoreCase("")) {
            new Rest(OrderForm.this).getSingleProductDetail(productId, OrderForm.this);
        }
        // Views and the size dialog are set up after the request is started; the spinners are only
        // filled once the detail reply reaches notifyData.
        init();
        Create_Dialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        // Only finger-up and move events on a focused EditText are checked, and web views are
        // excluded so their own input fields keep the keyboard.
        if (v != null
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the field parent's coordinates so it can be
            // compared with getLeft and getRight: a field at screen x 100 with left 20 touched at
            // raw x 150 gives 150 + 20 - 100 = 70, which lies inside when the field is at least 50
            // wide.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            // hide the keyboard when touching outside the focused field
            if (x < v.getLeft() || x > v.getRight()
                    || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds the header, product image, quantity controls, totals and spinners, and routes every
     * button's taps to onClick. The header's cart and mail icons are hidden on this screen.
     */
    private void init() {

        cart = (ImageView) findViewById(R.id.share_btn);
        menu = (ImageView) findViewById(R.id.like_btn);
        img_product_img = (ImageView) findViewById(R.id.img_product_img);
        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        img_size_click = (ImageView) findViewById(R.id.img_size_click);
        btn_addto_cart_button = (Button) findViewById(R.id.btn_addto_cart_button);
        btn_add_another = (Button) findViewById(R.id.btn_add_another);
        btn_order_submit = (Button) findViewById(R.id.btn_order_submit);
        heading_text = (TextView) findViewById(R.id.header_heading);
        tv_increase_btn = (TextView) findViewById(R.id.tv_increase_btn);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        tv_reduce_btn = (TextView) findViewById(R.id.tv_reduce_btn);
        tv_total_quantity = (TextView) findViewById(R.id.tv_total_quantity);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_size = (TextView) findViewById(R.id.tv_size);

        sp_style_selector = (Spinner) findViewById(R.id.sp_style_selector);
        sp_size_selector = (Spinner) findViewById(R.id.sp_size_selector);
        sp_colour_selector = (Spinner) findViewById(R.id.sp_colour_selector);

        heading_text.setText("Order Form");
        menu.setImageResource(R.mipmap.mail_icon);
        cart.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        back_btn.setOnClickListener(this);
        btn_addto_cart_button.setOnClickListener(this);
        tv_increase_btn.setOnClickListener(this);
        tv_reduce_btn.setOnClickListener(this);
        btn_add_another.setOnClickListener(this);
        btn_order_submit.setOnClickListener(this);
        img_size_click.setOnClickListener(this);

        sp_colour_selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the picture by spinner position in the first product's ColorCode list;
                // that is the same list the colour adapter was built from, so positions line up.
                // The loaded bitmap replaces the main product image.
                Ion.with(OrderForm.this)
                        .load(prodectDetailList.get(0).ColorCode.get(position).color_pic)
                        .withBitmap()
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                img_product_img.setImageBitmap(result);
                            }
                        });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                onBackPressed();
                break;
            case R.id.img_size_click:
                selectChoiceDialog.show();
                break;
            case R.id.tv_reduce_btn:
                // Quantity never drops below 1: at 1 the tap is ignored, at 3 it becomes 2. The
                // count lives only in the TextView's text.
                if (Integer.parseInt(tv_quantity.getText().toString()) > 1) {
                    tv_quantity.setText("" + (Integer.parseInt(tv_quantity.getText().toString()) - 1));
                }
                break;
            case R.id.tv_increase_btn:
                tv_quantity.setText("" + (Integer.parseInt(tv_quantity.getText().toString()) + 1));
                break;
            case R.id.btn_order_submit:
                // Spinner positions index straight into the same lists their adapters were built
                // from, giving the style, colour and size ids. The quantity is sent as the
                // displayed text.
                if (pStyle.size() > 0 && pColour.size() > 0 && pSize.size() > 0) {
                    String styleId = pStyle.get(sp_style_selector.getSelectedItemPosition()).id;
                    String colourId = pColour.get(sp_colour_selector.getSelectedItemPosition()).id;
                    String sizeId = pSize.get(sp_size_selector.getSelectedItemPosition()).id;
                    new Rest(OrderForm.this).getOrderData(productId, styleId, colourId, sizeId, tv_quantity.getText().toString(), OrderForm.this);
                }
                break;
            case R.id.btn_add_another:
                // Rebuilding the adapters resets the pickers and the quantity to 1 for a new line,
                // while itemIds keeps the lines already submitted.
                if (pStyle.size() > 0 && pColour.size() > 0 && pSize.size() > 0) {
                    setSpinnerData();
                }
                break;
            case R.id.btn_addto_cart_button:
                // Needs at least one submitted line; otherwise it only shows a toast and sends
                // nothing.
                if (itemIds.size() != 0) {
                    new Rest(OrderForm.this).addToCart(itemIds, OrderForm.this);
                } else {
                    Utils.displayToast(this, "Submit Data First");
                }
                break;
        }
    }

    @Override
    public void notifyData(Object data, Object message) {
        if (message instanceof Boolean) {
            boolean isError = (boolean) message;
            if (!isError) {
                if (data instanceof ArrayList) {
                    if (((ArrayList) data).size() > 0) {
                        if (((ArrayList) data).get(0) instanceof OrderDetailModel) {
                            orderDetailList = (ArrayList) data;
                            setOrderDetail();
                        } else if (((ArrayList) data).get(0) instanceof ProductDetailModel) {
                            prodectDetailList = (ArrayList) data;
                            // Only the first product in the reply is used; its three lists become
                            // the spinner sources, and all three must be non-empty before the
                            // spinners are filled.
                            pStyle = prodectDetailList.get(0).cat_name;
                            pSize = prodectDetailList.get(0).productSize;
                            pColour = prodectDetailList.get(0).ColorCode;
                            if (pStyle.size() > 0 && pColour.size() > 0 && pSize.size() > 0) {
                                setSpinnerData();
                            }
                        } else if (((ArrayList) data).get(0) instanceof AddToCartModel) {
                            addToCart = (ArrayList) data;
                            // The cart count is stored as the size of the returned list, written
                            // as a string.
                            Config.setCartCount(addToCart.size() + "");
                            Intent intent = new Intent(OrderForm.this, EditoeChoise.class);
                            // NEW_TASK with CLEAR_TASK clears the back stack, so EditoeChoise
                            // becomes the only screen and this form cannot be returned to with
                            // back.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the totals from the first element of the latest order reply as plain strings,
     * replacing the previous totals rather than adding to them.
     */
    private void setOrderDetail() {
        itemIds.add(orderDetailList.get(0).item_id);
        tv_total_price.setText(orderDetailList.get(0).total_amount);
        tv_total_quantity.setText(orderDetailList.get(0).quantity);
    }

    private void setSpinnerData() {
        Ion.with(OrderForm.this)
                .load(prodectDetailList.get(0).image)
                .withBitmap()
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                    }
                });
        // New adapters are built from the current lists each time, which returns each spinner to
        // its first entry.
        styleSelector = new StyleSelector(OrderForm.this, pStyle);
        sp_style_selector.setAdapter(styleSelector);

        sizeSelector = new SizeSelector(OrderForm.this, pSize);
        sp_size_selector.setAdapter(sizeSelector);

        colour_adapter = new OrderColourSelector(OrderForm.this, pColour);
        sp_colour_selector.setAdapter(colour_adapter);

        // Each fill or refill starts the new line at quantity 1, matching the minimum enforced in
        // onClick.
        tv_quantity.setText("" + 1);
    }

    /**
     * Builds the size-detail popup once, so every tap on the size icon shows the same instance.
     * Its window has a transparent background, full width and content height.
     */
    private void Create_Dialog() {
        selectChoiceDialog = new Dialog(this);
        selectChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectChoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside touch closes it, in addition to the OK button.
        selectChoiceDialog.setCancelable(true);
        selectChoiceDialog.setContentView(R.layout.size_detail_popup);
        selectChoiceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        Button btn_ok_popup = (Button) selectChoiceDialog.findViewById(R.id.btn_ok_popup);
        btn_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChoiceDialog.dismiss();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The default handling runs first, then EditoeChoise is started in a cleared task, so
        // leaving this screen always lands on EditoeChoise as the new root.
        super.onBackPressed();
        Intent intent = new Intent(OrderForm.this, EditoeChoise.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);


    }
}
