/*
 * Hosts every screen in one container view and opens the category list only on a fresh start.
 * While started, it receives taps as EventBus events. An EventClass event opens the fragment it
 * carries, with id and title arguments, on the back stack. An EventChooseFragment event swaps the
 * shown fragment with no back-stack entry. The action bar's search box opens a keyword search on
 * submit. Its favourite item opens the favourites list, and its language item flips the stored
 * language and rebuilds whatever fragment is showing.
 */
package com.sydavan.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.favorite.FavoriteFragment;
import com.sydavan.app.search.SearchWordFragment;
import com.sydavan.app.utilities.EventChooseFragment;
import com.sydavan.app.utilities.EventClass;
import com.sydavan.app.word.WordFragment;

import de.greenrobot.event.EventBus;

/**
 * Hosts the screens in one container, starting with the categories. Taps arrive on the EventBus;
 * search, favourites and the language switch come from the action bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment that was showing and its
        // back stack, so replacing it here would lose the user's place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new WordFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so taps posted while the activity is stopped
        // do not reach these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(EventClass event) {
        // Events with next_class false are left alone here.
        if (event.isNext_class()) {
            Bundle args = new Bundle();
            args.putString("DataID", event.getId());
            args.putString("title", event.getTitle());
            // The arguments go onto the very fragment instance the event carries, as strings under
            // DataID and title.
            event.getFragment().setArguments(args);
            open(event.getFragment());
        }
    }

    public void onEvent(EventChooseFragment event) {
        // With no addToBackStack, back does not undo this swap.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, event.getFragment()).commit();
    }

    private void open(Fragment fragment) {
        // Each opened screen is a back-stack entry, so back returns to the screen it replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submitted query opens a new search screen on the back stack, so repeated
                // searches stack up and back walks through them.
                Bundle args = new Bundle();
                args.putString("keyword", query);
                SearchWordFragment fragment = new SearchWordFragment();
                fragment.setArguments(args);
                open(fragment);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's own handling; nothing searches
                // until the query is submitted.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            open(new FavoriteFragment());
            return true;
        }
        if (item.getItemId() == R.id.action_language) {
            // Any value other than "en" shows Thai; redraw the screen that is showing.
            boolean english = Sharepreference.instance().getDefault_Language(this).equalsIgnoreCase("en");
            Sharepreference.instance().setDefault_Language(this, english ? "th" : "en");
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            // Detach then attach on the same instance tears down and rebuilds its view, so the
            // screen redraws with the new language value.
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
