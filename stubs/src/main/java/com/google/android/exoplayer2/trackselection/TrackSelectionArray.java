// Stand-in for ExoPlayer 2's TrackSelectionArray (ExoPlayer is not served): a type in Player.EventListener only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
