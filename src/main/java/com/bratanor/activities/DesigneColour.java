/*
 * Runs the design editor. On start it binds the views, builds the font list, loads the starting
 * picture unless the screen was opened for a text design, and asks Rest for categories and default
 * texts. Answers arrive through notifyData, which fills the category spinner, colour grid or text
 * list according to the element type of each list. Picking a category clears the colour and
 * requests that category's colours. Next checks for categories, a colour and some text or picture,
 * then renders the design area to the photo cache and opens SelectStyle.
 */
package com.bratanor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratanor.Adaptrs.ColourSelector;
import com.bratanor.Adaptrs.CoustomCatogrySelector;
import com.bratanor.Adaptrs.CustomArrayAdapter;
import com.bratanor.Adaptrs.DefaultTextAdapter;
import com.bratanor.App;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.Models.AllCatagoryModel;
import com.bratanor.Models.DefaultTextModel;
import com.bratanor.Models.ProductColourModel;
import com.bratanor.Models.TextDataModel;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;
import com.bratanor.utility.InternalStorage;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The design editor: a category, a product colour, a text with its font or the picture the screen
 * was started with, shown on the product picture of that colour. Next hands the design to
 * SelectStyle.
 */
public class DesigneColour extends BaseAppCompatActivity implements View.OnClickListener, OnNotify {
    /**
     * This screen while it is open. DownloadBroadcastReceiver calls notifyData(true, false) on it
     * when a font download finishes.
     */
    public static OnNotify notifyData;

