// Stand-in for the Adjust SDK's running instance (not served by the registry): holds the activity handler
// that the transaction manager reads by reflection; none runs here, so it stays null.
package com.adjust.sdk;

public class AdjustInstance {
    private ActivityHandler activityHandler;
}
