// Stand-in for the Amplitude SDK's tracking options (not served by the registry): which device fields
// are left out of events. Only the members the app calls.
package com.amplitude.api;

public class TrackingOptions {
    public boolean ipAddress = true;
    public boolean latLng = true;

    public TrackingOptions disableIpAddress() {
        ipAddress = false;
        return this;
    }

    public TrackingOptions disableLatLng() {
        latLng = false;
        return this;
    }
}
