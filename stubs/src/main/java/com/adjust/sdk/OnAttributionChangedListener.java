// Stand-in for the Adjust SDK's attribution listener (not served by the registry).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
