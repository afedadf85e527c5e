/*
 * Starts the app and checks the settings it stores and the devotional it shows for today. The
 * first test checks the service URLs and IDs saved to the default shared preferences, and the two
 * texts on the main screen. The second test turns the network off and removes ads, then waits for
 * the splash thread to start the main screen.
 */
package com.quararen.dailydevotional;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void startStoresTheSettingsAndShowsTodaysDevotional() throws Exception {
        Main2Activity main = startApp();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both URLs must point at the host and port of the running service, under their own API
        // paths.
        assertEquals("http://" + service.host() + "/api/AppMedia/", prefs.getString("DomainUrl", ""));
        assertEquals("http://" + service.host() + "/api/Common/", prefs.getString("CommonUrl", ""));
        assertEquals(18, prefs.getInt("ProductId", 0));
        assertEquals(1002, prefs.getInt("CompanyId", 0));
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the month from 1 to 12; January is 0 and
        // becomes 1.
        Devotional today = service.today(c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1);
        assertEquals(today.strDevotionalMorningText, text(main, R.id.txtTodaysMorningDevotional));
        assertEquals(today.strDevotionalEveningText, text(main, R.id.txtTodaysEveningDevotional));
    }

    @Test
    public void withoutNetworkTheSplashThreadOpensTheMainScreen() throws Exception {
        network(false);
        // Ads removed: no interstitial opens the main screen first, and its own timer waits 4 s.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("InAppRemovedAds", "1").commit();
        firstscreen splash = Robolectric.buildActivity(firstscreen.class).setup().get();
        // The timers reach CallScreen only through the main looper, which is not idled here: the splash thread opens it.
        ((Thread) ReflectionHelpers.getField(splash, "mSplashThread")).join();
        // The splash starts the next screen through the application, so the started intent is read
        // from the application's shadow rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash thread opened no screen", started);
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
    }
}
