/*
 * getInstance creates one instance lazily and returns it on every later call. getRecentMedia
 * fetches the recent-media endpoint for the token with Ion. For each item it reads
 * data[i].images.standard_resolution.url into a Mediamodal list. When the request fails, Ion
 * passes a null response, which the JSONObject constructor rejects, so that case ends in the catch
 * like a missing field.
 */
package com.bratanor.instagram;

import android.content.Context;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.Models.Mediamodal;
import com.bratanor.interfaces.OnNotify;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instagram requests. Answers through OnNotify: the list of Mediamodal and false, or null and true.
 */
public class RestInstagram {
    private static RestInstagram instance;

    public static RestInstagram getInstance() {
        if (instance == null) {
            instance = new RestInstagram();
        }
        return instance;
    }

    public void getRecentMedia(Context ctx, String token, final OnNotify onNotify) {
        Ion.with(ctx)
                .load(Api_Urls.APIURL + "/users/self/media/recent/?access_token=" + token)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String response) {
                        // One bad item fails the whole answer: the catch reports null rather than
                        // the items parsed so far.
                        ArrayList<Mediamodal> photos = new ArrayList<>();
                        try {
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject images = data.getJSONObject(i).getJSONObject("images");
                                photos.add(new Mediamodal(images.getJSONObject("standard_resolution").getString("url")));
                            }
                        } catch (Exception ex) {
                            onNotify.notifyData(null, true);
                            return;
                        }
                        // An empty "data" array still counts as success, giving an empty list with
                        // false.
                        onNotify.notifyData(photos, false);
                    }
                });
    }
}
