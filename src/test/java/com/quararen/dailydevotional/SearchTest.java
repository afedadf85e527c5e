/*
 * Drives the app's search under Robolectric, from the main screen's search box through the result
 * list to the reading screen. There the favourite action is checked against the row it writes to
 * the local database, and the share action against the text of the intent it sends. The other
 * tests cover the toasts for an empty search and for a list opened with no results, and a single
 * reading opened in another mode.
 */
package com.quararen.dailydevotional;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {

    @Test
    public void aSearchListsTheMatchingPartsAndEachOpensWithItsOwnType() throws Exception {
        Main2Activity main = startApp();
        ((EditText) main.findViewById(R.id.txtSearch)).setText("STILL waters");
        main.findViewById(R.id.btnSearch).performClick();

        ListView rows = open(DevotionalList.class).getListView();
        // Under Robolectric a ListView builds no child views until its shadow populates them, so
        // getChildCount would stay 0 without this call.
        shadowOf(rows).populateItems();
        assertEquals(1, rows.getChildCount());
        assertEquals("Green Pastures", text(rows.getChildAt(0), R.id.txtPsalmItemLabel));
        rows.getChildAt(0).findViewById(R.id.btnExpand).performClick();

        DevotionalMainActivity result = open(DevotionalMainActivity.class);
        assertEquals("Search", result.getIntent().getStringExtra("Mode"));
        // The test expects the morning/evening choice to be hidden when a single search result is
        // shown.
        assertEquals(View.GONE, result.findViewById(R.id.rdgroupME).getVisibility());
        assertTrue(text(result, R.id.txtMorningReadingText).contains("still waters"));

        chooseAction(result, "ps2");
        Cursor favourite = result.openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null)
                .rawQuery("Select DevotionalID,DevotionalType from DevotionalFavourites", null);
        favourite.moveToFirst();
        // The expected row is the evening part of devotional 1: ID 1 and type "E" join to "1-E".
        assertEquals("1-E", favourite.getInt(0) + "-" + favourite.getString(1));
        favourite.close();

        chooseAction(result, "ps3");
        // The share action starts a chooser, and the send intent is read from that chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Green Pastures\n "));
    }

    @Test
    public void anEmptySearchSaysSo() throws Exception {
        startApp().findViewById(R.id.btnSearch).performClick();
        awaitToast(NO_RESPONSE);
    }

    @Test
    public void aListOpenedWithoutResultsSaysSoAndStaysOpen() {
        // No result extras are given, and the activity is paused after setup to check that it has
        // not been finished.
        DevotionalList list = Robolectric.buildActivity(DevotionalList.class).setup().pause().get();
        assertEquals("Error Showing Devotionals.", latestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void aSingleReadingInAnotherModeIsAFavouriteAndSharedAsItself() throws Exception {
        startApp();
        // The arguments are ID 7, then the title, the reading, the text and the part type "E".
        DevotionalType reading = new DevotionalType(7, "Title", "Reading", "Text", "E");
        DevotionalMainActivity shown = Robolectric.buildActivity(DevotionalMainActivity.class,
                new Intent().putExtra("DevotionalData", reading).putExtra("Mode", "Favourites")).setup().get();
        chooseAction(shown, "ps2");
        // The expected toast is matched exactly, including its double space.
        assertEquals("Devotional  is entered in the Favourites list.", latestToast());
        chooseAction(shown, "ps3");
        Intent send = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, the reading and the text, joined by a newline and a space.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title\n Reading\n Text"));
    }
}
