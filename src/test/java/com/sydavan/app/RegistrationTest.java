/*
 * Runs the splash against the vendor's server and waits for its registration records. The first
 * start sends the GCM token with the app's version code. A later start of the same version neither
 * registers again nor resets stored favourites. A raised version code registers again and reloads
 * the data.
 */
package com.sydavan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
import com.sydavan.app.gcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Registration with the vendor's server, later starts and new versions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PlayServices.class)
public class RegistrationTest extends AppTest {
    /**
     * Waits until the server holds exactly count registrations and the stored GCM flag is true,
     * failing after idleUntil's ten seconds.
     */
    private void registered(final int count) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return vendor.getRegistrations().size() == count && Sharepreference.instance().getGCM(app());
            }
        });
    }

    @Test
    public void theTokenReachesTheVendorWithTheVersionCode() throws Exception {
        splash();
        registered(1);
        assertArrayEquals(new String[] {RegistrationIntentService.GCM_ID, "1"}, vendor.getRegistrations().get(0));
    }

    @Test
    public void aLaterStartNeitherReloadsNorRegistersAgain() throws Exception {
        splash();
        registered(1);
        // Marks item 7 so a reload would show up as its favourite flag going back to "0".
        new myDBClass(app()).UpdateData("7", "2026-12-17 10:00:00.0", "1");

        SplashScreenActivity again = splash();
        // Gives any background reload or registration time to run before the checks that nothing
        // happened.
        Thread.sleep(300);
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", new myDBClass(app()).SelectDetailItemData("7").getFavorite());
        assertEquals(1, vendor.getRegistrations().size());
    }

    @Test
    public void aNewVersionReloadsTheDataAndRegistersAgain() throws Exception {
        splash();
        registered(1);
        new myDBClass(app()).UpdateData("7", "2026-12-17 10:00:00.0", "1");
        // Raising the installed version code makes the next splash treat the app as a new version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;

        splash();
        registered(2);
        assertEquals("2", vendor.getRegistrations().get(1)[1]);
        assertEquals("0", new myDBClass(app()).SelectDetailItemData("7").getFavorite());
        // After the reload SelectAllData returns two rows, and the mark on item 7 is gone.
        assertEquals(2, new myDBClass(app()).SelectAllData().size());
    }
}
