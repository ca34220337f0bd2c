package com.syvanex.indianrailways;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.live.TrainHelperUtils;
import host.RailServer;

/**
 * The host's part of the app's start, as the launcher and the device do it: starts the replacement railway
 * server and points the app's settings at it, launches SplashActivity with the launcher intent, follows the
 * activity it starts and returns that MainActivity, showing FirstScreen.
 */
public final class AppStart {
    public static RailServer server;
    /** The started MainActivity's controller, for tests that pause, resume or recreate it. */
    public static ActivityController<MainActivity> main;

    private AppStart() {
    }

    public static MainActivity start() throws Exception {
        return start(null);
    }

    /** As start(), with the server offering the timetable of syncFolder for download (null: its default). */
    public static MainActivity start(File syncFolder) throws Exception {
        if (server != null) server.stop();
        server = syncFolder == null ? RailServer.start() : RailServer.start(syncFolder);
        MyApplication.client = null;
        // the device names the app's process after its package (WorkManager runs work only in that process) and
        // creates the manifest's providers as the app starts: the start-up provider starts WorkManager
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.syvanex.indianrailways.androidx-startup");
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = null;
        // the splash waits at most 3 s for an app-open ad before it starts MainActivity
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("SplashActivity started nothing");
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Ends a test's run of the app as the device ends its process: waits for the app's worker threads
     * (BackgroundTask, the database build, the timetable sync), so that none of them writes into the next
     * test's app, stops the server and drops the timetable databases.
     */
    public static void finish() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+")) thread.join(Math.max(1, deadline - System.currentTimeMillis()));
        }
        if (server != null) server.stop();
        server = null;
        TrainHelperUtils.deleteDatabases();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }
}
