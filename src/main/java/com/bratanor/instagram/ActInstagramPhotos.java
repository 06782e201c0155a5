/*
 * onCreate builds the header and the grid, then asks RestInstagram for recent media using the
 * saved Instagram token, with this activity as the OnNotify. notifyData later replaces photosList
 * and sets a new InstagramPhotosAdapter over it. The grid's click handler reads from that same
 * field, so a tapped position maps to the photo the adapter shows. Choosing a photo stores its URL
 * as the camera image path in Config and opens DesigneColour with TYPE_INSTAGRAM.
 */
package com.bratanor.instagram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Adaptrs.InstagramPhotosAdapter;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.Models.Mediamodal;
import com.bratanor.R;
import com.bratanor.activities.DesigneColour;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;

import java.util.ArrayList;

/**
 * Grid of the user's Instagram photos. A tapped photo becomes the picture of a new design.
 */
public class ActInstagramPhotos extends BaseAppCompatActivity implements OnNotify {
    ImageView back_btn, share_btn, like_btn;
    TextView heading_text;
    GridView gridview_instagram;
    ArrayList<Mediamodal> photosList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_photos);
        getSupportActionBar().hide();
        init();
        RestInstagram.getInstance().getRecentMedia(this, Config.getInstagramToken(), this);
    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        like_btn = (ImageView) findViewById(R.id.like_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        gridview_instagram = (GridView) findViewById(R.id.gridview_instagram);
        heading_text.setText("Instagram");
        // The shared header's share and like buttons have no use on this screen, so they are
        // hidden.
        share_btn.setVisibility(View.GONE);
        like_btn.setVisibility(View.GONE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridview_instagram.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL goes through Config rather than the intent; the only extra is TYPE,
                // which tells DesigneColour where the picture came from.
                Config.setcameraImagePath(photosList.get(position).getUrl());
                Config.savePreferencese();
                Intent intent = new Intent(ActInstagramPhotos.this, DesigneColour.class);
                intent.putExtra(Constants.TYPE, Constants.TYPE_INSTAGRAM);
                startActivity(intent);
            }
        });
    }

    @Override
    public void notifyData(Object data, Object message) {
        // message is RestInstagram's error flag: it is false with a list on success and true with
        // null on failure. A message that is not a Boolean is ignored entirely.
        if (message instanceof Boolean) {
            boolean isError = (Boolean) message;
            // An error, or data that is not a list (including null), ends in the failure toast and
            // leaves the grid as it was.
            if (!isError && data instanceof ArrayList) {
                // The field is replaced, not appended to, so the click handler indexes exactly the
                // list the new adapter holds.
                photosList = (ArrayList<Mediamodal>) data;
                gridview_instagram.setAdapter(new InstagramPhotosAdapter(this, photosList));
            } else {
                Utils.displayToast(this, "Photos getting failed.");
            }
        }
    }
}
