package com.quararen.dailydevotional;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void startStoresTheSettingsAndShowsTodaysDevotional() throws Exception {
        Main2Activity main = startApp();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("http://" + service.host() + "/api/AppMedia/", prefs.getString("DomainUrl", ""));
        assertEquals("http://" + service.host() + "/api/Common/", prefs.getString("CommonUrl", ""));
        assertEquals(18, prefs.getInt("ProductId", 0));
        assertEquals(1002, prefs.getInt("CompanyId", 0));
        Calendar c = Calendar.getInstance();
        Devotional today = service.today(c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1);
        assertEquals(today.strDevotionalMorningText, text(main, R.id.txtTodaysMorningDevotional));
        assertEquals(today.strDevotionalEveningText, text(main, R.id.txtTodaysEveningDevotional));
    }

    @Test
    public void withoutNetworkTheMainScreenOpensAfterTwoSeconds() throws Exception {
        network(false);
        // Ads removed: no interstitial opens the main screen first, and its own timer waits 4 s.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("InAppRemovedAds", "1").commit();
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(firstscreen.class).setup();
        open(Main2Activity.class);
        long waited = System.currentTimeMillis() - start;
        assertTrue("opened after " + waited + " ms", waited >= 2000 && waited < 4000);
    }
}
