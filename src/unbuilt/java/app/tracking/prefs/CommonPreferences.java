package app.tracking.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import b.g.a.a.c;

import q.x.t_2;

public class CommonPreferences {

    public SharedPreferences preferences;
    public c config;

    private CommonPreferences() {
        // single instance
    }

    /**
     * Opens the file on the first call, under the instance's lock. Later calls ignore the context
     * they pass.
     */
    public static CommonPreferences getInstance(Context context) {
        CommonPreferences instance = InstanceHolder.INSTANCE;
        synchronized (instance) {
            if (instance.preferences == null) {
                // The application context is used, so a passed-in activity is never kept.
                instance.preferences = context.getApplicationContext()
                        .getSharedPreferences("apalonplatfromcommon", Context.MODE_PRIVATE);
                t_2.s(instance.preferences, "preferences == null");
                instance.config = new c(instance.preferences);
            }
        }
        return instance;
    }

    public b.g.a.a.a<String> getStoredKey() {
        return config.a("k2", "");
    }

    /**
     * The holder class delays creating the single instance until it is first used.
     */
    public static final class InstanceHolder {
        public static final CommonPreferences INSTANCE = new CommonPreferences();
    }
}
