/*
 * Shows a logo for one second, then opens Home and finishes itself. On the first run it stores
 * sound as 1, so the onResume check and later screens play music by default.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class splashgamelogo extends AppCompatActivity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashgamelogo);

        pref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        editor = pref.edit();
        // -1 marks a missing key, so only an unset preference is filled in; a stored 0 is kept.
        if (pref.getInt("sound",-1)==-1){
            editor.putInt("sound",1);
            editor.commit();
        }
        // Total and interval are both 1000 ms, so onTick does no useful work and onFinish fires
        // after about one second.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            //on finish
            @Override
            public void onFinish() {
                startActivity(new Intent(splashgamelogo.this, Home.class));
                // Finishing removes the splash from the back stack, so Back from Home does not
                // return here.
                finish();
            }
        }.start();
    }

    @Override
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
        // Because onCreate has already set a missing sound key to 1, the music starts here on a
        // first launch.
        if (pref.getInt("sound", 0) == 1) {
            startService(new Intent(getBaseContext(), MusicService.class));
        }
    }
}
