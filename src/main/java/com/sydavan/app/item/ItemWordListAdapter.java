/*
 * Binds a list of dataObject rows to a RecyclerView, showing each row's image from the app assets
 * and its English or Thai name, depending on the stored default language. Tapping a row logs an
 * analytics event and screen view, reloads the full record from myDBClass into the shared
 * myItemData field, and opens a SweetAlertDialog through initDialog with translations, a speak
 * button and a favorite toggle. The dialog's listeners read myItemData, fav_boolean and swa, so
 * each tap overwrites the state that the previous dialog used. Speech goes through one
 * TextToSpeech engine set to Japanese, and users who have not purchased may see an interstitial ad
 * instead. The database and the speech engine are released in onDetachedFromRecyclerView.
 */
package com.sydavan.app.item;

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

public class ItemWordListAdapter extends RecyclerView.Adapter<ItemWordListAdapter.ViewHolder> implements TextToSpeech.OnInitListener {

    List<dataObject> dto;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions option;
    Context mContext;
    private Tracker mTracker;

    private String mTitle;
    private myDBClass db;
    /**
     * Mirrors the favorite flag of myItemData; it is set on each tap and flipped by the favorite
     * button, so the next press writes the opposite value.
     */
    private boolean fav_boolean = false;
    /**
     * Full record of the row tapped last, shared by initDialog and all of its listeners.
     */
    private dataObject myItemData;
    private TextToSpeech tts;
    /**
     * The dialog opened by the latest tap; it is replaced on every tap.
     */
    private SweetAlertDialog swa;
    private InterstitialAd mInterstitialAd;


    /**
     * Opens the database, builds the image options once for all rows (200 ms fade-in, memory and
     * disk cache), starts loading the first ad and creates the speech engine with the Google TTS
     * package.
     */
    public ItemWordListAdapter(List<dataObject> dto, Context mContext, Tracker t, String mTitle) {
        db = new myDBClass(mContext);
        db.getWritableDatabase();
        this.dto = dto;
        this.mContext = mContext;
        this.option = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, true))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        initAds();
        mTracker = t;
        this.mTitle = mTitle;
        // Passing this as the listener means onInit below receives the engine's start-up status.
        tts = new TextToSpeech(mContext, this, "com.google.android.tts");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_itemword_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Rows are recycled, so mItem is rebound on every bind, and the click listener reads it
        // from the holder rather than from a captured position.
        holder.mItem = dto.get(position);
        Log.d("ImageResource", "" + holder.mItem.getDataID());
        // A "default.png" entry, in any letter case, shows the launcher icon and cancels any image
        // load still pending for this recycled row.
        if (holder.mItem.getImage().equalsIgnoreCase("default.png")) {
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
        } else {
            try {
                // The asset path is the image folder plus the row's image field; if loading fails,
                // the launcher icon is shown, the same as in the default.png case.
                imageLoader.displayImage("assets://image/" + holder.mItem.getImage(), holder.image, option, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e) {
            }
        }

        // Any stored language other than "en", in any case, shows the Thai name.
        if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
            holder.mContentView.setText(holder.mItem.getName_En());
        }else{
            holder.mContentView.setText(holder.mItem.getName_Th());
        }
        holder.mView.setBackgroundResource(R.drawable.hover_sub_state);
        // Each bind replaces the listener, so a click always refers to the item currently bound to
        // this holder.
        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int ramdom = randInt(1, 5);
                Log.d("randomInt", "" + ramdom);
                if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(mTitle)
                            .setAction(holder.mItem.getName_En()).build());

                    mTracker.setScreenName(holder.mItem.getName_En());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }else{
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(mTitle)
                            .setAction(holder.mItem.getName_Th()).build());

                    mTracker.setScreenName(holder.mItem.getName_Th());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }

                swa = new SweetAlertDialog(mContext, 4);
                swa.setCanceledOnTouchOutside(true);
                // The detail record, not the list item, supplies the favorite flag and the
                // translations, so a favorite saved from an earlier dialog is seen here.
                myItemData = db.SelectDetailItemData("" + holder.mItem.getDataID());
                // Only "1", in any case, counts as favorite; "0" or any other value means not.
                if (myItemData.getFavorite().equalsIgnoreCase("1")) {
                    fav_boolean = true;
                } else {
                    fav_boolean = false;
                }

                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    swa.setTitleText(myItemData.getName_En());
                    // English mode lists Thai, Japanese and getReading_EN; Thai mode below uses
                    // getReading instead.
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
     * Must run after a row click has set swa and myItemData, since it uses both directly.
     */
    public void initDialog() {
        swa.setCloseImage(mContext.getResources().getDrawable(R.drawable.ic_clear_black_24dp));

        // The image is loaded synchronously on the calling thread, from the same asset path as the
        // row, and without the adapter's display options.
        Drawable d = new BitmapDrawable(mContext.getResources(), imageLoader.loadImageSync("assets://image/" + myItemData.getImage()));
        swa.setCustomImage(d);

        // The icon is chosen from the stored flag, so at open time it matches fav_boolean.
        if (myItemData.getFavorite().equalsIgnoreCase("1")) {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_white_3x));
        } else {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));
        }
        swa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                if (!Sharepreference.instance().getPurchased(mContext)) {
                    // Each randInt(1, 7) call draws anew, so a non-purchaser takes the ad branch
                    // with chance 1/7 + 6/7 × 1/7 = 13/49, about 27 percent; in that branch the
                    // word is not spoken, and if no ad has loaded, the press does nothing.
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
                // The timestamp is stored as Timestamp.toString text in the form yyyy-mm-dd
                // hh:mm:ss.fffffffff.
                Date mDate = new Date();
                // Writes the opposite of fav_boolean, then flips the field and the icon, so
                // repeated presses alternate between 0 and 1.
                if (fav_boolean) {
                    db.UpdateData("" + myItemData.getDataID(), new Timestamp(mDate.getTime()) + "", "0");
                    fav_boolean = false;
                    swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_3x));

                } else {
                    db.UpdateData("" + myItemData.getDataID(), new Timestamp(mDate.getTime()) + "", "1");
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

    /**
     * Releases the speech engine and the database opened in the constructor.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The fragment lets its adapter go when its view goes.
        tts.shutdown();
        db.close();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public dataObject mItem;
        public final View mView;
        public final ImageView image;
        public final TextView mContentView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = (ImageView) view.findViewById(R.id.image);
            mContentView = (TextView) view.findViewById(R.id.content);

        }

        @Override
        public String toString() {
            // Appends the shown text, for log output.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    @Override
    public void onInit(int i) {
        // The language is set again in speakOut, so a failure here is only logged.
        if (i == TextToSpeech.SUCCESS) {
            // Locale.JAPAN is ja_JP; result codes other than missing data or not supported are not
            // logged.
            int result = tts.setLanguage(Locale.JAPAN);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * QUEUE_FLUSH drops any utterance still playing, so pressing Speak again restarts speech with
     * the current word.
     */
    private void speakOut(String mText) {
        tts.setLanguage(Locale.JAPAN);
        tts.speak(mText, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void initAds() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(mContext);

        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.full_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        // The first ad is requested at construction, so one may be ready by the first Speak press;
        // onAdClosed then asks for the next one.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // The emulator is registered as a test device, so requests made from it get test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns a value from min to max inclusive; for example, randInt(1, 7) gives nextInt(7),
     * which is 0..6, plus 1, so 1..7, and a new Random is made on each call.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

}
