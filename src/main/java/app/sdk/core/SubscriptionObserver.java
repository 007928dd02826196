package app.sdk.core;

import com.brivirel.android.BrivirelSdk;

import io.reactivex.functions.Consumer;

/**
 * Reports the stored subscription status as a user property.
 */
public enum SubscriptionObserver implements Consumer<String> {
    INSTANCE;

    @Override
    public void accept(String status) {
        BrivirelSdk.setUserProperty("Subscription Status", status);
    }
}
