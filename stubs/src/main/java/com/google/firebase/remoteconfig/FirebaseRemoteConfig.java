// Stand-in for Firebase Remote Config (not served by the registry): there is no config server here, so
// a fetch activates nothing and every key reads as its empty default unless a value was set in process.
// Only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    public final Map<String, String> activeValues = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
