/*
 * Shows a list of items, each as an image from the app's assets and an English or Thai name chosen
 * by the saved language, and opens a detail dialog when a row is tapped. The tap handler logs
 * analytics, reads the item again from the database into the shared fields myItemData and
 * fav_boolean, fills the dialog text, and then initDialog wires the speak, favorite and close
 * buttons to that same state. Speaking reads the Japanese name through TextToSpeech, and for users
 * who have not purchased it is sometimes replaced by an interstitial ad. The favorite button
 * writes the new flag to the database and calls the fragment's refresh callback. The database,
 * speech engine and ad are owned by the adapter and released in onDetachedFromRecyclerView.
 */
package com.sydavan.app.favorite;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavan.app.R;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
import com.sydavan.app.utilities.dataObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import espresso.com.dialogiibrary.SweetAlertDialog;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ViewHolder> implements TextToSpeech.OnInitListener {

    Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions option;
    List<dataObject> dto;
    /**
     * Favorite state of the item in the open dialog; set from the database on each tap and flipped
     * by the favorite button, so it always matches the last value this adapter wrote.
     */
    private boolean fav_boolean = false;
    /**
     * Row last tapped; initDialog and its listeners read it, so it must be assigned before
     * initDialog runs.
     */
    private dataObject myItemData;
    private InterstitialAd mInterstitialAd;
    private myDBClass db;
    private SweetAlertDialog swa;
    private TextToSpeech tts;
    private FavoriteFragment.FavoriteRefresh onfavRefresh;
    private Tracker mTracker;
    private String mTitle;

    /**
     * Builds the adapter's long-lived helpers: a database handle, image options with a 200 ms
     * fade-in and memory plus disk caching, a preloaded interstitial and a speech engine.
     */
    public FavoriteListAdapter(List<dataObject> dto, Context mContext, FavoriteFragment.FavoriteRefresh onRefresh, Tracker mTracker, String mTitle) {
        db = new myDBClass(mContext);
        db.getWritableDatabase();
        this.onfavRefresh = onRefresh;
        this.dto = dto;
        this.mContext = mContext;
        this.option = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, true))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        initAds();
        this.mTracker = mTracker;
        this.mTitle = mTitle;
        // Asks for the Google speech engine by package name; setup finishes asynchronously and
        // reports back through onInit on this adapter.
        tts = new TextToSpeech(mContext, this, "com.google.android.tts");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_favorite_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = dto.get(position);
        Log.d("ImageResource", holder.mItem.getDataID()+"");

        holder.mView.setBackgroundResource(R.drawable.hover_sub_state);
        try {
            imageLoader.displayImage("assets://image/" + holder.mItem.getImage(), holder.image, option, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } catch (Exception e) {
        }

        // Any saved language other than "en", in any letter case, falls through to the Thai name.
        if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
            holder.mContentView.setText(holder.mItem.getName_En());
        } else {
            holder.mContentView.setText(holder.mItem.getName_Th());
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    // Sends one event and one screen view per tap, both labelled with the name in
                    // the current language and grouped under mTitle.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(mTitle)
                            .setAction(holder.mItem.getName_En())
                            .build());
                    mTracker.setScreenName(holder.mItem.getName_En());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } else {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(mTitle)
                            .setAction(holder.mItem.getName_Th())
                            .build());
                    mTracker.setScreenName(holder.mItem.getName_Th());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                // The item is read fresh from the database instead of using the list copy, so the
                // dialog shows the current favorite flag even if it changed since the list was
                // built.
                myItemData = db.SelectDetailItemData(holder.mItem.getDataID() + "");
                if (myItemData.getFavorite().equalsIgnoreCase("1")) {
                    fav_boolean = true;
                } else {
                    fav_boolean = false;
                }
                swa = new SweetAlertDialog(mContext, 4);
                swa.setCanceledOnTouchOutside(true);
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {

                    swa.setTitleText(myItemData.getName_En());
                    swa.setContentText("Thai : " + myItemData.getName_Th()
                            + " \n\nJapan : " + myItemData.getName_Jp()
                            + " \n\nReading : " + myItemData.getReading_EN()
                    );
                    swa.setConfirmText("Speak");
                    // Each language branch fills the text first and then calls initDialog, which
                    // adds images and listeners and shows the dialog.
                    initDialog();
                } else {

                    swa.setTitleText(myItemData.getName_Th());
                    swa.setContentText("อังกฤษ : " + myItemData.getName_En()
                            + " \n\nญี่ปุ่น : " + myItemData.getName_Jp()
                            + " \n\nคำอ่าน : " + myItemData.getReading()
                    );
                    swa.setConfirmText("พูด");
                    initDialog();
                }
            }
        });
    }

    public void initDialog() {
        Drawable d;

        swa.setCloseImage(mContext.getResources().getDrawable(R.drawable.ic_clear_black_24dp));

        // Loads the same asset image synchronously on the calling thread, so the dialog image is
        // ready before show is called.
        d = new BitmapDrawable(mContext.getResources(), imageLoader.loadImageSync("assets://image/" + myItemData.getImage()));
        swa.setCustomImage(d);

        if (myItemData.getFavorite().equalsIgnoreCase("1")) {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_white_3x));
        } else {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));
        }
        swa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // Non-purchasers sometimes get an interstitial instead of speech
                if (Sharepreference.instance().getPurchased(mContext) == false) {
                    // Two separate draws from 1 to 7 are made; the ad branch runs when the first
                    // is 2 or the second is 5, which is 1 - (6/7)^2 = 13/49 of taps. If that
                    // branch runs and no ad is loaded yet, neither an ad nor speech happens.
                    if (randInt(1, 7) == 2 || randInt(1, 7) == 5) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    } else {
                        speakOut(myItemData.getName_Jp());
                    }
                } else {
                    speakOut(myItemData.getName_Jp());
                }
            }
        });

        swa.setFavoriteClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Date mDate = new Date();
                if (fav_boolean) {
                    // Stores the flag as the string "0" or "1" with the current time as a
                    // java.sql.Timestamp string, such as the yyyy-mm-dd hh:mm:ss.fffffffff form.
                    db.UpdateData(myItemData.getDataID() + "", new Timestamp(mDate.getTime()) + "", "0");
                    fav_boolean = false;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));
                } else {
                    db.UpdateData(myItemData.getDataID() + "", new Timestamp(mDate.getTime()) + "", "1");
                    fav_boolean = true;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_white_3x));
                }
                Log.d("FavoriteClick", myItemData.getDataID() + " : " + new Timestamp(mDate.getTime()));
                // Runs after the database write, so the fragment's refresh sees the new favorite
                // value.
                onfavRefresh.onRefreshListener();
            }
        });
        swa.setCloseClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                swa.dismissWithAnimation();
            }
        });
        swa.show();
    }


    @Override
    public int getItemCount() {
        return dto.size();
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // setLanguage reports missing or unsupported Japanese data through its return code;
            // only a log entry follows, and speakOut still tries to speak.
            int result = tts.setLanguage(Locale.JAPAN);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void speakOut(String name_jp) {
        // The language is set again before every utterance, not only in onInit.
        tts.setLanguage(Locale.JAPAN);
        // QUEUE_FLUSH drops any utterance still playing, so quick repeated taps speak only the
        // latest name.
        tts.speak(name_jp, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Closes the database helper that every row tap and favorite toggle uses.
        db.close();
        // A refresh replaces this adapter while its dialog is still open and can still speak, so
        // the engine then goes when the dialog closes.
        if (swa != null && swa.isShowing()) {
            swa.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Shutdown waits until the dialog is dismissed, so the speak button keeps
                    // working until then.
                    tts.shutdown();
                }
            });
        } else {
            tts.shutdown();
        }
    }

    /**
     * Caches the row's views so binding does no view lookups; mItem is replaced on every bind when
     * the row is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView image;
        public final TextView mContentView;
        public dataObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = (ImageView) view.findViewById(R.id.image);
            mContentView = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Adds the displayed name to the default description, which helps when logging
            // holders.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /*
        ADS CONFIG
     */

    private void initAds() {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.full_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new ad as soon as one is closed, because a shown interstitial cannot be
                // shown again.
                requestNewInterstitial();
            }
        });
        // The first load starts in the constructor, so an ad may already be ready by the time a
        // user first presses speak.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns a uniform integer from min to max inclusive; max must be at least min, or nextInt
     * gets a bound of zero or less and throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        // For randInt(1, 7): nextInt(7) gives 0 to 6, and adding 1 gives 1 to 7.
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

}
