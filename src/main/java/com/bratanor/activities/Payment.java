/*
 * Shows the totals of an order passed in under the "list" extra and starts payment for it. Only
 * the first AddressModel of that list is used, and its total, shipment, coupon discount and
 * payable amounts fill the four text views. Pressing pay opens PayUMoney with the order id, or
 * shows a toast when the id is null or empty.
 */
package com.bratanor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.Models.AddressModel;
import com.bratanor.R;

import java.util.ArrayList;

/**
 * Amounts of the order saved by AddToCart ("list"); pay opens PayUMoney for that order.
 */
public class Payment extends BaseAppCompatActivity implements View.OnClickListener {
    ImageView back_btn, share_btn, like_btn;
    TextView heading_text, tv_order_total, tv_shipment_amount, tv_coupon_discount, tv_payable_amount;
    Button btn_pay;
    /**
     * The field starts as a new model so the screen still opens when the extra is missing or the
     * list is empty; the pay check then refuses if the model's id is null or empty.
     */
    AddressModel order = new AddressModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getSupportActionBar().hide();
        // getSerializableExtra returns null when no "list" extra was put, hence the null check
        // below.
        ArrayList<AddressModel> list = (ArrayList<AddressModel>) getIntent().getSerializableExtra("list");
        if (list != null && list.size() > 0) {
            order = list.get(0);
        }
        init();
    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        like_btn = (ImageView) findViewById(R.id.like_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        tv_order_total = (TextView) findViewById(R.id.tv_order_total);
        tv_shipment_amount = (TextView) findViewById(R.id.tv_shipment_amount);
        tv_coupon_discount = (TextView) findViewById(R.id.tv_coupon_discount);
        tv_payable_amount = (TextView) findViewById(R.id.tv_payable_amount);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        heading_text.setText("Payment");
        share_btn.setVisibility(View.GONE);
        like_btn.setVisibility(View.GONE);

        // The amounts are shown as the model holds them, with no formatting or arithmetic here.
        tv_order_total.setText(order.total_amount);
        tv_shipment_amount.setText(order.shipment_amount);
        tv_coupon_discount.setText(order.coupon_discount);
        tv_payable_amount.setText(order.payable_amount);

        back_btn.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                finish();
                break;
            case R.id.btn_pay:
                // Null is tested before isEmpty so a missing id does not throw; for example, an
                // order_id of "" shows the toast instead of opening payment.
                if (order.order_id == null || order.order_id.isEmpty()) {
                    Utils.displayToast(this, "Order Id is not found. pls fill address and order again");
                } else {
                    Intent payU = new Intent(this, PayUMoney.class);
                    payU.putExtra(Constants.ORDER_PRODECT_ID, order.order_id);
                    startActivity(payU);
                }
                break;
        }
    }
}
