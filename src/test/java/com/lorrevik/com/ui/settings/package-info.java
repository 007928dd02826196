/**
 * The app's Application starts when AppStart.launch() builds the activity, after the stand-in servers are up,
 * as on a device whose servers exist before the app starts.
 */
@LazyApplication(LazyLoad.ON)
package com.lorrevik.com.ui.settings;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
