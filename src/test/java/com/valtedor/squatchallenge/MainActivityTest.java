/*
 * Checks MainActivity after a seeded start. The tests cover seeding, which writes one exercise and
 * 30 challenge days per level and must happen only once; choosing a level, which stores it and
 * opens ThirtyDay; and the video button, which starts the player intent. tearDown drops the helper
 * singleton, so each test gets a new one.
 */
package com.valtedor.squatchallenge;

import static com.valtedor.squatchallenge.AppTestSupport.db;
import static com.valtedor.squatchallenge.AppTestSupport.preferences;
import static com.valtedor.squatchallenge.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    /**
     * Reads column 0 of the first row, so the query must return at least one row, as COUNT(*)
     * does.
     */
    private int count(String sql) {
        Cursor cursor = db().getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void firstStartSeedsTheDatabaseOnce() {
        MainActivity activity = startMain().get();
        assertNotNull(activity.findViewById(R.id.challenge));

        assertEquals(1, preferences().getInt("db_initialized", 0));
        Cursor cursor = db().getReadableDatabase().rawQuery("SELECT id, name FROM exercises", null);
        cursor.moveToFirst();
        // Only one exercise: the seed holds just Squat, with id 1.
        assertEquals(1, cursor.getCount());
        assertEquals(1, cursor.getInt(0));
        assertEquals("Squat", cursor.getString(1));
        cursor.close();
        for (int level = 1; level <= 3; level++) {
            assertEquals(30, count("SELECT COUNT(*) FROM challenge WHERE level = " + level));
        }

        // A second start must not seed again: the count stays at 3 × 30 = 90 rather than 180.
        startMain();
        assertEquals(90, count("SELECT COUNT(*) FROM challenge"));
    }

    @Test
    public void choosingGoldStoresTheLevelAndOpensTheGrid() {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.challenge).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] levels = {R.id.ll_bronze, R.id.ll_silver, R.id.ll_gold};
        String[] words = {"Bronze", "Silver", "Gold"};
        // Each level row's first child is its label TextView, in the order Bronze, Silver, Gold.
        for (int i = 0; i < levels.length; i++) {
            LinearLayout level = (LinearLayout) dialog.findViewById(levels[i]);
            assertEquals(words[i], ((TextView) level.getChildAt(0)).getText().toString());
        }
        dialog.findViewById(R.id.ll_gold).performClick();

        // Gold is stored as 3, which matches the level column of its challenge rows.
        assertEquals(3, preferences().getInt("difficulty", 0));
        assertEquals("Gold", preferences().getString("difficulty_name", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirtyDay.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showVideoStartsThePlayerIntent() {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.show_video).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // createVideoIntent copies the video id and key into extras, so the started intent can be
        // checked here.
        assertEquals("5HarJ6wwUjY", next.getStringExtra("video_id"));
        assertEquals(DeveloperKey.DEVELOPER_KEY, next.getStringExtra("developer_key"));
    }
}
