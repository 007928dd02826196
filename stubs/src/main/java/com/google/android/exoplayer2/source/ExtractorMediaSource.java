// Stand-in for ExoPlayer 2's ExtractorMediaSource (ExoPlayer is not served): the URI of a media file and
// the context to open it with.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource {
    public final Uri uri;
    public final Context context;

    ExtractorMediaSource(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;
    }

    /** The media at uri, read with the data source factory's context; the loading options are MediaPlayer's own. */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                int minLoadableRetryCount, Handler eventHandler, Object eventListener, String customCacheKey,
                                int continueLoadingCheckIntervalBytes, Object tag) {
        this(uri, dataSourceFactory.getContext());
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory == null ? null : dataSourceFactory.getContext());
        }
    }
}
