package com.syvanex.indianrailways;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.RailServer;

/**
 * The host's part of the app's start, as the launcher and the device do it: starts the replacement railway
 * server and points the app's settings at it, launches SplashActivity with the launcher intent, follows the
 * activity it starts and returns that MainActivity, showing FirstScreen.
 */
public final class AppStart {
    public static RailServer server;

    private AppStart() {
    }

    public static MainActivity start() throws Exception {
        if (server != null) server.stop();
        server = RailServer.start();
        MyApplication.client = null;
        // the device creates the manifest's providers as the app starts: the start-up provider starts WorkManager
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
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
