/*
 * Starts the app at its manifest launcher activity and follows each screen it starts until Home
 * appears. Each screen's class name and visible texts are printed along the way. main runs this
 * class through JUnit so the Robolectric runner provides the Android environment.
 */
package com.jalvolix.games.ludosixplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test: runs the app under Robolectric, its host, from the manifest's launcher
 * activity until Home, printing each screen reached with its texts. mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Any failure ends the process with exit status 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Screens.host();
        Context app = RuntimeEnvironment.getApplication();
        // A package with no launcher activity yields a null intent, and open then fails.
        Activity screen = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The loop stops only at Home; a screen that starts nothing leaves screen null for the
        // next print.
        while (!(screen instanceof Home)) {
            System.out.println(screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
            // the splash screens hand over after a second
            shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen = Screens.next(screen);
        }
        // Home's panel slides in after a second
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println(screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
    }
}
