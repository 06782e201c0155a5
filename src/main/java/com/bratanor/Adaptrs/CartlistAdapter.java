/*
 * Builds one row per cart entry for a list view: each row shows the entry's category name, size,
 * quantity and amount, and an image that Ion fetches from the entry's URL in the background. The
 * delete icon of every row shares the click listener handed to the constructor, and it carries its
 * own GetCartModel as the view tag so that listener can tell which entry was tapped. The adapter
 * reads the caller's list directly, so its count and rows follow whatever that list holds when the
 * view asks.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Models.GetCartModel;
import com.bratanor.R;
import com.bratanor.interfaces.OnNotify;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class CartlistAdapter extends BaseAdapter implements OnNotify {
    private final Activity context;
    private final ArrayList<GetCartModel> cartlist;
    private View.OnClickListener itemClick;

    public CartlistAdapter(Activity context, ArrayList<GetCartModel> cartlist, View.OnClickListener itemClick) {
        this.context = context;
        this.cartlist = cartlist;
        this.itemClick = itemClick;
    }

    public int getCount() {
        return this.cartlist.size();
    }

    public GetCartModel getItem(int position) {
        return this.cartlist.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a fresh row from custom_cart_list on each call and fills it from the entry at
     * position; the image arrives later, through the Ion callback, after this method has returned
     * the row.
     */
    public View getView(int position, View view, ViewGroup parent) {
        final GetCartModel Pcm = this.cartlist.get(position);

        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.custom_cart_list, null, true);

        final ImageView imageView = (ImageView) rowView.findViewById(R.id.img_cart_item_image);
        final ImageView img_delet_cart = (ImageView) rowView.findViewById(R.id.img_delet_cart);
        final TextView product_name_cart = (TextView) rowView.findViewById(R.id.product_name_cart);
        final TextView tv_cart_item_size = (TextView) rowView.findViewById(R.id.tv_cart_item_size);
        final TextView tv_cart_item_quantity = (TextView) rowView.findViewById(R.id.tv_cart_item_quantity);
        final TextView tv_cart_item_prise = (TextView) rowView.findViewById(R.id.tv_cart_item_prise);
        product_name_cart.setText(Pcm.category_name);
        // Labels are prefixed here, so size_name "M" and quantity 2 show as "Size: M" and
        // "Quantity: 2".
        tv_cart_item_size.setText("Size: " + Pcm.size_name);
        tv_cart_item_quantity.setText("Quantity: " + Pcm.quantity);
        tv_cart_item_prise.setText(Pcm.amount);
        Ion.with(this.context).load(Pcm.image).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
            public void onCompleted(Exception e, Bitmap result) {
                imageView.setImageBitmap(result);

            }
        });



        img_delet_cart.setTag(Pcm);
        img_delet_cart.setOnClickListener(itemClick);
        return rowView;
    }

    public void notifyData(Object data, Object message) {

    }

}
