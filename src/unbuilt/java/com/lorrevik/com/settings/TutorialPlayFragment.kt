/*
 * Plays a bundled tutorial video with ExoPlayer, picking the outgoing or incoming clip from the
 * callType navigation argument. The player is built and prepared in onStart and released in
 * onStop. onStop copies the position, window index and play-when-ready flag into fields, and
 * onStart restores them, so the video resumes where it stopped when the fragment returns to the
 * foreground. These fields are not saved in a Bundle, so they reset to their starting values when
 * the fragment instance is recreated. Because playWhenReady starts as false, the first start
 * prepares the video without playing it.
 */
package com.lorrevik.com.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.lorrevik.com.R

class TutorialPlayFragment : Fragment() {

  /**
   * The value numbers are compared with args.callType, an Int, in onStart.
   */
  enum class CallType(val value: Int) {
    OutgoingCall(0),
    IncomingCall(1)
  }

  private var player: SimpleExoPlayer? = null
  private var playWhenReady = false
  private var currentWindow = 0
  private var playbackPosition = 0L

  private val args by navArgs<TutorialPlayFragmentArgs>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_tutorial_play, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  }

  override fun onStart() {
    super.onStart()
    // For example, a callType of 1 selects incoming_tut.mp4, while 0 or any unmatched value such
    // as 5 selects outgoing_tut.mp4.
    val videoUrl = when (args.callType) {
      CallType.OutgoingCall.value -> {
        "asset:///outgoing_tut.mp4"
      }
      CallType.IncomingCall.value -> {
        "asset:///incoming_tut.mp4"
      }
      else -> {
        "asset:///outgoing_tut.mp4"
      }
    }

    // 1. Create a default TrackSelector
    val bandwidthMeter = DefaultBandwidthMeter()
    val videoTrackSelectionFactory: TrackSelection.Factory = AdaptiveTrackSelection.Factory(bandwidthMeter)
    val trackSelector =
        DefaultTrackSelector(videoTrackSelectionFactory)

    // 2. Create the player
    player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
    // If there is no view yet, playerView is null: the player is still created and prepared, but
    // it is not attached to any surface.
    val playerView = view?.findViewById<SimpleExoPlayerView>(R.id.video_view)
    if (playerView != null) {
      playerView.setPlayer(player)
    }

    // Produces DataSource instances through which media data is loaded.
    val dataSourceFactory = DefaultDataSourceFactory(context,  "SampleApp audio player")

    // This is the MediaSource representing the media to be played.
    val videoSource = ExtractorMediaSource.Factory(dataSourceFactory)
        .setExtractorsFactory(DefaultExtractorsFactory())
        .createMediaSource(Uri.parse(videoUrl))

    // The saved state is applied before prepare; on the first start, window 0 and position 0 play
    // from the beginning.
    player?.playWhenReady = playWhenReady
    player?.seekTo(currentWindow, playbackPosition)
    // Passing false for resetPosition and resetState keeps the seek done just above instead of
    // starting over at zero.
    player?.prepare(videoSource, false, false)
  }

  override fun onStop() {
    super.onStop()
    if (player != null) {
      // The state is copied before release so the next onStart can rebuild the player at the same
      // point.
      playbackPosition = player!!.currentPosition
      currentWindow = player!!.currentWindowIndex
      playWhenReady = player!!.playWhenReady
      player?.release()
      // Setting the player to null makes a second onStop do nothing, and onStart always builds a
      // new player.
      player = null
    }
  }
}
