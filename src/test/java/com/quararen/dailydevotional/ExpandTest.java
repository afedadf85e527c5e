/*
 * Tests reading the expanded text aloud through TextToSpeech. A short text is spoken in one
 * flushed utterance and is stopped and shut down on back, even after a pause and resume. A long
 * text is queued in chunks.
 */
package com.quararen.dailydevotional;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpandTest extends AppRun {

    @Test
    public void theExpandedTextIsReadAloudUntilBack() throws Exception {
        Main2Activity main = startApp();
        main.findViewById(R.id.btnTodaysDevotional).performClick();
        open(DevotionalMainActivity.class).findViewById(R.id.btnExpand1).performClick();
        ExpandDevotionalActivity expand = open(ExpandDevotionalActivity.class);
        // The user leaves the screen briefly and comes back before tapping the speech icon.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(expand);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(expand);

        expand.findViewById(R.id.iSpeech).performClick();
        ShadowTextToSpeech speech = shadowOf(expand.ttlSpeech);
        assertFalse(speech.isShutdown());
        // btnExpand1 opened the morning text, the same text the main screen shows as today's
        // morning devotional.
        assertEquals(text(main, R.id.txtTodaysMorningDevotional), speech.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());

        expand.onBackPressed();
        assertTrue(speech.isStopped());
        assertTrue(speech.isShutdown());
    }

    @Test
    public void aLongTextIsQueuedInChunksSplitAtSpacesFrom3900On() {
        StringBuilder text = new StringBuilder();
        // Six-character repeats until there are at least 8000 characters: 1334 repeats give 8004
        // characters, with spaces at 5, 11, 17 and so on.
        while (text.length() < 8000) {
            text.append("seven ");
        }
        ExpandDevotionalActivity expand = Robolectric.buildActivity(ExpandDevotionalActivity.class,
                new Intent().putExtra("TextData", text.toString())).setup().get();
        expand.findViewById(R.id.iSpeech).performClick();

        ShadowTextToSpeech speech = shadowOf(expand.ttlSpeech);
        List<String> chunks = speech.getSpokenTextList();
        assertEquals(3, chunks.size());
        // The first space at or after 3900 is at 3905, since 6 × 650 + 5 = 3905, so the first
        // chunk is 3905 characters long.
        assertEquals(text.indexOf(" ", 3900), chunks.get(0).length());
        assertTrue(chunks.get(1).startsWith(" ") && chunks.get(1).length() >= 3900);
        // Because the chunks are split at spaces and keep every character, joining them gives back
        // the whole text.
        assertEquals(text.toString(), chunks.get(0) + chunks.get(1) + chunks.get(2));
        // Only the final mode is checked; QUEUE_ADD keeps later chunks from cutting off earlier
        // ones.
        assertEquals(TextToSpeech.QUEUE_ADD, speech.getQueueMode());
    }
}
