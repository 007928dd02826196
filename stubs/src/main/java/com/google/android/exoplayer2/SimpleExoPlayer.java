// Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer is not served): plays the prepared media source
// through android.media.MediaPlayer and reports its states (ready, ended) and errors to the listeners. Like
// ExoPlayer it opens asset:/// URIs from the app's assets. A position sought before the media is ready is
// applied once it is. Only the members the app calls. Positions and durations are in milliseconds; a source
// has one window.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {
    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingPosition;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource source) {
        prepare(source, true, true);
    }

    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        if (resetPosition) pendingPosition = 0;
        reset();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            applyParameters();
            if (pendingPosition > 0) mp.seekTo((int) pendingPosition);
            if (playWhenReady) mp.start();
            for (Player.EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, Player.STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            for (Player.EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, Player.STATE_ENDED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            error(new IOException("media error " + what + "/" + extra));
            return true;
        });
        try {
            Context from = source.context != null ? source.context : context;
            if ("asset".equals(source.uri.getScheme())) {
                mediaPlayer.setDataSource(from.getAssets().openFd(source.uri.getPath().substring(1)));
            } else {
                mediaPlayer.setDataSource(from, source.uri);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            error(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private void error(IOException e) {
        prepared = false;
        for (Player.EventListener l : new ArrayList<>(listeners)) l.onPlayerError(new ExoPlaybackException(e));
    }

    private void applyParameters() {
        mediaPlayer.setVolume(volume, volume);
        try {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        } catch (RuntimeException ignored) {
            // the speed is kept and applied when the platform player accepts it
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        if (prepared) mediaPlayer.seekTo((int) positionMs);
        else pendingPosition = positionMs;
    }

    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (prepared) applyParameters();
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        playbackParameters = parameters;
        if (prepared) applyParameters();
    }

    /** Stops playback; with reset the media source is dropped and must be prepared again. */
    public void stop(boolean reset) {
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
        playWhenReady = false;
        if (reset) reset();
    }

    public void release() {
        reset();
        listeners.clear();
    }

    private void reset() {
        prepared = false;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }
}
