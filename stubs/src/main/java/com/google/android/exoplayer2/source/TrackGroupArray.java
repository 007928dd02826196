// Stand-in for ExoPlayer 2's TrackGroupArray (ExoPlayer is not served): a type in Player.EventListener only.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
