/*
 * Orders AccessNumber items by one field chosen at construction, casting each compared element to
 * AccessNumber whatever T is. Values go through Kotlin's compareValues, which puts null before any
 * non-null value and otherwise uses natural ordering. A type other than 0, 1 or 2 throws
 * NullPointerException.
 */
package unnamed;

import com.lorrevik.com.data.AccessNumber;

import java.util.Comparator;

public final class AccessNumberComparator<T> implements Comparator<T> {
    // Selects the sort key: 0 compares locations, 1 and 2 compare countries.
    public final int type;

    public AccessNumberComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(T first, T second) {
        int i = this.type;
        if (i == 0) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((AccessNumber) first).getLocation(), ((AccessNumber) second).getLocation());
        }
        if (i == 1) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((AccessNumber) first).getCountry(), ((AccessNumber) second).getCountry());
        }
        if (i == 2) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((AccessNumber) first).getCountry(), ((AccessNumber) second).getCountry());
        }
        throw null;
    }
}
