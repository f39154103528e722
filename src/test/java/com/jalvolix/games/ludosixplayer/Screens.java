/*
 * Drives the app's activities inside a Robolectric test. host() sets up the shadow media player
 * before any screen plays sound. open() builds and sets up the activity an intent names, and
 * next() opens whatever a screen started. texts() walks a view tree and collects the text a user
 * could see, depth first.
 */
package com.jalvolix.games.ludosixplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Follows the app from screen to screen under Robolectric, as Android would start them. */
class Screens {
    /** The host's part: Robolectric's media player knows of every media source it is handed. */
    static void host() {
        // Each source gets a fresh default MediaInfo, so every data source is accepted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    static Activity open(Intent intent) {
        try {
            // The intent must name a component; asSubclass fails with ClassCastException if the
            // class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out and have sizes.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception makes the run fail outright.
            throw new AssertionError(e);
        }
    }

    /** The screen that the given one started last, opened; null when it started none. */
    static Activity next(Activity from) {
        // Robolectric removes the intent from its record when it is read, so a second call does
        // not see it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts that the screen shows: those of views that are visible and have a size. */
    static List<String> texts(View view, List<String> into) {
        // A hidden or zero-size view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text prints on one line.
            into.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // For a view that is not a group, the condition fails at once and no children are visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    static List<String> texts(Activity screen) {
        // Starting at the decor view also picks up window text such as the action bar title.
        return texts(screen.getWindow().getDecorView(), new ArrayList<>());
    }
}
