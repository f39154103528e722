/*
 * Keeps one looping MediaPlayer across repeated start requests and frees it when the service is
 * destroyed.
 */
package com.jalvolix.games.ludosixplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music: loops the music resource while started; stopService stops and releases it.
 */
public class MusicService extends Service {
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        // A start-only service; binding is not offered.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every screen starts the service again in onResume; the one player keeps playing.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.music);
            player.setLooping(true);
        }
        player.start();
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            // Cleared so a later start creates a fresh player.
            player = null;
        }
        super.onDestroy();
    }
}
