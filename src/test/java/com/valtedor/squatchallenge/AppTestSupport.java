/*
 * Test helpers: start MainActivity with its seeding finished, open the preferences file the app
 * uses, and reach or reset the DatabaseHelper singleton.
 */
package com.valtedor.squatchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity with its SyncTask run to the end, and drops the shared database helper. */
class AppTestSupport {

    static ActivityController<MainActivity> startMain() {
        PausedExecutorService executor = new PausedExecutorService();
        // Set before the activity is built, so the task MainActivity starts is queued on this
        // executor instead of running on its own.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the queued background work, then idle runs the result posted to the main looper.
        // When this method returns, the database and the db_initialized flag have been written.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPreferences", Context.MODE_PRIVATE);
    }

    static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The helper lives in a static field that Robolectric keeps between tests. */
    static void closeDatabase() {
        // Close first: once the field is null, the open helper can no longer be reached to close
        // it.
        db().close();
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "sInstance", null);
    }
}
