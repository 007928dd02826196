// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (ExoPlayer is not served): the stand-in player reads
// file and content URIs through android.media.MediaPlayer with this context.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    final Context context;
    final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public Context getContext() {
        return context;
    }
}
