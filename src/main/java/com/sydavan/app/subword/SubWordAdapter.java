/*
 * Shows the entries of one sub-category as grid cells, each with an asset image and a name in the
 * chosen language, and turns a tap into analytics hits plus an EventClass posted on the default
 * EventBus. onCreateViewHolder inflates a cell, and its ViewHolder caches the image and text
 * views. onBindViewHolder then stores the row's dataObject in the holder, starts the image load,
 * sets the label and attaches the click handler. The list, context, tracker and title come from
 * the constructor and are read on every bind and tap.
 */
package com.sydavan.app.subword;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavan.app.R;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.item.ItemWordFragment;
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

public class SubWordAdapter extends RecyclerView.Adapter<SubWordAdapter.ViewHolder> {
    /**
     * Shared singleton loader; if it was never initialised, displayImage throws and the catch
     * below shows the launcher icon instead.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();	
    List<dataObject> dto ;
    Context mContext;
    DisplayImageOptions option;
    private Tracker mTracker;
    /**
     * Title of the parent screen, used as the analytics event category for every tap in this list.
     */
    private String mTitle ;
    public SubWordAdapter(List<dataObject> dto, Context mContext, Tracker mTracker, String title) {

        this.dto = dto;
        this.mContext = mContext;
        // Fades in over 200 ms whether the bitmap comes from network, disk or memory, caches in
        // memory and on disk, and decodes at 4 bytes per pixel; one options object serves every
        // cell.
        option = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, true))
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.mTracker = mTracker;
        mTitle = title ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_sub_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {



        // The item is stored on the holder, so the click listener below reads whatever item the
        // recycled view holds at tap time rather than a captured position.
        holder.mItem = dto.get(position);

        Log.d("ImageResource",""+holder.mItem.getDataID());
        try {
		 
            imageLoader.displayImage("assets://image/"+holder.mItem.getImage(), holder.image, option,new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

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
            // Reached only when displayImage throws before the asynchronous load starts; failures
            // during the load itself do not come here.
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
        }

        // Any language value other than "en", case ignored, shows the Thai name.
        if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")){
            holder.mContentView.setText(holder.mItem.getName_En());
        }else{
            holder.mContentView.setText(holder.mItem.getName_Th());
        }

        holder.mView.setBackgroundResource(R.drawable.hover_sub_state);

        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EventClass evc = new EventClass();	      	
                if(Sharepreference.instance().getDefault_Language(mContext).equalsIgnoreCase("en")){

                    // The event hit uses the screen title as category and the localized name as
                    // action, then the same name becomes the screen name for a screen-view hit, so
                    // both hits carry one label.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(mTitle)
                            .setAction(holder.mItem.getName_En())
                            .build());
                    evc.setTitle(holder.mItem.getName_En());
                    mTracker.setScreenName(holder.mItem.getName_En());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                }else{
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(mTitle)
                            .setAction(holder.mItem.getName_Th())
                            .build());
                    evc.setTitle(holder.mItem.getName_Th());
                    mTracker.setScreenName(holder.mItem.getName_Th());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                }
                evc.setNext_class(true);
                // Concatenating with "" turns the int id into text, e.g. DataID 12 becomes "12".
                evc.setId(holder.mItem.getDataID()+"");							
                evc.setFragment(new ItemWordFragment());
                // A new ItemWordFragment is created on each tap and handed only to the event; the
                // adapter keeps no reference to it.
                EventBus.getDefault().post(evc);

            }
        });


    }

    @Override
    public int getItemCount() {

        // The count follows the list passed to the constructor, which is held directly, so changes
        // to that list need a notify call before the view shows them.
        return dto.size();
    }

    /**
     * Looks up the cell's image and text views once per inflated cell so that binding skips
     * findViewById; mItem is reassigned on every bind.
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
            // Appends the current label text to the default description, for logging.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
