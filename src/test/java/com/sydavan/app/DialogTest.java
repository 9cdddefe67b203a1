/*
 * Opens the word dialog from the word, favourites and search lists and reads it back through its
 * view tree. texts() gathers every TextView's text depth-first. find() takes the first view that
 * matches a text or content description, and press() clicks it and drains the main looper. The
 * tests check the dialog's texts in each language, the speech engine and its locale, speech versus
 * interstitial ads for unpaid users, the favourite toggle, when each screen's engine is shut down,
 * and the analytics hits.
 */
package com.sydavan.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;

import espresso.com.dialogiibrary.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The word dialog, its speech, heart and close, and the analytics hits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PlayServices.class)
public class DialogTest extends AppTest {

    private static SweetAlertDialog dialog() {
        // ShadowDialog keeps the most recently shown dialog; the cast expects it to be the
        // SweetAlertDialog that a word tap opens.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Title, content and confirm text of the dialog that is showing. */
    private static List<String> texts() {
        return texts(dialog().getWindow().getDecorView(), new ArrayList<String>());
    }

    /**
     * Depth-first order follows the layout, which gives title, content and then the confirm
     * button's text.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The dialog's view that shows this text or has this description. */
    private static View find(String what) {
        ArrayList<View> found = new ArrayList<>();
        // Matching content descriptions too lets icon-only buttons such as the heart and close be
        // found by their description.
        dialog().getWindow().getDecorView().findViewsWithText(found, what,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // When nothing matches this throws IndexOutOfBoundsException, so the test fails at the
        // lookup.
        return found.get(0);
    }

    private static void press(String what) {
        find(what).performClick();
        idle();
    }

    private static int heart() {
        // The heart's drawable resource shows the favourite state: the border drawable when
        // unmarked, the filled one when marked.
        return shadowOf(((ImageView) find("favorite")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dialogShowsTheWordInThaiAndCloses() throws Exception {
        // Opens the first category's second sub-category and taps its third word.
        tap(words(start(), 0, 1), 2);
        SweetAlertDialog d = dialog();
        assertEquals(asList("ม้า", "อังกฤษ : Horse \n\nญี่ปุ่น : 馬 \n\nคำอ่าน : อุมะ", "พูด"),
                texts());
        assertEquals(R.drawable.ic_favorite_border_3x, heart());
        press("close");
        assertFalse(d.isShowing());
    }

    @Test
    public void englishDialogsShowTheEnglishReadingInEveryList() throws Exception {
        // Both settings are stored on the application before start(), so the very first screen
        // already uses English and list mode.
        Sharepreference.instance().setDefault_Language(app(), "en");
        Sharepreference.instance().settypeshow(app(), true);
        MainActivity main = start();
        tap(words(main, 0, 1), 2);
        // The same three texts are expected from the dialogs of the word list, the favourites list
        // and search, in both display modes.
        List<String> expected = asList("Horse", "Thai : ม้า \n\nJapan : 馬 \n\nReading : uma", "Speak");
        assertEquals(expected, texts());
        // Marking the word makes it the first row of the favourites list.
        press("favorite");

        shadowOf(main).clickMenuItem(R.id.action_favorite);
        idle();
        tap(list(main, R.id.listFav), 0);
        assertEquals(expected, texts());
        press("close");

        tap(search(main, "horse"), 0);
        assertEquals(expected, texts());
        press("close");
        // Search is repeated with the grid setting, and the dialog must still show the English
        // texts.
        Sharepreference.instance().settypeshow(main, false);
        tap(search(main, "horse"), 0);
        assertEquals(expected, texts());
    }

    @Test
    public void speakSaysTheJapaneseNameToAPaidUser() throws Exception {
        // A paid user: the press speaks the Japanese name with Japanese set as the engine's
        // language.
        Sharepreference.instance().setPurchased(app(), true);
        RecyclerView words = words(start(), 0, 0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        tap(words, 1);
        press("พูด");
        assertEquals("猫", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.JAPAN, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void anUnpaidUserGetsSpeechOrTheAdButNeverBoth() throws Exception {
        RecyclerView words = words(start(), 0, 0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        tap(words, 1);
        // Fifty presses by an unpaid user. The counts of speeches and InterstitialAd log entries
        // must add up to 50, and neither may be zero.
        for (int i = 0; i < 50; i++) {
            press("พูด");
        }
        int spoken = shadowOf(tts).getSpokenTextList().size();
        int ads = ShadowLog.getLogsForTag("InterstitialAd").size();
        assertEquals(50, spoken + ads);
        assertTrue(spoken > 0 && ads > 0);
    }

    @Test
    public void heartTogglesTheFavouriteAndTheFavouritesList() throws Exception {
        MainActivity main = start();
        tap(words(main, 1, 0), 1);
        // The heart stores favourite "1" for item 13 and switches to the filled drawable while the
        // dialog stays open.
        press("favorite");
        assertEquals("1", new myDBClass(main).SelectDetailItemData("13").getFavorite());
        assertEquals(R.drawable.ic_favorite_white_3x, heart());
        press("close");

        shadowOf(main).clickMenuItem(R.id.action_favorite);
        idle();
        RecyclerView favourites = list(main, R.id.listFav);
        assertEquals(asList("กล้วย"), names(favourites));
        tap(favourites, 0);
        // Unmarking from the favourites list closes the dialog, stores "0" and removes the row
        // from the list.
        press("favorite");
        assertFalse(dialog().isShowing());
        assertEquals("0", new myDBClass(main).SelectDetailItemData("13").getFavorite());
        assertEquals(0, list(main, R.id.listFav).getAdapter().getItemCount());
    }

    private static TextToSpeech engine() {
        // Each screen with speech creates a new TextToSpeech, so the last instance belongs to the
        // screen opened most recently.
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @Test
    public void eachGridShutsItsSpeechEngineDownWhenItGoes() throws Exception {
        MainActivity main = start();
        // Marks item 8 so the favourites list has a row to tap.
        new myDBClass(main).UpdateData("8", "2026-12-17 10:00:00.0", "1");
        words(main, 0, 0);
        TextToSpeech words = engine();
        tap(search(main, "แมว"), 0);
        TextToSpeech found = engine();
        // Opening search shuts down the word grid's engine, and the search dialog speaks through
        // its own.
        assertTrue(shadowOf(words).isShutdown());
        press("พูด");
        assertEquals("猫", shadowOf(found).getLastSpokenText());
        press("close");

        shadowOf(main).clickMenuItem(R.id.action_favorite);
        idle();
        TextToSpeech favourites = engine();
        assertTrue(shadowOf(found).isShutdown());
        tap(list(main, R.id.listFav), 0);
        // Unmarking in the favourites dialog also shuts down the favourites screen's engine.
        press("favorite");
        assertTrue(shadowOf(favourites).isShutdown());
    }

    @Test
    public void aFavouriteRowsDialogSpeaksAfterItsHeartAndItsEngineGoesWhenItCloses() throws Exception {
        Sharepreference.instance().setPurchased(app(), true);
        Sharepreference.instance().settypeshow(app(), true);
        MainActivity main = start();
        new myDBClass(main).UpdateData("8", "2026-12-17 10:00:00.0", "1");
        words(main, 0, 0);
        TextToSpeech words = engine();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        idle();
        TextToSpeech favourites = engine();
        assertTrue(shadowOf(words).isShutdown());
        tap(list(main, R.id.listFav), 0);
        // After the heart the newest engine belongs to the refreshed list, yet the open dialog
        // speaks through the engine it was opened with, and closing the dialog shuts that engine
        // down.
        press("favorite");
        TextToSpeech refreshed = engine();
        press("พูด");
        assertEquals("猫", shadowOf(favourites).getLastSpokenText());
        press("close");
        assertTrue(shadowOf(favourites).isShutdown());

        // Opening search shuts down the refreshed list's engine, and going back from search shuts
        // down the search engine.
        search(main, "แมว");
        TextToSpeech found = engine();
        assertTrue(shadowOf(refreshed).isShutdown());
        main.onBackPressed();
        idle();
        assertTrue(shadowOf(found).isShutdown());
    }

    private static String describe(Map<String, String> hit) {
        // Event hits are written as category/action and screen hits by their screen name, so one
        // list can hold both in order.
        return hit.get("type").equals("event") ? hit.get("category") + "/" + hit.get("action") : hit.get("screen");
    }

    @Test
    public void screensAndTapsReachTheTracker() throws Exception {
        tap(list(start(), R.id.list), 0);
        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : app().getDefaultTracker().getHits()) {
            hits.add(describe(hit));
        }
        // Expected order: the splash screen, the main category screen, the tap event on the first
        // category, then two screen hits named after that category.
        assertEquals(asList("SplashScreen", "หน้าหมวดหลัก", "หมวดหลัก/สัตว์", "สัตว์", "สัตว์"), hits);
    }
}
