package com.bratanor.halper;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps under the app folder on external storage.
 */
public class ImageHelper {

    /**
     * Writes the bitmap as JPEG to APPFOLDER/name.jpg and returns that file.
     */
    public static File saveFileToSDcard(Bitmap bitmap, String name) {
        File destination = new File(Utils.getApplicationFolder(Environment.getExternalStorageDirectory() + File.separator
                + Constants.APPFOLDER + File.separator), name + ".jpg");
        try {
            FileOutputStream fo = new FileOutputStream(destination);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destination;
    }
}
