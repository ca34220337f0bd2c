package app.rail;

import android.content.DialogInterface;

import app.ui.OptionSelectListener;

import com.syvanex.indianrailways.models.DataKeyValue;

import java.util.List;

/**
 * Dialog click listener that builds a DataKeyValue from the key and value at the clicked index of
 * two parallel lists and passes it, with the index, to the callback. The fragment argument is not
 * stored.
 */
public class QuotaClickListener implements DialogInterface.OnClickListener {
    public final OptionSelectListener callback;
    public final List keys;
    public final List values;

    public QuotaClickListener(BaseSearchFragment fragment, OptionSelectListener callback, List keys, List values) {
        this.callback = callback;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OptionSelectListener optionSelectListener = callback;
        if (optionSelectListener != null) {
            // Both lists must hold Strings, and values must be at least as long as keys, or the
            // cast or lookup throws.
            optionSelectListener.onOptionSelected(new DataKeyValue((String) keys.get(which), (String) values.get(which)), which);
        }
    }
}
