package com.sydavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sydavan.app.database.myDBClass;
import com.sydavan.app.word.WordAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** The app's start. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PlayServices.class)
public class StartTest extends AppTest {

    @Test
    public void firstRunLoadsEveryRowAndOpensTheCategoryGrid() throws Exception {
        MainActivity main = start();

        assertEquals(15, rows(main));
        RecyclerView list = list(main, R.id.list);
        assertTrue(list.getAdapter() instanceof WordAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aLoadCutShortIsDoneAgainAtTheNextStart() throws Exception {
        final List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable load) {
                loads.add(load); // and never run: the app is closed first
            }
        });
        splash(new Callable<Boolean>() {
            public Boolean call() {
                return !loads.isEmpty();
            }
        });
        ShadowPausedAsyncTask.overrideExecutor(null);

        assertEquals(15, rows(start()));
    }

    private static int rows(Context context) {
        myDBClass db = new myDBClass(context);
        Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM data", null);
        c.moveToFirst();
        int rows = c.getInt(0);
        c.close();
        db.close();
        return rows;
    }
}
