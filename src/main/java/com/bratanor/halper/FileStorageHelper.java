package com.bratanor.halper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bratanor.App;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Utils;

import java.io.File;

/**
 * Downloads font files with the DownloadManager. Each download is titled with its file name and
 * lands under that name in the app folder (Constants.APPFOLDER on external storage), so the title
 * that DownloadBroadcastReceiver stores in "FontDataList" names the file there.
 */
public class FileStorageHelper {

    public static void downloadFile(Context context, String url, String id) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        File folder = Utils.getApplicationFolder(Environment.getExternalStorageDirectory() + File.separator
                + Constants.APPFOLDER + File.separator);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription(id);
        request.setDestinationUri(Uri.fromFile(new File(folder, fileName)));
        App.mgr.enqueue(request);
    }
}
