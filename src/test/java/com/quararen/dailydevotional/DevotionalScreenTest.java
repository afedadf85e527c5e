/*
 * Drives the devotional screen opened from the main screen against the local service: switching
 * the morning and evening panels, expanding texts, saving for later, favourites, sharing, the
 * network banner and fonts. The field main keeps the main screen that todaysDevotional opened, so
 * a test can use its menu and favourites button while the devotional screen is open. Database rows
 * are counted through a separate read-only handle.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevotionalScreenTest extends AppRun {

    private Main2Activity main;

    /** The main screen, then today's devotional opened from its button. */
    private DevotionalMainActivity todaysDevotional() throws Exception {
        main = startApp();
        main.findViewById(R.id.btnTodaysDevotional).performClick();
        // Opens whatever screen the click started, whichever listener handled it.
        return open(DevotionalMainActivity.class);
    }

    private static void assertShown(Activity activity, int shown, int hidden) {
        assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
        // GONE, not INVISIBLE, is what the screen uses for the hidden panel.
        assertEquals(View.GONE, activity.findViewById(hidden).getVisibility());
    }

    @Test
    public void todaysDevotionalSwitchesPanelsAndExpandsEachText() throws Exception {
        DevotionalMainActivity devotional = todaysDevotional();
        Devotional d = (Devotional) devotional.getIntent().getSerializableExtra("DevotionalData");
        // The morning panel shows first.
        assertShown(devotional, R.id.rlMorning, R.id.rlEvening);
        devotional.findViewById(R.id.rdEvening).performClick();
        assertShown(devotional, R.id.rlEvening, R.id.rlMorning);
        // The evening reading view holds the Devotional's evening reading.
        assertEquals(d.strDevotionalEveningReading, text(devotional, R.id.txtEveningReadingText));

        // Paired by position: btnExpand with the morning reading, btnExpand1 the morning text,
        // btnExpand2 the evening reading and btnExpand3 the evening text. Each click starts a new
        // ExpandDevotionalActivity, which open takes in order.
        int[] buttons = {R.id.btnExpand, R.id.btnExpand1, R.id.btnExpand2, R.id.btnExpand3};
        String[] texts = {d.strDevotionalMorningReading, d.strDevotionalMorningText, d.strDevotionalEveningReading, d.strDevotionalEveningText};
        for (int i = 0; i < buttons.length; i++) {
            devotional.findViewById(buttons[i]).performClick();
            assertEquals(texts[i], text(open(ExpandDevotionalActivity.class), R.id.txtExpandReadingText));
        }
    }

    @Test
    public void aSavedDevotionalOpensFromTheMainMenuOnlyOnceSaved() throws Exception {
        DevotionalMainActivity devotional = todaysDevotional();
        // Nothing has been saved yet, so the menu only shows a toast.
        shadowOf(main).clickMenuItem(R.id.mnuSavedDevotional);
        assertEquals("No devotional has been saved for today.", latestToast());

        // ps1 is the action whose toast confirms saving for later.
        chooseAction(devotional, "ps1");
        assertEquals("Devotional has been saved for viewing later.", latestToast());
        shadowOf(main).clickMenuItem(R.id.mnuSavedDevotional);
        DevotionalMainActivity saved = open(DevotionalMainActivity.class);
        assertEquals("TodaysDevotional", saved.getIntent().getStringExtra("Mode"));
        // The saved row rebuilds the same evening text.
        assertEquals(text(devotional, R.id.txtEveningDevotional), text(saved, R.id.txtEveningDevotional));
    }

    @Test
    public void savingForLaterAgainReplacesOnlyTodaysRow() throws Exception {
        DevotionalMainActivity devotional = todaysDevotional();
        SQLiteDatabase db = devotional.openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null);
        // A row under "0-0", a day-month key today never has, which saving must leave alone.
        db.execSQL("Insert into TodayDevotional (DevotionalID, DayMonth) values (9, '0-0')");

        chooseAction(devotional, "ps1");
        // Today's row plus the other one makes 2.
        assertEquals(2, rows(db, "TodayDevotional"));
        chooseAction(devotional, "ps1");
        // A second save replaces today's row instead of adding one, so the count stays at 2.
        assertEquals(2, rows(db, "TodayDevotional"));
    }

    private static long rows(SQLiteDatabase db, String table) {
        // A separate read-only handle to the same file, closed in finally, so the count sees what
        // the app's own handles wrote.
        SQLiteDatabase open = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return android.database.DatabaseUtils.queryNumEntries(open, table);
        } finally {
            open.close();
        }
    }

    @Test
    public void favouritesKeepTheShownPartOnceAndListFromTheMainScreen() throws Exception {
        DevotionalMainActivity devotional = todaysDevotional();
        Devotional d = (Devotional) devotional.getIntent().getSerializableExtra("DevotionalData");
        // Added with the morning panel shown; the toast is compared exactly as written, both
        // spaces included.
        chooseAction(devotional, "ps2");
        assertEquals("Devotional  is entered in the Favourites list.", latestToast());
        devotional.findViewById(R.id.rdEvening).performClick();
        // The evening part is added once, and the repeat is refused.
        chooseAction(devotional, "ps2");
        chooseAction(devotional, "ps2");
        assertEquals("Devotional already exists in the Favourites list", latestToast());

        main.findViewById(R.id.btnFavourites).performClick();
        DevotionalList list = open(DevotionalList.class);
        ArrayList<DevotionalType> favourites = (ArrayList<DevotionalType>) list.getIntent().getSerializableExtra("DevotionalData");
        // One morning and one evening entry in that order: the first is ID-M, and the second
        // carries the evening reading title.
        assertEquals(2, favourites.size());
        assertEquals(d.iDevotionalID + "-M", favourites.get(0).iDevotionalID + "-" + favourites.get(0).strDevotionalType);
        assertEquals(d.strDevotionalEveningReadingTitle, favourites.get(1).strDevotionalReadingTitle);
    }

    @Test
    public void withNoFavouritesTheMainScreenSaysSo() throws Exception {
        startApp().findViewById(R.id.btnFavourites).performClick();
        // With no favourites the request carries an empty list, and the screen shows the
        // no-response toast.
        awaitToast(NO_RESPONSE);
    }

    @Test
    public void shareSendsThePartThatIsShown() throws Exception {
        DevotionalMainActivity devotional = todaysDevotional();
        devotional.findViewById(R.id.rdEvening).performClick();
        chooseAction(devotional, "ps3");

        // The chooser wraps the ACTION_SEND intent, whose text carries the evening part because
        // that panel was shown.
        Intent chooser = shadowOf(devotional).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(devotional, R.id.txtEveningDevotional)));
    }

    @Test
    public void eachBannerShowsOnlyWhileTheNetworkIsAvailable() throws Exception {
        DevotionalType result = new DevotionalType(1, "Title", "Reading", "Text", "M");
        ArrayList<DevotionalType> results = new ArrayList<DevotionalType>(Collections.singletonList(result));
        Class<?>[] screens = {DevotionalMainActivity.class, DevotionalList.class, ExpandDevotionalActivity.class};
        // Each screen gets the extra it reads: one DevotionalType, an ArrayList of them, or a
        // TextData string.
        Intent[] intents = {
                new Intent().putExtra("DevotionalData", result).putExtra("Mode", "Search"),
                new Intent().putExtra("DevotionalData", results).putExtra("Mode", "Search"),
                new Intent().putExtra("TextData", "Text")};
        for (int i = 0; i < screens.length; i++) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intents[i]).setup().get();
            // network(false) updates the ConnectivityManager before the broadcast carries the
            // disconnected Wi-Fi info; idling delivers it.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network(false)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(R.id.reAdview).getVisibility());
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network(true)));
            shadowOf(Looper.getMainLooper()).idle();
            // Reconnecting brings the banner back on the same activity.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.reAdview).getVisibility());
        }
    }

    @Test
    public void theChosenFontIsOnEveryScreenAndAnUnknownOneIsLucida() throws Exception {
        // Set before the app starts, so every screen built afterwards reads "4", which is mono.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("FontType", "4").commit();
        DevotionalMainActivity devotional = todaysDevotional();
        Typeface mono = Typeface.createFromAsset(devotional.getAssets(), "fonts/mono.ttf");
        assertEquals(mono, ((TextView) main.findViewById(R.id.txtTodaysMorningDevotional)).getTypeface());
        assertEquals(mono, ((TextView) devotional.findViewById(R.id.txtMorningDevotional)).getTypeface());
        devotional.findViewById(R.id.btnExpand).performClick();
        assertEquals(mono, ((TextView) open(ExpandDevotionalActivity.class).findViewById(R.id.txtExpandReadingText)).getTypeface());

        // "9" matches no font, so screens created after this fall back to Lucida.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("FontType", "9").commit();
        // A favourite is added so the list has a row to check.
        chooseAction(devotional, "ps2");
        main.findViewById(R.id.btnFavourites).performClick();
        ListView rows = open(DevotionalList.class).getListView();
        // Creates the list's row views so that getChildAt(0) is not null.
        shadowOf(rows).populateItems();
        assertEquals(Typeface.createFromAsset(devotional.getAssets(), "fonts/lucida.ttf"),
                ((TextView) rows.getChildAt(0).findViewById(R.id.txtPsalmItemText)).getTypeface());
    }
}
