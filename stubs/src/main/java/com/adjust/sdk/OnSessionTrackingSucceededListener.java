// Stand-in for the Adjust SDK's session success listener (not served by the registry).
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(Object sessionSuccessResponseData);
}
