/*
 * Shows search results as tiles, each with an asset image and a name in English or Thai, chosen by
 * the stored default language. Binding fills a tile through the shared image loader and attaches a
 * click listener. A click reads the full record from the database, fills a new dialog, then calls
 * initDialog, which relies on the swa and myItemData fields that the click has just set. The
 * speech engine and database helper are kept for the adapter's lifetime and released in
 * onDetachedFromRecyclerView.
 */
package com.sydavan.app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydavan.app.R;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
import com.sydavan.app.utilities.RecycleImageView;
import com.sydavan.app.utilities.dataObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import espresso.com.dialogiibrary.SweetAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.ViewHolder> {
    /**
     * Backs getItemCount and onBindViewHolder by position; the list passed in is kept by
     * reference, not copied.
     */
    List<dataObject> dto;
    Context mContext;
    DisplayImageOptions option;
    ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private myDBClass db;
    /**
     * One dialog reference shared by every tile; each click replaces it, and the dialog's close
     * and favorite listeners dismiss whichever one is current.
     */
    private SweetAlertDialog swa;
    /**
     * Record shown in the open dialog; each click overwrites it, and the dialog's listeners read
     * it at click time, so they act on the most recently clicked item.
     */
    private dataObject myItemData;
    private TextToSpeech tts;

    public SearchWordAdapter(List<dataObject> dto, Context context) {
        db = new myDBClass(context);
        // Asks for a writable database once at construction; the returned handle is not kept, and
        // later calls go through db.
        db.getWritableDatabase();
        this.dto = dto;
        mContext = context;
        // Images fade in over 200 ms whether they come from network, disk or memory, are cached in
        // memory and on disk, and are decoded at ARGB_8888, which uses 4 bytes per pixel.
        option = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true,
                        true, true)).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // Speech engine for reading the Japanese word aloud
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The Japanese locale is set only after a successful init; if init fails, no
                // language is set here and speakOut still passes text to the engine.
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.JAPANESE);
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_search_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is stored on the holder so that the click listener reads the item bound now,
        // even after the holder is recycled for another position.
        holder.mItem = dto.get(position);
        Log.d("ImageResource", "" + holder.mItem.getDataID());
        holder.mView.setBackgroundResource(R.drawable.hover_sub_state);

        try {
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


        // Compared ignoring case, so "EN" also picks English; any other value, including "th",
        // picks the Thai name.
        if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
            holder.mContentView.setText(holder.mItem.getName_En());
        } else {
            holder.mContentView.setText(holder.mItem.getName_Th());
        }


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swa = new SweetAlertDialog(mContext, 4);
                swa.setCanceledOnTouchOutside(true);

                // The numeric id is turned into a string, e.g. 12 into "12". The record is re-read
                // on every click, so the favorite flag reflects any earlier toggle.
                myItemData = db.SelectDetailItemData(holder.mItem.getDataID() + "");
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    swa.setTitleText(myItemData.getName_En());
                    // Sections are separated by blank lines; English mode shows getReading_EN,
                    // while Thai mode shows getReading.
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
     * Needs swa and myItemData to be set first, as the click handler does. It sets the images and
     * the three listeners, then shows the dialog, so show comes last.
     */
    public void initDialog(){
        swa.setCloseImage(mContext.getResources().getDrawable(R.drawable.ic_clear_black_24dp));
        swa.setCustomImage(loadImageAssets(myItemData.getImage()));

        // Only the string "1" counts as favorite; any other value gets the inactive icon.
        if (myItemData.getFavorite().equalsIgnoreCase("1")) {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.tab2_favourite_active));
        }else{
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.tab2_favourite));
        }

        // Action Speak.
        swa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // QUEUE_ADD appends, so repeated presses play one after another instead of cutting
                // off the current word.
                speakOut(myItemData.getName_Jp());
            }
        });

        // Action Favorite
        swa.setFavoriteClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Toggles the stored flag: "1" is written back as "0", and anything else as "1".
                // The current time goes along as a Timestamp string such as "2000-01-01
                // 12:00:00.0". The dialog then closes rather than refreshing its icon, and the
                // next click reloads the record.
                Date mDate = new Date();
                if (myItemData.getFavorite().equalsIgnoreCase("1")) {
                    db.UpdateData(myItemData.getDataID() + "", new Timestamp(mDate.getTime()) + "", "0");
                } else {
                    db.UpdateData(myItemData.getDataID() + "", new Timestamp(mDate.getTime()) + "", "1");
                }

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

    /**
     * Called after the fragment sets the adapter to null. From then on speech and database calls
     * through this adapter no longer work, and reattaching the same instance does not reopen them.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The fragment lets its adapter go when its view goes.
        tts.shutdown();
        db.close();
    }

    /**
     * Holds the tile's views, looked up once per inflated view; mItem changes on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RecycleImageView image;
        public final TextView mContentView;
        public dataObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = (RecycleImageView) view.findViewById(R.id.image);
            mContentView = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Reads "image/<name>" from the assets folder for the dialog. An IOException, such as a
     * missing file, falls back to the launcher drawable.
     */
    private Drawable loadImageAssets(String name) {
        Drawable d = null;
        try {
            // get input stream
            InputStream ims = mContext.getAssets().open("image/" + name);
            // load image as Drawable
            d = Drawable.createFromStream(ims, null);
            ims.close();
        } catch (IOException ex) {
            d = mContext.getResources().getDrawable(R.drawable.ic_launcher);
        }
        return d;
    }

    /* TextToSpeech Method */
    private void speakOut(String Word) {
        // Passes no parameters bundle, so the engine's default speech settings apply.
        tts.speak(Word, TextToSpeech.QUEUE_ADD, null);
    }
}
