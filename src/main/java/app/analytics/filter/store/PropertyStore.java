/*
 * Keeps per-provider string property maps, loaded at construction from a private SharedPreferences
 * file and written back whenever the session tracker emits a stopped state. Each provider's map is
 * stored as one JSON string under the provider's value, read and written by Gson through mapType
 * so the generic HashMap<String, String> type survives. The in-memory cache is the source for
 * saving, so only providers present in it are written.
 */
package app.analytics.filter.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.filter.Provider;
import app.session.SessionTracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PropertyStore {
    public final Type mapType = new TypeToken<HashMap<String, String>>() {
    }.getType();
    public final SharedPreferences prefs;
    public final HashMap<Provider, Map<String, String>> cache;
    public final Gson gson;

    @SuppressLint("CheckResult")
    public PropertyStore(Context context) {
        gson = new Gson();
        cache = new HashMap<>();
        prefs = context.getSharedPreferences("property_states", Context.MODE_PRIVATE);

        // A provider with no stored entry (the empty-string default) gets no cache entry at all,
        // rather than an empty map.
        for (Provider provider : Provider.values()) {
            String json = prefs.getString(provider.getVal(), "");
            if (TextUtils.isEmpty(json)) continue;
            cache.put(provider, gson.fromJson(json, mapType));
        }

        // Save to store when the session stops
        SessionTracker
                .getInstance()
                .sessionEvents
                .filter(sessionState -> (sessionState == SessionTracker.STATE_SESSION_STOPPED))
                .subscribe(this::saveProperties);
    }

    /**
     * Called with the emitted session state; each cached map is serialised to JSON and queued with
     * apply, which writes asynchronously.
     */
    public void saveProperties(Integer action) {
        for (final Provider provider : cache.keySet()) {
            SharedPreferences.Editor editor = prefs.edit();
            StringWriter writer = new StringWriter();
            gson.toJson(cache.get(provider), mapType, writer);
            editor.putString(provider.getVal(), writer.toString()).apply();
        }
    }
}
