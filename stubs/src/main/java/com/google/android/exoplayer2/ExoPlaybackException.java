// Stand-in for ExoPlayer 2's ExoPlaybackException (ExoPlayer is not served): a playback error whose cause
// is the media source (the file could not be read or decoded).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(IOException cause) {
        super(cause);
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
