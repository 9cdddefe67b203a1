/*
 * Shows search results as list rows, each with an asset image and a name in English or Thai,
 * chosen by the stored default language. It works like the tile adapter but inflates
 * adapter_search_list and holds a plain ImageView. Binding loads the row image through the shared
 * loader and attaches a click listener. A click reloads the record, fills a new dialog and calls
 * initDialog, which reads the swa and myItemData fields just set. The speech engine and database
 * helper are released when the RecyclerView drops this adapter.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavan.app.R;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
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

public class SearchWordListAdapter extends RecyclerView.Adapter<SearchWordListAdapter.ViewHolder> {
    /**
     * Result rows, indexed by adapter position and kept by reference.
     */
    List<dataObject> dto;
    Context mContext;
    DisplayImageOptions option;
    ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private myDBClass db;
    /**
     * The single current dialog; every row click builds a new one and stores it here for
     * initDialog and the dismiss listeners.
     */
    private SweetAlertDialog swa;
    /**
     * Set on each row click from a fresh database read; the speak and favorite listeners read it
     * when pressed, so they use the last clicked record.
     */
    private dataObject myItemData;
    private TextToSpeech tts;

    public SearchWordListAdapter(List<dataObject> dto, Context context) {
        db = new myDBClass(context);
        // Opens the database once when the adapter is created; the result is discarded, and
        // queries go through db.
        db.getWritableDatabase();
        this.dto = dto;
        mContext = context;
        // Fade-in of 200 ms for every source, memory and disk caching, and ARGB_8888 decoding at 4
        // bytes per pixel.
        option = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true,
                        true, true)).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // Speech engine for reading the Japanese word aloud
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only when the engine reports SUCCESS; otherwise it is left
                // as is.
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.JAPANESE);
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeping the bound item on the holder lets the click listener use the row's current item
        // rather than a captured position.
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


        // A case-insensitive match on "en" selects English; every other stored value shows the
        // Thai name.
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

                // The id is converted to a string for the lookup, e.g. 7 becomes "7". Re-reading
                // on every click picks up favorite changes made in earlier dialogs.
                myItemData = db.SelectDetailItemData(holder.mItem.getDataID() + "");
                if (Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")) {
                    swa.setTitleText(myItemData.getName_En());
                    // The English layout uses getReading_EN, while the Thai branch below uses
                    // getReading.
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
     * Precondition: swa and myItemData come from the row click. Images and listeners are
     * configured first, and show is called last.
     */
    public void initDialog(){
        swa.setCloseImage(mContext.getResources().getDrawable(R.drawable.ic_clear_black_24dp));
        swa.setCustomImage(loadImageAssets(myItemData.getImage()));

        // The favorite flag is a string; only "1" shows the active icon.
        if (myItemData.getFavorite().equalsIgnoreCase("1")) {
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.tab2_favourite_active));
        }else{
            swa.setFavoriteImage(mContext.getResources().getDrawable(R.drawable.tab2_favourite));
        }

        // Action Speak.
        swa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Queued with QUEUE_ADD, so pressing again waits for the current word to finish.
                speakOut(myItemData.getName_Jp());
            }
        });

        // Action Favorite
        swa.setFavoriteClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Flips the flag, "1" to "0" and otherwise to "1", writing the current time as a
                // Timestamp string alongside it. Dismissing avoids a stale icon, since the dialog
                // is not redrawn; the next open reloads the record.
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
     * Runs when the fragment clears the adapter in onDestroyView. Afterwards tts and db are shut,
     * so this instance should not be attached again.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The fragment lets its adapter go when its view goes.
        tts.shutdown();
        db.close();
    }

    /**
     * Caches the row views found once per inflation; mItem is reassigned on each bind.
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

    /**
     * Opens "image/<name>" from assets for the dialog image. Any IOException yields the launcher
     * drawable instead.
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
        // No parameters bundle is passed, so default speech rate and pitch apply.
        tts.speak(Word, TextToSpeech.QUEUE_ADD, null);
    }
}
