/*
 * Shows the words of one category, chosen by the "DataID" argument, in a RecyclerView whose layout
 * follows a saved preference: a one-column list through ItemWordListAdapter or a three-column grid
 * through ItemWordAdapter. Either adapter receives the rows from the database, the host activity,
 * the analytics tracker and the "title" argument. A screen view named after the title is sent only
 * when the arguments carry a DataID. When the view is destroyed the adapter is detached so it can
 * release what it holds.
 */
package com.sydavan.app.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydavan.app.R;
import com.sydavan.app.application.ApplicationApp;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ItemWordFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * The starting value is always replaced in onCreateView by the layout the preference selects.
     */
    private int mColumnCount = 3;
    RecyclerView listItem;
    myDBClass mydb;
    /**
     * Stays empty when no DataID argument is given, and SelectItemData is then queried with "".
     */
    private String dataID = "";
    private Tracker mTracker;
    private String title;
    /**
     * Set in onAttach, which runs before onCreateView, so the layout manager and adapters can use
     * it there.
     */
    private Activity mActivity;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemWordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_word, container, false);

        listItem = (RecyclerView) view.findViewById(R.id.listItem);
        mydb = new myDBClass(getActivity());
        mydb.getWritableDatabase();
        // The title and the tracker are only set on this path; without a DataID both stay null
        // when they are passed to the adapter.
        if (getArguments().getString("DataID") != null) {
            dataID = getArguments().getString("DataID");
            title = getArguments().getString("title");

            initAnalytic();
            Log.d("dataID", dataID);
        }

        // A true preference selects the one-column list; false selects the three-column grid of
        // image tiles.
        if (Sharepreference.instance().gettypeshow(mActivity)) {
            ItemWordListAdapter subadapter;
            mColumnCount = 1;
            listItem.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
            subadapter = new ItemWordListAdapter(mydb.SelectItemData(dataID), mActivity,mTracker,title);
            listItem.setAdapter(subadapter);
        } else {
            ItemWordAdapter subadapter;
            mColumnCount = 3;
            listItem.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
            subadapter = new ItemWordAdapter(mydb.SelectItemData(dataID), mActivity,mTracker,title);
            listItem.setAdapter(subadapter);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before the call to super so that it is set for everything that runs during
        // attachment.
        mActivity = activity;
        super.onAttach(mActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets it shut its speech engine down.
        listItem.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    private void initAnalytic() {
        ApplicationApp application = (ApplicationApp) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        // Runs from onCreateView once the title is known, so the screen view is recorded each time
        // the view is created.
        sendScreenImageName();
    }
    private void sendScreenImageName() {
        mTracker.setScreenName(title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
