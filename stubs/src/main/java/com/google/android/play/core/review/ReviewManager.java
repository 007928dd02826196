// Stand-in for Play Core's ReviewManager (Play Core is not served). There is no Play Store app here, so a
// review flow can't be had: requestReviewFlow fails as it does on a device without the Play Store.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.failed(new IllegalStateException("Play Store app is not installed"));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.failed(new IllegalStateException("Play Store app is not installed"));
    }
}
