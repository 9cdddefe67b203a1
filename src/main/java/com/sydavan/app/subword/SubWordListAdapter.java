/*
 * Reuses SubWordAdapter's data, binding and tap handling for the sub-categories and swaps in a
 * single-column row layout.
 */
package com.sydavan.app.subword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydavan.app.R;
import com.sydavan.app.utilities.dataObject;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * One-column list of the sub-categories: binds and taps as SubWordAdapter, in a row layout.
 */
public class SubWordListAdapter extends SubWordAdapter {

    public SubWordListAdapter(List<dataObject> dto, Context mContext, Tracker mTracker, String title) {
        super(dto, mContext, mTracker, title);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView attaches the row itself, so attachToRoot is false; passing parent still
        // gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_subword_list, parent, false));
    }
}
