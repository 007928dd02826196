// Stand-in for ExoPlayer 2's DefaultTrackSelector (ExoPlayer is not served): an audio file has one track.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
