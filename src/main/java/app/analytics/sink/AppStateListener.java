/*
 * Listener registered by AppMessagesSink; it keeps a reference to that sink.
 */
package app.analytics.sink;

import com.brivirel.am3.AmStateListener;

public final class AppStateListener implements AmStateListener {
    public final AppMessagesSink sink;

    public AppStateListener(AppMessagesSink sink) {
        this.sink = sink;
    }
}
