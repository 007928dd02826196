// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (ExoPlayer is not served): the stand-in player
// leaves demuxing to android.media.MediaPlayer, so this carries nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
