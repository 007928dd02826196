/*
 * Logs events through the Facebook events logger, created lazily on first use once the SDK reports
 * it is initialized; until then events are dropped, not queued.
 */
package app.analytics.sink;

import android.content.Context;

import app.event.AppEvent;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookSink implements EventSink {
    public final Context context;
    public volatile AppEventsLogger logger;

    public FacebookSink(Context context) {
        this.context = context;
    }

    @Override
    public void setProperty(String key, String value) {
        // not supported
    }

    @Override
    public void trackEvent(AppEvent event) {
        AppEventsLogger eventsLogger = getLogger();
        // Null means the SDK is not initialized yet, so this event is lost.
        if (eventsLogger == null) return;

        eventsLogger.logEvent(event.getName(), event.getData());
    }

    public final AppEventsLogger getLogger() {
        if (logger != null) return logger;
        // Double-checked creation: the volatile field lets the fast path skip the lock, and the
        // recheck inside stops two threads from building two loggers.
        synchronized (FacebookSink.class) {
            if (logger != null || !FacebookSdk.isInitialized()) return logger;

            logger = AppEventsLogger.newLogger(context);
        }

        return logger;
    }
}
