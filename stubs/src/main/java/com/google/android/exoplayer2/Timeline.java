// Stand-in for ExoPlayer 2's Timeline (ExoPlayer is not served): a type in Player.EventListener only.
package com.google.android.exoplayer2;

public class Timeline {
}
