/*
 * Plays the bundled order sound each time the service receives a start command; binding is not
 * supported. playSound builds one MediaPlayer on first use, with completion and error listeners
 * that release it and clear the field, and a prepared listener that starts playback. Each call
 * resets the player, points it at the raw resource URI and prepares it asynchronously, so playback
 * begins only once preparation finishes.
 */
package com.branetra.onlybuy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.branetra.onlybuy.R;

public class VideoSerVice extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("mohao", "onStartCommand+++");
        playSound(this, R.raw.order);
        return super.onStartCommand(intent, flags, startId);
    }

    void playSound(Context context, int raw) { // 播放的方法
        if (mediaPlayer == null) {
            Log.e("mohao", "new  palyer++++++++++++++");
            mediaPlayer = new MediaPlayer();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mPlayer) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mPlayer, int what,
                                       int extra) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return false;
                }
            });
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
        }

        Uri uri = Uri.parse("android.resource://" + context.getApplicationInfo().packageName + "/" + raw);
        try {
            // reset puts a reused player back in the idle state so setDataSource is allowed; a
            // start arriving mid-playback restarts the sound from the beginning.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null once playback has finished or failed, since those listeners already
        // released the player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
    }

}}
