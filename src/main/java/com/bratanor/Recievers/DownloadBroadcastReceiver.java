/*
 * Keeps a stored list of titles of finished downloads. Every broadcast first loads the list saved
 * under Constants.DOWNLOADED_FONT_DATA, or starts empty. A download-complete broadcast then looks
 * up its download id in App.mgr. On success it appends that title, saves the list again, and tells
 * the DesigneColour.notifyData listener, if one is set, with (true, false).
 */
package com.bratanor.Recievers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.bratanor.App;
import com.bratanor.Extra.Constants;
import com.bratanor.activities.DesigneColour;
import com.bratanor.utility.InternalStorage;

import java.io.IOException;
import java.util.ArrayList;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ArrayList<String> titleList = new ArrayList<String>();
        try {
            // The list is read on every broadcast, before the action is checked. If reading fails,
            // titleList stays as the empty list made above, so the next save would overwrite the
            // stored file with only the new title.
            titleList = (ArrayList<String>) InternalStorage.readObject(context, Constants.DOWNLOADED_FONT_DATA);
            if (titleList == null) {
                titleList = new ArrayList<String>();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            Bundle extras = intent.getExtras();
            DownloadManager.Query q = new DownloadManager.Query();
            // The query is filtered to the single id carried by this broadcast, so the cursor
            // holds at most one row.
            q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
            Cursor c = App.mgr.query(q);

            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    // Titles are not checked for duplicates, so the same download title can be
                    // stored more than once.
                    titleList.add(title);
                    Log.d("", title);
                    try {
                        InternalStorage.writeObject(context, Constants.DOWNLOADED_FONT_DATA, titleList);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (DesigneColour.notifyData != null)
                        DesigneColour.notifyData.notifyData(true, false);
                }
            }
            // The cursor is closed whether or not a row was found or the download succeeded.
            c.close();
        }


    }

}
