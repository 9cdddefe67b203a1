/*
 * Initialises the process-wide ImageLoader once, before any activity runs, and lazily creates one
 * analytics Tracker that every caller then shares.
 */
package com.sydavan.app.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the ImageLoader that every adapter uses and hands out the one analytics Tracker.
 */
public class ApplicationApp extends Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader refuses to display images until it is initialised, so this runs in
        // Application.onCreate, ahead of every adapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Synchronized, so two threads asking at once still share one Tracker, which is created on the
     * first call.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
        }
        return mTracker;
    }
}
