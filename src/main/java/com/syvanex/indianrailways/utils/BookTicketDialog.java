package com.syvanex.indianrailways.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.syvanex.indianrailways.R;

/**
 * Asks whether to book on the booking site: its binder hands it the taps on bookTickets and
 * cancelBookTickets. Nothing in the app opens it.
 */
public class BookTicketDialog extends DialogFragment {

    public void onViewsClicked(View view) {
        dismiss();
        if (view.getId() == R.id.bookTickets) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.irctc.co.in/nget/train-search")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
