package app.tracking.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A tracked permission, identified by its name together with its concrete class.
 */
public abstract class Permission {

    @NonNull
    public final String mName;

    public Permission(@NonNull String name) {
        mName = name;
    }

    public abstract boolean isGranted(@NonNull Context context);

    /**
     * State assumed before any state for this name has been stored. It is false here.
     */
    public boolean isGrantedByDefault() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact class matches, so different subclasses that share a name are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        return mName.equals(that.mName);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "Permission{" +
                "mName='" + mName + '\'' +
                '}';
    }
}
