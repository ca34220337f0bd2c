/*
 * Asks the user for a star rating and routes them by score. The rating bar drives
 * updateRatingViews, which shows either an encouragement line or a label for the chosen score, and
 * enables Rate only when the rating is not zero. Pressing Rate with a rating saves that the user
 * has rated. A score above 4 then goes to rateApp and any lower score opens the feedback dialog.
 */
package com.syvanex.indianrailways.helperViews;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.prefs.RatePrefs;

import app.live.TrainHelperUtils;
import rating.RatingChangeListener;

public class RateDialog {

    @BindView(R.id.rateMeans)
    public TextView rateMeans;
    @BindView(R.id.weWorkText)
    public TextView weWorkText;
    @BindView(R.id.ratingBar)
    public SimpleRatingBar ratingBar;

    public AlertDialog dialog;
    public Activity activity;
    public RatePrefs prefs;

    public RateDialog(Activity activity, RatePrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.rate_dialog, null);
        ButterKnife.bind(this, view);
        builder.setView(view);


        builder.setPositiveButton(activity.getString(R.string.rate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This check repeats the disabled-button rule, so prefs stay untouched while no
                // stars are set.
                if (ratingBar.getRating() != 0) {
                    RateDialog.this.dialog.dismiss();
                    // The flag is saved before either path below runs, so the prefs record the
                    // rating whichever way the user goes.
                    RateDialog.this.prefs.rated = true;
                    RateDialog.this.prefs.save();

                    // With whole stars only 5 passes; ratings from 1 to 4 open RateFeedBack.
                    if (ratingBar.getRating() > 4) {
                        TrainHelperUtils.rateApp(RateDialog.this.activity);
                    } else {
                        new RateFeedBack(RateDialog.this.activity);
                    }
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.close), null);

        dialog = builder.create();
        dialog.show();

        // The listener receives this object so it can reach the dialog's views.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        // Called after show because an AlertDialog's buttons exist only once it is shown; before
        // that, getButton returns null.
        updateRatingViews();
    }

    /**
     * Returns early while dialog is still unset.
     */
    public final void updateRatingViews() {
        if (dialog == null) {
            return;
        }
        float rating = ratingBar.getRating();
        // With zero stars the encouragement text shows, the label is hidden but keeps its space
        // (INVISIBLE), and Rate is disabled.
        if (rating == 0) {
            weWorkText.setVisibility(View.VISIBLE);
            rateMeans.setVisibility(View.INVISIBLE);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            weWorkText.setVisibility(View.INVISIBLE);
            rateMeans.setVisibility(View.VISIBLE);
            // Scores 1 and 2 use the hated colour and 3 to 5 the green one; the exact float
            // comparisons match whole-star values.
            if (rating == 1.0f) {
                rateMeans.setText(activity.getString(R.string.hated_it));
                rateMeans.setTextColor(activity.getResources().getColor(R.color.hated_color));
            } else if (rating == 2.0f) {
                rateMeans.setText(activity.getString(R.string.disliked_it));
                rateMeans.setTextColor(activity.getResources().getColor(R.color.hated_color));
            } else if (rating == 3.0f) {
                rateMeans.setText(activity.getString(R.string.it_ok));
                rateMeans.setTextColor(activity.getResources().getColor(R.color.green_ok));
            } else if (rating == 4.0f) {
                rateMeans.setText(activity.getString(R.string.liked_it));
                rateMeans.setTextColor(activity.getResources().getColor(R.color.green_ok));
            } else if (rating == 5.0f) {
                rateMeans.setText(activity.getString(R.string.loved_it));
                rateMeans.setTextColor(activity.getResources().getColor(R.color.green_ok));
            }
        }
    }


}
