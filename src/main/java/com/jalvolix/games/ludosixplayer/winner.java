/*
 * Shows the winner and loser names saved in preferences, drawn in a font from the app assets, and
 * loads an interstitial ad while the screen is open. playagain tries to show that ad and closes
 * the screen. Music starts again on resume when sound is on.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class winner extends AppCompatActivity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Typeface t1;
    TextView winner, loser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);
        t1 = Typeface.createFromAsset(getAssets(), "font.ttf");
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        winner = findViewById(R.id.txtwinner);
        loser = findViewById(R.id.txtloser);
        // When no names were saved, the winner shows as User and the loser as Computer.
        winner.setText(pref.getString("wname", "User"));
        loser.setText(pref.getString("lname", "Computer"));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts here, so the ad has all the time this screen stays open to become ready
        // before playagain is pressed.
        interstitial = new InterstitialAd(winner.this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
            interstitial.loadAd(adRequest);
        winner.setTypeface(t1);
        loser.setTypeface(t1);
    }

    /**
     * Assigned in onCreate; playagain and displayInterstitial depend on that having run first.
     */
    private InterstitialAd interstitial;
    InterstitialAd mInterstitialAd;

    public void playagain(View view) {

        // An ad that has loaded already shows now, one still loading when onAdLoaded fires; this
        // screen finishes immediately either way.
        displayInterstitial();
        interstitial.setAdListener(new AdListener () {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        finish();
    }

    public void displayInterstitial(){
        // An ad that has not finished loading is skipped without error, which leaves the listener
        // set in playagain to show it later.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pref.getInt("sound", 0) == 1) {
            startService(new Intent(getBaseContext(), MusicService.class));
        }
    }
}
