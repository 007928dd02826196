// Stand-in for ExoPlayer 2's DefaultRenderersFactory (ExoPlayer is not served): the stand-in player
// renders through android.media.MediaPlayer, so this only carries the context.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
