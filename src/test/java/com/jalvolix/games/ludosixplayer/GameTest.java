/*
 * Plays MainActivity under Robolectric through the same entry points a user has: the dice button
 * and the token views. game writes the seats and type to the preferences before the activity reads
 * them, and dice swaps in a Random that returns set rolls. Tests set steps and turn directly to
 * reach a position, then check steps, turn and the stored result. Computer turns run by idling the
 * main looper past the 700 ms timer.
 */
package com.jalvolix.games.ludosixplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

/** Job 11: the six-seat game, through its own click handlers, and the rules that it plays by. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    SharedPreferences pref;

    @Before
    public void setUp() {
        Screens.host();
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** A game of the given type with seats p1..p6. */
    MainActivity game(int type, int... seats) {
        // Seat 1 is named Ann and seat 4 Bob; this must be written before the activity is built,
        // since onCreate reads it.
        SharedPreferences.Editor editor = pref.edit().putInt("type", type).putString("pn1", "Ann").putString("pn4", "Bob");
        for (int s = 0; s < 6; s++) {
            editor.putInt("p" + (s + 1), seats[s]);
        }
        editor.commit();
        // setup runs create, start and resume, so the board is drawn and the first turn shown.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Dice that roll the given values in turn. */
    static void dice(MainActivity game, Integer... rolls) {
        ArrayDeque<Integer> queue = new ArrayDeque<>(Arrays.asList(rolls));
        // roll adds 1 to nextInt(6), so returning the value − 1 makes the dice equal the queued
        // value: a queued 5 gives 4, then dice 5. A roll past the end of the queue throws.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return queue.remove() - 1;
            }
        };
    }

    void tap(MainActivity game, int seat, int token) {
        game.tokens[seat][token].performClick();
    }

    void roll(MainActivity game) {
        game.findViewById(R.id.dice).performClick();
    }

    /** Plays until the game ends: humans tap the dice and their first token that can move. */
    Activity playout(MainActivity game) {
        // The tap cap stops a game that never ends from looping forever; the assertion after it
        // reports that case.
        for (int taps = 0; !game.isFinishing() && taps < 20000; taps++) {
            if (game.players[game.turn] == 1) {
                roll(game);
                // rolled turns false after any move, including a 6, or when the roll had no move;
                // this stops the loop, and the next pass rolls again.
                for (int i = 0; game.rolled && i < 4; i++) {
                    if (game.canmove(game.turn, i)) {
                        tap(game, game.turn, i);
                    }
                }
            } else {
                // One second of looper time passes the 700 ms timer, so one computer roll and move
                // take place.
                shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        assertTrue(game.isFinishing());
        return Screens.next(game);
    }

    @Test
    public void wholeGamesEndInTheWinnerScreen() {
        for (int type = 0; type < 2; type++) {
            // Type 0 is Ann against Bob; type 1 is Ann against a computer in seat 4.
            MainActivity game = game(type, 1, 0, 0, type == 0 ? 1 : 2, 0, 0);
            Activity winner = playout(game);
            // With two seats in play, the seat that did not win always has fewer steps, so it is
            // named the loser.
            boolean annwon = Arrays.stream(game.steps[0]).allMatch(step -> step == MainActivity.HOME);
            String other = type == 0 ? "Bob" : "Computer";
            assertEquals(annwon ? "Ann" : other, Screens.text(winner.findViewById(R.id.txtwinner)));
            assertEquals(annwon ? other : "Ann", Screens.text(winner.findViewById(R.id.txtloser)));
        }
    }

    @Test
    public void onlyASixReleasesAndRollsAgain() {
        MainActivity game = game(0, 1, 0, 0, 1, 0, 0);
        // Seat 1 rolls 5, then seat 4 rolls 6 and 6.
        dice(game, 5, 6, 6);
        roll(game);
        // no token can leave the yard with a 5: the turn passes to seat 4
        assertEquals(3, game.turn);
        assertEquals("5", Screens.text(game.findViewById(R.id.dice)));
        roll(game);
        // A tap on seat 1's token during seat 4's turn does nothing.
        tap(game, 0, 0);
        assertEquals(MainActivity.YARD, game.steps[3][0]);
        tap(game, 3, 1);
        assertEquals(0, game.steps[3][1]);
        // a 6 gives the same seat another roll
        assertEquals(3, game.turn);
        assertFalse(game.rolled);
        roll(game);
        tap(game, 3, 1);
        assertEquals(6, game.steps[3][1]);
    }

    @Test
    public void captureSendsBackExceptOnStartSquares() {
        MainActivity game = game(0, 1, 0, 0, 1, 0, 0);
        // seat 4 starts on square 39; square 44 is seat 1's step 44, square 52 (purple's start) its step 52
        game.steps[0] = new int[]{44, 52, 2, MainActivity.YARD};
        game.steps[3] = new int[]{0, 10, MainActivity.YARD, MainActivity.YARD};
        game.turn = 3;
        // The 5 takes seat 4's first token from square 39 to 44, a capture; the 3 takes its second
        // token from step 10 to 13, which is square 52.
        dice(game, 5, 3);
        roll(game);
        tap(game, 3, 0);
        assertArrayEquals(new int[]{MainActivity.YARD, 52, 2, MainActivity.YARD}, game.steps[0]);
        // The 5 ended the turn, so it is set back to seat 4.
        game.turn = 3;
        roll(game);
        tap(game, 3, 1);
        // Seat 1's token on 52 stays because 52 % 13 == 0.
        assertArrayEquals(new int[]{MainActivity.YARD, 52, 2, MainActivity.YARD}, game.steps[0]);
        assertEquals(13, game.steps[3][1]);
    }

    @Test
    public void homeTakesTheExactCount() {
        MainActivity game = game(0, 1, 0, 0, 1, 0, 0);
        game.steps[0] = new int[]{80, MainActivity.HOME, MainActivity.HOME, MainActivity.HOME};
        dice(game, 3, 2);
        roll(game);
        // 80 + 3 overshoots home: no move, the turn passes
        assertEquals(80, game.steps[0][0]);
        assertEquals(3, game.turn);
        game.turn = 0;
        roll(game);
        tap(game, 0, 0);
        // The exact 2 reaches 82 with all four home, so gameover has closed the game.
        assertTrue(game.isFinishing());
        assertEquals("Ann", pref.getString("wname", null));
    }

    @Test
    public void tapsOutOfTurnDoNothing() {
        MainActivity game = game(0, 1, 0, 0, 1, 0, 0);
        game.steps[0][0] = 5;
        game.steps[3][0] = 5;
        dice(game, 4);
        // Nothing has been rolled yet, so the tap is ignored.
        tap(game, 0, 0);
        assertEquals(5, game.steps[0][0]);
        roll(game);
        tap(game, 3, 0);
        // Seat 1's token 1 is in the yard and cannot leave on a 4.
        tap(game, 0, 1);
        assertEquals(5, game.steps[3][0]);
        assertEquals(MainActivity.YARD, game.steps[0][1]);
        tap(game, 0, 0);
        // 5 + 4 = 9.
        assertEquals(9, game.steps[0][0]);
    }

    @Test
    public void computersPlayByThemselvesInTheirOrder() {
        MainActivity game = game(1, 1, 0, 0, 2, 0, 0);
        game.turn = 3;
        game.steps[0] = new int[]{41, 60, MainActivity.YARD, MainActivity.YARD};
        // capture first: seat 4's step 2 is square 41, seat 1's step 41
        game.steps[3] = new int[]{MainActivity.YARD, 0, 30, 78};
        // 2 captures, 4 brings the last token home (78 + 4 = 82), 6 leaves the yard, and 1 is the
        // extra roll the 6 grants.
        dice(game, 2, 4, 6, 1);
        // showturn starts the computer's timer for the turn set by hand.
        game.showturn();
        shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(new int[]{MainActivity.YARD, 2, 30, 78}, game.steps[3]);
        assertEquals(MainActivity.YARD, game.steps[0][0]);
        // then home, then out of the yard, else the furthest ahead
        game.turn = 3;
        game.showturn();
        shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.HOME, game.steps[3][3]);
        game.turn = 3;
        game.showturn();
        // Three seconds cover two timers, the 6 and then the 1, which moves the furthest movable
        // token from 30 to 31 and passes the turn.
        shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertArrayEquals(new int[]{0, 2, 31, MainActivity.HOME}, game.steps[3]);
        assertEquals(0, game.turn);
    }

    @Test
    public void theLoserHasMadeFewestSteps() {
        // Seats 1 and 4 are human; seats 2 and 5 are computers.
        MainActivity game = game(0, 1, 2, 0, 1, 2, 0);
        game.steps[0] = new int[]{81, MainActivity.HOME, MainActivity.HOME, MainActivity.HOME};
        game.steps[1] = new int[]{30, 3, MainActivity.YARD, MainActivity.YARD};
        // Step sums: seat 2 makes 33, seat 4 makes 30 and seat 5 makes 40, so Bob in seat 4 is the
        // loser.
        game.steps[3] = new int[]{10, 10, 10, MainActivity.YARD};
        game.steps[4] = new int[]{40, MainActivity.YARD, MainActivity.YARD, MainActivity.YARD};
        game.turn = 0;
        dice(game, 1);
        roll(game);
        tap(game, 0, 0);
        assertEquals("Ann", pref.getString("wname", null));
        assertEquals("Bob", pref.getString("lname", null));
    }

    @Test
    public void theTimedGameEndsInFinalwinner() {
        // 0 means there is no time to beat, and 60000 is beaten by 200 ms but 1 is not, so only
        // the last gives winner 0.
        for (int timeto : new int[]{0, 60000, 1}) {
            MainActivity game = game(3, 1, 2, 2, 2, 2, 2);
            pref.edit().putInt("timeto", timeto).commit();
            game.steps[0] = new int[]{81, MainActivity.HOME, MainActivity.HOME, MainActivity.HOME};
            dice(game, 1);
            roll(game);
            game.start = SystemClock.elapsedRealtime() - 200;
            game.tokenclicked(0, 0);
            assertEquals(finalwinner.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
            assertEquals(timeto == 1 ? 0 : 1, pref.getInt("winner", -1));
            // seat 1's time, at least the 200 ms that it had played when it made its last move
            assertEquals(SystemClock.elapsedRealtime() - game.start, pref.getInt("wtime", -1));
            assertTrue(pref.getInt("wtime", -1) >= 200);
        }
    }
}
