package app.analytics.filter.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.filter.Provider;
import app.session.SessionTracker;

import b.j.c.a0_2;
import b.j.c.d;
import b.j.c.d0;
import b.j.c.g0.a;
import b.j.c.k;

import com.google.gson.internal.Excluder;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-provider string properties in memory and writes them to the "property_states"
 * preferences when a session stops.
 */
public class PropertyStore {
    /**
     * Reading and writing both use this type, so stored JSON and the cache agree on
     * HashMap<String, String>.
     */
    public final Type mapType = new a<HashMap<String, String>>() {
    }.getType();
    public final SharedPreferences prefs;
    public final HashMap<Provider, Map<String, String>> cache;
    public final k gson;

    @SuppressLint("CheckResult")
    public PropertyStore(Context context) {
        Excluder excluder = Excluder.j;
        a0_2 longPolicy = a0_2.DEFAULT;
        d namingPolicy = d.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<d0> factories = new ArrayList<>();
        List hierarchyFactories = new ArrayList<>();
        int size = factories.size();
        // Both lists start empty, so the capacity is 0 + 0 + 3 = 3.
        int capacity = hierarchyFactories.size() + size + 3;
        ArrayList allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        // Factories are reversed before hierarchy factories are appended, so entries added later
        // come first.
        Collections.reverse(allFactories);
        ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        gson = new k(excluder, namingPolicy, instanceCreators, false, false, false, true, false, false, false, longPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);
        cache = new HashMap<>();
        prefs = context.getSharedPreferences("property_states", Context.MODE_PRIVATE);

        // Loading is keyed by Provider.getVal(); a value stored under any other key is never read.
        for (Provider provider : Provider.values()) {
            String json = prefs.getString(provider.getVal(), "");
            // A missing or empty entry is skipped, so the cache holds only providers that have
            // saved JSON.
            if (TextUtils.isEmpty(json)) continue;
            cache.put(provider, gson.e(json, mapType));
        }

        // Save to store when the session stops
        SessionTracker
                .getInstance()
                .sessionEvents
                .h(sessionState -> (sessionState == SessionTracker.STATE_SESSION_STOPPED))
                .m(this::saveProperties, s.b.x.b.a.e, s.b.x.b.a.c, s.b.x.b.a.d);
    }

    /**
     * Runs on every STATE_SESSION_STOPPED and writes every cached provider, changed or not.
     */
    public void saveProperties(Integer action) {
        for (final Provider provider : cache.keySet()) {
            // Each provider gets its own editor and apply(), so each write is queued without
            // blocking this thread.
            SharedPreferences.Editor editor = prefs.edit();
            StringWriter writer = new StringWriter();
            gson.o(cache.get(provider), mapType, writer);
            editor.putString(provider.getVal(), writer.toString()).apply();
        }
    }
}
