/*
 * Sends each analytics event and user property to a list of sinks, each paired with an optional
 * provider. The constructor adds the reactive sink and registers for the config, and onConfigReady
 * then appends the others. For every provider-tagged sink, dispatch checks the config's filter
 * registry.
 */
package app.sdk.core;

import android.app.Application;
import android.util.Pair;

import app.analytics.filter.EventFilter;
import app.analytics.filter.Provider;
import app.analytics.sink.AdjustSink;
import app.analytics.sink.AmplitudeTracker;
import app.analytics.sink.AppMessagesSink;
import app.analytics.sink.EventSink;
import app.analytics.sink.FacebookSink;
import app.analytics.sink.FirebaseSink;
import app.analytics.sink.ReactiveSink;
import app.event.AppEvent;
import app.event.AppEventSink;

import com.brivirel.android.BrivirelSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event and user property to the event store and, once the config is ready, to the sinks
 * it enables. A sink of a Provider gets only the events that provider's filter accepts.
 */
public class DefaultEventSink implements AppEventSink, SdkConfigListener {
    /**
     * The copy-on-write list lets dispatch iterate while onConfigReady appends on another thread.
     * A null provider means the sink gets every event unfiltered.
     */
    public final List<Pair<Provider, EventSink>> sinks = new CopyOnWriteArrayList<>();
    /**
     * Null until onConfigReady runs. Before then only the null-provider reactive sink is listed,
     * so dispatch does not read config.
     */
    public SdkConfig config;

    public DefaultEventSink() {
        add(null, new ReactiveSink());
        BrivirelSdk.addConfigListener(this);
    }

    @Override
    public void onConfigReady(SdkConfig c) {
        // Assigned before any provider-tagged sink is added, because dispatch reads config for
        // those sinks.
        config = c;
        Application app = c.application;
        // With analytics off, only the Adjust and AM3G sinks join the reactive one.
        if (c.analyticsEnabled) {
            add(null, new AmplitudeTracker());
            add(Provider.FIREBASE, new FirebaseSink(app));
            add(Provider.FACEBOOK, new FacebookSink(app));
        }
        add(Provider.ADJUST, new AdjustSink(c));
        add(Provider.AM3G, new AppMessagesSink());
    }

    public final void add(Provider provider, EventSink sink) {
        sinks.add(new Pair<>(provider, sink));
    }

    @Override
    public void dispatch(AppEvent event) {
        for (Pair<Provider, EventSink> entry : sinks) {
            Provider provider = entry.first;
            if (provider != null) {
                // A provider without its own filter falls back to the default filter. With only a
                // FIREBASE filter registered, for example, FACEBOOK events go through the default.
                EventFilter filter = config.eventRegistry.filters.get(provider);
                if (filter == null) filter = config.eventRegistry.defaultFilter;
                if (!filter.accept(event.getName())) continue;
            }
            entry.second.trackEvent(event);
        }
    }

    /**
     * Properties reach every sink, with none of the provider filtering that dispatch applies.
     */
    @Override
    public void putData(String key, String value) {
        for (Pair<Provider, EventSink> entry : sinks) {
            entry.second.setProperty(key, value);
        }
    }
}
