/*
 * Shows the settings layout in full screen and at once opens a custom dialog over it, with fixed
 * text, an image and a button that closes it. Two click handlers start and stop MusicService.
 */
package com.jalvolix.games.ludosixplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        dia();
    }
    /**
     * Overloads Context.startService with a View parameter so the layout can call it; the Intent
     * argument makes the inner call resolve to the platform method, not back to this one.
     */
    public void  startService(View view) {
        startService(new Intent(getBaseContext(), MusicService.class));
    }

    // Method to stop the service
    public void   stopService(View view) {
        stopService(new Intent(getBaseContext(), MusicService.class));
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the system bars again each time the window regains focus, including after the
            // dialog closes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    /**
     * Called from onCreate after setContentView, so the dialog appears on top of the settings
     * screen as soon as it opens; nothing in it is saved.
     */
    public  void  dia(){
        final Dialog dialog = new Dialog(settings.this);
        dialog.setContentView(R.layout.custom_dialouge);
        dialog.setTitle("Title...");

        // set the custom dialog components - text, image and button
        TextView textxt = dialog.findViewById(R.id.custxt);
        textxt.setText("Android custom dialog example!");

        ImageView image = dialog.findViewById(R.id.cusimage);
        image.setImageResource(R.drawable.st);

        Button dialogButton = dialog.findViewById(R.id.cusno);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
