package com.sydavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sydavan.app.database.myDBClass;
import com.sydavan.app.word.WordAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the app's start. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PlayServices.class)
public class StartTest extends AppTest {

    @Test
    public void firstRunLoadsEveryRowAndOpensTheCategoryGrid() throws Exception {
        MainActivity main = start();

        Cursor c = new myDBClass(main).getReadableDatabase().rawQuery("SELECT count(*) FROM data", null);
        c.moveToFirst();
        assertEquals(15, c.getInt(0));
        c.close();
        RecyclerView list = list(main, R.id.list);
        assertTrue(list.getAdapter() instanceof WordAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
