/*
 * Sends events and user properties to Firebase Analytics, passing every event name, parameter key
 * and property key through cleanName. At construction it sets the three prediction values from
 * Remote Config as user properties, sets them again after a successful fetch-and-activate (on the
 * main thread), and sets the instance ID property.
 */
package app.analytics.sink;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.event.AppEvent;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseSink implements EventSink {
    /**
     * Remote Config keys whose values are copied into user properties of the same names.
     */
    public final static String[] PREDICTION_KEYS = {
            "Prediction_Churn",
            "Prediction_Spend",
            "Prediction_Custom"
    };
    public final FirebaseAnalytics analytics;
    public final FirebaseRemoteConfig remoteConfig;

    public FirebaseSink(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Sent immediately with whatever values are already active, so the properties exist before
        // the fetch completes.
        sendPredictions();
        remoteConfig
                .fetchAndActivate()
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> sendPredictions());
        setProperty("Firebase_InstanceID", FirebaseInstanceId.getInstance().getId());
    }

    @Override
    public void setProperty(String key, String value) {
        // The key goes through the same call as event names and parameter keys, so all names
        // are treated the same way; the value is passed on as given.
        String name = cleanName(key);
        analytics.setUserProperty(name, value);
    }

    @Override
    public void trackEvent(AppEvent event) {
        // Events without data are logged with null parameters instead of an empty bundle.
        if (!event.hasData()) {
            analytics.logEvent(cleanName(event.getName()), null);
        } else {
            Bundle params = new Bundle();
            for (String key : event.getData().keySet()) {
                // Values are read with getString; keys that clean to the same name overwrite each
                // other.
                params.putString(cleanName(key), event.getData().getString(key));
            }
            analytics.logEvent(cleanName(event.getName()), params);
        }
    }

    /**
     * Firebase names hold only letters, digits and underscores, at most 40 of them.
     */
    public static String cleanName(String name) {
        if (name == null) return null;
        // Every other character becomes an underscore, so "Add to cart!" gives "Add_to_cart_";
        // anything past 40 characters is then cut off.
        String cleaned = name.replaceAll("[^A-Za-z0-9_]", "_");
        return cleaned.length() > 40 ? cleaned.substring(0, 40) : cleaned;
    }

    public final void sendPredictions() {
        for (String key : PREDICTION_KEYS) {
            String value = remoteConfig.getString(key);
            // An empty or missing value is reported as "Not_Predicted" rather than left unset.
            if (TextUtils.isEmpty(value)) value = "Not_Predicted";
            setProperty(key, value);
        }
    }
}
