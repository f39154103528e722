/*
 * Runs one six-seat race game on a board made of plain views. onCreate reads the seat kinds, names
 * and game type from the shared preferences, draws the ring, columns, yards and tokens, and gives
 * the first turn to the lowest seat in play. Each turn is a roll and then a move, guarded by turn,
 * rolled and over; a human drives it through rolldice and tokenclicked, and a computer through a
 * 700 ms timer that calls computerplay. move updates steps and sends captured tokens back. It then
 * grants a new roll on a 6, passes the turn, or calls gameover, which writes the result to the
 * preferences and opens the result screen.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Random;

/**
 * The game. Seats 1 to 6 (green, blue, purple, yellow, red, orange) sit clockwise around a ring of
 * 78 squares; seat s starts on square 13*(s-1). "p1".."p6" say which seats play: 0 empty, 1 human,
 * 2 computer. A human taps the dice, then one of their tokens; a computer plays by itself. The game
 * ends in winner, or in finalwinner for the timed challenge (type 3).
 */
public class MainActivity extends AppCompatActivity {
    // A token's steps from its own start square: YARD, 0-76 on the ring, 77-81 its home column, HOME.
    static final int YARD = -1, RING = 78, COLUMN = 77, HOME = 82;
    static final String[] colours = {"Green", "Blue", "Purple", "Yellow", "Red", "Orange"};
    static final int[] seatcolors = {R.color.green, R.color.blue, R.color.purple, R.color.yellow, R.color.red, R.color.orange};
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Random random = new Random();
    /**
     * next, drawboard and loser skip seats holding 0, so an empty seat has no token views and
     * never takes a turn.
     */
    int[] players = new int[6];
    String[] names = new String[6];
    /**
     * The only record of token positions; views are placed from it through place, so every change
     * to a step must be followed by placetoken.
     */
    int[][] steps = new int[6][4];
    /**
     * Stays null for empty seats, since drawboard creates tokens only for seats in play.
     */
    ImageView[][] tokens = new ImageView[6][4];
    /**
     * turn is a seat index 0-5; dice is the last roll, 1-6, read by target, canmove and captures,
     * so they only make sense after roll; cell is one square's size in px.
     */
    int type, turn, dice, cell;
    /**
     * rolled is true between a roll and the move that uses it; over blocks all taps and pending
     * computer moves once gameover has run.
     */
    boolean rolled, over;
    /**
     * Elapsed realtime when the game opened, used by the timed challenge to measure seat 1's time.
     */
    long start;
    TextView turntext;
    Button dicebutton;
    FrameLayout board;
    /**
     * Only the latest computer timer is held here.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        // type 3 makes gameover write the timed-challenge result instead of winner and loser
        // names.
        type = pref.getInt("type", 0);
        turntext = findViewById(R.id.turn);
        dicebutton = findViewById(R.id.dice);
        board = findViewById(R.id.board);
        for (int s = 0; s < 6; s++) {
            players[s] = pref.getInt("p" + (s + 1), 0);
            // Computer seats are always named Computer, whatever name is stored for them.
            names[s] = players[s] == 2 ? "Computer" : pref.getString("pn" + (s + 1), "Player " + (s + 1));
            Arrays.fill(steps[s], YARD);
        }
        // The board is a square 28 cells across, within the screen's width and its padding.
        cell = getResources().getDisplayMetrics().widthPixels / 30;
        // drawboard needs cell and players set first: it sizes every view from cell and adds
        // tokens only for seats in play.
        drawboard();
        start = SystemClock.elapsedRealtime();
        // The search from seat 5 wraps to seat 0 first, so the lowest seat in play starts; with
        // only indices 1 and 3 in play it returns 1.
        turn = next(5);
        // If that seat is a computer, showturn already starts its timer.
        showturn();
    }

    /**
     * These immersive flags go further than the ones onCreate sets; onWindowFocusChanged applies
     * them each time the window gains focus.
     */
    final int activityflag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(activityflag);
        }
    }

    /** The centre of the place where token i of seat s stands with the given steps, in px. */
    float[] place(int s, int step, int i) {
        // The ring's circumference is RING cells, so its radius is 78*cell/(2π), about 12.4 cells;
        // angle is counted in squares until it is converted below.
        double radius = RING * cell / (2 * Math.PI), angle;
        if (step == YARD) {
            // a block of four inside the ring, in the middle of the seat's 13 squares
            angle = 13 * s + 5 + 2 * (i % 2);
            // Two columns at squares 13s+5 and 13s+7, two rows 2.5 and 3.7 cells inside the ring;
            // token 3 sits at 13s+7, 3.7 cells in.
            radius -= (2.5 + 1.2 * (i / 2)) * cell;
        } else if (step < COLUMN) {
            angle = 13 * s + step;
        } else {
            // the home column runs inwards from the square just before the seat's start square
            angle = 13 * s - 1;
            // Step 77 sits 1.1 cells inside the ring and HOME (82) 6.6 cells inside.
            radius -= (step - COLUMN + 1) * cell * 1.1;
        }
        // Squares become radians, less π/2, so square 0 is at the top, and with y pointing down
        // the squares run clockwise; square 39 gives 2π·39/78 − π/2 = π/2, the bottom.
        angle = 2 * Math.PI * angle / RING - Math.PI / 2;
        // The centre of the 28-cell board, so a ring of about 12.4 cells radius stays inside it.
        float centre = cell * 14;
        return new float[]{(float) (centre + radius * Math.cos(angle)), (float) (centre + radius * Math.sin(angle))};
    }

    int seatcolor(int s) {
        return getResources().getColor(seatcolors[s]);
    }

    /**
     * Makes a rectangle square or an oval ImageView token, adds it to board at size px, and
     * centres it on centre.
     */
    View shape(int color, int size, float[] centre, boolean token) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(token ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setStroke(token ? 3 : 1, token ? Color.WHITE : Color.DKGRAY);
        View view = token ? new ImageView(this) : new View(this);
        view.setBackground(drawable);
        // It must be added with its layout params before put, which reads their width and height
        // to centre it.
        board.addView(view, new FrameLayout.LayoutParams(size, size));
        put(view, centre);
        return view;
    }

    void put(View view, float[] centre) {
        view.setX(centre[0] - view.getLayoutParams().width / 2f);
        view.setY(centre[1] - view.getLayoutParams().height / 2f);
    }

    /**
     * Views are added in layer order, squares first and tokens last, so tokens draw above the
     * squares in the FrameLayout.
     */
    void drawboard() {
        for (int q = 0; q < RING; q++) {
            // the start squares, safe, in their seat's colour
            shape(q % 13 == 0 ? seatcolor(q / 13) : Color.LTGRAY, cell, place(q / 13, q % 13, 0), false);
        }
        for (int s = 0; s < 6; s++) {
            // Six squares per seat, steps 77 to 82 inclusive, the last being HOME.
            for (int step = COLUMN; step <= HOME; step++) {
                shape(seatcolor(s), cell, place(s, step, 0), false);
            }
            for (int i = 0; i < 4; i++) {
                shape(seatcolor(s), cell, place(s, YARD, i), false);
            }
        }
        for (int s = 0; s < 6; s++) {
            // Empty seats get no tokens, so tokens[s] stays null for them.
            for (int i = 0; players[s] != 0 && i < 4; i++) {
                // Final copies let each listener keep its own seat and token.
                final int seat = s, token = i;
                // Tokens are 4/5 of a cell across, smaller than the squares they stand on.
                tokens[s][i] = (ImageView) shape(seatcolor(s), cell * 4 / 5, place(s, YARD, i), true);
                tokens[s][i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tokenclicked(seat, token);
                    }
                });
            }
        }
    }

    void placetoken(int s, int i) {
        put(tokens[s][i], place(s, steps[s][i], i));
    }

    /** The next seat in play after seat t, in seat order. */
    int next(int t) {
        // Checks the six seats after t in turn, wrapping round; j = 6 is t itself, so t is
        // returned when it is the only seat in play. From t = 3 with seats 0 and 3 in play, the
        // result is 0.
        for (int j = 1; j <= 6; j++) {
            if (players[(t + j) % 6] != 0) {
                return (t + j) % 6;
            }
        }
        return t;
    }

    /**
     * Maps a seat's ring step to an absolute square; seat 3's step 5 is (39 + 5) % 78 = 44. This
     * only makes sense for ring steps 0-76.
     */
    int square(int s, int step) {
        return (13 * s + step) % RING;
    }

    /**
     * A yard token always lands on step 0, its start square, whatever the roll; otherwise the
     * result is step + dice, which canmove keeps at or below HOME.
     */
    int target(int s, int i) {
        return steps[s][i] == YARD ? 0 : steps[s][i] + dice;
    }

    boolean canmove(int s, int i) {
        int step = steps[s][i];
        if (step == YARD) {
            return dice == 6;
        }
        // Reaching HOME takes the exact count: from 80, a 2 lands on 82, while a 3 would give 83
        // and is refused.
        return step != HOME && step + dice <= HOME;
    }

    boolean canmoveany(int s) {
        for (int i = 0; i < 4; i++) {
            if (canmove(s, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether moving token i of seat s ends on another seat's token on a ring square that is not a
     * start square; with sendback, those tokens go back to their yards.
     */
    boolean captures(int s, int i, boolean sendback) {
        int to = target(s, i);
        boolean hit = false;
        // A token leaving the yard targets step 0, its own start square, so it never captures.
        if (to >= COLUMN || square(s, to) % 13 == 0) {
            // the home column and the start squares are safe
            return false;
        }
        for (int o = 0; o < 6; o++) {
            // The o != s condition skips the mover's own seat; empty seats keep every step at YARD
            // and never match.
            for (int j = 0; o != s && j < 4; j++) {
                // Only ring tokens count, not yard, column or HOME ones, and every token on the
                // square is hit, not just the first.
                if (steps[o][j] >= 0 && steps[o][j] < COLUMN && square(o, steps[o][j]) == square(s, to)) {
                    hit = true;
                    // choose passes false to test a move without changing any state.
                    if (sendback) {
                        steps[o][j] = YARD;
                        placetoken(o, j);
                    }
                }
            }
        }
        return hit;
    }

    /**
     * Click handler of the dice button; only the human whose turn it is can roll, and only once
     * per roll.
     */
    public void rolldice(View view) {
        if (!over && players[turn] == 1 && !rolled) {
            roll();
        }
    }

    /**
     * Callers must check rolled afterwards: when no move is possible, endturn has already cleared
     * it and moved turn on.
     */
    void roll() {
        // nextInt(6) gives 0-5, shifted to 1-6.
        dice = random.nextInt(6) + 1;
        dicebutton.setText(String.valueOf(dice));
        rolled = true;
        if (!canmoveany(turn)) {
            // no move with this roll: the turn passes
            endturn();
        }
    }

    void tokenclicked(int s, int i) {
        // Taps on another seat's token, taps before rolling, and taps on a token that can't move
        // with this roll are all ignored.
        if (!over && players[s] == 1 && s == turn && rolled && canmove(s, i)) {
            move(s, i);
        }
    }

    void move(int s, int i) {
        // Taken before captures and the step change, since both use the token's current step.
        int to = target(s, i);
        captures(s, i, true);
        steps[s][i] = to;
        placetoken(s, i);
        boolean won = true;
        // All four must be on HOME; this is checked before the 6 rule, so a winning 6 ends the
        // game rather than granting a roll.
        for (int step : steps[s]) {
            won &= step == HOME;
        }
        if (won) {
            gameover(s);
        } else if (dice == 6) {
            // a 6 rolls again
            rolled = false;
            // For a computer seat, this schedules its extra roll.
            showturn();
        } else {
            endturn();
        }
    }

    void endturn() {
        // Must be cleared before showturn, which may schedule a new computer roll.
        rolled = false;
        turn = next(turn);
        showturn();
    }

    void showturn() {
        turntext.setText(names[turn] + " (" + colours[turn] + ") to roll");
        if (players[turn] == 2) {
            // Only onFinish does anything, once, after 700 ms.
            timer = new CountDownTimer(700, 700) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The game may have ended, or the activity closed, while the timer ran.
                    if (!over && !isFinishing()) {
                        computerplay();
                    }
                }
            }.start();
        }
    }

    /** A computer prefers a capture, then bringing a token home, then one out, else its furthest ahead. */
    int choose(int s) {
        // Returns −1 only when no token can move, a case computerplay never reaches because roll
        // ends such a turn.
        int best = -1;
        for (int i = 0; i < 4; i++) {
            if (canmove(s, i) && captures(s, i, false)) {
                return i;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (canmove(s, i) && target(s, i) == HOME) {
                return i;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (canmove(s, i) && steps[s][i] == YARD) {
                return i;
            }
        }
        // With dice 1 and steps {0, 2, 30, HOME}, there is no capture, home or yard move, so token
        // 2 at step 30 is picked.
        for (int i = 0; i < 4; i++) {
            if (canmove(s, i) && (best == -1 || steps[s][i] > steps[s][best])) {
                best = i;
            }
        }
        return best;
    }

    void computerplay() {
        roll();
        // This is false when roll found no move and passed the turn; moving here would then play
        // for the next seat.
        if (rolled) {
            move(turn, choose(turn));
        }
    }

    /** The seat in play with the fewest steps made; a token in its yard has made none. */
    int loser() {
        // Yard tokens count 0, and the strict < keeps the lowest seat on a tie; {30, 3, YARD,
        // YARD} makes 33, which loses to {10, 10, 10, YARD} at 30.
        int loser = -1, fewest = Integer.MAX_VALUE;
        for (int s = 0; s < 6; s++) {
            int made = 0;
            for (int step : steps[s]) {
                made += Math.max(step, 0);
            }
            if (players[s] != 0 && made < fewest) {
                loser = s;
                fewest = made;
            }
        }
        return loser;
    }

    void gameover(int s) {
        // Set first so no tap or pending timer acts on the finished game.
        over = true;
        if (type == 3) {
            // the timed challenge: seat 1 wins it by winning the game within the time to beat
            long time = SystemClock.elapsedRealtime() - start;
            int timeto = pref.getInt("timeto", 0);
            // Gives 1 only for index 0 when no time is stored (0) or the time is within it: 65000
            // ms against 100000 gives 1, and any computer win gives 0.
            editor.putInt("winner", s == 0 && (timeto == 0 || time <= timeto) ? 1 : 0);
            editor.putInt("wtime", (int) time);
            // commit writes synchronously, so the result screen started next reads these values.
            editor.commit();
            startActivity(new Intent(MainActivity.this, finalwinner.class));
        } else {
            editor.putString("wname", names[s]);
            editor.putString("lname", names[loser()]);
            editor.commit();
            startActivity(new Intent(MainActivity.this, winner.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending computer move from running after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a sound setting changed elsewhere takes effect on return.
        if (pref.getInt("sound", 0) == 1) {
            startService(new Intent(getBaseContext(), MusicService.class));
        }
    }
}
