/*
 * Drives MainActivity under Robolectric against the vendor server's data, tapping rows and menu
 * items as a user would. Each test checks which adapter, column count and names every screen
 * shows. The tests cover the grid and list switch and its persistence, navigation from category to
 * sub-category to word and back, restoring after recreation, search in each language, the
 * favourites list, the language switch and image loading on recycled rows. Every test enters
 * through AppTest.start(), so the splash and registration run first.
 */
package com.sydavan.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydavan.app.application.DefaultSharePrefernece;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
import com.sydavan.app.favorite.FavoriteFragment;
import com.sydavan.app.item.ItemWordAdapter;
import com.sydavan.app.item.ItemWordListAdapter;
import com.sydavan.app.search.SearchWordAdapter;
import com.sydavan.app.subword.SubWordAdapter;
import com.sydavan.app.subword.SubWordFragment;
import com.sydavan.app.subword.SubWordListAdapter;
import com.sydavan.app.word.WordListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens that MainActivity hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PlayServices.class)
public class BrowseTest extends AppTest {

    @Test
    public void fabSwitchesGridAndListAndTheChoiceHolds() throws Exception {
        // The fab turns the three-column grid into one-column rows with a row adapter, and its
        // icon becomes the grid icon, offering the way back.
        MainActivity main = start();
        main.findViewById(R.id.fab).performClick();
        idle();
        RecyclerView list = list(main, R.id.list);
        assertTrue(list.getAdapter() instanceof WordListAdapter);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        FloatingActionButton fab = (FloatingActionButton) main.findViewById(R.id.fab);
        assertEquals(R.drawable.ic_view_module_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());

        // A brand-new activity reads the stored choice, so list mode outlives the activity that
        // set it.
        launched.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(list(again, R.id.list).getAdapter() instanceof WordListAdapter);

        again.findViewById(R.id.fab).performClick();
        idle();
        // A second press restores three columns and stores false for gettypeshow.
        assertEquals(3, ((GridLayoutManager) list(again, R.id.list).getLayoutManager()).getSpanCount());
        assertTrue(!Sharepreference.instance().gettypeshow(again));
    }

    @Test
    public void categoryOpensSubCategoriesThenWordsAndBackReturns() throws Exception {
        MainActivity main = start();
        // Row 0 is the first category; its sub-categories and screen title arrive through the
        // DataID and title arguments that MainActivity sets.
        tap(list(main, R.id.list), 0);
        RecyclerView sub = list(main, R.id.listSub);
        assertTrue(sub.getAdapter() instanceof SubWordAdapter);
        assertEquals(asList("สัตว์เลี้ยง", "สัตว์ในฟาร์ม"), names(sub));
        assertEquals("สัตว์", shown(main).getArguments().getString("title"));

        tap(sub, 1);
        RecyclerView words = list(main, R.id.listItem);
        assertTrue(words.getAdapter() instanceof ItemWordAdapter);
        assertEquals(asList("วัว", "ไก่", "ม้า"), names(words));

        // Both screens were opened on the back stack, so two backs walk back one level at a time
        // to the category list.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof SubWordFragment);
        main.onBackPressed();
        idle();
        assertEquals(asList("สัตว์", "อาหาร"), names(list(main, R.id.list)));
    }

    @Test
    public void subCategoriesComeBackInANewProcess() throws Exception {
        MainActivity main = start();
        tap(list(main, R.id.list), 0);
        // Nulling the cached preferences singleton before recreate makes the restored screen read
        // stored values afresh, as a new process would.
        DefaultSharePrefernece.instance = null;
        main = launched.recreate().get();
        idle();
        // The restored sub-category screen still lists its rows, so they come back from saved
        // state rather than from objects held in memory.
        assertEquals(asList("สัตว์เลี้ยง", "สัตว์ในฟาร์ม"), names(list(main, R.id.listSub)));
    }

    @Test
    public void listModeOpensTheSameScreensWithRowAdapters() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.fab).performClick();
        idle();
        // Row 1 is the second category; in list mode every level uses a row adapter.
        tap(list(main, R.id.list), 1);
        RecyclerView sub = list(main, R.id.listSub);
        assertTrue(sub.getAdapter() instanceof SubWordListAdapter);
        assertEquals("อาหาร", shown(main).getArguments().getString("title"));
        assertEquals(asList("ผลไม้", "เครื่องดื่ม"), names(sub));

        tap(sub, 0);
        RecyclerView words = list(main, R.id.listItem);
        assertTrue(words.getAdapter() instanceof ItemWordListAdapter);
        assertEquals(asList("แอปเปิล", "กล้วย"), names(words));
    }

    @Test
    public void searchMatchesNamesInTheCurrentLanguage() throws Exception {
        MainActivity main = start();
        // While the language is Thai, search matches the Thai names, so an English keyword finds
        // nothing.
        RecyclerView found = search(main, "ม้า");
        assertTrue(found.getAdapter() instanceof SearchWordAdapter);
        assertEquals(asList("ม้า"), names(found));
        assertEquals(0, search(main, "cat").getAdapter().getItemCount());

        // After switching to English the same keyword matches the English name regardless of case,
        // and a keyword with an apostrophe returns an empty list.
        Sharepreference.instance().setDefault_Language(main, "en");
        assertEquals(asList("Cat"), names(search(main, "cat")));
        assertEquals(0, search(main, "cat's").getAdapter().getItemCount());
    }

    @Test
    public void favouritesListsTheMarkedWords() throws Exception {
        MainActivity main = start();
        // Items 8 and 12 are marked as favourites in that order, and the favourites list shows
        // them in the same order.
        new myDBClass(main).UpdateData("8", "2026-12-17 10:00:00.0", "1");
        new myDBClass(main).UpdateData("12", "2026-12-17 10:01:00.0", "1");
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        idle();
        assertTrue(shown(main) instanceof FavoriteFragment);
        assertEquals(asList("แมว", "แอปเปิล"), names(list(main, R.id.listFav)));
    }

    @Test
    public void languageSwitchRedrawsTheShowingScreen() throws Exception {
        MainActivity main = start();
        // Each press flips the stored language and redraws the category screen in place, so two
        // presses return to Thai.
        shadowOf(main).clickMenuItem(R.id.action_language);
        idle();
        assertEquals(asList("Animals", "Food"), names(list(main, R.id.list)));
        shadowOf(main).clickMenuItem(R.id.action_language);
        idle();
        assertEquals(asList("สัตว์", "อาหาร"), names(list(main, R.id.list)));
    }

    @Test
    public void aRowRecycledForAWordWithNoPictureKeepsTheLauncherIcon() throws Exception {
        // Opens the second category's second sub-category, whose second word has a picture while
        // the first has none.
        RecyclerView drinks = words(start(), 1, 1);
        assertEquals(asList("น้ำ", "ชา"), names(drinks));
        RecyclerView.ViewHolder row = drinks.findViewHolderForAdapterPosition(1);
        ImageView image = (ImageView) row.itemView.findViewById(R.id.image);
        // Clearing the memory cache makes the second word's picture load asynchronously, so that
        // load is still pending when the row is rebound to the first word.
        ImageLoader.getInstance().clearMemoryCache();
        drinks.getAdapter().bindViewHolder(row, 1); // the tea picture starts loading
        drinks.getAdapter().bindViewHolder(row, 0); // and the row is recycled for water
        // Waits up to 100 rounds of 20 ms for the drawable to change; the assert then requires
        // that the late picture never replaced the launcher icon.
        for (int i = 0; i < 100 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
