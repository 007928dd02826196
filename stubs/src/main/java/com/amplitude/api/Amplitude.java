// Stand-in for the Amplitude SDK (not served by the registry): hands out the one client. Only the
// members the app calls.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
