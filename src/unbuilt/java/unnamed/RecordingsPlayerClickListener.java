package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.main.core.screens.recording.ReviewFlowListener;

import b.j.a.c.d0;
import b.j.a.c.p0.l_2;
import b.j.a.g.a.g.r_2;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.leanplum.Leanplum;
import com.lorrevik.com.R;
import com.lorrevik.com.data.CallModel;
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment;
import com.lorrevik.com.utilities.SharePrefUtil;

import java.util.concurrent.Executor;

/**
 * The fragment must be a RecordingsPlayerFragment. Events are tracked even when a null player or
 * call makes the action do nothing.
 */
public final class RecordingsPlayerClickListener implements View.OnClickListener {
    // Selects the action: 0 play/pause, 1 fast forward, 2 rewind, 3 review or transcription, 4 speed.
    public final int type;
    public final Object fragment;

    public RecordingsPlayerClickListener(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                d0 player = ((RecordingsPlayerFragment) this.fragment).player;
                if (player != null) {
                    // The target is 30000 past D(). For example, 10000 gives 40000. It is used
                    // only while below u(), so near the end the click does nothing.
                    long position = player.D() + 30000;
                    if (position < player.u()) {
                        player.b_4.z(position);
                    }
                }
                Leanplum.track("selected_recording_fastforward");
            } else if (i == 2) {
                d0 player = ((RecordingsPlayerFragment) this.fragment).player;
                if (player != null) {
                    // Clamped at zero. For example, 20000 gives -10000, so 0 is used instead.
                    long position = player.D() - 30000;
                    if (position > 0L) {
                        player.b_4.z(position);
                    } else {
                        player.b_4.z(0L);
                    }
                }
                Leanplum.track("selected_recording_rewind");
            } else if (i == 3) {
                if (RecordingsPlayerFragment.shouldRequestReview((RecordingsPlayerFragment) this.fragment)) {
                    RecordingsPlayerFragment recordingsPlayerFragment = (RecordingsPlayerFragment) this.fragment;
                    // The flag is stored before the request runs, whatever the review result turns
                    // out to be.
                    SharePrefUtil.INSTANCE.setBoolean("user_send_google_review", true);
                    Context context = recordingsPlayerFragment.requireContext();
                    PlayCoreDialogWrapperActivity.a(context);
                    Context applicationContext = context.getApplicationContext();
                    // Falls back to the given context when there is no application context.
                    Context reviewContext = applicationContext != null ? applicationContext : context;
                    b.j.a.g.a.e.a reviewManager = new b.j.a.g.a.e.a(new b.j.a.g.a.e.e(reviewContext));
                    b.j.a.g.a.e.e reviewService = reviewManager.a;
                    b.j.a.g.a.e.e.c.b(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
                    b.j.a.g.a.g.n completionSource = new b.j.a.g.a.g.n<>();
                    reviewService.a.a(new b.j.a.g.a.e.c(reviewService, completionSource, completionSource));
                    r_2 task = completionSource.a;
                    ReviewFlowListener listener = new ReviewFlowListener<>(recordingsPlayerFragment, reviewManager);
                    Executor executor = b.j.a.g.a.g.e.a;
                    task.b.a(new b.j.a.g.a.g.g<>(executor, listener));
                    task.c();
                } else {
                    RecordingsPlayerFragment recordingsPlayerFragment = (RecordingsPlayerFragment) this.fragment;
                    CallModel callModel = recordingsPlayerFragment.selectedCall;
                    // Navigation needs a selected call. Without one, only the event is tracked.
                    if (callModel != null) {
                        recordingsPlayerFragment.navigateTo(R.id.action_global_transcriptionFragment, p.a.a.a.a.f(new u.e<>("transcription_call_id", callModel.getId())));
                    }
                    Leanplum.track("selected_recording_view_transcription");
                }
            } else if (i == 4) {
                RecordingsPlayerFragment recordingsPlayerFragment2 = (RecordingsPlayerFragment) this.fragment;
                RecordingsPlayerFragment.PlaybackSpeed playbackSpeed = recordingsPlayerFragment2.playbackSpeed;
                if (recordingsPlayerFragment2.player != null) {
                    // The speed cycles 1x, 1.5x, 2x, then back to 1x. An unknown ordinal keeps the
                    // current speed, but it is still reapplied. Nothing changes without a player.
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
        } else if (((RecordingsPlayerFragment) this.fragment).isPlaying) {
            ((RecordingsPlayerFragment) this.fragment).stopPlayback(false);
            Leanplum.track("selected_recording_pause");
        } else {
            if (((RecordingsPlayerFragment) this.fragment).isPaused) {
                // Resuming requires audio focus. If focus is refused, the flags and button stay as
                // they were, but play is still tracked.
                if (((RecordingsPlayerFragment) this.fragment).requestAudioFocus()) {
                    d0 player = ((RecordingsPlayerFragment) this.fragment).player;
                    if (player != null) {
                        player.b_4.d(true);
                    }
                    ((RecordingsPlayerFragment) this.fragment).isPaused = false;
                    ((RecordingsPlayerFragment) this.fragment).isPlaying = true;
                    ((RecordingsPlayerFragment) this.fragment).updatePlayButton();
                }
            } else {
                // A new player is built and stored in the fragment even when there is no selected
                // call or focus is refused.
                RecordingsPlayerFragment recordingsPlayerFragment3 = (RecordingsPlayerFragment) this.fragment;
                b.j.a.c.g renderersFactory = new b.j.a.c.g(recordingsPlayerFragment3.getContext());
                l_2 bandwidthMeter = new l_2();
                b.j.a.c.n0.a.a_2 trackSelectionFactory = new b.j.a.c.n0.a.a_2(bandwidthMeter);
                b.j.a.c.n0.c trackSelector = new b.j.a.c.n0.c(trackSelectionFactory);
                b.j.a.c.e loadControl = new b.j.a.c.e();
                (recordingsPlayerFragment3.player = new d0(renderersFactory, trackSelector, loadControl)).b_4.s(recordingsPlayerFragment3);
                CallModel callModel2 = recordingsPlayerFragment3.selectedCall;
                if (callModel2 != null) {
                    b.j.a.c.p0.n factory = recordingsPlayerFragment3.dataSourceFactory;
                    Uri uri = Uri.fromFile(recordingsPlayerFragment3.getRecordingFile(callModel2));
                    b.j.a.c.i0.c extractorsFactory = new b.j.a.c.i0.c();
                    b.j.a.c.l0.d mediaSourceFile = new b.j.a.c.l0.d(uri, factory, extractorsFactory, -1, null, null, null, 1048576, null);
                    if (recordingsPlayerFragment3.requestAudioFocus()) {
                        d0 player = recordingsPlayerFragment3.player;
                        if (player != null) {
                            player.b_4.d(true);
                        }
                        d0 newPlayer = recordingsPlayerFragment3.player;
                        if (newPlayer != null) {
                            newPlayer.b_4.p(mediaSourceFile);
                        }
                        // The flags change only after focus is granted and playback has started.
                        recordingsPlayerFragment3.isPaused = false;
                        recordingsPlayerFragment3.isPlaying = true;
                        recordingsPlayerFragment3.updatePlayButton();
                        // The fragment's chosen speed is applied again because the player is
                        // freshly built.
                        recordingsPlayerFragment3.applyPlaybackSpeed();
                    }
                }
            }
            Leanplum.track("selected_recording_play");
        }
    }
}
