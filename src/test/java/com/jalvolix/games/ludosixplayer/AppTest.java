/*
 * Drives the app's screens under Robolectric as a user would, clicking views and following the
 * activity each click starts. It then checks what the screens stored in the MyPref preferences,
 * which service intents they sent and which dialogs they showed. Because click returns the next
 * screen, a chain of click calls walks the same path as a user through mode, player count, seats
 * and names. The preferences are the app's own file, so the tests read its stored values directly.
 */
package com.jalvolix.games.ludosixplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 1-10 and 12: the screens as the app joins them, clicked through their layouts' handlers. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app;
    SharedPreferences pref;

    @Before
    public void setUp() {
        Screens.host();
        app = RuntimeEnvironment.getApplication();
        // Same name and mode as the app uses, so this is the app's stored state.
        pref = app.getSharedPreferences("MyPref", 0);
    }

    Activity home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Clicks the view with the given id and opens the screen that it starts. */
    static Activity click(Activity screen, int id) {
        // performClick runs the view's click handler at once, before the next screen is looked up.
        screen.findViewById(id).performClick();
        return Screens.next(screen);
    }

    static String service(Intent intent) {
        // The class name of the intent's explicit component identifies which service was started
        // or stopped.
        return intent.getComponent().getClassName();
    }

    @Test
    public void launchShowsBothSplashScreensThenHome() {
        // Starts from the launcher intent, so the test follows whichever activity the package
        // declares for launch.
        Activity screen = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(screen instanceof Splashscreennew);
        // Advancing the main looper one second lets the splash's delayed work run; the next line
        // shows it has started MusicService.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MusicService.class.getName(), service(shadowOf(app).getNextStartedService()));
        screen = Screens.next(screen);
        assertTrue(screen instanceof splashgamelogo);
        // first run: sound on, and the app-open count stored
        assertEquals(1, pref.getInt("sound", -1));
        assertEquals(8, pref.getInt("open", -1));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screens.next(screen) instanceof Home);
    }

    @Test
    public void eachModeOpensMultiplayerWithItsType() {
        int[] controls = {R.id.multiplayer, R.id.computerplayer, R.id.multiplayerpluscomputer};
        // Each control's index in controls is the type it must store.
        for (int type = 0; type < 3; type++) {
            assertTrue(click(home(), controls[type]) instanceof multiplayer);
            assertEquals(type, pref.getInt("type", -1));
        }
    }

    @Test
    public void musicTurnsOnAndOffAndPlays() {
        Activity home = home();
        // musicd and musicicon toggle each other: turning music on stores ms 0 and sound 1 and
        // shows musicicon.
        home.findViewById(R.id.musicd).performClick();
        assertEquals(0, pref.getInt("ms", -1));
        assertEquals(1, pref.getInt("sound", -1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.musicicon).getVisibility());
        Intent start = shadowOf(app).getNextStartedService();
        // Robolectric only records start intents, so the service is built and started by hand to
        // inspect its player.
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        assertTrue(music.get().player.isPlaying());
        assertTrue(music.get().player.isLooping());

        home.findViewById(R.id.musicicon).performClick();
        assertEquals(1, pref.getInt("ms", -1));
        assertEquals(0, pref.getInt("sound", -1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.musicd).getVisibility());
        assertEquals(MusicService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        // Destroying the service must release the player and null the field.
        music.destroy();
        assertNull(music.get().player);

        // The settings screen has its own start and stop controls for the same service.
        Activity settings = click(home, R.id.settings);
        settings.findViewById(R.id.startService).performClick();
        assertEquals(MusicService.class.getName(), service(shadowOf(app).getNextStartedService()));
        settings.findViewById(R.id.stopService).performClick();
        assertEquals(MusicService.class.getName(), service(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void shareAndRateWithTheWebPageAsFallback() {
        Activity home = home();
        home.findViewById(R.id.share).performClick();
        // The share text ends with the app's package id.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        home.findViewById(R.id.rate).performClick();
        // With nothing else set up, rating opens the market: link.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // with no store app, only a browser
        String page = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for the web page, and checkActivities makes starting an
        // unresolvable intent fail, so the market: link fails and the page is opened instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.rate).performClick();
        assertEquals(page, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitAsksFirstAndEveryTenthTimeAsksForARating() {
        Activity home = home();
        home.findViewById(R.id.exit).performClick();
        // getLatestDialog returns the last dialog shown, so each prompt is reached through it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure, You want to Exit ?", Screens.text(prompt.findViewById(R.id.custxt)));
        // No closes the prompt and leaves home open.
        prompt.findViewById(R.id.cusno).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.exit).performClick();
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.cusok).performClick();
        assertTrue(home.isFinishing());
        // the closing screen asks nothing more
        assertSame(prompt, ShadowDialog.getLatestDialog());

        pref.edit().putInt("open", 9).commit();
        home = home();
        // Back loads an interstitial, which the stand-in never has, and asks as the exit control does
        home.onBackPressed();
        // Confirming the exit at this open count opens a second dialog asking for a rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.cusok).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(rating.findViewById(R.id.custxt)).startsWith("Do You Like Our Game ?"));
        assertEquals("Rate", Screens.text(rating.findViewById(R.id.cusok)));
        // Rate both finishes home and opens the market link.
        rating.findViewById(R.id.cusok).performClick();
        assertTrue(home.isFinishing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rulesOpenAndClose() {
        Activity rules = click(home(), R.id.rules);
        // The first text on the rules screen carries the yard rule.
        assertTrue(Screens.texts(rules).get(0).contains("Only a 6 brings a token out of the yard"));
        rules.findViewById(R.id.kill).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void settingsShowItsDialog() {
        Activity settings = click(home(), R.id.settings);
        assertTrue(settings instanceof settings);
        // The settings screen opens with its dialog already showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cusno).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playerCountsWithSixHiddenForPlayersPlusComputer() {
        Activity counts = click(home(), R.id.multiplayerpluscomputer);
        // Players-plus-computer hides the six-player control, while plain multiplayer shows it.
        assertEquals(View.GONE, counts.findViewById(R.id.set6).getVisibility());
        counts = click(home(), R.id.multiplayer);
        assertEquals(View.VISIBLE, counts.findViewById(R.id.set6).getVisibility());
        // Choosing three stores no_of_player 3 and closes the count screen.
        assertTrue(click(counts, R.id.set3) instanceof selectkukki);
        assertEquals(3, pref.getInt("no_of_player", -1));
        assertTrue(counts.isFinishing());
    }

    /**
     * The default is −1, so a seat never written shows up as −1.
     */
    int[] seats() {
        int[] seats = new int[6];
        for (int s = 0; s < 6; s++) {
            seats[s] = pref.getInt("p" + (s + 1), -1);
        }
        return seats;
    }

    @Test
    public void seatsAreStoredByMode() {
        // A count of two shows only the two-player seat choices.
        Activity seats = click(click(home(), R.id.multiplayer), R.id.set2);
        assertEquals(View.VISIBLE, seats.findViewById(R.id.playervs2).getVisibility());
        assertEquals(View.GONE, seats.findViewById(R.id.playervs5).getVisibility());
        assertTrue(click(seats, R.id.vs001) instanceof playersdetail);
        assertArrayEquals(new int[]{1, 0, 0, 1, 0, 0}, seats());

        // against the computer only the first seat is human
        assertTrue(click(click(click(home(), R.id.computerplayer), R.id.set4), R.id.vs006) instanceof playersdetail);
        assertArrayEquals(new int[]{1, 2, 0, 2, 0, 2}, seats());
        // players plus computer: the empty seats are computers
        assertTrue(click(click(click(home(), R.id.multiplayerpluscomputer), R.id.set3), R.id.vs004) instanceof playersdetail);
        assertArrayEquals(new int[]{1, 2, 1, 2, 1, 2}, seats());
        // six players take every seat at once
        assertTrue(click(click(home(), R.id.multiplayer), R.id.set6) instanceof selectkukki);
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, seats());
    }

    @Test
    public void humanNamesAreStoredAndTheGameOpens() {
        Activity names = click(click(click(home(), R.id.computerplayer), R.id.set2), R.id.vs001);
        // Only the name fields for human seats are visible.
        assertEquals(View.VISIBLE, names.findViewById(R.id.txtgreen).getVisibility());
        assertEquals(View.GONE, names.findViewById(R.id.txtyellow).getVisibility());
        ((EditText) names.findViewById(R.id.txtgreen)).setText("Ann");
        assertTrue(click(names, R.id.saveandmove) instanceof MainActivity);
        // The hidden field's seat gets no stored name.
        assertEquals("Ann", pref.getString("pn1", null));
        assertNull(pref.getString("pn4", null));
    }

    @Test
    public void nameFieldsScaleToAnyScreenWidth() {
        // The qualifiers give a 720dp-wide xhdpi screen before the activity is built.
        RuntimeEnvironment.setQualifiers("w720dp-h1280dp-xhdpi");
        Activity names = click(click(click(home(), R.id.computerplayer), R.id.set2), R.id.vs001);
        assertEquals(1266, names.findViewById(R.id.txtgreen).getLayoutParams().width);
    }

    @Test
    public void winnerShowsBothNamesAndPlaysAgain() {
        // The winner screen only reads wname and lname, so storing them is enough to open it
        // directly.
        pref.edit().putString("wname", "Ann").putString("lname", "Bob").commit();
        Activity winner = Robolectric.buildActivity(winner.class).setup().get();
        assertEquals("Ann", Screens.text(winner.findViewById(R.id.txtwinner)));
        assertEquals("Bob", Screens.text(winner.findViewById(R.id.txtloser)));
        // Play again closes the winner screen.
        winner.findViewById(R.id.playagain).performClick();
        assertTrue(winner.isFinishing());
    }
}
