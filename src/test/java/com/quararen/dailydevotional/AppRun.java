/*
 * Shared base of the Robolectric tests: one DevotionalService per test class, its address put in
 * the dailydevotional.host system property, and helpers that drive the app as a user would.
 * Background work is awaited by polling while idling the main looper. Because open consumes
 * started-activity intents in order, a test must open screens in the order the app starts them.
 * Each test begins with both networks connected.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import devotionalservice.DevotionalService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user starts it, against the service stand-in on loopback. */
public abstract class AppRun {
    static final String NO_RESPONSE = "No Response from server. Please try again later.";
    /**
     * Static, so every test in a class shares it and its recorded state, such as registrations.
     */
    static DevotionalService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new DevotionalService(0);
        // Set before any activity is built, so the app's calls go to this service; a test that
        // changes it must put it back.
        System.setProperty("dailydevotional.host", service.host());
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void connect() {
        network(true);
    }

    /** Gives the device its Wi-Fi and mobile networks, both connected or neither, as a phone reports them. */
    static NetworkInfo network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // MOBILE first and WIFI last, so the returned info is the Wi-Fi one, which tests attach to
        // connectivity broadcasts.
        for (String typeName : new String[]{"MOBILE", "WIFI"}) {
            int type = typeName.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, connected, connected);
            // Set directly on the object so getTypeName reports MOBILE or WIFI.
            ReflectionHelpers.setField(info, "mTypeName", typeName);
            shadowOf(cm).setNetworkInfo(type, info);
        }
        return info;
    }

    /** Lets the main looper run until the condition holds, as background tasks finish. */
    static void await(Callable<Boolean> condition) throws Exception {
        // A ten-second limit; the condition is checked before each sleep, so one already true
        // returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            // Runs what background tasks posted back to the main thread, such as their results
            // reaching the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the next activity that was started, then creates and shows it. */
    static <T extends Activity> T open(Class<T> activityClass) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Takes the intent off the queue, so each call sees the next started activity and
                // no later call sees it again.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Fails if another activity was started first.
        assertEquals(activityClass.getName(), started[0].getComponent().getClassName());
        // setup takes it through create, start and resume and makes it visible.
        return Robolectric.buildActivity(activityClass, started[0]).setup().get();
    }

    /** From the launcher's firstscreen through the splash to the main screen, today's devotional loaded. */
    static Main2Activity startApp() throws Exception {
        Robolectric.buildActivity(firstscreen.class).setup();
        final Main2Activity main = open(Main2Activity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty evening text marks today's load as finished.
                return ((TextView) main.findViewById(R.id.txtTodaysEveningDevotional)).length() > 0;
            }
        });
        return main;
    }

    /** On a devotional screen: the action button, then the context menu's item of that condensed title. */
    static void chooseAction(Activity activity, String titleCondensed) {
        activity.findViewById(R.id.btnAction).performClick();
        // The action list is the latest dialog, and its adapter items are MenuItems matched by
        // condensed title.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitleCondensed().equals(titleCondensed)) {
                items.performItemClick(null, i, i);
                // Lets work posted by the choice run before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no action " + titleCondensed);
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        // Looks up from the decor view, so any view in the window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
