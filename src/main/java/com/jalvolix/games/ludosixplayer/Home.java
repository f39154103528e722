/*
 * Main menu screen that sends the player into game modes, settings, rules, sharing and rating, and
 * handles background music and the exit flow. State lives in the private "MyPref" preferences:
 * "type" records the chosen mode, "sound" and "ms" record the music choice, "ad" asks for an
 * interstitial on the next resume, and "open" seeds the counter that decides when to ask for a
 * rating. Music runs in MusicService, which this screen stops in onStop and restarts in onResume
 * when "sound" is 1. Pressing back loads an interstitial, shows it after one second if it has
 * loaded, and opens the exit confirmation dialog at once.
 */
package com.jalvolix.games.ludosixplayer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Home extends AppCompatActivity {
    LinearLayout settingpanel;
    /**
     * Starts from the stored "open" value and rises by one each time the exit dialog opens; this
     * screen never writes it back, so the stored value is not changed here.
     */
    int open = 0;
    ImageView multiplayericon, computericon, pluscomputericon, musicon, musicoff;
    SharedPreferences pref;
    Typeface t1, t2;
    SharedPreferences.Editor editor;
    /**
     * sound mirrors the "sound" preference; -1 is only onCreate's default for a missing key, and
     * like 0 it does not start the music.
     */
    int exit = 1, sound = -1;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;


    /**
     * Created in onCreate with the unit id from resources; it is loaded only in onBackPressed and
     * shown only through displayInterstitial.
     */
    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        open = pref.getInt("open", 0);
        sound = pref.getInt("sound", -1);
        if (sound == 1) {
            // Music starts here only when the stored "sound" is exactly 1.
            startService(new Intent(getBaseContext(), MusicService.class));
        }
        // set Typeface

        t1 = Typeface.createFromAsset(getAssets(), "font.ttf");
        t2 = Typeface.createFromAsset(getAssets(), "font3.otf");
        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        // The ad is configured but not requested yet; loadAd runs only when back is pressed.
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

        settingpanel = findViewById(R.id.settingpanel);
        multiplayericon = findViewById(R.id.multiplayer);
        computericon = findViewById(R.id.computerplayer);
        pluscomputericon = findViewById(R.id.multiplayerpluscomputer);
        musicon = findViewById(R.id.musicicon);
        musicoff = findViewById(R.id.musicd);
        // A missing "ms" key also reads as 0, so a fresh install takes this branch.
        if (pref.getInt("ms", 0) == 0) {
            musicoff.setVisibility(View.VISIBLE);
            musicon.setVisibility(View.GONE);
        }

        clockwise(multiplayericon);
        clockwise(computericon);
        clockwise(pluscomputericon);
        // A one-shot one-second timer whose onTick does nothing; onFinish plays myanimation on the
        // settings panel and makes it visible, so the panel appears a second after the screen
        // opens.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Animation myanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
                settingpanel.startAnimation(myanimation);
                settingpanel.setVisibility(View.VISIBLE);
            }
        }.start();

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain so the bars hide again after another window had focus.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    public void bounceleft(ImageView t) {
        Animation myanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounceleft);
        t.startAnimation(myanimation);
    }

    /**
     * Each mode button stores a code in "type" (0 here, 1 in tocomputer, 2 in
     * toplayerpluscomputer, 3 in totimechallenge) and commits synchronously before starting the
     * next activity, so the value is already written when that activity launches.
     */
    public void tomultiplayer(View view) {
        editor.putInt("type", 0);
        editor.commit();
        startActivity(new Intent(Home.this, multiplayer.class));
    }

    public void totimechallenge(View view) {
        // 3 is the timed challenge: one player against five computers, against the day's best time.
        editor.putInt("type", 3);
        editor.commit();
        startActivity(new Intent(Home.this, gettimedetails.class));
    }

    public void tocomputer(View view) {
        editor.putInt("type", 1);
        editor.commit();
        startActivity(new Intent(Home.this, multiplayer.class));
    }

    public void toplayerpluscomputer(View view) {
        editor.putInt("type", 2);
        editor.commit();
        startActivity(new Intent(Home.this, multiplayer.class));
    }

    public void clockwise(ImageView t) {
        Animation myanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        t.startAnimation(myanimation);
    }

    public void torules(View view) {
        startActivity(new Intent(Home.this, rules.class));
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the service stops whenever this screen leaves view, music plays here only while
        // the activity is visible, until onResume restarts it.
        stopService(new Intent(getBaseContext(), MusicService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "ad" = 1 is a one-time request: the listener shows the interstitial as soon as a load
        // completes, and the flag is cleared right away so later resumes skip this block.
        if (pref.getInt("ad", 0) == 1) {

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });

            editor.putInt("ad", 0);
            editor.commit();
        }

        // The default here is 0, not onCreate's -1; both mean no music. playmusic(null) also
        // rewrites "ms" and "sound", keeping the icons in step with the stored choice.
        sound = pref.getInt("sound", 0);
        if (sound == 1) {
            playmusic(null);
        }
    }

    /**
     * Sends a plain-text message with a store link built from getPackageName() to whichever app
     * handles ACTION_SEND.
     */
    public void share(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Putting the app link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\"Ludo Six Player\" \nHey,\nI am Playing this Game\nTo Earn money \nIt's Awesome dude\nYou Should At least You Should Try this Application.\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    public void rateus(View view) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
        // opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app installed; fall back to the web listing
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void exitnow(View view) {
        // The counter rises before the dialog appears, so tapping No still advances it. For
        // example, with a stored "open" of 8, the second exit attempt makes it 10, and Yes then
        // shows the rating prompt instead of closing.
        open++;
        final Dialog dialog = new Dialog(Home.this);
        dialog.setContentView(R.layout.custom_dialouge);
        TextView tv = dialog.findViewById(R.id.custxt);
        tv.setText("Are You Sure, You want to Exit ?");
        tv.setTypeface(t1);
        ImageView img = dialog.findViewById(R.id.cusimage);
        Button btn = dialog.findViewById(R.id.cusno);
        btn.setText("No");
        btn.setTypeface(t2);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn2 = dialog.findViewById(R.id.cusok);
        btn2.setText("Yes");
        btn2.setTypeface(t2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tenth exit asks for a rating or share instead of leaving right away
                if (open % 10 == 0) {
                    dialog.dismiss();
                    // The second dialog reuses the custom_dialouge layout with relabelled buttons,
                    // and its local names shadow the outer dialog, text and buttons. Both buttons
                    // call finish, so the app closes once the user leaves to share or rate.
                    final Dialog dialog = new Dialog(Home.this);
                    dialog.setContentView(R.layout.custom_dialouge);
                    TextView tv = dialog.findViewById(R.id.custxt);
                    tv.setText("Do You Like Our Game ?\n Plz. Support Us by Rating And Sharing this Game");
                    tv.setTypeface(t1);
                    ImageView img = dialog.findViewById(R.id.cusimage);
                    Button btn = dialog.findViewById(R.id.cusno);
                    btn.setText("Share");
                    btn.setTypeface(t2);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            share(null);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    Button btn2 = dialog.findViewById(R.id.cusok);
                    btn2.setText("Rate");
                    btn2.setTypeface(t2);
                    btn2.setBackgroundResource(R.color.colororange);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                            rateus(null);
                        }
                    });
                    btn2.setVisibility(View.VISIBLE);
                    dialog.show();

                } else {
                    // Stopping the service here ends the music at once; onStop would also stop it
                    // as the activity goes away.
                    stopService(new Intent(getBaseContext(), MusicService.class));
                    finish();
                }
            }
        });
        dialog.show();
    }

    public void exitthis() {
        finish();
    }

    public void tosettings(View view) {
        startActivity(new Intent(Home.this, settings.class));
    }

    /**
     * Shows the ad only if its load has already finished; otherwise the call does nothing and is
     * not retried.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The load and the one-second check run alongside the exit dialog, which opens
        // immediately. If loading takes longer than a second, displayInterstitial skips the ad
        // unless the listener from onResume is attached and shows it on load.
        interstitial.loadAd(adRequest);

        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                displayInterstitial();

            }
        }.start();

        exitnow(null);
    }

    /**
     * stopmusic and playmusic keep "ms" and "sound" opposite (1 and 0 when off, 0 and 1 when on)
     * and swap the two icons to match.
     */
    public void stopmusic(View view) {
        musicon.setVisibility(View.GONE);
        musicoff.setVisibility(View.VISIBLE);
        stopService(new Intent(getBaseContext(), MusicService.class));
        editor.putInt("ms", 1);
        editor.putInt("sound", 0);
        editor.commit();
    }

    public void playmusic(View view) {
        musicon.setVisibility(View.VISIBLE);
        musicoff.setVisibility(View.GONE);
        startService(new Intent(getBaseContext(), MusicService.class));
        editor.putInt("ms", 0);
        editor.putInt("sound", 1);
        editor.commit();
    }


}
