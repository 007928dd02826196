// Stand-in for the Adjust SDK's stored activity state (not served by the registry): the install's uuid.
package com.adjust.sdk;

import java.io.Serializable;

public class ActivityState implements Serializable {
    private String uuid;
}
