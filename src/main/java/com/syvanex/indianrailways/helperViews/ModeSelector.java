/*
 * Lets the user switch live train tracking between an internet-based mode and device GPS. The
 * dialog opens with the current mode checked, and tapping either option closes it. The dismiss
 * handler then compares the checked option with the fragment's mode and calls setLocationMode only
 * when they differ. Cancel and back also go through the dismiss handler, but the checked option
 * still matches the current mode then, so nothing changes.
 */
package com.syvanex.indianrailways.helperViews;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;

public class ModeSelector {

    public ModeChosenListener listener;
    public AlertDialog dialog;
    public Activity activity;
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;

    public ModeSelector(LiveTrainOptimized outer, ModeChosenListener listener) {
        this.activity = outer.activity;
        this.listener = listener;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.mode_selector, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        // This check happens before the change listener is attached, so the initial selection does
        // not close the dialog.
        if (outer.locationMode == LiveTrainOptimized.LocationMode.INTERNET) {
            radioGroup.check(R.id.internet);
        } else {
            radioGroup.check(R.id.gps);
        }

        ((RadioButton) radioGroup.findViewById(R.id.gps)).setText(activity.getString(R.string.device_location) +
                " " + activity.getString(R.string.when_in_train));


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dialog.dismiss();
            }
        });


        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();

        // Runs on every dismissal, whether it comes from a tap, Cancel or back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With a null listener no mode change is applied at all.
                if (ModeSelector.this.listener != null) {
                    int checkedId = ModeSelector.this.radioGroup.getCheckedRadioButtonId();
                    // Switch the tracking mode only when the selection differs from the current one
                    if (checkedId == R.id.internet) {
                        if (outer.locationMode != LiveTrainOptimized.LocationMode.INTERNET) {
                            // INTERNET is applied with true as the second argument, GPS with
                            // false.
                            outer.setLocationMode(LiveTrainOptimized.LocationMode.INTERNET, true);
                        }
                    } else {
                        if (outer.locationMode != LiveTrainOptimized.LocationMode.GPS) {
                            outer.setLocationMode(LiveTrainOptimized.LocationMode.GPS, false);
                        }
                    }
                }
            }
        });
        dialog.show();

    }


    public interface ModeChosenListener {
        void onModeChosen(LiveTrainOptimized.LocationMode mode, boolean gpsEnabled);
    }
}
