/*
 * Callback handed the SDK config once it is ready to use.
 */
package app.sdk.core;

public interface SdkConfigListener {
    void onConfigReady(SdkConfig config);
}
