package com.syvanex.indianrailways;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.SplashActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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
        freshProcess();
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

    /**
     * Puts back what a fresh process of the app starts with where an earlier start in this JVM left it otherwise:
     * ButterKnife's click debounce (turned back on by a message that the ended run's looper dropped, so every later
     * bound click was ignored) and FileProvider's cache of roots (which held the earlier run's data folder).
     */
    private static void freshProcess() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in MainActivity's frame. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Taps a view and runs what the tap posted. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // up to half a minute: a loaded machine runs the app's background work slowly
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** As await, with the main looper's clock moving on 50 ms a step, so that delayed posts run too. */
    public static void awaitTicking(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }
}
