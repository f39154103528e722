/*
 * Shows the rules layout until kill closes it; music stops on pause and restarts on resume when
 * the "sound" setting is 1.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class rules extends AppCompatActivity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        // The preferences are read only for the "sound" flag in onResume.
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
    }

    public void kill(View view) {
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause means the music is off while the screen is covered, until onResume
        // checks the flag again.
        stopService(new Intent(getBaseContext(),MusicService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pref.getInt("sound",0) == 1){
            startService(new Intent(getBaseContext(),MusicService.class));
        }
    }
}
