// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (ExoPlayer is not served): local files need no estimate.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
