/*
 * Launch screen that counts app opens and hands off to the logo splash after one second. Each
 * launch adds one to the stored "open" value that Home uses to time its rating prompt. A one-shot
 * timer then starts MusicService when "ms" is 0 and replaces this screen with splashgamelogo.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Splashscreennew extends AppCompatActivity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int op = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreennew);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        pref.getInt("myid", 0);
        // With no stored value the count starts from 7, so the first launch stores 8. Home's exit
        // dialog then reaches the rating prompt on its second exit attempt, as Home counts 9 and
        // then 10.
        op = pref.getInt("open", 7);
        op++;
        editor.putInt("open", op);
        // commit writes synchronously, so the new count is stored before the following screens
        // start.
        editor.commit();
        togamesplash();
    }

    public void togamesplash() {
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (pref.getInt("ms", 0) == 0) {
                    startService(new Intent(getBaseContext(), MusicService.class));
                }
                startActivity(new Intent(Splashscreennew.this, splashgamelogo.class));
                // finish removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }.start();

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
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

        // Starts the music on resume when "sound" is 1, separately from the "ms" check in the
        // timer.
        if (pref.getInt("sound", 0) == 1) {
            startService(new Intent(getBaseContext(), MusicService.class));
        }
    }
}
