package app.rail;

import android.content.DialogInterface;

import app.ui.OptionSelectListener;

/**
 * Dialog click listener that passes only the clicked index to the callback, with a null key-value;
 * a null callback ignores clicks. The fragment argument is not stored.
 */
public class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final OptionSelectListener callback;

    public SingleChoiceListener(BaseSearchFragment fragment, OptionSelectListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OptionSelectListener optionSelectListener = callback;
        if (optionSelectListener != null) {
            optionSelectListener.onOptionSelected(null, which);
        }
    }
}
