/*
 * Shows favorite items in a RecyclerView whose layout follows the gettypeshow preference: one
 * column with FavoriteListAdapter when it is true, three columns with FavoriteAdapter otherwise.
 * The list, layout manager and a FavoriteRefresh callback are built in onCreateView and again
 * whenever setUserVisibleHint reports the page visible. Adapters call that callback after a
 * favorite changes, and the fragment then installs a new adapter from fresh database data. The
 * Activity captured in onAttach serves as context for preferences and adapters.
 */
package com.sydavan.app.favorite;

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

/**
 * A fragment showing the list of favorite items.
 */
public class FavoriteFragment extends Fragment {

    RecyclerView listItem;
    myDBClass mydb;
    /**
     * Grid span, set to 1 or 3 from gettypeshow just before each layout manager is built.
     */
    private int mColumnCount = 3;
    /**
     * Set in onAttach(Activity) and used as the context for preferences and for every adapter
     * built here.
     */
    private Activity mActivity;
    private Tracker mTracker;
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FavoriteFragment() {
    }

    /**
     * Stores the column count in the arguments bundle under ARG_COLUMN_COUNT.
     */
    @SuppressWarnings("unused")
    public static FavoriteFragment newInstance(int columnCount) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    private String dataID = "";
    /**
     * Callback handed to every adapter; it passes itself to the adapter it builds, so each
     * replacement can refresh again.
     */
    FavoriteRefresh onfavRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        listItem = (RecyclerView) view.findViewById(R.id.listFav);
        // Must run before any adapter is built, because the adapters receive mTracker.
        initAnalytic();
        mydb = new myDBClass(getActivity());
        mydb.getWritableDatabase();
        // The refresh callback rebuilds the adapter that gettypeshow picks from the current
        // favorites.
        onfavRefresh = new FavoriteRefresh() {
            @Override
            public void onRefreshListener() {
                // A refresh swaps only the adapter and keeps the current layout manager and its
                // span count.
                if (Sharepreference.instance().gettypeshow(mActivity)) {
                    listItem.setAdapter(new FavoriteListAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite"));
                } else {
                    FavoriteAdapter subadapter = new FavoriteAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite");
                    listItem.setAdapter(subadapter);
                }
            }
        };
        if (Sharepreference.instance().gettypeshow(mActivity)) {
            mColumnCount = 1;
            listItem.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
            FavoriteListAdapter subadapter = new FavoriteListAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite");
            listItem.setAdapter(subadapter);
        } else {
            mColumnCount = 3;
            listItem.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
            FavoriteAdapter subadapter = new FavoriteAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite");
            listItem.setAdapter(subadapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "resume");
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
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

    /**
     * Every time the page becomes visible, the database helper and adapter are rebuilt so
     * favorites changed elsewhere appear. Before the view is created there is no list to rebuild.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && listItem != null) {
            // A fresh helper replaces mydb, and the callback below reads through the field, so
            // later refreshes use this new helper.
            mydb = new myDBClass(getActivity());
            mydb.getWritableDatabase();
            onfavRefresh = new FavoriteRefresh() {
                @Override
                public void onRefreshListener() {
                    if (Sharepreference.instance().gettypeshow(mActivity)) {
                        listItem.setAdapter(new FavoriteListAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite"));
                    } else {
                        FavoriteAdapter subadapter = new FavoriteAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite");
                        listItem.setAdapter(subadapter);
                    }
                }
            };
            if (Sharepreference.instance().gettypeshow(mActivity)) {
                mColumnCount = 1;
                listItem.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
                FavoriteListAdapter subadapter = new FavoriteListAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite");
                listItem.setAdapter(subadapter);
            } else {
                mColumnCount = 3;
                listItem.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
                FavoriteAdapter subadapter = new FavoriteAdapter(mydb.SelectItemFavoriteData(), mActivity, onfavRefresh, mTracker, "Favorite");
                listItem.setAdapter(subadapter);
            }
        }
    }


    /**
     * Takes the shared Tracker from the ApplicationApp instance and sends one screen view;
     * getActivity must be non-null, as it is during onCreateView.
     */
    private void initAnalytic() {
        ApplicationApp application = (ApplicationApp) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        sendScreenImageName();
    }


    /**
     * The screen name is English for "en", ignoring case, and Thai for any other setting.
     */
    private void sendScreenImageName() {
        String name;
        if (Sharepreference.instance().getDefault_Language(getActivity()).equalsIgnoreCase("en")) {
            name = "Favorite Page";
        } else {
            name = "รายการโปรด";
        }
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Called by the adapters after a favorite toggle so the fragment can rebuild the list from the
     * database.
     */
    public interface FavoriteRefresh {
        void onRefreshListener();
    }
}
