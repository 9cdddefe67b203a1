/*
 * Checks how SplashScreenActivity behaves without usable Play services. With Robolectric's default
 * answer it shows an error dialog and stays open. With an error it cannot resolve it finishes at
 * once and shows no dialog. In neither case does it start the registration service.
 */
package com.sydavan.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A device without Play services (Robolectric's own answer is SERVICE_INVALID). */
@RunWith(RobolectricTestRunner.class)
public class NoPlayServicesTest extends AppTest {

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndNothingStarts() {
        // No PlayServices shadow applies to this test, so the availability check returns
        // Robolectric's default answer.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf((Application) app()).getNextStartedService());
    }

    @Test
    @Config(shadows = PlayServices.class)
    public void anUnresolvableErrorFinishesTheSplash() {
        // Set before the activity is built, because the check runs during setup(); AppTest puts
        // SUCCESS back after each test.
        PlayServices.result = ConnectionResult.INTERNAL_ERROR;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf((Application) app()).getNextStartedService());
    }
}
