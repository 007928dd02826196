// Stand-in for the Adjust SDK's activity handler (not served by the registry): holds the activity state
// that the transaction manager reads by reflection.
package com.adjust.sdk;

public class ActivityHandler {
    private ActivityState activityState;
}
