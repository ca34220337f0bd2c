package com.syvanex.indianrailways.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

/**
 * Asks whether to book on the booking site. Nothing in the app opens it.
 */
public class BookTicketDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_ticket_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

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
