package app.sdk.core;

/**
 * Platform hook told of the Adjust id after each session attempt.
 */
public interface PlatformSupport {
    void onAdidUpdated(String adid);
}
