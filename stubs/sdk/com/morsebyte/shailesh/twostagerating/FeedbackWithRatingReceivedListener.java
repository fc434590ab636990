// Stand-in for TwoStageRate (com.morsebyte.shailesh.twostagerating), which no registry here
// serves. Only the members the app calls.
package com.morsebyte.shailesh.twostagerating;

public interface FeedbackWithRatingReceivedListener {
    void onFeedbackReceived(float rating, String feedback);
}
