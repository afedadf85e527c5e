/*
 * Tests the main screen against the local service: loading and opening today's devotional, the
 * no-response toast when nothing listens, the version check's release content, the address
 * registration, the daily reminder and the about screen's font choice. Each test starts the app
 * through startApp or from firstscreen and waits for background results with the AppRun helpers.
 */
package com.quararen.dailydevotional;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppRun {

    private static Devotional today() {
        Calendar c = Calendar.getInstance();
        // The service's devotional for the current day and month; Calendar.MONTH counts from 0,
        // hence the + 1.
        return service.today(c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1);
    }

    @Test
    public void todaysButtonOpensTheLoadedDevotional() throws Exception {
        startApp().findViewById(R.id.btnTodaysDevotional).performClick();

        DevotionalMainActivity devotional = open(DevotionalMainActivity.class);
        assertEquals("TodaysDevotional", devotional.getIntent().getStringExtra("Mode"));
        // The loaded devotional is today's: its morning reading title heads the morning panel.
        assertEquals(today().strDevotionalMorningReadingTitle, text(devotional, R.id.txtMorningReadingLabel));
    }

    @Test
    public void todaysButtonBeforeTheLoadFetchesAndOpensTheDevotional() throws Exception {
        Robolectric.buildActivity(firstscreen.class).setup();
        Main2Activity main = open(Main2Activity.class);
        // Clicked without waiting for the main screen's load.
        main.findViewById(R.id.btnTodaysDevotional).performClick();

        DevotionalMainActivity devotional = open(DevotionalMainActivity.class);
        assertEquals(today().strDevotionalEveningText, text(devotional, R.id.txtEveningDevotional));
    }

    @Test
    public void withNoServerTheMainScreenSaysSo() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the app's connections are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("dailydevotional.host", "127.0.0.1:" + closed.getLocalPort());
        try {
            Robolectric.buildActivity(firstscreen.class).setup();
            Main2Activity main = open(Main2Activity.class);
            awaitToast(NO_RESPONSE);
            // The failed load leaves the morning text empty.
            assertEquals("", text(main, R.id.txtTodaysMorningDevotional));
        } finally {
            // Restored in finally so that later tests reach the service.
            System.setProperty("dailydevotional.host", service.host());
        }
    }

    private static String updateShown() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The update dialog is the alert whose view is a WebView; other dialogs are passed
                // over while waiting.
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof WebView;
            }
        });
        WebView content = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The HTML handed to loadData, checked for its font size.
        return shadowOf(content).getLastLoadData().data;
    }

    @Test
    public void anOlderVersionIsShownTheReleaseContentOnce() throws Exception {
        startApp();
        // Expects 11px content on a default screen, and CheckUpdate back at "0" afterwards so the
        // check is not repeated.
        assertTrue(updateShown().contains("font-size:11px"));
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("CheckUpdate", ""));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onAnXlargeScreenTheReleaseContentIsLarger() throws Exception {
        startApp();
        // With the xlarge qualifier the content carries 20px instead.
        assertTrue(updateShown().contains("font-size:20px"));
    }

    @Test
    public void theDeviceIsRegisteredWithTheService() throws Exception {
        // Cleared first because the static service keeps registrations from earlier tests in the
        // class.
        service.registrations.clear();
        startApp();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !service.registrations.isEmpty();
            }
        });
        // The address part varies by machine, so only the prefix is compared.
        assertTrue(service.registrations.get(0).startsWith("ProductId=18 CompanyId=1002 IPAddress="));
    }

    @Test
    public void theDailyReminderNotifiesAndOpensTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        startApp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // One day between firings, as Main2Activity schedules it.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the alarm's broadcast and idling lets AlarmReceiver run and start the service,
        // whose intent is then taken from the queue.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is run by hand with that intent; startCommand posts the notification and
        // stops the service.
        ServiceController<NotifyService> notify = Robolectric.buildService(NotifyService.class, start).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's tap target is firstscreen.
        assertEquals(firstscreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notify.get()).isStoppedBySelf());
    }

    @Test
    public void aboutShowsTheVersionAndChoosesTheFont() throws Exception {
        shadowOf(startApp()).clickMenuItem(R.id.mnuAbout);
        AboutPrefsActivity about = open(AboutPrefsActivity.class);

        PreferenceScreen screen = about.getPreferenceScreen();
        // The first category's first preference shows the version as its summary.
        assertEquals("Version 1.0", ((PreferenceCategory) screen.getPreference(0)).getPreference(0).getSummary());
        // The list shows the two categories with one preference each: the font choice is its fourth row.
        shadowOf(Looper.getMainLooper()).idle();
        about.getListView().performItemClick(null, 3, 3);
        // A frame passes, so the list dialog is on screen before its choice is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Item 1 is the second font entry, which stores "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(about).getString("FontType", ""));

        shadowOf(about).clickMenuItem(android.R.id.home);
        // Home finishes the about screen.
        assertTrue(about.isFinishing());
    }
}
