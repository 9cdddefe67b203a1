package com.sydavan.app.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the search grid cells (fragment_search_adapter).
 */
public class RecycleImageView extends ImageView {

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
