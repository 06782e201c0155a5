/*
 * Lists style options: each row loads the style's tshirt_image from its URL through Ion and
 * overlays the screenshot bitmap given to the constructor. Config.getCatagoryType() picks which of
 * two overlay views is visible, so every row follows the current category type rather than
 * anything in its own model. The one screenshot is shared by reference across all rows.
 */
package com.bratanor.Adaptrs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratanor.Models.TshrtStyleModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class CustomListStyle extends BaseAdapter {
    private final Activity context;
    private ArrayList<TshrtStyleModel> productList;
    /**
     * Set once by the constructor and placed on both overlay views of every row.
     */
    Bitmap screenshot;

    public CustomListStyle(Activity context, ArrayList<TshrtStyleModel> productList, Bitmap bitmap) {
        this.context = context;
        this.productList = productList;
        this.screenshot = bitmap;
    }

    public int getCount() {
        return this.productList.size();
    }

    public TshrtStyleModel getItem(int position) {
        return this.productList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = this.context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_row_select_style, null, true);
        final ImageView img_list_image = (ImageView) rowView.findViewById(R.id.img_list_image);
        final ImageView img_designe_image = (ImageView) rowView.findViewById(R.id.img_designe_image);
        ImageView img_designe_cup = (ImageView) rowView.findViewById(R.id.img_designe_cup);
        // The row is returned before the download finishes; the callback fills img_list_image when
        // the load completes.
        Ion.with(this.context).load(this.productList.get(position).tshirt_image).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
            public void onCompleted(Exception e, Bitmap result) {
                img_list_image.setImageBitmap(result);
            }
        });



        // Type "4" shows the cup overlay and hides the design overlay, and any other value does
        // the reverse. Both views still receive the screenshot below, so only their visibility
        // changes between the two cases.
        if (Config.getCatagoryType().equals("4")) {
            img_designe_image.setVisibility(View.GONE);
            img_designe_cup.setVisibility(View.VISIBLE);
        } else {
            img_designe_cup.setVisibility(View.GONE);
            img_designe_image.setVisibility(View.VISIBLE);
        }
        img_designe_image.setImageBitmap(this.screenshot);
        img_designe_cup.setImageBitmap(this.screenshot);
        return rowView;
    }
}
