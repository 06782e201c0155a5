/*
 * Sets up app-wide services when the process starts and exposes them through static members: the
 * system DownloadManager, Config initialised with this Application, and a Google Analytics tracker
 * with exception reporting, advertising-id collection and automatic activity tracking turned on.
 * Until onCreate has run, mgr and both getters return null.
 */
package com.bratanor;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.bratanor.customSPreference.Config;

import java.util.ArrayList;

public class App extends Application {
    private static GoogleAnalytics analytics;
    public static DownloadManager mgr;
    private static Tracker tracker;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Config.init(this);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);


    }

    /**
     * Builds a new list on each call, holding the two font file names in this order.
     */
    public static ArrayList<String> getAllFontNames() {
        ArrayList<String> allFontList = new ArrayList<>();
        allFontList.add("XactoBlade.ttf");
        allFontList.add("Xenophobia.ttf");
        return allFontList;
    }
}
