/*
 * Lists the entries under one category chosen by the "DataID" argument. It reads them from the
 * local database and shows them as either a one-column list or a three-column grid. onAttach
 * captures the host activity, and onCreateView then uses it as the context for the layout manager,
 * preferences and adapters. The tracker is fetched and a screen view sent before the adapter is
 * built, and the same tracker and "title" argument go into the adapter, so taps are reported under
 * this screen's title.
 */
package com.sydavan.app.subword;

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

public class SubWordFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 3;
    myDBClass mydb ;
    RecyclerView listSub;
    private Activity mActivity ;
    /**
     * Stays empty when no "DataID" argument is given, and is then passed unchanged to the database
     * query.
     */
    private String dataID = "";
    private String title ;

    private Tracker mTracker;

    public SubWordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub, container, false);
        listSub = (RecyclerView) view.findViewById(R.id.listSub);
        mydb = new myDBClass(getActivity());
        // Called once before the query; the returned database handle is not kept here.
        mydb.getWritableDatabase();


        // The title is read and the analytics screen view sent only when a "DataID" argument
        // exists; without one, title and mTracker keep their defaults and are passed to the
        // adapter as they are.
        if(getArguments().getString("DataID")!=null) {
            dataID = getArguments().getString("DataID");
            title = getArguments().getString("title");

                initAnalytic();

            Log.d("dataID", dataID);
        }
        // A true display preference means list mode, with one column and SubWordListAdapter; false
        // gives three columns and SubWordAdapter, and both are fed by the same sub-category query.
        if(Sharepreference.instance().gettypeshow(mActivity)){
            mColumnCount = 1 ;
        }
        else{
            mColumnCount = 3 ;
        }
            listSub.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
        if(mColumnCount==1){

            SubWordListAdapter subadapter = new SubWordListAdapter(mydb.SelectSubCategoryData(dataID),
                    mActivity, mTracker, title);
            listSub.setAdapter(subadapter);
        }else {
            SubWordAdapter subadapter = new SubWordAdapter(mydb.SelectSubCategoryData(dataID),
                    mActivity,mTracker, title);
            listSub.setAdapter(subadapter);
        }
        return view;
    }

 
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here because onCreateView runs after attach and needs a context for the
        // preferences and the grid.
        mActivity = getActivity();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    private void initAnalytic(){
        // Obtain the shared Tracker instance.
        ApplicationApp application = (ApplicationApp) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        sendScreenImageName();
    }
    private void sendScreenImageName() {
        // The screen is named after the title argument, so each sub-category reports under its own
        // name.
        mTracker.setScreenName(title);

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
