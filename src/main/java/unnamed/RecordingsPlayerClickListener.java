/*
 * Drives the controls of RecordingsPlayerFragment, with one listener instance per control and the
 * action fixed by type. The listener keeps no state of its own: it reads and rewrites the
 * fragment's player, isPlaying, isPaused, selectedCall and playbackSpeed fields directly. It also
 * calls the fragment's helpers for audio focus, the play button and speed, so those fields must
 * stay consistent with what these branches assume. Play, seek and transcription clicks are tracked
 * with Leanplum but the speed click is not, and any type other than 0 to 4 throws
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.recording.list.ReviewRequestListener;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.leanplum.Leanplum;
import com.lorrevik.com.R;
import com.lorrevik.com.data.CallModel;
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment;
import com.lorrevik.com.utilities.SharePrefUtil;


/**
 * Events are tracked even when a null player or call makes the action do nothing.
 */
public final class RecordingsPlayerClickListener implements View.OnClickListener {
    // Selects the action: 0 play/pause, 1 fast forward, 2 rewind, 3 review or transcription, 4 speed.
    public final int type;
    public final RecordingsPlayerFragment fragment;

    public RecordingsPlayerClickListener(int type, RecordingsPlayerFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                SimpleExoPlayer player = this.fragment.player;
                if (player != null) {
                    // The target is 30000 past the current position. For example, 10000 gives 40000. It is used
                    // only while below the duration, so near the end the click does nothing.
                    long position = player.getCurrentPosition() + 30000;
                    if (position < player.getDuration()) {
                        player.seekTo(position);
                    }
                }
                Leanplum.track("selected_recording_fastforward");
            } else if (i == 2) {
                SimpleExoPlayer player = this.fragment.player;
                if (player != null) {
                    // Rewind moves back 30000, clamped at 0. From 50000 it seeks to 20000; from
                    // 20000 the result is -10000, which is not positive, so it seeks to 0.
                    long position = player.getCurrentPosition() - 30000;
                    if (position > 0L) {
                        player.seekTo(position);
                    } else {
                        player.seekTo(0L);
                    }
                }
                Leanplum.track("selected_recording_rewind");
            } else if (i == 3) {
                // shouldRequestReview decides whether this button asks for a Play review or opens
                // the transcription, and only one of the two paths runs on a click.
                if (this.fragment.shouldRequestReview()) {
                    RecordingsPlayerFragment recordingsPlayerFragment = this.fragment;
                    // The flag is stored before the review flow is requested, so it is set even if
                    // the request later fails. ReviewRequestListener gets the fragment and the
                    // manager so it can carry on once the request completes.
                    SharePrefUtil.INSTANCE.setBoolean("user_send_google_review", true);
                    Context context = recordingsPlayerFragment.requireContext();
                    ReviewManager reviewManager = ReviewManagerFactory.create(context);
                    reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener<>(recordingsPlayerFragment, reviewManager));
                } else {
                    RecordingsPlayerFragment recordingsPlayerFragment = this.fragment;
                    CallModel callModel = recordingsPlayerFragment.selectedCall;
                    if (callModel != null) {
                        // The transcription screen gets only the call id, under
                        // transcription_call_id, and with no selected call nothing opens.
                        recordingsPlayerFragment.navigateTo(R.id.action_global_transcriptionFragment, androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("transcription_call_id", callModel.getId())));
                    }
                    Leanplum.track("selected_recording_view_transcription");
                }
            } else if (i == 4) {
                RecordingsPlayerFragment recordingsPlayerFragment2 = this.fragment;
                RecordingsPlayerFragment.PlaybackSpeed playbackSpeed = recordingsPlayerFragment2.playbackSpeed;
                // Speed cycles by enum ordinal: ordinal 0 becomes SPEED1_5X, 1 becomes SPEED2X, 2
                // becomes SPEED1X, and any later ordinal is kept. Nothing changes without a
                // player, and applyPlaybackSpeed pushes the new value to it.
                if (recordingsPlayerFragment2.player != null) {
                    int ordinal = playbackSpeed.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            recordingsPlayerFragment2.playbackSpeed = RecordingsPlayerFragment.PlaybackSpeed.SPEED2X;
                        } else if (ordinal == 2) {
                            recordingsPlayerFragment2.playbackSpeed = RecordingsPlayerFragment.PlaybackSpeed.SPEED1X;
                        }
                    } else {
                        recordingsPlayerFragment2.playbackSpeed = RecordingsPlayerFragment.PlaybackSpeed.SPEED1_5X;
                    }
                    recordingsPlayerFragment2.applyPlaybackSpeed();
                }
            } else {
                throw null;
            }
        } else if (this.fragment.isPlaying) {
            // Type 0 toggles playback. While playing it calls stopPlayback(false) and tracks a
            // pause; otherwise it resumes a paused player or starts a fresh one.
            this.fragment.stopPlayback(false);
            Leanplum.track("selected_recording_pause");
        } else {
            if (this.fragment.isPaused) {
                // Resuming needs audio focus. If focus is refused, the player stays paused and the
                // flags are unchanged, yet the play event below is still tracked.
                if (this.fragment.requestAudioFocus()) {
                    SimpleExoPlayer player = this.fragment.player;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    this.fragment.isPaused = false;
                    this.fragment.isPlaying = true;
                    this.fragment.updatePlayButton();
                }
            } else {
                RecordingsPlayerFragment recordingsPlayerFragment3 = this.fragment;
                // Starting fresh releases any previous player before replacing it, so its
                // resources are not held alongside the new one, and then registers the fragment as
                // the new player's listener.
                SimpleExoPlayer oldPlayer = recordingsPlayerFragment3.player;
                if (oldPlayer != null) {
                    oldPlayer.release();
                }
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(recordingsPlayerFragment3.getContext());
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                DefaultLoadControl loadControl = new DefaultLoadControl();
                (recordingsPlayerFragment3.player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl)).addListener(recordingsPlayerFragment3);
                CallModel callModel2 = recordingsPlayerFragment3.selectedCall;
                // Without a selected call the new player is built but never prepared, and
                // isPlaying stays false.
                if (callModel2 != null) {
                    DefaultDataSourceFactory factory = recordingsPlayerFragment3.mediaNotification;
                    Uri uri = Uri.fromFile(recordingsPlayerFragment3.getRecordingFile(callModel2));
                    ExtractorMediaSource mediaSourceFile = new ExtractorMediaSource.Factory(factory).createMediaSource(uri);
                    // If audio focus is refused here, the new player is left created but
                    // unprepared and the flags are not updated.
                    if (recordingsPlayerFragment3.requestAudioFocus()) {
                        // playWhenReady is set before prepare, so playback starts as soon as the
                        // source is ready, and applyPlaybackSpeed runs last so the fresh player
                        // gets the fragment's current speed.
                        SimpleExoPlayer player = recordingsPlayerFragment3.player;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        SimpleExoPlayer newPlayer = recordingsPlayerFragment3.player;
                        if (newPlayer != null) {
                            newPlayer.prepare(mediaSourceFile);
                        }
                        recordingsPlayerFragment3.isPaused = false;
                        recordingsPlayerFragment3.isPlaying = true;
                        recordingsPlayerFragment3.updatePlayButton();
                        recordingsPlayerFragment3.applyPlaybackSpeed();
                    }
                }
            }
            Leanplum.track("selected_recording_play");
        }
    }
}
