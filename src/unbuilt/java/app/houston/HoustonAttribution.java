package app.houston;

import androidx.annotation.NonNull;

import s.b.b0.b_2;

/**
 * Equality and hash use only the track id and the config. The subject is ignored.
 */
public class HoustonAttribution<Config> extends SimpleAttribution {

    public final b_2<Config> subject;

    /**
     * Mutable and part of hashCode, so changing it while the object sits in a hashed collection
     * breaks lookups.
     */
    public Config config;

    public HoustonAttribution(@NonNull String obleRiaId, @NonNull Config config) {
        super(obleRiaId);
        subject = new b_2<>();
        this.config = config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact class matches, so subclasses never equal a HoustonAttribution.
        if (o == null || HoustonAttribution.class != o.getClass()) {
            return false;
        }

        HoustonAttribution<?> that = (HoustonAttribution<?>) o;

        if (!obleRiaId.equals(that.obleRiaId)) return false;
        return config.equals(that.config);
    }

    @Override
    public int hashCode() {
        int result = obleRiaId.hashCode();
        result = 31 * result + config.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "HoustonAttribution{" +
                "mObleRiaId='" + obleRiaId + '\'' +
                ", mData=" + config +
                '}';
    }
}
