package app.sdk.core;

import com.brivirel.android.BrivirelSdk;

import io.reactivex.functions.Consumer;

public final class Handlers {
    /**
     * Reports the installer package as a user property.
     */
    public static final Consumer<String> USE_PACKAGE_INFO = pkg -> BrivirelSdk.setUserProperty("Installer", pkg);
}
