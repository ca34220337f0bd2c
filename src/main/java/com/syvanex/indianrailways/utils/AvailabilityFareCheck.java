/*
 * Shows a frameless dialog that offers live-status and fare actions for a train. The caller sets
 * listener and train before showing it. Clicking either action dismisses the dialog and passes the
 * clicked view's id to listener, and a tap elsewhere on the root view only dismisses it. The fare
 * action is hidden for passenger trains, and the ButterKnife binding supplies the fare view and
 * the click wiring.
 */
package com.syvanex.indianrailways.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.Train;

import callbacks.AvailabilityListener;

public class AvailabilityFareCheck extends DialogFragment {

    /**
     * May stay null, in which case clicks only dismiss the dialog.
     */
    public AvailabilityListener listener;
    /**
     * When null, the fare action stays visible.
     */
    public Train train;

    public AvailabilityFareCheck() {
    }

    @BindView(R.id.fare)
    public TextView fare;

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // Caught so that a missing dialog or window does not crash the fragment.
        try {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.windowAnimations = R.style.DialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.availability_fare_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must come after bind, which assigns fare.
        if (train != null && train.IsPassengerTrain) {
            fare.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @OnClick({R.id.getLiveStatus, R.id.fare})
    public void onViewsClicked(View view) {
        // The dialog is dismissed even when no listener is set.
        dismiss();
        if (listener != null) {
            int id = view.getId();
            listener.onItemClicked(id);
        }
    }
}
