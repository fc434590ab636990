// Stand-in for TwoStageRate (com.morsebyte.shailesh.twostagerating), which no registry here
// serves. Two stages over framework dialogs: a rating; at or above the threshold the app's store
// page opens, below it a feedback box whose text goes to the listener. Only the members the app
// calls.
package com.morsebyte.shailesh.twostagerating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

public class TwoStageRate {

    private final Context context;
    private String positiveText = "Rate";
    private String negativeText = "Cancel";
    private boolean dismissible = true;
    private float thresholdRating = 3f;
    private FeedbackWithRatingReceivedListener feedbackListener;

    private TwoStageRate(Context context) {
        this.context = context;
    }

    public static TwoStageRate with(Context context) {
        return new TwoStageRate(context);
    }

    /** The reset options concern when the prompt shows again; this stand-in shows it when asked. */
    public TwoStageRate resetOnDismiss(boolean reset) {
        return this;
    }

    public TwoStageRate resetOnFeedBackDeclined(boolean reset) {
        return this;
    }

    public TwoStageRate resetOnRatingDeclined(boolean reset) {
        return this;
    }

    public TwoStageRate setConfirmRateDialogPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public TwoStageRate setConfirmRateDialogNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public TwoStageRate setConfirmRateDialogDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public TwoStageRate setThresholdRating(float threshold) {
        thresholdRating = threshold;
        return this;
    }

    public TwoStageRate setFeedbackWithRatingReceivedListener(FeedbackWithRatingReceivedListener listener) {
        feedbackListener = listener;
        return this;
    }

    public void showRatePromptDialog() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        new AlertDialog.Builder(context)
                .setView(ratingBar)
                .setCancelable(dismissible)
                .setPositiveButton(positiveText, (d, w) -> {
                    float rating = ratingBar.getRating();
                    if (rating >= thresholdRating) openStorePage();
                    else showFeedbackDialog(rating);
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    private void showFeedbackDialog(final float rating) {
        final EditText feedback = new EditText(context);
        new AlertDialog.Builder(context)
                .setView(feedback)
                .setPositiveButton(positiveText, (d, w) -> {
                    if (feedbackListener != null) feedbackListener.onFeedbackReceived(rating, feedback.getText().toString());
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
