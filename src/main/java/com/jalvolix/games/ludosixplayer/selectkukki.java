/*
 * Lets the player pick which of six seats take part, then saves the choice and moves on to
 * playersdetail. onCreate reads the shared "type" and "no_of_player" preferences, hides all four
 * option groups and reveals the one matching the player count. Each vsNNN click handler passes a
 * fixed pattern of active seats to setplayers, which rewrites the pattern according to type, saves
 * it as p1 to p6 and closes this screen. With six players no choice is shown, and setplayers runs
 * straight from onCreate.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class selectkukki extends AppCompatActivity {
    /**
     * Option groups for two to five players; disable and setvisible together leave at most one of
     * them visible.
     */
    LinearLayout vs2Layout, vs3Layout, vs4Layout, vs5Layout;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Mode read from preferences in onCreate, -1 when unset; it steers both setplayers and the
     * heading image, and no branch in either matches -1.
     */
    int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selectkukki);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // Must be loaded before setvisible, because the six-player case calls setplayers, which
        // reads type, from within onCreate.
        type=pref.getInt("type",-1);
        vs2Layout = findViewById(R.id.playervs2);
        vs3Layout = findViewById(R.id.playervs3);
        vs4Layout = findViewById(R.id.playervs4);
        vs5Layout = findViewById(R.id.playervs5);
        // Hiding every group first means setvisible only has to turn one on; a count outside 2 to
        // 6 leaves all four hidden.
        disable();
        setvisible();
        // Still runs in the six-player case, because finish() only schedules the activity's end
        // and does not return from onCreate.
        uppertextes();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applied whenever focus returns, so the status and navigation bars hide again
            // after a dialog or a swipe brings them back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void setvisible() {
        int no_of_players = pref.getInt("no_of_player", 0);
        if (no_of_players == 2) {
            vs2Layout.setVisibility(View.VISIBLE);
        }
        if (no_of_players == 3) {
            vs3Layout.setVisibility(View.VISIBLE);
        }
        if (no_of_players == 4) {
            vs4Layout.setVisibility(View.VISIBLE);
        }
        if (no_of_players == 5) {
            vs5Layout.setVisibility(View.VISIBLE);
        }
        // Six players means every seat plays, so there is nothing to choose and the screen moves
        // on at once.
        if (no_of_players == 6) {
            setplayers(1, 1, 1, 1, 1, 1);
        }

    }

    public void disable() {
        vs2Layout.setVisibility(View.GONE);
        vs3Layout.setVisibility(View.GONE);
        vs4Layout.setVisibility(View.GONE);
        vs5Layout.setVisibility(View.GONE);
    }

    /**
     * Each argument is 1 for an active seat and 0 for an empty one. Type 2 turns empty seats into
     * 2, so vs004's (1,0,1,0,1,0) is saved as (1,2,1,2,1,2). Type 1 saves (1,0,2,0,2,0). Any other
     * type saves the pattern unchanged.
     */
    public void setplayers(int vp1, int vp2, int vp3, int vp4, int vp5, int vp6) {
        if(type==2){
            if(vp1==0){
                vp1=2;
            }
            if(vp2==0){
                vp2=2;
            }
            if(vp3==0){
                vp3=2;
            }
            if(vp4==0){
                vp4=2;
            }
            if(vp5==0){
                vp5=2;
            }
            if(vp6==0){
                vp6=2;
            }
        }
        if (type == 1) {
            // the first active seat stays 1, every later active seat becomes 2
            int counteru = -1;
            if (vp1 == 1) {
                counteru = 1;
                vp1 = 1;
            }
            if (vp2 == 1) {
                if (counteru == -1) {
                    counteru = 1;
                    vp2 = 1;
                } else {
                    vp2 = counteru + 1;
                }

            }
            if (vp3 == 1) {
                if (counteru == -1) {
                    counteru = 1;
                    vp3 = 1;
                } else {
                    vp3 = counteru + 1;
                }

            }
            if (vp4 == 1) {
                if (counteru == -1) {
                    counteru = 1;
                    vp4 = 1;
                } else {
                    vp4 = counteru + 1;
                }

            }
            if (vp5 == 1) {
                if (counteru == -1) {
                    counteru = 1;
                    vp5 = 1;
                } else {
                    vp5 = counteru + 1;
                }

            }
            // The sixth seat does not set counteru, because no later seat reads it.
            if (vp6 == 1) {
                if (counteru == -1) {
                    vp6 = 1;
                } else {
                    vp6 = counteru + 1;
                }

            }

        }
        editor.putInt("p1", vp1);
        editor.putInt("p2", vp2);
        editor.putInt("p3", vp3);
        editor.putInt("p4", vp4);
        editor.putInt("p5", vp5);
        editor.putInt("p6", vp6);
        // commit writes synchronously, so all six values are stored before the next screen starts.
        editor.commit();
        startActivity(new Intent(selectkukki.this, playersdetail.class));
        // Finishing removes this screen from the back stack, so going back from playersdetail
        // skips it.
        finish();
    }

    /**
     * These handlers take a View so the layout can use them as onClick targets. vs001 to vs003
     * pass two active seats, vs004 and vs005 three, vs006 to vs008 four, and vs009 to vs0014 five.
     */
    public void vs001(View view) {
        setplayers(1, 0, 0, 1, 0, 0);
    }

    public void vs002(View view) {
        setplayers(0, 1, 0, 0, 1, 0);
    }

    public void vs003(View view) {
        setplayers(0, 0, 1, 0, 0, 1);
    }

    public void vs004(View view) {
        setplayers(1, 0, 1, 0, 1, 0);
    }

    public void vs005(View view) {
        setplayers(0, 1, 0, 1, 0, 1);
    }

    public void vs006(View view) {
        setplayers(1, 1, 0, 1, 0, 1);
    }

    public void vs007(View view) {
        setplayers(0, 0, 1, 1, 1, 1);
    }

    public void vs008(View view) {
        setplayers(1, 1, 1, 0, 1, 0);
    }

    public void vs009(View view) {
        setplayers(1, 1, 1, 1, 1, 0);
    }

    public void vs0010(View view) {
        setplayers(1, 1, 1, 0, 1, 1);
    }

    public void vs0011(View view) {
        setplayers(1, 1, 1, 1, 0, 1);
    }

    public void vs0012(View view) {
        setplayers(0, 1, 1, 1, 1, 1);
    }

    public void vs0013(View view) {
        setplayers(1, 1, 0, 1, 1, 1);
    }

    public void vs0014(View view) {
        setplayers(1, 0, 1, 1, 1, 1);
    }

    public void killthis(View view) {
        finish();
    }
    /**
     * Picks the heading image from type: 0, 1 and 2 each get their own drawable, and any other
     * value leaves the layout's default background.
     */
    public void uppertextes(){
        ImageView textview =findViewById(R.id.heading2);
        if(type==0){
            textview.setBackgroundResource(R.drawable.multiplayertext);
        }
        if(type==1){
            textview.setBackgroundResource(R.drawable.computertext);
        }
        if(type==2){
            textview.setBackgroundResource(R.drawable.multicom);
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
        // Music starts again on every resume when sound is 1; a missing sound key counts as 0
        // here, so nothing plays.
        if (pref.getInt("sound", 0) == 1) {
            startService(new Intent(getBaseContext(), MusicService.class));
        }
    }
}
