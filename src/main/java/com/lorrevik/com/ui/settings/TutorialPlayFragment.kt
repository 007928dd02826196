package com.lorrevik.com.ui.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import app.language.picker.TutorialPlayFragmentArgs
import androidx.navigation.NavArgsLazy
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.lorrevik.com.R

/**
 * Plays a bundled tutorial video. A player exists only from onResume until onStop, and the
 * playback position survives in fields between them.
 */
class TutorialPlayFragment : Fragment() {
    private var player: SimpleExoPlayer? = null
    private var playWhenReady = false
    private var windowIndex: Int = 0
    private var position: Long = 0

    /**
     * The values must match the ints passed as the tutType navigation argument.
     */
    enum class CallDirection(val value: Int) {
        OutgoingCall(0),
        IncomingCall(1)
    }

    /**
     * Missing arguments throw on first access of navArgs, which happens in onResume.
     */
    private val navArgs by NavArgsLazy(TutorialPlayFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater
            .inflate(R.layout.fragment_tutorial_play, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //Resumes or creates player if the fragment was stopped before
    override fun onResume() {
        super.onResume()
        // The player built on an earlier resume is still alive if onStop has not run since.
        if (player != null) return
        // tutType 1 plays the incoming-call video. 0 or any other value falls back to the outgoing
        // one.
        val toPlay = if (navArgs.tutType == CallDirection.OutgoingCall.value) "asset:///outgoing_tut.mp4" else if (navArgs.tutType == CallDirection.IncomingCall.value) "asset:///incoming_tut.mp4" else "asset:///outgoing_tut.mp4"

        // A new player is built on the first resume and on each resume after onStop, seeded from
        // the state saved there. On first show that means paused at window 0, position 0.
        val renderersFactory = DefaultRenderersFactory(context)

        // 1. Create a default TrackSelector
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory: AdaptiveTrackSelection.Factory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector: DefaultTrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        // 2. Create a default LoadControl
        val loadControl: DefaultLoadControl = DefaultLoadControl()

        // 3. Create the player
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl)


        // Bind the player to the view.
        view?.findViewById<SimpleExoPlayerView>(ViewIds.video_view)?.player = player

        // Media source for the tutorial asset
        val dataSourceFactory = DefaultDataSourceFactory(context, "Brightline audio player")

        val mediaSource = ExtractorMediaSource(Uri.parse(toPlay), dataSourceFactory, DefaultExtractorsFactory(), -1, null, null, null, 1048576, null)

        // Restore the play state saved in onStop
        player?.playWhenReady = playWhenReady

        //Restore the saved window and position, 0 by default
        player?.seekTo(windowIndex, position)

        // Prepare the player to play the given asset
        player?.prepare(mediaSource, false, false)

    }

    //Releases the player when the fragment is stopped, e.g. the user is no longer looking at the screen
    override fun onStop() {
        super.onStop()

        player?.let {
            // Read before release() so the next onResume can restore the same point and play
            // state.
            position = it.currentPosition
            windowIndex = it.currentWindowIndex
            playWhenReady = it.playWhenReady

            // Keep the state and position, then release the player
            it.release()
            // Cleared so a later onStop skips this block and no call reaches the released player.
            player = null
        }

    }

}
