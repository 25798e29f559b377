/*
 * Exercises the ThirtyDay grid at Silver, level 2, after MainActivity has seeded the database.
 * Cells are reached as GridView children by day. Taps go through performItemClick with the
 * adapter's row id, and opening a day starts TimerChallenge from the intent the grid started. The
 * tests check the days shown, marking a rest day done, the values handed to the countdown, and the
 * countdown's end, when the day's isDone turns 1.
 */
package com.valtedor.squatchallenge;

import static com.valtedor.squatchallenge.AppTestSupport.db;
import static com.valtedor.squatchallenge.AppTestSupport.preferences;
import static com.valtedor.squatchallenge.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The Silver grid, its rest days and a day's countdown, after a seeded first start. */
@RunWith(RobolectricTestRunner.class)
public class ThirtyDayTest {

    private ActivityController<ThirtyDay> grid;

    @Before
    public void setUp() {
        startMain();
        // Written before the grid is built; the grid then shows the Silver days.
        preferences().edit().putInt("difficulty", 2).putString("difficulty_name", "Silver").commit();
        grid = Robolectric.buildActivity(ThirtyDay.class).setup();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    private View cell(int day) {
        GridView gridView = (GridView) grid.get().findViewById(R.id.gridView);
        // Only laid-out cells are children, so day must lie within getChildCount.
        return gridView.getChildAt(day - 1);
    }

    private String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private int colour(View cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    private void tap(int day) {
        GridView gridView = (GridView) grid.get().findViewById(R.id.gridView);
        // The id passed is the adapter's getItemId, which is the row id, not the position.
        gridView.performItemClick(cell(day), day - 1, gridView.getItemIdAtPosition(day - 1));
    }

    /** Taps the day and starts TimerChallenge with the intent that the tap started. */
    private TimerChallenge openDay(int day) {
        tap(day);
        Intent next = shadowOf(grid.get()).getNextStartedActivity();
        // Building from the grid's intent gives TimerChallenge the same extras the tap put there.
        return Robolectric.buildActivity(TimerChallenge.class, next).setup().get();
    }

    @Test
    public void gridShowsTheLevelsDaysInOrder() {
        assertEquals("30 Day Silver Challenge", grid.get().getTitle().toString());
        GridView gridView = (GridView) grid.get().findViewById(R.id.gridView);
        assertEquals(30, gridView.getAdapter().getCount());
        // Loops to getChildCount rather than 30, because only laid-out cells have a view to read.
        for (int day = 1; day <= gridView.getChildCount(); day++) {
            assertEquals(String.valueOf(day), text(cell(day), R.id.day));
        }
        assertEquals("30", text(cell(1), R.id.seconds));
        // Day 5 has 0 seconds, so its cell reads rest.
        assertEquals("rest", text(cell(5), R.id.seconds));
    }

    @Test
    public void restDayIsMarkedDoneAfterConfirmation() {
        int open = colour(cell(5));
        tap(5);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mark this rest day as done?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle lets the grid redraw with the stored flag before the colours are compared.
        shadowOf(Looper.getMainLooper()).idle();

        // Index 4 of the level's list is day 5.
        assertEquals(1, db().getChallengeResults(2).get(4).getIsDone());
        assertNotEquals(open, colour(cell(5)));
        // Day 4 keeps its colour, so only the confirmed day changed.
        assertEquals(open, colour(cell(4)));
    }

    @Test
    public void openingADayHandsItToTheCountdown() {
        TimerChallenge timer = openDay(3);

        // challenge_id is day 3's row id, and 50 is day 3's seconds at Silver.
        assertEquals(db().getChallengeResults(2).get(2).getId(), preferences().getInt("challenge_id", 0));
        assertEquals(50, preferences().getInt("challenge_time", 0));
        assertEquals(3, preferences().getInt("challenge_day", 0));
        assertEquals("Day 3 - Silver Challenge", timer.getTitle().toString());
        assertEquals("50", ((TextView) timer.findViewById(R.id.tv_seconds)).getText().toString());
    }

    @Test
    public void startMarksTheDayDoneAndGoesBack() {
        int open = colour(cell(3));
        TimerChallenge timer = openDay(3);
        timer.findViewById(R.id.start_timer).performClick();

        assertTrue(timer.isFinishing());
        // Brings the grid back to the front, after which day 3 shows the done colour.
        grid.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(open, colour(cell(3)));
    }

    @Test
    public void countdownShowsTheTimeLeftThenMarksTheDayDone() {
        TimerChallenge timer = openDay(7);
        // Each redraw would move the clock on by a frame and run the countdown fast.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // Calls preTimer directly, so the pre-count starts without the button.
        timer.preTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));

        // After 4500 ms, the views read 01:, 14 and 50, which is 1 min 14.50 s left, and the day
        // is not done yet.
        assertEquals("01:", ((TextView) timer.findViewById(R.id.tv_minutes)).getText().toString());
        assertEquals("14", ((TextView) timer.findViewById(R.id.tv_seconds)).getText().toString());
        assertEquals("50", ((TextView) timer.findViewById(R.id.tv_miliseconds)).getText().toString());
        assertEquals(0, db().getChallengeResults(2).get(6).getIsDone());

        // 75 more seconds run the countdown out, which marks day 7 done and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        assertEquals(1, db().getChallengeResults(2).get(6).getIsDone());
        assertTrue(timer.isFinishing());
    }
}
