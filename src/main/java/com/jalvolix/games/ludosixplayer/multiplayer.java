/*
 * A menu where the player picks how many take part, 2 to 6, for the game mode stored under "type".
 * Each button stores its count under "no_of_player", opens selectkukki and closes this screen.
 * setoptions animates the choice images and hides the six-player option when the type is 2.
 * uppertextes picks the heading image for types 0, 1 and 2.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class multiplayer extends AppCompatActivity {
    /**
     * Both hold "type" but are read with different defaults, -1 and -55. Neither default matches 0
     * to 2, so with no stored type nothing is hidden and the heading keeps its layout background.
     */
    int gtype=-1;
    int type = -2;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView mg6,mg5,mg4,mg3,mg2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_multiplayer);
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        mg6=findViewById(R.id.set6);
        mg5=findViewById(R.id.set5);
        mg4=findViewById(R.id.set4);
        mg3=findViewById(R.id.set3);
        mg2=findViewById(R.id.set2);

        setoptions();

        type = pref.getInt("type",-55);
        uppertextes();
    }

    public void setoptions(){
        clockwise(mg2);
        clockwise(mg3);
        clockwise(mg4);
        clockwise(mg5);
        // Type 2 removes the six-player choice; every other value keeps all five.
        gtype = pref.getInt("type",-1);
        if (gtype == 2){
            mg6.setVisibility(View.GONE);
            clockwise(mg2);
            clockwise(mg3);
            clockwise(mg4);
            clockwise(mg5);
        }else{
            clockwise(mg2);
            clockwise(mg3);
            clockwise(mg4);
            clockwise(mg5);
            clockwise(mg6);
        }
    }

    final int activityflag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(activityflag);
        }
    }

    public void killme(View view) {
        finish();
    }
    public void clockwise(ImageView img){
        img.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.myanimation));

    }
    /**
     * commit writes synchronously before the next screen starts, so that screen sees the new
     * count.
     */
    public void setplayer(int p){
        editor.putInt("no_of_player",p);
        editor.commit();
        startActivity(new Intent(multiplayer.this, selectkukki.class));
    }

    public void set2(View view) {
        setplayer(2);
        finish();
    }

    public void set3(View view) {
        setplayer(3);
        finish();
    }

    public void set4(View view) {
        setplayer(4);
        finish();
    }

    public void set5(View view) {
        setplayer(5);
        finish();
    }

    public void set6(View view) {
        setplayer(6);
        finish();
    }
    /**
     * Any type other than 0, 1 or 2 leaves the heading as the layout defines it.
     */
    public void uppertextes(){

        ImageView head = findViewById(R.id.heading);
        if (type == 0){
            head.setBackgroundResource(R.drawable.multiplayertext);
        }
        if (type == 1){
            head.setBackgroundResource(R.drawable.computertext);
        }
        if (type == 2){
            head.setBackgroundResource(R.drawable.multicom);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Music stops when the screen stops rather than when it pauses, and restarts in onResume
        // if "sound" is 1.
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
