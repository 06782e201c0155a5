/*
 * Feeds a ViewPager with one page per ProductModel, each page showing the model's image loaded by
 * Ion into img_zoom_landingscreen. The pager calls instantiateItem to build a page, which adds it
 * to the container and returns the page view itself as the key. isViewFromObject then matches a
 * child to its key by identity, and destroyItem removes that same view. The adapter is tied to an
 * EditoeChoise activity, which supplies both the context and the inflater.
 */
package com.bratanor.Adaptrs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bratanor.Models.ProductModel;
import com.bratanor.R;
import com.bratanor.activities.EditoeChoise;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {
    Context ctx;
    ArrayList<ProductModel> img;
    private final LayoutInflater inflater;

    public class ViewHolder {

        public ImageView imgShowPhotos;
    }

    public MyAdapter(EditoeChoise editoeChoise, ArrayList<ProductModel> subList) {
        this.ctx = editoeChoise;
        this.img = subList;
        inflater = (LayoutInflater) editoeChoise.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public int getCount() {
        return this.img.size();
    }

    public ProductModel getItem(int position) {
        return this.img.get(position);
    }

    /**
     * A new page is inflated on every call, with nothing cached between calls.
     */
    public Object instantiateItem(View container, int position) {
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.landing_screen, null);
        holder.imgShowPhotos = (ImageView) convertView.findViewById(R.id.img_zoom_landingscreen);
        ProductModel Pm = this.img.get(position);
        Ion.with(this.ctx).load(Pm.image).intoImageView(holder.imgShowPhotos);
        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    public void destroyItem(View container, int position, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    public boolean isViewFromObject(View container, Object obj) {
        return container == obj;
    }
}
