/*
 * An event sink that also reports which provider it sends to.
 */
package app.analytics.filter;

import app.analytics.sink.EventSink;

public interface ProviderSink extends EventSink {
    Provider getProvider();
}
