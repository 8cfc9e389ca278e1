package com.abc.radio.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.abc.radio.models.ItemRadio;
import com.abc.radio.services.parser.ParserM3UToURL;

/**
 * Background player. createInstance() makes the instance that the callers keep and Android makes
 * its own on startService, so the station and the player are kept once for both.
 */
public class RadioPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Static, so the instance from createInstance() and the one Android creates share one station
     * and one player.
     */
    private static RadioPlayerService instance;
    private static ItemRadio radioStation;
    private static MediaPlayer mediaPlayer;
    private static boolean prepared;

    public static RadioPlayerService createInstance() {
        instance = new RadioPlayerService();
        return instance;
    }

    public static RadioPlayerService getInstance() {
        return instance;
    }

    /**
     * Only records the station. Playback waits for a PLAY start command.
     */
    public void initialize(Context context, ItemRadio radioStation) {
        RadioPlayerService.radioStation = radioStation;
    }

    public ItemRadio getPlayingRadioStation() {
        return radioStation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or an unknown action is ignored.
        String action = intent == null ? null : intent.getAction();
        if ("com.abc.radio.action.PLAY".equals(action)) {
            play();
        } else if ("com.abc.radio.action.TOGGLE_PLAYPAUSE".equals(action)) {
            togglePlayPause();
        }
        // Once killed, the service is not re-created until the next startService.
        return START_NOT_STICKY;
    }

    /**
     * Playlists (.m3u, .pls) are read off the main thread for the stream address they name; other
     * addresses, .m3u8 among them, play as they are.
     */
    private void play() {
        // Releases the previous player first, so at most one exists, even if the new station
        // fails.
        stop();
        // initialize() must have set a station before PLAY arrives.
        final String url = radioStation.getRadio_url();
        // The suffix check is case-sensitive: ".M3U", or a query after the name, plays as an
        // address.
        if (!url.endsWith(".m3u") && !url.endsWith(".pls")) {
            start(url);
            return;
        }
        // Kept to compare against radioStation once the playlist has been read.
        final ItemRadio station = radioStation;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null when the list cannot be read. start() then returns, leaving nothing
                // playing.
                final String stream = ParserM3UToURL.parse(url, url.endsWith(".m3u") ? "m3u" : "pls");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A station picked meanwhile has taken over the player.
                        if (station == radioStation) {
                            start(stream);
                        }
                    }
                });
            }
        }).start();
    }

    private void start(String stream) {
        if (stream == null) {
            return;
        }
        // Each start gets a new player. onPrepared starts it and onError releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // Trimmed because a playlist line can carry surrounding whitespace.
            mediaPlayer.setDataSource(stream.trim());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("RadioPlayerService", "cannot play " + stream, e);
            // Releases the half-set-up player.
            stop();
        }
    }

    private void togglePlayPause() {
        // Only a prepared player, which stop() drops with the flag, can pause or resume.
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before starting, so a toggle that follows can pause.
        prepared = true;
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so the completion listener is not called as
        // well.
        return true;
    }
}
