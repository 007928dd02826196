/*
 * Attribution value that pairs an id with a config object and a per-instance PublishSubject of
 * configs. Equality and hash use only the id and config, never the subject, and require the exact
 * class, so subclasses never compare equal.
 */
package app.houston;

import androidx.annotation.NonNull;

import io.reactivex.subjects.PublishSubject;

public class HoustonAttribution<Config> extends SimpleAttribution {

    public final PublishSubject<Config> subject;

    /**
     * Mutable and part of hashCode, so changing it while the instance sits in a hashed collection
     * breaks lookups; a null config makes equals and hashCode throw.
     */
    public Config config;

    public HoustonAttribution(@NonNull String obleRiaId, @NonNull Config config) {
        super(obleRiaId);
        subject = PublishSubject.create();
        this.config = config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HoustonAttribution.class != o.getClass()) {
            return false;
        }

        HoustonAttribution<?> that = (HoustonAttribution<?>) o;

        if (!getObleRiaId().equals(that.getObleRiaId())) return false;
        return config.equals(that.config);
    }

    @Override
    public int hashCode() {
        int result = getObleRiaId().hashCode();
        result = 31 * result + config.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "HoustonAttribution{" +
                "mObleRiaId='" + getObleRiaId() + '\'' +
                ", mData=" + config +
                '}';
    }
}
