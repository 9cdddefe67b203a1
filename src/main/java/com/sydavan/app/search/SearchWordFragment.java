/*
 * Builds the search results screen from the "keyword" argument. It queries the database in English
 * or Thai according to the stored language, then attaches either a one-column list adapter or a
 * three-column tile adapter according to the stored display setting. The activity saved in
 * onAttach(Activity) is the context for the settings, layout manager and adapters, so attach must
 * come before onCreateView. onDestroyView detaches the adapter so that it can release its speech
 * engine and database helper.
 */
package com.sydavan.app.search;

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
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;

public class SearchWordFragment extends Fragment {

    RecyclerView listSearch;
    private Activity mActivity;
    /**
     * Overwritten in onCreateView: 1 in list mode, 3 in tile mode.
     */
    private  int mColumnCount = 3;
    private static final String ARG_COLUMN_COUNT = "column-count";
    myDBClass mydb;
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SearchWordAdapter subadapter;
        SearchWordListAdapter subaditem;
        View view = inflater.inflate(R.layout.fragment_search_word, container, false);
        listSearch = (RecyclerView) view.findViewById(R.id.listSearch);

        // This helper runs the search query only; each adapter opens its own helper for detail
        // lookups and updates.
        mydb = new myDBClass(getActivity());
        mydb.getWritableDatabase();

        // Without a keyword argument, keyword stays "".
        if (getArguments().getString("keyword") != null) {
            // getArguments() is dereferenced without a check, so the fragment must be created with
            // an arguments bundle, even one without a keyword.
            keyword = getArguments().getString("keyword");
            Log.d("keyword", keyword);
        }

        // A true setting selects list mode. Both branches run the same language-specific query;
        // only the adapter class and the column count differ.
        if (Sharepreference.instance().gettypeshow(mActivity)) {
            mColumnCount = 1;
            listSearch.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));

            if (Sharepreference.instance().getDefault_Language(mActivity).equalsIgnoreCase("en")) {
                subaditem = new SearchWordListAdapter(mydb.SearchItemDataEN(keyword), mActivity);
            } else {
                subaditem = new SearchWordListAdapter(mydb.SearchItemDataTH(keyword), mActivity);
            }
            listSearch.setAdapter(subaditem);
        } else {
            mColumnCount = 3;
            listSearch.setLayoutManager(new GridLayoutManager(mActivity, mColumnCount));
            if (Sharepreference.instance().getDefault_Language(mActivity).equalsIgnoreCase("en")) {
                subadapter = new SearchWordAdapter(mydb.SearchItemDataEN(keyword), mActivity);
            } else {
                subadapter = new SearchWordAdapter(mydb.SearchItemDataTH(keyword), mActivity);
            }
            listSearch.setAdapter(subadapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before super so that mActivity is ready for onCreateView, which runs after attach.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets it shut its speech engine down.
        listSearch.setAdapter(null);
        // The adapter is cleared before the view is torn down, so onDetachedFromRecyclerView runs
        // while the RecyclerView still exists.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
