package com.sydavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydavan.app.application.ApplicationApp;
import com.sydavan.app.application.DefaultSharePrefernece;

import de.greenrobot.event.EventBus;

import example.vendor.SetDataServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would, with the vendor's server on this machine, and resets the
 * singletons that outlive a test.
 */
public abstract class AppTest {

    /** A test device with Play services, or with the error that a test sets. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        static int result = ConnectionResult.SUCCESS;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return result;
        }
    }

    /** The vendor's server, which stubs/hosts puts on this machine. */
    protected SetDataServer vendor;

    @Before
    public void startVendor() throws Exception {
        vendor = new SetDataServer(80);
    }

    protected static ApplicationApp app() {
        return (ApplicationApp) RuntimeEnvironment.getApplication();
    }

    protected static SplashScreenActivity splash() throws Exception {
        return splash(null);
    }

    /**
     * Runs SplashScreenActivity and the service it starts, as Android would, until the splash
     * finishes, or until the condition holds where one is given; then the splash is stopped and
     * destroyed.
     */
    protected static SplashScreenActivity splash(final Callable<Boolean> until) throws Exception {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final SplashScreenActivity splash = controller.get();
        Intent service = shadowOf((Application) app()).getNextStartedService();
        assertNotNull("no service started", service);
        Robolectric.buildService(com.sydavan.app.gcm.RegistrationIntentService.class, service)
                .create().startCommand(0, 1);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return until == null ? splash.isFinishing() : until.call();
            }
        });
        controller.pause().stop().destroy();
        return splash;
    }

    /** The MainActivity that start() opened. */
    protected static ActivityController<MainActivity> launched;

    /** Starts the app from its launcher and opens the MainActivity that the splash asks for. */
    protected static MainActivity start() throws Exception {
        Intent main = shadowOf(splash()).getNextStartedActivity();
        assertNotNull("MainActivity not opened", main);
        launched = Robolectric.buildActivity(MainActivity.class, main).setup();
        idle();
        return launched.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds, for ten seconds at most. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    protected static RecyclerView list(MainActivity main, int id) {
        RecyclerView list = (RecyclerView) main.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The names that a list shows, in order. */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.content)).getText().toString());
        }
        return names;
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static RecyclerView search(MainActivity main, String keyword) {
        searchView(main.getWindow().getDecorView()).setQuery(keyword, true);
        idle();
        assertEquals(keyword, shown(main).getArguments().getString("keyword"));
        return list(main, R.id.listSearch);
    }

    /** Taps row i of a list as a person would. */
    protected static void tap(RecyclerView list, int i) {
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    /** The words of sub-category sub in category cat, reached by tapping as a person would. */
    protected static RecyclerView words(MainActivity main, int cat, int sub) {
        tap(list(main, R.id.list), cat);
        tap(list(main, R.id.listSub), sub);
        return list(main, R.id.listItem);
    }

    @After
    public void resetSingletons() throws Exception {
        vendor.stop();
        DefaultSharePrefernece.instance = null;
        PlayServices.result = ConnectionResult.SUCCESS;
        ImageLoader.getInstance().destroy();
        clear(EventBus.class, "defaultInstance");
        clear(LocalBroadcastManager.class, "mInstance");
    }

    private static void clear(Class<?> singleton, String field) throws Exception {
        Field f = singleton.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
