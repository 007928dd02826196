/*
 * Forwards activity resume and pause to Adjust, so its session tracking follows the foreground
 * activity. The other lifecycle callbacks do nothing, and the class takes effect once registered
 * with an Application.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

/**
 * Tells Adjust when an activity comes to or leaves the foreground.
 */
public class AppActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Each resumed activity calls onResume. Moving from activity A to B gives A's pause and then
     * B's resume.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
