/*
 * Tests the timed challenge end to end against a local LudoServer. The details screen fetches the
 * time to beat and the coins, a game played as seat 1 ends through MainActivity.gameover, and
 * finalwinner reports the result and the day's times. The JVM proxy properties send the app's
 * plain-HTTP requests to the local server, and await lets replies from background work reach the
 * main looper. tearDown clears the properties and stops the server, so no test sees another's
 * server.
 */
package com.jalvolix.games.ludosixplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import ludoserver.LudoServer;

/** Job 13: the timed challenge against the server's stand-in, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    LudoServer server;
    SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        Screens.host();
        server = new LudoServer(0, 100000).start();
        // http.proxyHost and http.proxyPort send plain-HTTP requests made through
        // HttpURLConnection to this address, whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM use no proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Lets the screen's background task reach the server and post its answer. */
    static void await(BooleanSupplier answered) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; each round idles the main looper so results
        // posted from the background run.
        for (int i = 0; i < 500 && !answered.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if no answer came in time.
        assertTrue(answered.getAsBoolean());
    }

    Activity details() throws InterruptedException {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        gettimedetails details = (gettimedetails) AppTest.click(home, R.id.timechallenge);
        assertEquals(3, pref.getInt("type", -1));
        // The progress dialog closing marks the reply as handled.
        await(() -> !details.pd.isShowing());
        return details;
    }

    /** Ends the timed game with seat 1's last move after the given time. */
    Activity finish(MainActivity game, int time) throws InterruptedException {
        // One token is a step short of HOME and the rest are home, so a roll of 1 wins.
        game.steps[0] = new int[]{81, MainActivity.HOME, MainActivity.HOME, MainActivity.HOME};
        GameTest.dice(game, 1);
        game.rolldice(null);
        // Set after rolling so the elapsed time at the winning move is time ms.
        game.start = SystemClock.elapsedRealtime() - time;
        game.tokenclicked(0, 0);
        finalwinner result = (finalwinner) Screens.next(game);
        await(() -> !result.pd.isShowing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.todaydata).getVisibility());
        return result;
    }

    @Test
    public void timedChallengeFromHomeToTheDaysBest() throws InterruptedException {
        Activity details = details();
        // 00:01:40 is 100 seconds, the same as the 100000 given to the server.
        assertEquals("00:01:40", Screens.text(details.findViewById(R.id.timmereinner)));
        assertEquals("0", Screens.text(details.findViewById(R.id.usercoins)));
        MainActivity game = (MainActivity) AppTest.click(details, R.id.playthegame);
        // Seat 1 plays as USER against five computers.
        assertArrayEquals(new int[]{1, 2, 2, 2, 2, 2}, game.players);
        assertEquals("USER", game.names[0]);
        assertEquals(3, game.type);

        // 65000 ms beats 100000, so winner is 1 and the high-score image shows; 65 s is formatted
        // as 00:01:05.
        Activity result = finish(game, 65000);
        assertEquals(1, pref.getInt("winner", -1));
        assertEquals(R.drawable.highscoreass, shadowOf(result.findViewById(R.id.give).getBackground()).getCreatedFromResId());
        assertTrue(Screens.text(result.findViewById(R.id.todaydata)).startsWith("0\n(00:01:0"));
        assertEquals("\n(00:00:00)", Screens.text(result.findViewById(R.id.winnerdata)));
        result.findViewById(R.id.pagain).performClick();
        assertTrue(result.isFinishing());
        // the day's best is now the time to beat
        assertTrue(Screens.text(details().findViewById(R.id.timmereinner)).startsWith("00:01:0"));
    }

    /** With no usable reply, the details screen exits and the result screen shows no times. */
    void noTimesShown() throws InterruptedException {
        assertTrue(details().isFinishing());
        finalwinner result = Robolectric.buildActivity(finalwinner.class).setup().get();
        await(() -> !result.pd.isShowing());
        // todaydata stays invisible when the reply has no times.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.todaydata).getVisibility());
    }

    /** No server, then one whose reply lacks the times. */
    @Test
    public void noServerOrAReplyWithoutTimes() throws Exception {
        server.stop();
        noTimesShown();

        // A second server that answers every request with only a coins field; the port change
        // below makes it the proxy.
        HttpServer answers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answers.createContext("/", exchange -> {
            byte[] reply = "{\"coins\":\"5\"}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        answers.start();
        System.setProperty("http.proxyPort", String.valueOf(answers.getAddress().getPort()));
        noTimesShown();
        answers.stop(0);
    }

    @Test
    public void noHighScoreEarnsFiveCoins() throws InterruptedException {
        MainActivity game = (MainActivity) AppTest.click(details(), R.id.playthegame);
        // 200000 ms is slower than 100000, so winner is 0 and five coins are given.
        Activity result = finish(game, 200000);
        assertEquals(0, pref.getInt("winner", -1));
        assertEquals(R.drawable.fivecoins, shadowOf(result.findViewById(R.id.give).getBackground()).getCreatedFromResId());
        assertEquals("\n(00:00:00)", Screens.text(result.findViewById(R.id.todaydata)));
        // Opening the details screen again shows the coins added.
        assertEquals("5", Screens.text(details().findViewById(R.id.usercoins)));
    }
}
