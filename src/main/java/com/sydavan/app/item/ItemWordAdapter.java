/*
 * Shows a list of words as image tiles with a localized name and, on a tap, opens a detail dialog
 * that can speak the Japanese word and toggle its favorite flag. onBindViewHolder fills each tile
 * and sets a click handler that records analytics, reloads the item from the database into the
 * shared fields myItemData and swa, then calls initDialog to wire up and show the dialog. One
 * speech engine, one database handle and one interstitial ad are created in the constructor and
 * shared by every row. The speech engine and the database are released when the adapter is
 * detached.
 */
package com.sydavan.app.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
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

/**
 * Implements OnInitListener so the speech engine built in the constructor reports its setup result
 * to onInit.
 */
public class ItemWordAdapter extends RecyclerView.Adapter<ItemWordAdapter.ViewHolder> implements TextToSpeech.OnInitListener {
    private InterstitialAd mInterstitialAd;
    List<dataObject> dto;
    Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions option;
    private SweetAlertDialog swa;
    private myDBClass db;
    /**
     * Mirrors the favorite flag of the item in the open dialog: it is set from the database on
     * each tile click and flipped by the favorite button, so repeated taps alternate without
     * reading the row again.
     */
    private boolean fav_boolean = false;
    private TextToSpeech tts;
    private String Speak_Japan;
    /**
     * Row fetched on the last tile click; initDialog and the dialog listeners read it, so it must
     * be set before initDialog runs.
     */
    private dataObject myItemData;
    private Tracker mTracker;
    private CountDownTimer mCountDownTimer;
    private String mTitle;

    public ItemWordAdapter(List<dataObject> dto, Context context, Tracker mTracker, String title) {
        db = new myDBClass(context);
        // Opens the database once here; it is closed in onDetachedFromRecyclerView.
        db.getWritableDatabase();
        this.dto = dto;
        this.mContext = context;
        // ImageLoader
        option = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, true))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        // Requests the first ad now, so one may already be loaded by the first Speak tap.
        initAds();

        this.mTracker = mTracker;
        this.mTitle = title;

        // The third argument picks the speech engine by package name; setup finishes
        // asynchronously and reports to onInit.
        tts = new TextToSpeech(this.mContext, this,  // TextToSpeech.OnInitListener
                "com.google.android.tts");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_adpater, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The click listener reads holder.mItem when the tap happens, so it always uses the item
        // this holder is bound to at that moment, even after recycling.
        holder.mItem = dto.get(position);

        Log.d("ImageResource", "" + holder.mItem.getDataID());
        // "default.png" marks items without a picture; cancelDisplayTask stops a load still
        // pending from the holder's previous item, which would otherwise overwrite the placeholder
        // when it finished.
        if (holder.mItem.getImage().equalsIgnoreCase("default.png")) {
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
        } else {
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
                // nothing to do, just not show image
            }
        }

        // The preference value "en" shows the English name; any other value shows the Thai name.
        if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
            holder.mContentView.setText(holder.mItem.getName_En());
        } else {
            holder.mContentView.setText(holder.mItem.getName_Th());
        }
        holder.mView.setBackgroundResource(R.drawable.hover_sub_state);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one event with the category set to the title passed in and the action set
                // to the item name in the current language, then a screen view named after the
                // item.
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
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
                // A new dialog is built on every click and stored in swa, which initDialog and its
                // listeners use.
                swa = new SweetAlertDialog(mContext, 4);
                swa.setCanceledOnTouchOutside(true);

                // The detail row is reloaded by ID instead of reusing holder.mItem, so the
                // favorite flag shown is the value currently saved.
                myItemData = db.SelectDetailItemData(holder.mItem.getDataID() + "");

                // The flag is stored as the string "1"; any other value counts as not a favorite.
                if (myItemData.getFavorite().equalsIgnoreCase("1")) {
                    fav_boolean = true;
                } else {
                    fav_boolean = false;
                }

                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {

                    swa.setTitleText(myItemData.getName_En());
                    // In English mode the text shows the Thai, Japanese and English-reading
                    // fields; the Thai branch below shows the English and Japanese names and
                    // getReading under Thai labels.
                    swa.setContentText("Thai : " + myItemData.getName_Th() +
                            " \n\nJapan : " + myItemData.getName_Jp() +
                            " \n\nReading : " + myItemData.getReading_EN()
                    );

                    swa.setConfirmText("Speak");

                    initDialog();
                } else {
                    swa.setTitleText(myItemData.getName_Th());
                    swa.setContentText("อังกฤษ : " + myItemData.getName_En() +
                            " \n\nญี่ปุ่น : " + myItemData.getName_Jp() +
                            " \n\nคำอ่าน : " + myItemData.getReading()
                    );

                    swa.setConfirmText("พูด");

                    initDialog();
                }
            }
        });
    }

    /**
     * Requires swa and myItemData to have been set by the tile click handler; the dialog picture
     * is loaded synchronously from assets on the calling thread.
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
                // Buyers always hear the word; for everyone else some taps go to the ad branch
                // instead.
                if (Sharepreference.instance().getPurchased(mContext) != true) {
                    // Two independent draws from 1 to 7: the first equals 2 with chance 1/7,
                    // otherwise the second equals 5 with chance 6/7 × 1/7, so the ad branch is
                    // taken 13/49 of the time, about 27%. That branch never calls speakOut, and it
                    // shows nothing when no ad has finished loading.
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
                // Each tap saves the opposite flag together with the current time as a Timestamp
                // string in "yyyy-mm-dd hh:mm:ss.f" form, then flips fav_boolean and the icon to
                // match.
                if (fav_boolean) {
                    db.UpdateData(myItemData.getDataID() + "", "" + new Timestamp(mDate.getTime()), "0");
                    fav_boolean = false;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));
                } else {
                    db.UpdateData(myItemData.getDataID() + "", "" + new Timestamp(mDate.getTime()), "1");
                    fav_boolean = true;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_white_3x));
                }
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
        // The fragment lets its adapter go when its view goes.
        tts.shutdown();
        db.close();
    }

    /**
     * Finds the image and text views once per inflated row, so binding does not search the view
     * tree again.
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
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    @Override
    public void onInit(int status) {
        // The Japanese locale is set once setup succeeds; missing data or an unsupported language
        // is only logged, and speakOut still calls speak later.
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
     * The locale is set again before every utterance. QUEUE_FLUSH drops anything still
     * queued, so rapid taps speak only the latest word.
     */
    private void speakOut(String name_jp) {

        tts.setLanguage(Locale.JAPAN);
        tts.speak(name_jp, TextToSpeech.QUEUE_FLUSH, null);
    }


    /**
     * The ad unit ID comes from resources; after each close a new ad is requested, so a fresh one
     * can be ready for the next show.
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
        // Registers the emulator as a test device so it receives test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Both ends are inclusive: for 1 and 7, nextInt(7) returns 0 to 6 and adding 1 gives 1 to 7;
     * each call builds a new Random.
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }
}
