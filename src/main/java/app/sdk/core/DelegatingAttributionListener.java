package app.sdk.core;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Passes each attribution change on to the delegate attached at the time, if any.
 */
public class DelegatingAttributionListener implements OnAttributionChangedListener {
    public volatile OnAttributionChangedListener delegate;

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        OnAttributionChangedListener current = delegate;
        if (current != null) {
            current.onAttributionChanged(attribution);
        }
    }
}
