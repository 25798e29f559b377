/*
 * Covers the plank variations list, the Timer stopwatch and the result queries. setUp seeds
 * through MainActivity, which adds Squat as id 1, then inserts Side plank as id 2 and Reverse
 * plank as id 3; every test depends on those ids. Timer takes its exercise from exercise_id and
 * exercise_name in the preferences, so tests write those keys before building it. saveResult
 * writes rows through insertTime, with time in whole seconds and time_result as mm:ss text.
 */
package com.valtedor.squatchallenge;

import static com.valtedor.squatchallenge.AppTestSupport.db;
import static com.valtedor.squatchallenge.AppTestSupport.preferences;
import static com.valtedor.squatchallenge.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtedor.squatchallenge.data.ExercisesData;
import com.valtedor.squatchallenge.data.TimerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

/** The plank variations list, the stopwatch with its records and ranks, after a seeded first start. */
@RunWith(RobolectricTestRunner.class)
public class PlankVariationsTest {

    @Before
    public void setUp() {
        startMain();
        ArrayList<ExercisesData> exercises = new ArrayList<>();
        String[] names = {"Side plank", "Reverse plank"};
        for (int i = 0; i < names.length; i++) {
            ExercisesData exercise = new ExercisesData();
            // Ids 2 and 3 follow the seeded Squat's id 1.
            exercise.setId(i + 2);
            exercise.setName(names[i]);
            exercises.add(exercise);
        }
        db().bulkInsertExercises(exercises);
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    /**
     * Writes a row straight to timer_results without running the stopwatch, for example 65 with
     * 01:05.
     */
    private void saveResult(int exerciseId, int time, String timeResult) {
        ContentValues values = new ContentValues();
        values.put("exercise_id", exerciseId);
        values.put("time", time);
        values.put("time_result", timeResult);
        db().insertTime(values);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts Timer for the exercise and runs the stopwatch for the given seconds before stop. */
    private Timer runStopwatch(int seconds) {
        Timer timer = Robolectric.buildActivity(Timer.class).setup().get();
        // Each redraw would move the clock on by a frame and run the stopwatch fast.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        View screen = timer.getWindow().getDecorView();
        timer.findViewById(R.id.start_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only starts the pre-count, which shows its label at once and the number 3
        // after 1500 ms.
        assertEquals("Starting in", text(screen, R.id.pre_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("3", text(screen, R.id.pre_time));
        // The extra 2500 ms bring the pre-count to 4000 ms in all. Then seconds × 1000 run the
        // watch, and 500 ms of slack lets the last full second land. For 65 seconds, this line
        // idles 69.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500 + seconds * 1000 + 500));
        timer.findViewById(R.id.stop_timer).performClick();
        return timer;
    }

    @Test
    public void listShowsTheVariationsAndOpensTheStopwatch() {
        saveResult(2, 65, "01:05");
        PlankVariations activity = Robolectric.buildActivity(PlankVariations.class).setup().get();
        assertEquals("Plank Variations", activity.getTitle().toString());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // Only ids 2 and 3 appear: the seeded Squat is not listed as a variation.
        assertEquals(2, list.getChildCount());
        assertEquals("Side plank", text(list.getChildAt(0), R.id.name));
        assertEquals("01:05", text(list.getChildAt(0), R.id.result));
        assertEquals("Reverse plank", text(list.getChildAt(1), R.id.name));

        // Tapping the second row stores id 3 and its name for Timer.
        list.getChildAt(1).performClick();
        assertEquals(3, preferences().getInt("exercise_id", 0));
        assertEquals("Reverse plank", preferences().getString("exercise_name", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Timer.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stopwatchSavesEachRunAndShowsOnlyANewRecord() {
        preferences().edit().putInt("exercise_id", 2).putString("exercise_name", "Side plank").commit();

        // 65 s with no earlier result for id 2 counts as a new record.
        Timer first = runStopwatch(65);
        assertEquals("Side plank", first.getTitle().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.new_record).getVisibility());

        // A new Timer reads the saved 65 s run back as its best time.
        Timer second = Robolectric.buildActivity(Timer.class).setup().get();
        assertEquals("Best time: 01:05", text(second.getWindow().getDecorView(), R.id.best_time));
        // 45 s is below the 65 s best, so no new record shows, but the run is still saved.
        second = runStopwatch(45);
        assertEquals(View.GONE, second.findViewById(R.id.new_record).getVisibility());

        ArrayList<TimerData> results = db().getTimerResults(2);
        assertEquals(2, results.size());
        assertEquals("01:05", results.get(0).getTimeResult());
        assertEquals("00:45", results.get(1).getTimeResult());
    }

    @Test
    public void leavingTheStopwatchStopsItsTimer() {
        ActivityController<Timer> controller = Robolectric.buildActivity(Timer.class).setup();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Timer timer = controller.get();
        timer.findViewById(R.id.start_timer).performClick();
        // 5000 ms is past the pre-count, so the watch is running when the activity is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        controller.pause().stop().destroy();
        // Robolectric's CountDownTimer only records cancel(); its ticks go on either way.
        assertFalse(shadowOf(timer.cdTimer).hasStarted());
    }

    @Test
    public void bestTimeIsHiddenWithoutResults() {
        // No results exist for id 3, so there is no best time to show.
        preferences().edit().putInt("exercise_id", 3).commit();
        Timer timer = Robolectric.buildActivity(Timer.class).setup().get();
        assertEquals(View.GONE, timer.findViewById(R.id.best_time).getVisibility());
    }

    @Test
    public void rankTakesEachBandsLowerBound() {
        // Built with new and never set up, so checkResult must work without views or a context.
        Timer timer = new Timer();
        long[] bounds = {0, 20, 60, 180, 300, 600, 1200, 1800, 3000};
        String[] ranks = {"Newbie", "Beginner", "Intermediate", "Advanced", "Expert", "Master",
                "Superman", "Olympian", "The Plank Legend"};
        // Each band starts at its bound. For example, 59 gives Beginner and 60 gives Intermediate;
        // 2999 gives Olympian and 3000 gives The Plank Legend.
        for (int i = 0; i < bounds.length; i++) {
            assertEquals(ranks[i], timer.checkResult(bounds[i]));
            if (i > 0) {
                assertEquals(ranks[i - 1], timer.checkResult(bounds[i] - 1));
            }
        }
    }

    @Test
    public void variationResultsLeaveOutTheSquatAndPutTheLongestFirst() {
        saveResult(2, 45, "00:45");
        // The squat's 300 s is the longest time but is left out; the other two come back as 65
        // then 45.
        saveResult(1, 300, "05:00");
        saveResult(3, 65, "01:05");

        ArrayList<TimerData> results = db().getTimerResultsVariations();
        assertEquals(2, results.size());
        assertEquals("01:05", results.get(0).getTimeResult());
        assertEquals("00:45", results.get(1).getTimeResult());
    }
}
