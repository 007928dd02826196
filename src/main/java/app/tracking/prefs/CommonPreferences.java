/*
 * Process-wide holder of a private SharedPreferences file and its RxSharedPreferences wrapper,
 * both created lazily on the first getInstance call.
 */
package app.tracking.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.Objects;

public class CommonPreferences {

    public SharedPreferences preferences;
    public RxSharedPreferences config;

    private CommonPreferences() {
        // single instance
    }

    public static CommonPreferences getInstance(Context context) {
        CommonPreferences instance = InstanceHolder.INSTANCE;
        // Locking on the singleton lets only one thread create the preferences; later calls ignore
        // their context and reuse the first binding.
        synchronized (instance) {
            if (instance.preferences == null) {
                instance.preferences = context.getApplicationContext()
                        .getSharedPreferences("apalonplatfromcommon", Context.MODE_PRIVATE);
                Objects.requireNonNull(instance.preferences, "preferences == null");
                instance.config = RxSharedPreferences.create(instance.preferences);
            }
        }
        return instance;
    }

    /**
     * Needs a prior getInstance call, since config stays null until then.
     */
    public Preference<String> getStoredKey() {
        return config.getString("k2", "");
    }

    public static final class InstanceHolder {
        public static final CommonPreferences INSTANCE = new CommonPreferences();
    }
}
