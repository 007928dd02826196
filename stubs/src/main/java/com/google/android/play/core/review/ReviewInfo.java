// Stand-in for Play Core's ReviewInfo (Play Core is not served): the token of a review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    private ReviewInfo() {
    }
}