    private ImageView back_btn, share, like, img_product_colour, img_design_image;
    private TextView heading_text, tv_design_text;
    private EditText et_design_text;
    private Spinner sp_catagory_selector;
    private GridView gv_colour_selector;
    private ListView lv_default_text, lv_font_list;
    private Button btn_next_designe;
    private FrameLayout fl_design_area;
    /**
     * These lists are replaced wholesale by notifyData answers, never appended to, and the
     * listeners index into whichever list is current.
     */
    ArrayList<AllCatagoryModel> catagoryList = new ArrayList<>();
    ArrayList<ProductColourModel> colourList = new ArrayList<>();
    ArrayList<DefaultTextModel> textList = new ArrayList<>();
    ArrayList<String> fontList = new ArrayList<>();
    /**
     * Index into colourList of the tapped colour, -1 until one is tapped for this category.
     */
    private int selectedColour = -1;
    /**
     * Set only when a picture load succeeds; it lets Next accept a design with no text and becomes
     * the image status sent on.
     */
    private boolean hasImage = false;
    /**
     * True while lv_default_text lists the texts of one text category instead of the categories.
     */
    private boolean showingTexts = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designe_colour);
        getSupportActionBar().hide();
        // Registered before any request, so a font download that finishes now reaches this screen;
        // onDestroy clears it.
        notifyData = this;
        // Bound before the requests, because Rest answers offline at once from stored lists.
        init();
        setFontList();
        // A text design starts without a picture; camera, album, Instagram and specials leave
        // its path or URL in Config.
        if (!Constants.TYPE_TEXT.equals(getIntent().getStringExtra(Constants.TYPE))) {
            // Any type other than text, including a missing extra, loads the stored picture path.
            setDesignImage(Config.getcameraImagePath());
        }
        new Rest(this).getAllCatagory(this);
        new Rest(this).getDefaultText(this);
    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share = (ImageView) findViewById(R.id.share_btn);
        like = (ImageView) findViewById(R.id.like_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        sp_catagory_selector = (Spinner) findViewById(R.id.sp_catagory_selector);
        gv_colour_selector = (GridView) findViewById(R.id.gv_colour_selector);
        img_product_colour = (ImageView) findViewById(R.id.img_product_colour);
        fl_design_area = (FrameLayout) findViewById(R.id.fl_design_area);
        img_design_image = (ImageView) findViewById(R.id.img_design_image);
        tv_design_text = (TextView) findViewById(R.id.tv_design_text);
        et_design_text = (EditText) findViewById(R.id.et_design_text);
        lv_default_text = (ListView) findViewById(R.id.lv_default_text);
        lv_font_list = (ListView) findViewById(R.id.lv_font_list);
        btn_next_designe = (Button) findViewById(R.id.btn_next_designe);

        heading_text.setText(R.string.dc_heading);
        share.setVisibility(View.GONE);
        like.setVisibility(View.GONE);
        back_btn.setOnClickListener(this);
        btn_next_designe.setOnClickListener(this);

        sp_catagory_selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This runs whenever the spinner's selection is set, which includes the first
                // selection after notifyData attaches a category adapter. The category id is saved
                // in Config before its colours are requested.
                String catagoryId = catagoryList.get(position).category_id;
                Config.setCatagoryType(catagoryId);
                Config.savePreferencese();
                // The colours of the previous category no longer apply.
                selectedColour = -1;
                // Until the new colours arrive the grid is empty and selectedColour is -1, so Next
                // refuses with the choose-colour message.
                colourList = new ArrayList<>();
                gv_colour_selector.setAdapter(new ColourSelector(DesigneColour.this, colourList));
                img_product_colour.setImageDrawable(null);
                new Rest(DesigneColour.this).getProductColour(DesigneColour.this, catagoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gv_colour_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is taken at once, before the picture arrives, so Next can go ahead
                // while the load is still running or after it fails. A failed load passes a null
                // bitmap, which clears the product picture.
                selectedColour = position;
                Ion.with(DesigneColour.this).load(colourList.get(position).color_pic).withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                img_product_colour.setImageBitmap(result);
                            }
                        });
            }
        });

        et_design_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview mirrors the field on each change, including text put there from the
                // default list, so the rendered design holds the field's text.
                tv_design_text.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A tap on a text category lists its texts; a tap on a text puts it in the field and
        // brings the categories back.
        lv_default_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trace: with categories shown (showingTexts false), tapping entry 2 lists the
                // image_text of each text in textList.get(2) and sets the flag. Tapping one of
                // those texts puts it in the field, restores the category adapter and clears the
                // flag.
                if (showingTexts) {
                    et_design_text.setText((String) parent.getItemAtPosition(position));
                    lv_default_text.setAdapter(new DefaultTextAdapter(DesigneColour.this, textList));
                } else {
                    ArrayList<String> texts = new ArrayList<>();
                    for (TextDataModel text : textList.get(position).ImageCategoryText) {
                        texts.add(text.image_text);
                    }
                    lv_default_text.setAdapter(new ArrayAdapter<>(DesigneColour.this, android.R.layout.simple_list_item_1, texts));
                }
                showingTexts = !showingTexts;
            }
        });

        lv_font_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps straight onto fontList: bundled fonts first, then downloaded
                // fonts that still exist on disk.
                tv_design_text.setTypeface(Typeface.createFromFile(fontList.get(position)));
            }
        });
    }

    /**
     * Lists the fonts that ship with the app, copied once out of the assets because the adapter
     * reads font files, then the downloaded ones; "FontDataList" holds their titles, which are the
     * file names in the app folder.
     */
    private void setFontList() {
        // The list is rebuilt from nothing on each call, so a repeat call after a download lists
        // every font once.
        fontList = new ArrayList<>();
        for (String name : App.getAllFontNames()) {
            File font = new File(getFilesDir(), name);
            // A font is copied only when its file is missing, so later starts reuse the file in
            // the app's private files folder.
            if (!font.exists()) {
                copyAsset(name, font);
            }
            fontList.add(font.getAbsolutePath());
        }
        try {
            // If reading the store throws, only the bundled fonts are listed.
            ArrayList<String> titles = (ArrayList<String>) InternalStorage.readObject(this, Constants.DOWNLOADED_FONT_DATA);
            if (titles != null) {
                File folder = new File(Environment.getExternalStorageDirectory(), Constants.APPFOLDER);
                for (String title : titles) {
                    File font = new File(folder, title);
                    // Titles recorded as downloaded but absent from the folder are left out, so a
                    // deleted file does not appear as a row.
                    if (font.exists()) {
                        fontList.add(font.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        lv_font_list.setAdapter(new CustomArrayAdapter(this, fontList));
    }

    private void copyAsset(String name, File font) {
        try {
            InputStream in = getAssets().open(name);
            FileOutputStream out = new FileOutputStream(font);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read reports the end of the stream; for example, a
            // 20000-byte font takes writes of 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picture at a URL or a file path in the design area; an empty path leaves it blank.
     */
    private void setDesignImage(String path) {
        if (path.equals("")) {
            return;
        }
        (path.startsWith("http") ? Ion.with(this).load(path) : Ion.with(this).load(new File(path)))
                .withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // hasImage becomes true only once a bitmap actually loads; a failed load
                        // leaves both the design area and the flag unchanged.
                        if (result != null) {
                            img_design_image.setImageBitmap(result);
                            hasImage = true;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                finish();
                break;
            case R.id.btn_next_designe:
                // Whitespace-only text counts as no text.
                boolean hasText = et_design_text.getText().toString().trim().length() > 0;
                // The checks run in a fixed order and stop at the first failure: no categories
                // loaded, then no colour tapped, then neither text nor picture.
                if (catagoryList.size() == 0) {
                    Utils.displayToast(this, getString(R.string.dc_choose_catagory));
                } else if (selectedColour < 0) {
                    Utils.displayToast(this, getString(R.string.dc_choose_colour));
                } else if (!hasText && !hasImage) {
                    Utils.displayToast(this, getString(R.string.dc_nothing_to_print));
                } else {
                    saveDesign(hasText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders the design area (picture and text, without the product) to the photo cache as "1"
     * and opens SelectStyle with it and the design's status.
     */
    private void saveDesign(boolean hasText) {
        // The bitmap takes the design area's current on-screen size, and draw renders its children
        // (picture and preview text) into it.
        Bitmap design = Bitmap.createBitmap(fl_design_area.getWidth(), fl_design_area.getHeight(), Bitmap.Config.ARGB_8888);
        fl_design_area.draw(new Canvas(design));
        Utils.savePhotoCache(this, "1", design);
        JSONObject status = new JSONObject();
        try {
            // onClick has already checked selectedColour, so it indexes the current colourList.
            status.put(Constants.COLOUR_ID, colourList.get(selectedColour).id);
            // Each flag is the string "Y" or "N"; for example, text with no picture gives
            // TEXT_STATUS Y and IMAGE_STATUS N.
            status.put(Constants.TEXT_STATUS, hasText ? "Y" : "N");
            status.put(Constants.IMAGE_STATUS, hasImage ? "Y" : "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, SelectStyle.class);
        // This is the same name "1" used for the cache entry, so SelectStyle can load the rendered
        // design.
        intent.putExtra(Constants.SCREENSHOT, "1");
        intent.putExtra(Constants.JSON_OBJ, status.toString());
        startActivity(intent);
    }

    @Override
    public void notifyData(Object data, Object message) {
        // The message carries the error flag; anything other than a Boolean false is ignored.
        if (message instanceof Boolean) {
            boolean isError = (boolean) message;
            if (!isError) {
                // A Boolean as data means a font download finished. An empty list falls through
                // and leaves the current list and adapter in place.
                if (data instanceof Boolean) {
                    // A font download finished.
                    setFontList();
                } else if (data instanceof ArrayList && ((ArrayList) data).size() > 0) {
                    // Each Rest answer is told apart by the type of its first element.
                    Object first = ((ArrayList) data).get(0);
                    if (first instanceof AllCatagoryModel) {
                        catagoryList = (ArrayList<AllCatagoryModel>) data;
                        sp_catagory_selector.setAdapter(new CoustomCatogrySelector(this, catagoryList));
                    } else if (first instanceof ProductColourModel) {
                        colourList = (ArrayList<ProductColourModel>) data;
                        gv_colour_selector.setAdapter(new ColourSelector(this, colourList));
                    } else if (first instanceof DefaultTextModel) {
                        textList = (ArrayList<DefaultTextModel>) data;
                        lv_default_text.setAdapter(new DefaultTextAdapter(this, textList));
                        // A new text answer always shows the categories, so the flag is reset to
                        // match.
                        showingTexts = false;
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Saved on every stop, so the stored lists are the last ones shown. After a category
        // change with no answer yet, the colour list written is empty.
        try {
            // Rest reads these back when there is no network.
            InternalStorage.writeObject(this, Constants.FLD_COLOUR_DATA, colourList);
            InternalStorage.writeObject(this, Constants.FLD_TEXT_DATA, textList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points here, so a newer instance that registered
        // itself is not unhooked.
        if (notifyData == this) {
            notifyData = null;
        }
        super.onDestroy();
    }
}
