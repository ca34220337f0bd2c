package app.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * The spinner dialog that ProgressLoadTask and RacingLoadTask show (tag "CustomProgress") while
 * their work runs, and dismiss when it is done.
 */
public class ProgressDialog2 extends DialogFragment {

    public ProgressDialog2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        return progressBar;
    }
}
