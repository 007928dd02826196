// Stand-in for the Adjust SDK's AdjustAttribution (not served by the registry): the attribution fields
// the app reads.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
