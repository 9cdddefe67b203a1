/*
 * Shows items as grid cells, each with an asset image and a name in the language set in
 * Sharepreference, and opens a detail dialog when a cell is tapped. A tap sends analytics hits,
 * reloads the item from the database into shared fields, and hands off to initDialog, which wires
 * the speak, favorite and close buttons. The listeners read myItemData, fav_boolean and swa when
 * pressed, so each tap's state replaces the previous one. A favorite toggle writes the database
 * and calls the fragment's refresh callback, which installs a new adapter. The constructor starts
 * the speech engine and the ad loading, and detaching releases the engine and the database helper.
 */
package com.sydavan.app.favorite;

import android.content.Context;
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

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> implements TextToSpeech.OnInitListener {
    /**
     * The rows to show; getItemCount reports its size and onBindViewHolder indexes it by adapter
     * position.
     */
    List<dataObject> dto;
    Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions option;
    private SweetAlertDialog swa;
    /**
     * Favorite state of the item in the open dialog. Each tap sets it from the database and each
     * favorite press flips it, so the next press writes the opposite value.
     */
    private boolean fav_boolean = false;
    private myDBClass db;
    /**
     * Database copy of the most recently tapped item. The dialog listeners read it when pressed,
     * so they act on the latest tap.
     */
    private dataObject myItemData;
    private FavoriteFragment.FavoriteRefresh onfavRefresh;
    private TextToSpeech tts;
    private String mTitle;
    private Tracker mTracker;
    private InterstitialAd mInterstitialAd;

    /**
     * Opens a database helper and builds image options with a 200 ms fade-in, cached in memory and
     * on disk. It then starts the first interstitial load and creates a speech engine for the
     * named engine package, which calls onInit once it is ready.
     */
    public FavoriteAdapter(List<dataObject> dto, Context context, FavoriteFragment.FavoriteRefresh onfavRef, Tracker tracker, String title) {
        db = new myDBClass(context);
        db.getWritableDatabase();
        onfavRefresh = onfavRef;
        this.dto = dto;
        mContext = context;
        option = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, true))
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        initAds();
        mTracker = tracker;
        mTitle = title;
        tts = new TextToSpeech(mContext, this, "com.google.android.tts");
    }

    @Override
    public void onInit(int status) {
        // Japanese is requested only after a successful start; a missing or unsupported language
        // is only logged and the engine stays in use.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.JAPAN);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * QUEUE_FLUSH drops any utterance still playing, so repeated taps replace the speech instead
     * of queueing it. The locale is set again on every call.
     */
    private void speakOut(String sp) {
        tts.setLanguage(Locale.JAPAN);
        tts.speak(sp, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_favorite_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Storing the item in the holder lets the click listener read the row's bound item instead
        // of the captured position.
        holder.mItem = dto.get(position);
        Log.d("ImageResource", holder.mItem.getDataID() + "");
        holder.mView.setBackgroundResource(R.drawable.hover_sub_state);
        try {
            // Images come from the app assets under image/ by file name, and a failed load shows
            // the launcher icon instead; the catch swallows anything displayImage throws so
            // binding goes on to the text.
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
        // Only "en", ignoring case, selects the English name; any other setting shows the Thai
        // name.
        if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
            holder.mContentView.setText(holder.mItem.getName_En());
        } else {
            holder.mContentView.setText(holder.mItem.getName_Th());
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    // Each tap records an event whose category is the constructor's title and
                    // whose action is the shown name, then a screen view named after the item.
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
                // A new dialog is built on every tap and kept in swa, which the listeners set up
                // in initDialog refer to.
                swa = new SweetAlertDialog(mContext, 4);
                swa.setCanceledOnTouchOutside(true);
                // The item is read again by ID, so the favorite flag and the names come from the
                // database rather than the list loaded when the adapter was built.
                myItemData = db.SelectDetailItemData(holder.mItem.getDataID() + "");
                // Only the string "1", ignoring case, counts as a favorite.
                if (myItemData.getFavorite().equalsIgnoreCase("1")) {
                    fav_boolean = true;
                } else {
                    fav_boolean = false;
                }
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    swa.setTitleText(myItemData.getName_En());
                    // The English dialog lists the Thai name, the Japanese name and the English
                    // reading; the Thai branch lists English, Japanese and the plain reading.
                    swa.setContentText("Thai : " + myItemData.getName_Th() + " \n\nJapan : " + myItemData.getName_Jp() + " \n\nReading : " + myItemData.getReading_EN());
                    swa.setConfirmText("Speak");
                    initDialog();
                } else {
                    swa.setTitleText(myItemData.getName_Th());
                    swa.setContentText("อังกฤษ : " + myItemData.getName_En() + " \n\nญี่ปุ่น : " + myItemData.getName_Jp() + " \n\nคำอ่าน : " + myItemData.getReading());
                    swa.setConfirmText("พูด");
                    initDialog();
                }
            }

        });
    }

    /**
     * Needs swa and myItemData set by a tap first. It loads the item image synchronously on the
     * calling thread for the header and picks the filled or outlined heart from the stored flag.
     * Then it attaches the three button listeners and shows the dialog.
     */
    public void initDialog() {
        swa.setCloseImage(mContext.getResources().getDrawable(R.drawable.ic_clear_black_24dp));
        Drawable d = new BitmapDrawable(mContext.getResources(), imageLoader.loadImageSync("assets://image/" + myItemData.getImage()));

        swa.setCustomImage(d);
        if (myItemData.getFavorite().equalsIgnoreCase("1")) {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_white_3x));
        } else {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));
        }
        swa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Purchased users hear the Japanese name on every press.
                if (Sharepreference.instance().getPurchased(mContext)) {
                    speakOut(myItemData.getName_Jp());

                } else {
                    // Non-purchased users sometimes get an interstitial instead of speech
                    if (randInt(1, 7) == 2 || randInt(1, 7) == 5) {
                        // The ad branch is taken when the first of two independent draws from 1 to
                        // 7 is 2 or the second is 5, about 13 presses in 49 (1 − 6/7 × 6/7). That
                        // branch speaks nothing, and if no ad has loaded the press does nothing.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    } else {
                        speakOut(myItemData.getName_Jp());
                    }
                }
            }
        });
        swa.setFavoriteClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Date mDate = new Date();
                // Writes the opposite flag together with the current time as timestamp text, then
                // swaps the heart icon to match.
                if (fav_boolean) {
                    db.UpdateData(myItemData.getDataID() + "", new Timestamp(mDate.getTime()) + "", "0");
                    fav_boolean = false;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));
                } else {
                    db.UpdateData(myItemData.getDataID() + "", new Timestamp(mDate.getTime()) + "", "1");
                    fav_boolean = true;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_white_3x));
                }
                Log.d("FavoriteClick", myItemData.getDataID() + " : " + new Timestamp(mDate.getTime()));
                // The fragment's callback replaces this adapter with one built from fresh database
                // data, so the grid reflects the new flag before the dialog closes.
                onfavRefresh.onRefreshListener();
                swa.dismissWithAnimation();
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
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The fragment lets its adapter go when its view goes, or when a refresh replaces it.
        tts.shutdown();
        // Closes the helper this adapter opened in its constructor; every adapter creates its own
        // helper instance.
        db.close();
    }

    /**
     * Holds the cell's image and name views, looked up once per inflated cell, plus the item last
     * bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView mContentView;
        public dataObject mItem;
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = (ImageView) view.findViewById(R.id.image);
            mContentView = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Appends the shown name for debugging output.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Creates the interstitial with the ad unit ID from resources and requests an ad at once.
     * Closing a shown ad requests the next, so a new one starts loading after each display.
     */
    private void initAds() {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.full_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // The emulator is registered as a test device, so requests made there return test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns a uniform integer from min to max inclusive; randInt(1, 7) is nextInt(7) + 1, one of
     * 1 to 7. A new Random is created on each call.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
}
