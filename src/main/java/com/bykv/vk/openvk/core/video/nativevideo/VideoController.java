/*
 * Drives an ad video on an android.media.MediaPlayer. The player starts once it is prepared, and
 * the listener hears of it through the player's own callbacks: prepared and started is onPlay, a
 * finished seek is onProgress with the new position, then onCompleted and onError. onPause follows
 * pause(), since the player has no callback for it.
 */
package com.bykv.vk.openvk.core.video.nativevideo;

import android.media.MediaPlayer;

public class VideoController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final MediaPlayer player;
    private VideoControllerListener listener;

    public VideoController(MediaPlayer player) {
        this.player = player;
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public void setControllerListener(VideoControllerListener listener) {
        this.listener = listener;
    }

    public void pause() {
        player.pause();
        if (listener != null) {
            listener.onPause();
        }
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void setMuted(boolean muted) {
        float volume = muted ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onProgress(mp.getCurrentPosition(), mp.getDuration());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError(what, String.valueOf(extra));
        }
        return true;
    }

    public interface VideoControllerListener {
        void onPlay();

        void onPause();

        void onCompleted();

        void onError(int what, String extra);

        void onProgress(long currentPlayPosition, long currentTotalPosition);
    }
}
