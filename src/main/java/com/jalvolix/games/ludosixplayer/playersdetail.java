/*
 * Lets players type a name for each active seat, then starts the game. Seats 1 to 6 map to the
 * green, blue, purple, yellow, red and orange fields, and a seat is active when its "p1" to "p6"
 * preference is 1. onCreate fills every field with its stored name or "Player N". selectscreen
 * then sizes all fields to the screen width, hides them and shows only the active ones.
 * saveandmove writes the active seats' names back as "pn1" to "pn6" and opens MainActivity.
 */
package com.jalvolix.games.ludosixplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class playersdetail extends AppCompatActivity {
    EditText red,purple,orange,green,yellow,blue;
    Typeface t1;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    double multi;
    int dgtype;
    /**
     * Field height and width in pixels for a 720-pixel-wide screen; multi scales them to other
     * widths.
     */
    double textboxheight=119,textboxwidth=633;
    int type = -5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playersdetail);
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        dgtype=pref.getInt("type",-1);
        t1=Typeface.createFromAsset(getAssets(),"font.ttf");
        green=findViewById(R.id.txtgreen);
        blue=findViewById(R.id.txtblue);
        purple=findViewById(R.id.txtpurple);
        yellow=findViewById(R.id.txtyellow);
        red=findViewById(R.id.txtred);
        orange=findViewById(R.id.txtorange);
        setinner();
        type = pref.getInt("type",-55);
        //scale
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        selectscreen(width);
        uppertextes();
    }

    final int activityflag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(activityflag);
        }
    }

    /**
     * Example: a 1440-pixel width gives multi 2.0, so each field is 238 by 1266 pixels with text
     * size 50. Widths 720, 1080 and 480 get fixed factors, and 480 uses 0.66 instead of 480/720.
     */
    public void selectscreen(int w) {
        // Other widths scale from the 720-pixel layout.
        multi=w/720.0;
        if (w==720){
            multi=1.0;

        }
        if (w==1080){
            multi=1.5;

        }
        if (w==480){
            multi=0.66;

        }
        // Order matters: setsizeoftext hides every field, so setplayingplayers must run after it
        // to show the active ones again.
        setsizeoftext(green);
        setsizeoftext(yellow);
        setsizeoftext(purple);
        setsizeoftext(blue);
        setsizeoftext(red);
        setsizeoftext(orange);
        setplayingplayers();
    }
    public void setsizeoftext(EditText et)  {
        et.getLayoutParams().height=(int) (textboxheight*multi);
        et.getLayoutParams().width=(int) (textboxwidth*multi);
        // The left padding stays 119 pixels at every width; only the size and text scale.
        et.setPadding((int)textboxheight,0,0,0);
        // The float overload takes scaled pixels, so the text is 25 sp at a 720-pixel width.
        et.setTextSize((float) (25.0 * multi));
        et.setTypeface(t1);
        et.setVisibility(View.GONE);
    }
    public void setplayingplayers(){

        if (pref.getInt("p1",0) == 1){
            green.setVisibility(View.VISIBLE);
        }
        if (pref.getInt("p2",0) == 1){
            blue.setVisibility(View.VISIBLE);
        }
        if (pref.getInt("p3",0) == 1){
            purple.setVisibility(View.VISIBLE);
        }
        if (pref.getInt("p4",0) == 1){
            yellow.setVisibility(View.VISIBLE);
        }
        if (pref.getInt("p5",0) == 1){
            red.setVisibility(View.VISIBLE);
        }
        if (pref.getInt("p6",0) == 1){
            orange.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Names of inactive seats are not written, so those keys keep whatever was stored before.
     */
    public void saveandmove(View view)  {
        String name1="";
        if (pref.getInt("p1",0) == 1){
            name1 = String.valueOf(green.getText());
            editor.putString("pn1",name1);
        }
        if (pref.getInt("p2",0) == 1){
            name1 = String.valueOf(blue.getText());
            editor.putString("pn2",name1);
        }
        if (pref.getInt("p3",0) == 1){
            name1 = String.valueOf(purple.getText());
            editor.putString("pn3",name1);
        }
        if (pref.getInt("p4",0) == 1){
            name1 = String.valueOf(yellow.getText());
            editor.putString("pn4",name1);
        }
        if (pref.getInt("p5",0) == 1){
            name1 = String.valueOf(red.getText());
            editor.putString("pn5",name1);
        }
        if (pref.getInt("p6",0) == 1){
            name1 = String.valueOf(orange.getText());
            editor.putString("pn6",name1);
        }
        editor.commit();
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }


    public void killplayerdetail(View view) {
        finish();
    }
    /**
     * Reads dgtype, which was loaded before setinner. The type field holds the same preference but
     * with a different default.
     */
    public void uppertextes(){

        ImageView head = findViewById(R.id.heading1);
        if (dgtype == 0){
            head.setBackgroundResource(R.drawable.multiplayertext);
        }
        if (dgtype == 1){
            head.setBackgroundResource(R.drawable.computertext);
        }
        if (dgtype == 2){
            head.setBackgroundResource(R.drawable.multicom);
        }
    }
    public void setinner(){
        String n1 = pref.getString("pn1","Player 1");
        String n2 = pref.getString("pn2","Player 2");
        String n3 = pref.getString("pn3","Player 3");
        String n4 = pref.getString("pn4","Player 4");
        String n5 = pref.getString("pn5","Player 5");
        String n6 = pref.getString("pn6","Player 6");
        green.setText(n1);
        blue.setText(n2);
        purple.setText(n3);
        yellow.setText(n4);
        red.setText(n5);
        orange.setText(n6);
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
        // Music restarts on resume if "sound" is 1; this screen never stops it.
        if (pref.getInt("sound",0) == 1){
            startService(new Intent(getBaseContext(),MusicService.class));
        }
    }
}
