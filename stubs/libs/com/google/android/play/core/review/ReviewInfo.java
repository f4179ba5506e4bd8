// Stand-in for Play In-App Review (review flow handle), not the real SDK.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
