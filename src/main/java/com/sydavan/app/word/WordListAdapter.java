/*
 * Shows a list of word entries in a RecyclerView, each row with an image and a name. The image is
 * loaded from app assets through Universal Image Loader, and the name is in English or Thai
 * depending on the saved language preference. Tapping a row logs a Google Analytics event and
 * screen view under that name. It then posts an EventClass on the default EventBus that carries
 * the title, the item's id and a new SubWordFragment. The list is kept by reference and read by
 * position, so the caller owns its contents.
 */
package com.sydavan.app.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavan.app.R;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.subword.SubWordFragment;
import com.sydavan.app.utilities.EventClass;
import com.sydavan.app.utilities.dataObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ViewHolder> {

    List<dataObject> dto;
    Context mContext;
    private Tracker mTracker;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions option;
    public WordListAdapter(List<dataObject> dto,Context mContext,Tracker mTracker) {

        this.dto = dto;
        this.mContext =mContext;

        // Fades images in over 200 ms whether they come from network, disk or memory, and caches
        // decoded bitmaps in memory and on disk at full ARGB_8888 quality.
        option = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, true))
                .cacheInMemory(true)
                .cacheOnDisk(true)
               .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        this.mTracker = mTracker;

    }

    @Override
    public WordListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_word_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The background is set again on every bind, so a recycled row never keeps state from its
        // previous item.
        holder.mView.setBackground(mContext.getResources().getDrawable(R.drawable.hover_state));

        // The item is stored on the holder so the click listener reads whatever item this row was
        // last bound to, not the one captured at creation.
        holder.mItem = dto.get(position);
        // "default.png" in any letter case skips loading, cancels a load still pending for this
        // recycled row and shows the launcher icon.
        if(holder.mItem.getImage().equalsIgnoreCase("default.png")){
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
        }else{
            try {
                imageLoader.displayImage("assets://image/" + holder.mItem.getImage()
                        , holder.image, option, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.image.setImageResource(R.mipmap.ic_launcher);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }catch(Exception ex){
                holder.image.setImageResource(R.mipmap.ic_launcher);
            }
        }

        // Only a preference equal to "en", ignoring case, shows the English name; every other
        // value, including other languages, shows the Thai name.
        if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")){
            holder.mContentView.setText(holder.mItem.getName_En());
        }else{
            holder.mContentView.setText(holder.mItem.getName_Th());
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventClass evc = new EventClass();
                // The language is read again at click time, so a change made after binding decides
                // the analytics labels and the title.
                if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")){
                    // Log GA Event
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Category").setAction(holder.mItem.getName_En()).build());
                    mTracker.setScreenName(holder.mItem.getName_En());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    evc.setTitle(holder.mItem.getName_En());
                }else{
                    // Log GA Event
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("หมวดหลัก").setAction(holder.mItem.getName_Th()).build());
                    mTracker.setScreenName(holder.mItem.getName_Th());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    evc.setTitle(holder.mItem.getName_Th());
                }
                // Open the sub-word fragment for this item
                evc.setNext_class(true);
                // The numeric id becomes a string by concatenation, so 7 is sent as "7".
                evc.setId(holder.mItem.getDataID()+"");
                // A new fragment instance is built on every click and handed to whichever EventBus
                // subscriber receives the event.
                evc.setFragment(new SubWordFragment());

                EventBus.getDefault().post(evc);

            }
        });

    }

    @Override
    public int getItemCount() {

        // The count follows the stored list directly, so changes to that list need the usual
        // notify calls to reach the view.
        return dto.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        public ImageView image;
        public TextView mContentView;

        public dataObject mItem;

        /**
         * Looks up the image and text views once per row so later binds avoid repeated
         * findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;

            image = (ImageView) view.findViewById(R.id.image);
            mContentView = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Appends the row's current text in quotes for readable debug output.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
