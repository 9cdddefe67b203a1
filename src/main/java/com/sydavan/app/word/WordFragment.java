/*
 * Builds the top-level category screen. It loads every category from the local database and shows
 * them as a one-column list or a three-column grid, depending on a stored preference, with a
 * floating button that flips that preference. The tracker is fetched and a screen view sent before
 * the adapters are created, because the adapters keep the tracker passed to their constructors.
 * Flipping the mode posts an EventChooseFragment carrying a fresh WordFragment, whose own
 * onCreateView then reads the new preference.
 */
package com.sydavan.app.word;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.sydavan.app.utilities.EventChooseFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

public class WordFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 3;
    RecyclerView list;
    myDBClass mydb ;
    private Activity mActivity ;
    private Tracker mTracker;

    public WordFragment() {
    }


    public static WordFragment newInstance(int columnCount) {
        WordFragment fragment = new WordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WordFragment","onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        // Must run before the adapters are constructed below, because they receive mTracker at
        // construction.
        initAnalytic();
        list =  (RecyclerView) view.findViewById(R.id.list);
        mydb = new myDBClass(getActivity());
        mydb.getWritableDatabase();


            // A true preference means list mode, with one column and WordListAdapter; false means
            // three columns with WordAdapter.
            if(Sharepreference.instance().gettypeshow(mActivity)){
                mColumnCount = 1 ;
            }
            else{
                mColumnCount = 3 ;
            }
            list.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
            if(mColumnCount==1){
            list.setAdapter(new WordListAdapter(mydb.SelectAllData(),
                    mActivity,mTracker));
            }else {
                list.setAdapter(new WordAdapter(mydb.SelectAllData(),
                        mActivity, mTracker));
            }


        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);

        // The button shows the icon of the mode a tap switches to: the grid icon while in list
        // mode and the list icon while in grid mode.
        if(Sharepreference.instance().gettypeshow(mActivity)){
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_module_white_24dp));
        }else{
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_list_white_24dp));
        }

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(Sharepreference.instance().gettypeshow(mActivity)){
                    // Both stored flags are set to the same new value, so they stay in step after
                    // every tap.
                    Sharepreference.instance().settypeshow(mActivity, false);
                    Sharepreference.instance().setTypeLayout(mActivity, false);
                }else{
                    Sharepreference.instance().settypeshow(mActivity, true);
                    Sharepreference.instance().setTypeLayout(mActivity, true);
                }

                // Type 1 with an empty id and a new WordFragment; that new instance rebuilds the
                // list with the flipped column count.
                EventChooseFragment ecf = new EventChooseFragment();
                ecf.setType(1);
                ecf.setFragment(new WordFragment());
                ecf.setIdItem("");
                EventBus.getDefault().post(ecf);

            }

        });

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        // Kept for onCreateView; in the support library, the super call in the Context overload
        // reaches this overload when the host is an activity.
        mActivity = activity;
        super.onAttach(activity);
        Log.d("WordFragment","onAttach");
    }


  
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("WordFragment","onAttach");

    }
    private void initAnalytic(){
        // Obtain the shared Tracker instance.
        ApplicationApp application = (ApplicationApp) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        sendScreenImageName();
    }
    private void sendScreenImageName() {
        String name;
        // The screen name is "Category Page" for English and a fixed Thai label for any other
        // language setting.
        if(Sharepreference.instance().getDefault_Language(getActivity()).equalsIgnoreCase("en")){
            name = "Category Page";
        }
        else{
            name = "หน้าหมวดหลัก";
        }
        mTracker.setScreenName(name);

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
