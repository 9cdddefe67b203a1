/*
 * Shows the top-level categories as grid cells with an asset image and a localized name, and turns
 * a tap into analytics hits plus an EventClass carrying a new SubWordFragment on the default
 * EventBus. The adapter holds the list, context and tracker given to its constructor. Each bind
 * resets the cell background, stores the row's item on the holder and picks between a placeholder
 * and an asset image load. It then sets the label and installs a click handler that reads the
 * stored item.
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

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
    List<dataObject> dto;
    DisplayImageOptions option;
    /**
     * Shared singleton loader; if it was never initialised, displayImage throws and the catch
     * below shows the launcher icon.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();	
    Context mContext ;
    private Tracker mTracker;


    public WordAdapter(List<dataObject> dto, Context mContext, Tracker mTracker) {
        this.dto = dto;
        this.mContext =  mContext ;
        // Fades in over 200 ms from any source, caches in memory and on disk, and decodes at 4
        // bytes per pixel; built once and reused for every cell.
        option = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, true))
        .cacheInMemory(true).cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.mTracker = mTracker;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);





        return new ViewHolder(view);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Set on every bind so that a recycled view always gets the pressed-state background back.
        holder.mView.setBackground(mContext.getResources().getDrawable(R.drawable.hover_state));
        holder.mItem = dto.get(position);

        // An image named "default.png" (any case) means no picture. The launcher icon is shown and
        // the loader only cancels a load still pending for this recycled view.
        if(holder.mItem.getImage().equalsIgnoreCase("default.png")){
            // Without cancelling, an earlier load for this ImageView could finish later and
            // replace the launcher icon with a previous row's picture.
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
        }else{

        try {
       
			 
            imageLoader.displayImage("assets://image/"+holder.mItem.getImage(), holder.image, option,new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // A load that fails asynchronously, e.g. when the asset is missing, shows the
                    // launcher icon rather than leaving the previous picture.
                    holder.image.setImageResource(R.mipmap.ic_launcher);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        } catch (Exception e) {
            // Covers a synchronous throw from displayImage and gives the same placeholder as a
            // failed load.
            holder.image.setImageResource(R.mipmap.ic_launcher);
        }
        }
        // Any language value other than "en", case ignored, selects the Thai name.
        if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")){
            holder.mContentView.setText(holder.mItem.getName_En());
        }else{
            holder.mContentView.setText(holder.mItem.getName_Th());
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EventClass evc = new EventClass();
                if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")){
                    // In English the event category is the fixed word "Category"; otherwise a
                    // fixed Thai label is used, and the action is the name in the same language.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Category")
                            .setAction(holder.mItem.getName_En())
                            .build());
                    // The tapped name also becomes the screen name, so the screen-view hit sent
                    // next is recorded under it.
                    mTracker.setScreenName(holder.mItem.getName_En());

                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    evc.setTitle(holder.mItem.getName_En());
                } else{
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("หมวดหลัก")
                            .setAction(holder.mItem.getName_Th())
                            .build());
                    mTracker.setScreenName(holder.mItem.getName_Th());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    evc.setTitle(holder.mItem.getName_Th());
                }

                evc.setNext_class(true);
                // The int id becomes text by concatenation, e.g. 7 gives "7", and it travels on
                // the event with the title and a new SubWordFragment.
                evc.setId(holder.mItem.getDataID()+"");
                evc.setFragment(new SubWordFragment());
                EventBus.getDefault().post(evc);
            }
        });

    }

    @Override
    public int getItemCount() {

        return dto.size();
    }

    /**
     * Holds the image and text views found in the inflated cell; mItem changes on every bind and
     * is what the click handler reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ImageView image;
        public TextView mContentView;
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
}
