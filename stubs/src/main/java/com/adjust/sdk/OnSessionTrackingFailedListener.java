// Stand-in for the Adjust SDK's session failure listener (not served by the registry).
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(Object sessionFailureResponseData);
}
